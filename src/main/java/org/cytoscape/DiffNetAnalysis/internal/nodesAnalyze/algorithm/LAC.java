/*
 * Computes local average connectivity for each protein from the neighbour lists of adjacency; when
 * isweight is true the list comes back unchanged.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayList;
import java.util.HashSet;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;

/**
 * Local average connectivity: the mean degree of v's neighbours inside the subgraph that v's
 * neighbours induce; 0 for a node without neighbours.
 */
public class LAC extends Algorithm {

	public LAC(Long networkID, ProteinUtil pUtil) {
		super(networkID, pUtil);
	}

	public ArrayList<Protein> run(CyNetwork inputNetwork, ArrayList<Protein> vertex, boolean isweight) {
		currentNetwork = inputNetwork;
		this.isweight = isweight;
		this.vertex = vertex;
		if (!isweight) {
			int[][] adj = adjacency();
			for (int v = 0; v < adj.length; v++) {
				HashSet<Integer> neighbours = new HashSet<Integer>();
				for (int u : adj[v])
					neighbours.add(u);
				double sum = 0.0;
				for (int u : adj[v]) {
					for (int w : adj[u]) {
						// Each link between two neighbours is counted from both ends, so sum is
						// twice the induced edge count; v is never in the set because adjacency
						// drops self-loops.
						if (neighbours.contains(w))
							sum++;
					}
				}
				// For neighbours a, b and c with only a-b linked, sum is 2 and the value is 2/3.
				vertex.get(v).setLAC(adj[v].length == 0 ? 0.0 : sum / adj[v].length);
			}
		}
		return vertex;
	}
}
