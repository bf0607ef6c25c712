package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ParameterSet;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.TaskMonitor;

/**
 * Base of the cluster algorithms. It holds the shared state (the network being clustered, the
 * task monitor, timings) and the k-core based node scoring and complex finding that MCODE runs:
 * each node is weighted by the highest k-core of its neighbourhood, and complexes grow from the
 * heaviest seeds through neighbours whose weight is close to the seed's.
 */
public abstract class Algorithm {

	protected ClusterUtil clusterUtil;
	protected Long networkID;
	protected CyNetwork currentNetwork;
	protected TaskMonitor taskMonitor;
	protected long lastScoreTime;
	protected long lastFindTime;

	/** Node weights of the network last scored by scoreGraph. */
	protected Map<CyNode, Double> nodeScores = new HashMap<CyNode, Double>();

	public Algorithm(final Long networkID, final ClusterUtil clusterUtil) {
		this.networkID = networkID;
		this.clusterUtil = clusterUtil;
	}

	/**
	 * Clusters one network with the parameters of the result.
	 *
	 * @return the clusters, an empty array when there are none
	 */
	public abstract Cluster[] run(CyNetwork inputNetwork, int resultId);

	/**
	 * Clusters each time window of the current dynamic network.
	 *
	 * @return the clusters of all windows merged, one per shape ID
	 */
	public abstract Cluster[] rundyn(int resultId);

	public void setTaskMonitor(final TaskMonitor taskMonitor, final Long networkID) {
		this.taskMonitor = taskMonitor;
		this.networkID = networkID;
	}

	public long getLastFindTime() {
		return lastFindTime;
	}

	/**
	 * Step 1: weights every node by k * density of the highest k-core of its neighbourhood (the
	 * node and its neighbours). Nodes with fewer neighbours than the degree cutoff weigh 0.
	 */
	public void scoreGraph(final CyNetwork inputNetwork, final int resultId) {
		final long start = System.currentTimeMillis();
		final ParameterSet params = getParams(resultId);
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, params.isIncludeLoops());

