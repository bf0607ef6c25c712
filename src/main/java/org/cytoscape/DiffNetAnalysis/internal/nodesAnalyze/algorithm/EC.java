package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayList;
import java.util.Arrays;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;

/**
 * Eigenvector centrality: the components of the principal eigenvector of the adjacency matrix,
 * scaled to unit length.
 */
public class EC extends Algorithm {

	public EC(Long networkID, ProteinUtil pUtil) {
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
			double[] x = new double[n];
			Arrays.fill(x, 1.0);
			// Power iteration on A + I: same eigenvectors as A, and it also converges on
			// bipartite graphs, where A alone oscillates.
			for (int iteration = 0; iteration < 1000; iteration++) {
				double[] y = new double[n];
				double norm = 0.0;
				for (int i = 0; i < n; i++) {
					y[i] = x[i];
					for (int j : adj[i])
						y[i] += x[j];
					norm += y[i] * y[i];
				}
				norm = Math.sqrt(norm);
				double change = 0.0;
				for (int i = 0; i < n; i++) {
					y[i] = norm == 0.0 ? 0.0 : y[i] / norm;
					change += Math.abs(y[i] - x[i]);
				}
				x = y;
				if (change < 1e-10)
					break;
			}
			for (int i = 0; i < n; i++)
				vertex.get(i).setEC(x[i]);
		}
		return vertex;
	}
}
