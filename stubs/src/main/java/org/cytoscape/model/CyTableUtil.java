// Stand-in for the Cytoscape API (host, not rebuilt): the nodes or edges whose Boolean column has a given value.
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.List;

public final class CyTableUtil {
	private CyTableUtil() {
	}

	public static List<CyNode> getNodesInState(CyNetwork network, String columnName, boolean state) {
		List<CyNode> nodes = new ArrayList<CyNode>();
		for (CyNode node : network.getNodeList()) {
			if (Boolean.valueOf(state).equals(network.getRow(node).get(columnName, Boolean.class)))
				nodes.add(node);
		}
		return nodes;
	}

	public static List<CyEdge> getEdgesInState(CyNetwork network, String columnName, boolean state) {
		List<CyEdge> edges = new ArrayList<CyEdge>();
		for (CyEdge edge : network.getEdgeList()) {
			if (Boolean.valueOf(state).equals(network.getRow(edge).get(columnName, Boolean.class)))
				edges.add(edge);
		}
		return edges;
	}
}
