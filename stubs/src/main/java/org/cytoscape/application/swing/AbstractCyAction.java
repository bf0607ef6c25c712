// Stand-in for the Cytoscape API (host, not rebuilt): a Swing action enabled according to its enableFor.
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.model.CyNetworkViewManager;

public abstract class AbstractCyAction extends AbstractAction implements CyAction {
	private final CyApplicationManager applicationManager;
	private final String enableFor;

	/**
	 * enableFor: "network" = enabled while there is a current network, "networkAndView" = while
	 * there are a current network and view, anything else ("always", null) = always enabled.
	 */
	public AbstractCyAction(String name, CyApplicationManager applicationManager, String enableFor,
			CyNetworkViewManager networkViewManager) {
		super(name);
		this.applicationManager = applicationManager;
		this.enableFor = enableFor;
		updateEnableState();
	}

	public void updateEnableState() {
		if ("network".equals(enableFor))
			setEnabled(applicationManager.getCurrentNetwork() != null);
		else if ("networkAndView".equals(enableFor))
			setEnabled(applicationManager.getCurrentNetwork() != null
					&& applicationManager.getCurrentNetworkView() != null);
		else
			setEnabled(true);
	}
}
