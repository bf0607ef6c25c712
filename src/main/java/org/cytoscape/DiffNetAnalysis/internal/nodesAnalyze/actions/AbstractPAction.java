package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Base for the node analysis actions. The enableFor string goes to AbstractCyAction, which uses it
 * to decide when the action is enabled.
 */
public abstract class AbstractPAction extends AbstractCyAction {

	protected final CySwingApplication swingApplication;
	protected final CyApplicationManager applicationManager;
	protected final CyNetworkViewManager netViewManager;

	public AbstractPAction(final String name, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager netViewManager,
			final String enableFor) {

		super(name, applicationManager, enableFor, netViewManager);

		this.swingApplication = swingApplication;
		this.applicationManager = applicationManager;
		this.netViewManager = netViewManager;
	}

}