		nodeScores = new HashMap<CyNode, Double>();
		int i = 0;
		for (CyNode node : adjacency.keySet()) {
			double score = 0;
			if (degree(adjacency, node) >= params.getDegreeCutoff()) {
				final Set<CyNode> neighbourhood = new HashSet<CyNode>(adjacency.get(node));
				neighbourhood.add(node);
				final int[] k = new int[1];
				final Set<CyNode> core = getHighestKCore(adjacency, neighbourhood, k);
				score = k[0] * density(adjacency, core, params.isIncludeLoops());
			}
			nodeScores.put(node, score);
			if (taskMonitor != null)
				taskMonitor.setProgress((double) ++i / adjacency.size());
		}
		lastScoreTime = System.currentTimeMillis() - start;
	}

	/**
	 * Steps 2 and 3: grows a complex from each unused seed, heaviest first, through neighbours
	 * weighing at least (1 - node score cutoff) * seed weight, no deeper than the maximum depth;
	 * optionally fluffs it with dense neighbours; drops it unless it holds a k-core of the k-core
	 * parameter, which replaces it when haircut is on. Complexes are scored density * size and
	 * returned best first.
	 */
	public Cluster[] K_CoreFinder(final CyNetwork inputNetwork, final int resultId) {
		final long start = System.currentTimeMillis();
		final ParameterSet params = getParams(resultId);
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, params.isIncludeLoops());

		final List<CyNode> seeds = new ArrayList<CyNode>(adjacency.keySet());
		Collections.sort(seeds, (a, b) -> Double.compare(score(b), score(a)));

		final Set<CyNode> seen = new HashSet<CyNode>();
		final List<Cluster> clusters = new ArrayList<Cluster>();
		for (CyNode seed : seeds) {
			if (seen.contains(seed) || score(seed) <= 0)
				continue;
			final double threshold = (1 - params.getNodeScoreCutoff()) * score(seed);

			Set<CyNode> complex = new LinkedHashSet<CyNode>();
			complex.add(seed);
			seen.add(seed);
			List<CyNode> layer = Collections.singletonList(seed);
			for (int depth = 0; depth < params.getMaxDepthFromStart() && !layer.isEmpty(); depth++) {
				final List<CyNode> next = new ArrayList<CyNode>();
				for (CyNode node : layer) {
					for (CyNode neighbour : adjacency.get(node)) {
						if (!seen.contains(neighbour) && score(neighbour) >= threshold) {
							seen.add(neighbour);
							complex.add(neighbour);
							next.add(neighbour);
						}
					}
				}
				layer = next;
			}

			if (params.isFluff()) {
				for (CyNode node : new ArrayList<CyNode>(complex)) {
					for (CyNode neighbour : adjacency.get(node)) {
						final Set<CyNode> neighbourhood = new HashSet<CyNode>(adjacency.get(neighbour));
						neighbourhood.add(neighbour);
						if (!complex.contains(neighbour)
								&& density(adjacency, neighbourhood, params.isIncludeLoops()) > params.getFluffNodeDensityCutoff())
							complex.add(neighbour);
					}
				}
			}

			final Set<CyNode> core = getKCore(adjacency, complex, params.getKCore());
			if (core.isEmpty())
				continue;
			if (params.isHaircut())
				complex = core;

			final double score = density(adjacency, complex, params.isIncludeLoops()) * complex.size();
			clusters.add(createCluster(inputNetwork, complex, score, seed));
		}

		Collections.sort(clusters, (a, b) -> Double.compare(b.getClusterScore(), a.getClusterScore()));
		lastFindTime = System.currentTimeMillis() - start;
		return clusters.toArray(new Cluster[clusters.size()]);
	}

	/**
	 * Builds a cluster of the given nodes of the network: its graph, score, seed and modularity.
	 */
	protected Cluster createCluster(final CyNetwork network, final Collection<CyNode> nodes, final double score,
			final CyNode seed) {
		final ArrayList<Long> alNodes = new ArrayList<Long>();
		for (CyNode node : nodes)
			alNodes.add(node.getSUID());
		final Cluster cluster = new Cluster();
		cluster.setALNodes(alNodes);
		cluster.setGraph(clusterUtil.createGraph(network, nodes));
		cluster.setClusterScore(score);
		cluster.setSeedNode(seed.getSUID());
		cluster.calModularity(network);
		return cluster;
	}

	/**
	 * The parameters of the result; defaults when the result has none.
	 */
	protected ParameterSet getParams(final int resultId) {
		final ParameterSet params = clusterUtil.getCurrentParameters().getResultParams(resultId);
		return params == null ? new ParameterSet() : params;
	}

	/**
	 * The distinct neighbours of every node; a node is its own neighbour only through a loop and
	 * only when loops are included.
	 */
	protected static Map<CyNode, Set<CyNode>> getAdjacency(final CyNetwork network, final boolean includeLoops) {
		final Map<CyNode, Set<CyNode>> adjacency = new LinkedHashMap<CyNode, Set<CyNode>>();
		for (CyNode node : network.getNodeList())
			adjacency.put(node, new LinkedHashSet<CyNode>());
		for (CyEdge edge : network.getEdgeList()) {
			final CyNode source = edge.getSource();
			final CyNode target = edge.getTarget();
			if (source == target && !includeLoops)
				continue;
			adjacency.get(source).add(target);
			adjacency.get(target).add(source);
		}
		return adjacency;
	}

	private static int degree(final Map<CyNode, Set<CyNode>> adjacency, final CyNode node) {
		final Set<CyNode> neighbours = adjacency.get(node);
		return neighbours.contains(node) ? neighbours.size() - 1 : neighbours.size();
	}

	private double score(final CyNode node) {
		final Double score = nodeScores.get(node);
		return score == null ? 0 : score;
	}

	/**
	 * The k-core of the subgraph induced by the nodes: nodes with fewer than k neighbours inside
	 * are removed until none is left; empty when there is no k-core.
	 */
	protected static Set<CyNode> getKCore(final Map<CyNode, Set<CyNode>> adjacency, final Collection<CyNode> nodes,
			final int k) {
		final Set<CyNode> core = new LinkedHashSet<CyNode>(nodes);
		boolean removed = true;
		while (removed) {
			removed = false;
			for (CyNode node : new ArrayList<CyNode>(core)) {
				int inside = 0;
				for (CyNode neighbour : adjacency.get(node)) {
					if (neighbour != node && core.contains(neighbour))
						inside++;
				}
				if (inside < k) {
					core.remove(node);
					removed = true;
				}
			}
		}
		return core;
	}

	/**
	 * The non-empty k-core of the nodes with the largest k; k[0] receives that k.
	 */
	protected static Set<CyNode> getHighestKCore(final Map<CyNode, Set<CyNode>> adjacency,
			final Collection<CyNode> nodes, final int[] k) {
		Set<CyNode> highest = new LinkedHashSet<CyNode>(nodes);
		k[0] = 0;
		while (true) {
			final Set<CyNode> core = getKCore(adjacency, highest, k[0] + 1);
			if (core.isEmpty())
				return highest;
			highest = core;
			k[0]++;
		}
	}

	/**
	 * Edges among the nodes over the possible ones: n(n-1)/2, or n(n+1)/2 when loops count.
	 */
	protected static double density(final Map<CyNode, Set<CyNode>> adjacency, final Collection<CyNode> nodes,
			final boolean includeLoops) {
		final int n = nodes.size();
		if (n == 0)
			return 0;
		final Set<CyNode> inside = new HashSet<CyNode>(nodes);
		int ends = 0;
		int loops = 0;
		for (CyNode node : inside) {
			for (CyNode neighbour : adjacency.get(node)) {
				if (neighbour == node)
					loops++;
				else if (inside.contains(neighbour))
					ends++;
			}
		}
		final double edges = ends / 2 + loops;
		final double possible = includeLoops ? n * (n + 1) / 2.0 : n * (n - 1) / 2.0;
		return possible == 0 ? 0 : edges / possible;
	}
}
