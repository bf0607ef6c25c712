// Stand-in for the Cytoscape API (host, not rebuilt): the current network view has changed.
package org.cytoscape.application.events;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.AbstractCyEvent;
import org.cytoscape.view.model.CyNetworkView;

public final class SetCurrentNetworkViewEvent extends AbstractCyEvent<CyApplicationManager> {
	private final CyNetworkView networkView;

	public SetCurrentNetworkViewEvent(CyApplicationManager source, CyNetworkView networkView) {
		super(source, SetCurrentNetworkViewListener.class);
		this.networkView = networkView;
	}

	public CyNetworkView getNetworkView() {
		return networkView;
	}
}
