package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1;

import java.util.Collection;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.Graph1;

/**
 * A cluster found by ClusterONE, as it is handed to the result listeners.
 */
public class ValuedNodeSet extends NodeSet {

	public ValuedNodeSet(Graph1 graph, Collection<Integer> members) {
		super(graph, members);
	}

	/** The "name" of each member node, in the order of their indices. */
	public String[] getMemberNames() {
		String[] names = new String[size()];
		int i = 0;
		for (int u : members)
			names[i++] = graph.getNodeName(u);
		return names;
	}
}
