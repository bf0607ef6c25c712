package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayList;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;

/**
 * Subgraph centrality: the number of closed walks that start and end at v, a walk of length k
 * weighted 1/k!, that is the diagonal of exp(A).
 */
public class SC extends Algorithm {

	public SC(Long networkID, ProteinUtil pUtil) {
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
			int maxDegree = 0;
			for (int[] a : adj)
				maxDegree = Math.max(maxDegree, a.length);
			// term = A^k / k!, starting with the identity; its diagonal is added for every k
			double[][] term = new double[n][n];
			double[] sc = new double[n];
			for (int i = 0; i < n; i++) {
				term[i][i] = 1.0;
				sc[i] = 1.0;
			}
			// The terms shrink once k passes the largest eigenvalue, which is at most the
			// largest degree.
			for (int k = 1; k < 1000; k++) {
				double[][] next = new double[n][n];
				double largest = 0.0;
				for (int i = 0; i < n; i++) {
					for (int l = 0; l < n; l++) {
						double sum = 0.0;
						for (int j : adj[l])
							sum += term[i][j];
						next[i][l] = sum / k;
						largest = Math.max(largest, next[i][l]);
					}
					sc[i] += next[i][i];
				}
				term = next;
				if (k > maxDegree && largest < 1e-15)
					break;
			}
			for (int i = 0; i < n; i++)
				vertex.get(i).setSC(sc[i]);
		}
		return vertex;
	}
}
