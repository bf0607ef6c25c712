// Stand-in for the Cytoscape API (host, not rebuilt): a network that shows part of its root network.
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public interface CySubNetwork extends CyNetwork {
	boolean addNode(CyNode node);

	boolean addEdge(CyEdge edge);

	CyRootNetwork getRootNetwork();
}
