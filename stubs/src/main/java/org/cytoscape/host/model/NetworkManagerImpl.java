// Stand-in for Cytoscape (host, not rebuilt): the registered networks, in the order they were added.
package org.cytoscape.host.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

public class NetworkManagerImpl implements CyNetworkManager {
	private final CyEventHelper eventHelper;
	private final CyNetworkViewManager networkViewManager;
	private final Map<Long, CyNetwork> networks = new LinkedHashMap<Long, CyNetwork>();

	public NetworkManagerImpl(CyEventHelper eventHelper, CyNetworkViewManager networkViewManager) {
		this.eventHelper = eventHelper;
		this.networkViewManager = networkViewManager;
	}

	@Override
	public void addNetwork(CyNetwork network) {
		// No NetworkAddedEvent is fired here, unlike Cytoscape's manager.
		networks.put(network.getSUID(), network);
	}

	/** Fires NetworkAboutToBeDestroyedEvent, then drops the network and its views. */
	@Override
	public void destroyNetwork(CyNetwork network) {
		if (!networks.containsKey(network.getSUID()))
			return;
		eventHelper.fireEvent(new NetworkAboutToBeDestroyedEvent(network));
		for (CyNetworkView view : networkViewManager.getNetworkViews(network))
			networkViewManager.destroyNetworkView(view);
		// Cytoscape then also fires NetworkDestroyedEvent, which this stub skips.
		networks.remove(network.getSUID());
	}

	@Override
	public Set<CyNetwork> getNetworkSet() {
		return new LinkedHashSet<CyNetwork>(networks.values());
	}
}
