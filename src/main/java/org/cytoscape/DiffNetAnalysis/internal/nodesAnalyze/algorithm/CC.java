/*
 * Computes closeness for each protein with one breadth-first search per node over the neighbour
 * lists; when isweight is true the list comes back unchanged.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;

/**
 * Closeness centrality: the number of nodes v reaches divided by the sum of its shortest-path
 * distances to them; 0 for a node that reaches none.
 */
public class CC extends Algorithm {

	public CC(Long networkID, ProteinUtil pUtil) {
		super(networkID, pUtil);
	}

	public ArrayList<Protein> run(CyNetwork inputNetwork, ArrayList<Protein> vertex, boolean isweight) {
		currentNetwork = inputNetwork;
		this.isweight = isweight;
		this.vertex = vertex;
		if (!isweight) {
			int n = vertex.size();
			int[][] adj = adjacency();
			for (int s = 0; s < n; s++) {
				int[] dist = new int[n];
				Arrays.fill(dist, -1);
				dist[s] = 0;
				double sum = 0.0;
				int reached = 0;
				ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
				queue.add(s);
				while (!queue.isEmpty()) {
					int v = queue.poll();
					for (int w : adj[v]) {
						if (dist[w] < 0) {
							dist[w] = dist[v] + 1;
							// Each node is counted once, at its first and shortest distance,
							// because dist marks it as found.
							sum += dist[w];
							reached++;
							queue.add(w);
						}
					}
				}
				// On the path a-b-c, a reaches 2 nodes at distances 1 and 2, giving 2/3, and b
				// gives 2/2 = 1. reached leaves out s itself, and an isolated node gets 0 instead
				// of a division by zero.
				vertex.get(s).setCC(reached == 0 ? 0.0 : reached / sum);
				if (taskMonitor != null)
					taskMonitor.setProgress((s + 1.0) / n);
			}
		}
		return vertex;
	}
}
