/*
 * Base for the evolution actions. It passes the name, application manager, enablement string and
 * view manager to AbstractCyAction, which decides when the action is enabled, and keeps the Swing
 * application and both managers in private fields. Subclasses such as DiscardEvoResultAction
 * provide actionPerformed.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.view.model.CyNetworkViewManager;

public abstract class  AbstractEAction extends AbstractCyAction {

	private final CySwingApplication swingApplication;
	private final CyApplicationManager applicationManager;
	private final CyNetworkViewManager networkViewManager;
	
	public AbstractEAction(final String name, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager networkViewManager,
			final String enableFor) {

        super(name, applicationManager, enableFor, networkViewManager);
        
        this.swingApplication = swingApplication;
        this.applicationManager = applicationManager;
        this.networkViewManager = networkViewManager;
		
	}

}
