// Stand-in for the Cytoscape API (host, not rebuilt): a network of nodes and edges with its tables.
package org.cytoscape.model;

import java.util.Collection;
import java.util.List;

public interface CyNetwork extends CyIdentifiable {
	String NAME = "name";
	String SELECTED = "selected";

	List<CyNode> getNodeList();

	List<CyEdge> getEdgeList();

	int getNodeCount();

	int getEdgeCount();

	CyNode getNode(long suid);

	List<CyNode> getNeighborList(CyNode node, CyEdge.Type type);

	List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type);

	CyNode addNode();

	CyEdge addEdge(CyNode source, CyNode target, boolean directed);

	boolean removeEdges(Collection<CyEdge> edges);

	CyRow getRow(CyIdentifiable entry);

	CyTable getDefaultNetworkTable();

	CyTable getDefaultNodeTable();

	CyTable getDefaultEdgeTable();
}
