package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.Graph1;

/**
 * A set of nodes of a {@link Graph1}, given by their indices, with the weights of the edges
 * inside it and on its boundary (edges with exactly one end in the set).
 */
public class NodeSet {

	protected final Graph1 graph;
	protected final TreeSet<Integer> members = new TreeSet<Integer>();
	protected double totalInternalEdgeWeight;
	protected double totalBoundaryEdgeWeight;

	public NodeSet(Graph1 graph, Collection<Integer> members) {
		this.graph = graph;
		this.members.addAll(members);
		for (int u : this.members) {
			for (Map.Entry<Integer, Double> edge : graph.getNeighbours(u).entrySet()) {
				if (!this.members.contains(edge.getKey()))
					totalBoundaryEdgeWeight += edge.getValue();
				else if (u < edge.getKey())
					totalInternalEdgeWeight += edge.getValue();
			}
		}
	}

	public Graph1 getGraph() {
		return graph;
	}

	public TreeSet<Integer> getMembers() {
		return members;
	}

	public int size() {
		return members.size();
	}

	public boolean contains(int node) {
		return members.contains(node);
	}

	public double getTotalInternalEdgeWeight() {
		return totalInternalEdgeWeight;
	}

	public double getTotalBoundaryEdgeWeight() {
		return totalBoundaryEdgeWeight;
	}

	/** The total weight of the edges between the given node and the members other than itself. */
	public double getInWeight(int node) {
		double weight = 0.0;
		for (Map.Entry<Integer, Double> edge : graph.getNeighbours(node).entrySet()) {
			if (members.contains(edge.getKey()))
				weight += edge.getValue();
		}
		return weight;
	}

	/** Internal weight divided by the number of node pairs; 0 below two members. */
	public double getDensity() {
		int n = size();
		return n < 2 ? 0.0 : totalInternalEdgeWeight / (n * (n - 1) / 2.0);
	}

	/**
	 * The p-value of a one-sided Mann-Whitney U test (normal approximation with tie and
	 * continuity correction) that the members' in-weights are larger than their out-weights: the
	 * smaller, the more the set stands out from its surroundings.
	 */
	public double getSignificance() {
		List<double[]> values = new ArrayList<double[]>(); // {weight, 1 for in-weights, 0 for out}
		for (int u : members) {
			double in = getInWeight(u);
			values.add(new double[] { in, 1 });
			values.add(new double[] { graph.getStrength(u) - in, 0 });
		}
		values.sort((a, b) -> Double.compare(a[0], b[0]));
		int count = values.size();
		double rankSumIn = 0.0, ties = 0.0;
		for (int i = 0; i < count;) {
			int j = i;
			while (j < count && values.get(j)[0] == values.get(i)[0])
				j++;
			double rank = (i + 1 + j) / 2.0;
			for (int k = i; k < j; k++)
				rankSumIn += rank * values.get(k)[1];
			ties += Math.pow(j - i, 3) - (j - i);
			i = j;
		}
		double n = members.size();
		double u = rankSumIn - n * (n + 1) / 2.0;
		double variance = n * n / 12.0 * ((count + 1) - ties / (count * (count - 1.0)));
		if (!(variance > 0))
			return 1.0;
		double z = (u - n * n / 2.0 - 0.5) / Math.sqrt(variance);
		return 1.0 - normalCdf(z);
	}

	/** The standard normal distribution function (Abramowitz and Stegun 7.1.26). */
	private static double normalCdf(double z) {
		double x = Math.abs(z) / Math.sqrt(2.0);
		double t = 1.0 / (1.0 + 0.3275911 * x);
		double erf = 1.0 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741
				+ t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-x * x);
		return z >= 0 ? (1.0 + erf) / 2.0 : (1.0 - erf) / 2.0;
	}
}
