// Stand-in for the Cytoscape API (host, not rebuilt): the network views registered in the session.
package org.cytoscape.view.model;

import java.util.Collection;
import java.util.Set;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewManager {
	void addNetworkView(CyNetworkView view);

	Collection<CyNetworkView> getNetworkViews(CyNetwork network);

	Set<CyNetworkView> getNetworkViewSet();

	void destroyNetworkView(CyNetworkView view);
}
