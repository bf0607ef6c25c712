package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Base of the cluster actions. The enableFor string goes to AbstractCyAction, which uses it to
 * decide when the action is enabled; registered as a SetCurrentNetworkListener, the action
 * updates its state when the current network changes.
 */
@SuppressWarnings("serial")
public abstract class AbstractVizAction extends AbstractCyAction implements SetCurrentNetworkListener {

	protected final CySwingApplication swingApplication;
	protected final CyApplicationManager applicationManager;
	protected final CyNetworkViewManager netViewManager;

	public AbstractVizAction(final String name, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager netViewManager,
			final String enableFor) {
		super(name, applicationManager, enableFor, netViewManager);
		this.applicationManager = applicationManager;
		this.swingApplication = swingApplication;
		this.netViewManager = netViewManager;
	}

	public void handleEvent(final SetCurrentNetworkEvent e) {
		updateEnableState();
	}

	/**
	 * The cluster panel in the west CytoPanel, or null.
	 */
	protected ClusterAnalyzePanel getMainPanel() {
		final CytoPanel cytoPanel = swingApplication.getCytoPanel(CytoPanelName.WEST);
		for (int i = 0; i < cytoPanel.getCytoPanelComponentCount(); i++) {
			if (cytoPanel.getComponentAt(i) instanceof ClusterAnalyzePanel)
				return (ClusterAnalyzePanel) cytoPanel.getComponentAt(i);
		}
		return null;
	}
}
