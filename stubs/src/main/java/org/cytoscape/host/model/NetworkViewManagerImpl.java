// Stand-in for Cytoscape (host, not rebuilt): the registered network views, in the order they were added.
package org.cytoscape.host.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

public class NetworkViewManagerImpl implements CyNetworkViewManager {
	private final Set<CyNetworkView> views = new LinkedHashSet<CyNetworkView>();

	@Override
	public void addNetworkView(CyNetworkView view) {
		// No NetworkViewAddedEvent is fired, and a view whose network is not registered is
		// accepted, which Cytoscape's manager rejects.
		views.add(view);
	}

	@Override
	public Collection<CyNetworkView> getNetworkViews(CyNetwork network) {
		List<CyNetworkView> result = new ArrayList<CyNetworkView>();
		for (CyNetworkView view : views)
			if (view.getModel() == network)
				result.add(view);
		return result;
	}

	@Override
	public Set<CyNetworkView> getNetworkViewSet() {
		return new LinkedHashSet<CyNetworkView>(views);
	}

	@Override
	public void destroyNetworkView(CyNetworkView view) {
		views.remove(view);
	}
}
