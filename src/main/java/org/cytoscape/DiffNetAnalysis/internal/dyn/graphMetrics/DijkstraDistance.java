package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;

/**
 * Shortest-path distances in a snapshot of a dynamic network. Every edge alive in the snapshot's
 * interval counts as one step in both directions, so the distance is a hop count.
 */
public class DijkstraDistance {

	private final List<CyNode> nodes;
	private final HashMap<CyNode, List<CyNode>> neighbors;

	public DijkstraDistance(DynNetworkSnapshotImpl<?> snapshot) {
		nodes = new ArrayList<CyNode>(snapshot.getNodes());
		neighbors = new HashMap<CyNode, List<CyNode>>();
		for (CyNode node : nodes)
			neighbors.put(node, new ArrayList<CyNode>());
		for (CyEdge edge : snapshot.getEdges()) {
			if (neighbors.containsKey(edge.getSource()) && neighbors.containsKey(edge.getTarget())) {
				neighbors.get(edge.getSource()).add(edge.getTarget());
				neighbors.get(edge.getTarget()).add(edge.getSource());
			}
		}
	}

	/**
	 * The distance from source to every node of the snapshot; nodes that cannot be reached get
	 * positive infinity.
	 */
	public HashMap<CyNode, Double> getDijkstraDistanceMap(CyNode source) {
		HashMap<CyNode, Double> distance = new HashMap<CyNode, Double>();
		for (CyNode node : nodes)
			distance.put(node, Double.POSITIVE_INFINITY);
		if (!neighbors.containsKey(source))
			return distance;
		// With equal edge weights the nodes leave the queue in the order of their distance.
		LinkedList<CyNode> queue = new LinkedList<CyNode>();
		distance.put(source, 0.0);
		queue.add(source);
		while (!queue.isEmpty()) {
			CyNode node = queue.removeFirst();
			double next = distance.get(node) + 1;
			for (CyNode neighbor : neighbors.get(node)) {
				if (distance.get(neighbor) > next) {
					distance.put(neighbor, next);
					queue.add(neighbor);
				}
			}
		}
		return distance;
	}
}
