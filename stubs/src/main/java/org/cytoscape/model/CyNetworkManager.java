// Stand-in for the Cytoscape API (host, not rebuilt): the networks registered in the session.
package org.cytoscape.model;

import java.util.Set;

public interface CyNetworkManager {
	void addNetwork(CyNetwork network);

	void destroyNetwork(CyNetwork network);

	Set<CyNetwork> getNetworkSet();
}
