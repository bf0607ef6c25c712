package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.Graph1;

/**
 * A node set that grows and shrinks one node at a time, keeping its edge weights up to date.
 */
public class MutableNodeSet extends NodeSet {

	public MutableNodeSet(Graph1 graph, Collection<Integer> members) {
		super(graph, members);
	}

	public void add(int node) {
		if (members.contains(node))
			return;
		double in = getInWeight(node);
		totalInternalEdgeWeight += in;
		totalBoundaryEdgeWeight += graph.getStrength(node) - 2 * in;
		members.add(node);
	}

	public void remove(int node) {
		if (!members.remove(node))
			return;
		double in = getInWeight(node);
		totalInternalEdgeWeight -= in;
		totalBoundaryEdgeWeight -= graph.getStrength(node) - 2 * in;
	}

	/** The nodes outside the set that are adjacent to a member. */
	public Set<Integer> getBoundaryNodes() {
		Set<Integer> boundary = new TreeSet<Integer>();
		for (int u : members) {
			for (Map.Entry<Integer, Double> edge : graph.getNeighbours(u).entrySet()) {
				if (!members.contains(edge.getKey()))
					boundary.add(edge.getKey());
			}
		}
		return boundary;
	}
}
