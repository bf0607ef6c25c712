// Stand-in for the Cytoscape API (host, not rebuilt): makes the view of a network.
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewFactory {
	CyNetworkView createNetworkView(CyNetwork network);
}
