package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * EAGLE: overlapping communities from maximal cliques. The maximal cliques of at least the clique
 * size threshold are the first communities, and every node in none of them is a community of its
 * own. The two most similar communities are merged until no two touch; the partition of the
 * highest extended modularity on the way is kept. Each time window is clustered in rundyn.
 */
public class EAGLE<T> extends SnapshotAlgorithm<T> {

	public EAGLE(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager) {
		super(networkID, clusterUtil, appMgr, dynNetViewManager);
	}

	/**
	 * With m edges, A the adjacency and k the degrees, the similarity of communities C1 and C2 is
	 * 1/2m * sum over v in C1, w in C2, v != w of (A_vw - k_v k_w / 2m), and the extended
	 * modularity of a partition is 1/2m * sum over the communities C of the sum over v, w in C of
	 * (A_vw - k_v k_w / 2m) / (O_v O_w), O_v being the number of communities that hold v.
	 * Communities that share no node and no edge are not merged: their similarity is below 0 and
	 * merging them can only lower the modularity.
	 *
	 * @return the communities of the best partition that have more than one node
	 */
	@Override
	public Cluster[] run(final CyNetwork inputNetwork, final int resultId) {
		final long start = System.currentTimeMillis();
		currentNetwork = inputNetwork;
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, false);
		final List<Set<CyNode>> communities = addSingleNodes(adjacency,
				findMaximalCliques(adjacency, getParams(resultId).getCliqueSizeThreshold()));

		double twoM = 0;
		for (Set<CyNode> neighbours : adjacency.values())
			twoM += neighbours.size();
		if (twoM == 0)
			return new Cluster[0];

		final Map<CyNode, List<Integer>> memberOf = new HashMap<CyNode, List<Integer>>();
		for (CyNode node : adjacency.keySet())
			memberOf.put(node, new ArrayList<Integer>());
		final double[] degrees = new double[communities.size()];
		for (int i = 0; i < communities.size(); i++) {
			for (CyNode node : communities.get(i)) {
				memberOf.get(node).add(i);
				degrees[i] += adjacency.get(node).size();
			}
		}
		final Map<Integer, Map<Integer, Double>> similarity = new HashMap<Integer, Map<Integer, Double>>();
		final double[] terms = new double[communities.size()];
		double modularity = 0;
		for (int i = 0; i < communities.size(); i++) {
			similarity.put(i, similarities(i, communities, memberOf, adjacency, degrees, twoM));
			terms[i] = modularityTerm(communities.get(i), memberOf, adjacency, twoM);
			modularity += terms[i];
		}

		// The most similar partner of each community, -1 when it touches none.
		final int[] partners = new int[communities.size()];
		for (int i = 0; i < communities.size(); i++)
			partners[i] = mostSimilar(similarity.get(i));

