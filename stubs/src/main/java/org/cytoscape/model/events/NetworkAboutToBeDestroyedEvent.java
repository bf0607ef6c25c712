// Stand-in for the Cytoscape API (host, not rebuilt): fired by the network manager before it destroys a network.
package org.cytoscape.model.events;

import org.cytoscape.event.AbstractCyEvent;
import org.cytoscape.model.CyNetwork;

public final class NetworkAboutToBeDestroyedEvent extends AbstractCyEvent<CyNetwork> {
	public NetworkAboutToBeDestroyedEvent(CyNetwork network) {
		super(network, NetworkAboutToBeDestroyedListener.class);
	}

	public CyNetwork getNetwork() {
		return getSource();
	}
}
