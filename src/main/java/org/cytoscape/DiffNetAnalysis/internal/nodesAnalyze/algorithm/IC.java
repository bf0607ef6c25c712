package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;

/**
 * Information centrality (Stephenson and Zelen): within v's connected component of m nodes,
 * m divided by the sum of the resistance distances from v, taken from C = (L + J)^-1 with L the
 * Laplacian and J all ones; 0 for an isolated node.
 */
public class IC extends Algorithm {

	public IC(Long networkID, ProteinUtil pUtil) {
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
			boolean[] done = new boolean[n];
			for (int s = 0; s < n; s++) {
				if (done[s])
					continue;
				// the component of s, by breadth-first search
				ArrayList<Integer> component = new ArrayList<Integer>();
				ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
				queue.add(s);
				done[s] = true;
				while (!queue.isEmpty()) {
					int v = queue.poll();
					component.add(v);
					for (int w : adj[v]) {
						if (!done[w]) {
							done[w] = true;
							queue.add(w);
						}
					}
				}
				int m = component.size();
				if (m == 1) {
					vertex.get(s).setIC(0.0);
					continue;
				}
				int[] position = new int[n];
				for (int i = 0; i < m; i++)
					position[component.get(i)] = i;
				double[][] b = new double[m][m];
				for (int i = 0; i < m; i++) {
					Arrays.fill(b[i], 1.0);
					int v = component.get(i);
					b[i][i] += adj[v].length;
					for (int w : adj[v])
						b[i][position[w]] -= 1.0;
				}
				double[][] c = invert(b);
				double trace = 0.0;
				for (int i = 0; i < m; i++)
					trace += c[i][i];
				for (int i = 0; i < m; i++) {
					double row = 0.0;
					for (int j = 0; j < m; j++)
						row += c[i][j];
					// sum over j of the resistance c_ii + c_jj - 2 c_ij
					vertex.get(component.get(i)).setIC(m / (m * c[i][i] + trace - 2 * row));
				}
			}
		}
		return vertex;
	}

	// Gauss-Jordan elimination with partial pivoting; L + J is positive definite for a
	// connected component.
	private double[][] invert(double[][] a) {
		int m = a.length;
		double[][] inverse = new double[m][m];
		for (int i = 0; i < m; i++)
			inverse[i][i] = 1.0;
		for (int col = 0; col < m; col++) {
			int pivot = col;
			for (int r = col + 1; r < m; r++) {
				if (Math.abs(a[r][col]) > Math.abs(a[pivot][col]))
					pivot = r;
			}
			double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
			t = inverse[col]; inverse[col] = inverse[pivot]; inverse[pivot] = t;
			double p = a[col][col];
			for (int j = 0; j < m; j++) {
				a[col][j] /= p;
				inverse[col][j] /= p;
			}
			for (int r = 0; r < m; r++) {
				if (r != col && a[r][col] != 0.0) {
					double f = a[r][col];
					for (int j = 0; j < m; j++) {
						a[r][j] -= f * a[col][j];
						inverse[r][j] -= f * inverse[col][j];
					}
				}
			}
		}
		return inverse;
	}
}
