package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * IPCA: clusters grow from seeds by interaction probability. Each node is weighted by the sum, over
 * its edges, of the common neighbours of the edge's ends. The heaviest node not yet in a cluster
 * seeds the next one, which takes in neighbours while they keep the cluster's diameter within the
 * shortest path length and interact with enough of it. Clusters may overlap; those of at least
 * the complex size threshold are the result.
 */
public class IPCA<T> extends SnapshotAlgorithm<T> {

	public IPCA(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager) {
		super(networkID, clusterUtil, appMgr, dynNetViewManager);
	}

	/**
	 * The interaction probability of a node v with a cluster K is the number of its edges into K
	 * over |K|; it must reach the Tin threshold. The neighbours of the cluster are tried by their
	 * edges into it, then by weight, and the first that fits joins; the cluster is done when none
	 * fits.
	 */
	@Override
	public Cluster[] run(final CyNetwork inputNetwork, final int resultId) {
		final long start = System.currentTimeMillis();
		currentNetwork = inputNetwork;
		final ParameterSet params = getParams(resultId);
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, false);

		final Map<CyNode, Node> vertices = new HashMap<CyNode, Node>();
		for (CyNode node : adjacency.keySet()) {
			final Node vertex = new Node(node.getSUID());
			vertex.degree = adjacency.get(node).size();
			for (CyNode neighbour : adjacency.get(node))
				vertex.weight += common(adjacency.get(node), adjacency.get(neighbour));
			vertices.put(node, vertex);
		}
		final List<CyNode> seeds = new ArrayList<CyNode>(adjacency.keySet());
		Collections.sort(seeds, (a, b) -> vertices.get(a).weight != vertices.get(b).weight
				? vertices.get(b).weight - vertices.get(a).weight
				: vertices.get(b).degree - vertices.get(a).degree);

		final Set<CyNode> clustered = new HashSet<CyNode>();
		final List<Set<CyNode>> groups = new ArrayList<Set<CyNode>>();
		for (CyNode seed : seeds) {
			if (clustered.contains(seed))
				continue;
			final Set<CyNode> cluster = new LinkedHashSet<CyNode>();
			cluster.add(seed);
			while (true) {
				final Map<CyNode, Integer> links = new HashMap<CyNode, Integer>();
				for (CyNode node : cluster) {
					for (CyNode neighbour : adjacency.get(node)) {
						if (!cluster.contains(neighbour))
							links.merge(neighbour, 1, Integer::sum);
					}
				}
				final List<CyNode> candidates = new ArrayList<CyNode>(links.keySet());
				Collections.sort(candidates, (a, b) -> !links.get(a).equals(links.get(b))
						? links.get(b) - links.get(a)
						: vertices.get(b).weight - vertices.get(a).weight);
				CyNode joining = null;
				for (CyNode candidate : candidates) {
					if ((double) links.get(candidate) / cluster.size() < params.getTinThreshold())
						continue;
					cluster.add(candidate);
					if (diameter(adjacency, cluster) <= params.getShortestPathLength()) {
						joining = candidate;
						break;
					}
					cluster.remove(candidate);
				}
				if (joining == null)
					break;
			}
			clustered.addAll(cluster);
			groups.add(cluster);
		}

		final Cluster[] clusters = toClusters(inputNetwork, adjacency, groups, params.getComplexSizeThreshold());
		lastFindTime = System.currentTimeMillis() - start;
		return clusters;
	}

	/**
	 * The longest shortest path inside the cluster (breadth-first from every node).
	 */
	private static int diameter(final Map<CyNode, Set<CyNode>> adjacency, final Set<CyNode> cluster) {
		int diameter = 0;
		for (CyNode from : cluster) {
			final Map<CyNode, Integer> distances = new HashMap<CyNode, Integer>();
			distances.put(from, 0);
			final List<CyNode> queue = new ArrayList<CyNode>();
			queue.add(from);
			for (int i = 0; i < queue.size(); i++) {
				final CyNode node = queue.get(i);
				for (CyNode neighbour : adjacency.get(node)) {
					if (cluster.contains(neighbour) && !distances.containsKey(neighbour)) {
						distances.put(neighbour, distances.get(node) + 1);
						diameter = Math.max(diameter, distances.get(node) + 1);
						queue.add(neighbour);
					}
				}
			}
		}
		return diameter;
	}
}
