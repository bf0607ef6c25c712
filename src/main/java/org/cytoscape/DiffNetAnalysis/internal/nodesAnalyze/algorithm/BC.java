package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;

/**
 * Betweenness centrality: for each node v, the sum over pairs s,t of the share of shortest s-t
 * paths that pass through v. Unweighted, undirected, not normalised.
 */
public class BC extends Algorithm {

	public BC(Long networkID, ProteinUtil pUtil) {
		super(networkID, pUtil);
	}

	/**
	 * With isweight true, nothing is computed and the proteins are returned unchanged.
	 */
	public ArrayList<Protein> run(CyNetwork inputNetwork, ArrayList<Protein> vertex, boolean isweight) {
		currentNetwork = inputNetwork;
		this.isweight = isweight;
		this.vertex = vertex;
		if (!isweight) {
			int n = vertex.size();
			int[][] adj = adjacency();
			double[] bc = new double[n];
			// Brandes: one breadth-first search per source, then dependencies back from the
			// farthest nodes.
			for (int s = 0; s < n; s++) {
				int[] dist = new int[n];
				double[] sigma = new double[n];
				double[] delta = new double[n];
				Arrays.fill(dist, -1);
				dist[s] = 0;
				sigma[s] = 1;
				ArrayList<Integer> order = new ArrayList<Integer>();
				ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
				queue.add(s);
				while (!queue.isEmpty()) {
					int v = queue.poll();
					order.add(v);
					for (int w : adj[v]) {
						if (dist[w] < 0) {
							dist[w] = dist[v] + 1;
							queue.add(w);
						}
						if (dist[w] == dist[v] + 1)
							sigma[w] += sigma[v];
					}
				}
				for (int i = order.size() - 1; i >= 0; i--) {
					int w = order.get(i);
					for (int v : adj[w]) {
						if (dist[v] == dist[w] - 1)
							delta[v] += sigma[v] / sigma[w] * (1 + delta[w]);
					}
					if (w != s)
						bc[w] += delta[w];
				}
				if (taskMonitor != null)
					taskMonitor.setProgress((s + 1.0) / n);
			}
			// every pair was counted from both ends
			for (int i = 0; i < n; i++)
				vertex.get(i).setBC(bc[i] / 2);
		}
		return vertex;
	}
}
