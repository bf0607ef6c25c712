package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONEAlgorithmParameters;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.MutableNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.NodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ValuedNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality.CohesivenessFunction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality.QualityFunction;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

/**
 * Runs ClusterONE on one network and hands the clusters to the result listener. Clusters grow
 * greedily from seeds by cohesiveness; highly overlapping ones are merged; those below the
 * minimum size or density are dropped.
 */
public class ClusterONECytoscapeTask implements Task {

	/** Receives the clusters of a finished run. */
	public interface ResultListener {
		void resultsCalculated(ClusterONECytoscapeTask task, ClusterONECytoscapeTask.Result result);
	}

	/** The clusters found by a run. */
	public static class Result {
		public ArrayList<ValuedNodeSet> clusters;
	}

	private final ClusterONE<?> clusterONE;
	private final CyNetwork network;
	private final ClusterONEAlgorithmParameters parameters;
	private final String weightAttr;
	private final ResultListener resultListener;

	public ClusterONECytoscapeTask(ClusterONE<?> clusterONE, CyNetwork network, ClusterONEAlgorithmParameters parameters,
			String weightAttr, ResultListener resultListener) {
		this.clusterONE = clusterONE;
		this.network = network;
		this.parameters = parameters;
		this.weightAttr = weightAttr;
		this.resultListener = resultListener;
	}

	public void run(TaskMonitor taskMonitor) {
		taskMonitor.setTitle("ClusterONE");
		taskMonitor.setStatusMessage("Finding clusters...");
		// null when the weights are not numeric; ClusterONE has shown the error then.
		Graph1 graph = clusterONE.convertCyNetworkToGraph(network, weightAttr);
		if (graph == null)
			return;
		Result result = new Result();
		result.clusters = findClusters(graph, parameters);
		if (resultListener != null)
			resultListener.resultsCalculated(this, result);
	}

	public void cancel() {
	}

	/**
	 * Grows a cluster from every seed: the nodes by decreasing total edge weight, each one that
	 * no cluster found so far holds. Then merges and filters them.
	 */
	static ArrayList<ValuedNodeSet> findClusters(Graph1 graph, ClusterONEAlgorithmParameters parameters) {
		QualityFunction quality = new CohesivenessFunction(parameters.getNodePenalty());
		Integer[] seeds = new Integer[graph.getNodeCount()];
		for (int i = 0; i < seeds.length; i++)
			seeds[i] = i;
		Arrays.sort(seeds, (a, b) -> Double.compare(graph.getStrength(b), graph.getStrength(a)));

		boolean[] used = new boolean[seeds.length];
		List<NodeSet> grown = new ArrayList<NodeSet>();
		for (int seed : seeds) {
			if (used[seed] || graph.getNeighbours(seed).isEmpty())
				continue;
			MutableNodeSet cluster = grow(graph, seed, quality);
			for (int u : cluster.getMembers())
				used[u] = true;
			grown.add(cluster);
		}

		ArrayList<ValuedNodeSet> clusters = new ArrayList<ValuedNodeSet>();
		for (TreeSet<Integer> members : merge(grown, parameters.getOverlapThreshold())) {
			ValuedNodeSet cluster = new ValuedNodeSet(graph, members);
			if (cluster.size() >= parameters.getMinSize() && cluster.getDensity() >= parameters.getMinDensity())
				clusters.add(cluster);
		}
		return clusters;
	}

	/**
	 * Starting from the seed alone, adds the boundary node or removes the member that raises the
	 * quality most, until no such step raises it.
	 */
	static MutableNodeSet grow(Graph1 graph, int seed, QualityFunction quality) {
		MutableNodeSet cluster = new MutableNodeSet(graph, Arrays.asList(seed));
		while (true) {
			double best = quality.calculate(cluster) + 1e-12;
			int bestNode = -1;
			boolean add = true;
			for (int v : cluster.getBoundaryNodes()) {
				double q = quality.getAdditionAffinity(cluster, v);
				if (q > best) {
					best = q;
					bestNode = v;
				}
			}
			if (cluster.size() > 1) {
				for (int u : cluster.getMembers()) {
					double q = quality.getRemovalAffinity(cluster, u);
					if (q > best) {
						best = q;
						bestNode = u;
						add = false;
					}
				}
			}
			if (bestNode < 0)
				return cluster;
			if (add)
				cluster.add(bestNode);
			else
				cluster.remove(bestNode);
		}
	}

	/**
	 * Joins the sets whose overlap score |A and B|^2 / (|A| |B|) is above the threshold, and the
	 * sets joined to those, into one.
	 */
	static List<TreeSet<Integer>> merge(List<? extends NodeSet> sets, double threshold) {
		int[] group = new int[sets.size()];
		for (int i = 0; i < group.length; i++)
			group[i] = i;
		for (int i = 0; i < group.length; i++) {
			for (int j = i + 1; j < group.length; j++) {
				if (overlap(sets.get(i), sets.get(j)) > threshold) {
					int from = group[j], to = group[i];
					for (int k = 0; k < group.length; k++)
						if (group[k] == from)
							group[k] = to;
				}
			}
		}
		List<TreeSet<Integer>> merged = new ArrayList<TreeSet<Integer>>();
		for (int i = 0; i < group.length; i++) {
			if (group[i] != i)
				continue;
			TreeSet<Integer> members = new TreeSet<Integer>();
			for (int k = 0; k < group.length; k++)
				if (group[k] == i)
					members.addAll(sets.get(k).getMembers());
			merged.add(members);
		}
		return merged;
	}

	static double overlap(NodeSet a, NodeSet b) {
		TreeSet<Integer> common = new TreeSet<Integer>(a.getMembers());
		common.retainAll(b.getMembers());
		return (double) common.size() * common.size() / ((double) a.size() * b.size());
	}
}
