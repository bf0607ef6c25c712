// Stand-in for the Cytoscape API (host, not rebuilt): finds the root network of a network.
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyNetwork;

public interface CyRootNetworkManager {
	CyRootNetwork getRootNetwork(CyNetwork network);
}