		double bestModularity = modularity;
		List<Set<CyNode>> best = copy(communities);
		while (true) {
			int a = -1;
			for (int i = 0; i < partners.length; i++) {
				if (partners[i] >= 0 && (a < 0
						|| similarity.get(i).get(partners[i]) > similarity.get(a).get(partners[a])))
					a = i;
			}
			if (a < 0)
				break;
			final int b = partners[a];

			// b goes into a; the nodes of both lie now in one community fewer.
			final Set<CyNode> communityA = communities.get(a);
			final Set<CyNode> shared = new HashSet<CyNode>();
			for (CyNode node : communities.get(b)) {
				memberOf.get(node).remove(Integer.valueOf(b));
				if (communityA.contains(node))
					shared.add(node);
				else
					memberOf.get(node).add(a);
			}
			communityA.addAll(communities.get(b));
			communities.set(b, null);
			degrees[a] = 0;
			for (CyNode node : communityA)
				degrees[a] += adjacency.get(node).size();

			final Set<Integer> touched = new HashSet<Integer>(similarity.remove(b).keySet());
			touched.addAll(similarity.get(a).keySet());
			touched.remove(a);
			touched.remove(b);
			for (Integer other : touched) {
				similarity.get(other).remove(b);
				similarity.get(other).remove(a);
			}
			final Map<Integer, Double> row = similarities(a, communities, memberOf, adjacency, degrees, twoM);
			similarity.put(a, row);
			for (Map.Entry<Integer, Double> entry : row.entrySet())
				similarity.get(entry.getKey()).put(a, entry.getValue());
			touched.addAll(row.keySet());
			partners[b] = -1;
			partners[a] = mostSimilar(row);
			for (Integer other : touched) {
				final Double toA = row.get(other);
				if (partners[other] == a || partners[other] == b)
					partners[other] = mostSimilar(similarity.get(other));
				else if (toA != null && (partners[other] < 0 || toA > similarity.get(other).get(partners[other])))
					partners[other] = a;
			}

			final Set<Integer> changed = new HashSet<Integer>();
			changed.add(a);
			for (CyNode node : shared)
				changed.addAll(memberOf.get(node));
			modularity -= terms[b];
			terms[b] = 0;
			for (Integer i : changed) {
				modularity -= terms[i];
				terms[i] = modularityTerm(communities.get(i), memberOf, adjacency, twoM);
				modularity += terms[i];
			}
			if (modularity > bestModularity) {
				bestModularity = modularity;
				best = copy(communities);
			}
		}

		final Cluster[] clusters = toClusters(inputNetwork, adjacency, best, 2);
		lastFindTime = System.currentTimeMillis() - start;
		return clusters;
	}

	/**
	 * The similarity of community a with each community that shares a node or an edge with it.
	 */
	private static Map<Integer, Double> similarities(final int a, final List<Set<CyNode>> communities,
			final Map<CyNode, List<Integer>> memberOf, final Map<CyNode, Set<CyNode>> adjacency, final double[] degrees,
			final double twoM) {
		final Map<Integer, Double> row = new HashMap<Integer, Double>();
		for (CyNode v : communities.get(a)) {
			for (CyNode w : adjacency.get(v)) {
				for (Integer c : memberOf.get(w)) {
					if (c != a)
						row.merge(c, 1.0, Double::sum);
				}
			}
			// k_v * k_v / 2m of a shared node v is not in the sum (v != w); the product of the
			// degree sums below holds it, so it is given back here.
			final double k = adjacency.get(v).size();
			for (Integer c : memberOf.get(v)) {
				if (c != a)
					row.merge(c, k * k / twoM, Double::sum);
			}
		}
		for (Map.Entry<Integer, Double> entry : row.entrySet())
			entry.setValue((entry.getValue() - degrees[a] * degrees[entry.getKey()] / twoM) / twoM);
		return row;
	}

	private static int mostSimilar(final Map<Integer, Double> row) {
		int partner = -1;
		for (Map.Entry<Integer, Double> entry : row.entrySet()) {
			if (partner < 0 || entry.getValue() > row.get(partner))
				partner = entry.getKey();
		}
		return partner;
	}

	/**
	 * The share of a community in the extended modularity.
	 */
	private static double modularityTerm(final Set<CyNode> community, final Map<CyNode, List<Integer>> memberOf,
			final Map<CyNode, Set<CyNode>> adjacency, final double twoM) {
		double edges = 0;
		double degrees = 0;
		for (CyNode v : community) {
			final double ov = memberOf.get(v).size();
			for (CyNode w : adjacency.get(v)) {
				if (community.contains(w))
					edges += 1 / (ov * memberOf.get(w).size());
			}
			degrees += adjacency.get(v).size() / ov;
		}
		return (edges - degrees * degrees / twoM) / twoM;
	}

	private static List<Set<CyNode>> copy(final List<Set<CyNode>> communities) {
		final List<Set<CyNode>> copy = new ArrayList<Set<CyNode>>();
		for (Set<CyNode> community : communities) {
			if (community != null)
				copy.add(new LinkedHashSet<CyNode>(community));
		}
		return copy;
	}
}
