package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
 * OH-PIN, overlapping hierarchical clustering: the maximal cliques of at least the clique size
 * threshold are the first clusters, and the two clusters of highest overlap score are merged as
 * long as that score reaches the overlap score threshold. Each time window is clustered in
 * rundyn.
 */
public class OHPIN<T> extends SnapshotAlgorithm<T> {

	public OHPIN(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager) {
		super(networkID, clusterUtil, appMgr, dynNetViewManager);
	}

	/**
	 * The overlap score of clusters C1 and C2 is |C1 & C2|^2 / (|C1| * |C2|); clusters are held by
	 * their node SUIDs until the end.
	 */
	@Override
	public Cluster[] run(final CyNetwork inputNetwork, final int resultId) {
		final long start = System.currentTimeMillis();
		currentNetwork = inputNetwork;
		final ParameterSet params = getParams(resultId);
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, false);

		final List<Cluster> clusters = new ArrayList<Cluster>();
		final Map<Cluster, Set<Long>> members = new HashMap<Cluster, Set<Long>>();
		for (Set<CyNode> clique : findMaximalCliques(adjacency, params.getCliqueSizeThreshold())) {
			final Cluster cluster = new Cluster();
			for (CyNode node : clique)
				cluster.getALNodes().add(node.getSUID());
			clusters.add(cluster);
			members.put(cluster, new HashSet<Long>(cluster.getALNodes()));
		}
		final List<OS> pairs = new ArrayList<OS>();
		for (int i = 0; i < clusters.size(); i++) {
			for (int j = i + 1; j < clusters.size(); j++)
				addPair(pairs, clusters.get(i), clusters.get(j), members);
		}

		while (true) {
			OS best = null;
			for (OS pair : pairs) {
				if (pair.os >= params.getOverlapScoreThreshold() && (best == null || pair.os > best.os))
					best = pair;
			}
			if (best == null)
				break;
			final Cluster merged = new Cluster();
			merged.getALNodes().addAll(best.c1.getALNodes());
			for (Long node : best.c2.getALNodes()) {
				if (!merged.getALNodes().contains(node))
					merged.getALNodes().add(node);
			}
			for (Iterator<OS> i = pairs.iterator(); i.hasNext();) {
				final OS pair = i.next();
				if (pair.c1 == best.c1 || pair.c2 == best.c1 || pair.c1 == best.c2 || pair.c2 == best.c2)
					i.remove();
			}
			clusters.remove(best.c1);
			clusters.remove(best.c2);
			members.put(merged, new HashSet<Long>(merged.getALNodes()));
			for (Cluster cluster : clusters)
				addPair(pairs, merged, cluster, members);
			clusters.add(merged);
		}

		final List<Set<CyNode>> groups = new ArrayList<Set<CyNode>>();
		for (Cluster cluster : clusters) {
			final Set<CyNode> group = new LinkedHashSet<CyNode>();
			for (Long node : cluster.getALNodes())
				group.add(inputNetwork.getNode(node));
			groups.add(group);
		}
		final Cluster[] result = toClusters(inputNetwork, adjacency, groups, 1);
		lastFindTime = System.currentTimeMillis() - start;
		return result;
	}

	/**
	 * Adds the pair with its overlap score when the clusters overlap.
	 */
	private static void addPair(final List<OS> pairs, final Cluster c1, final Cluster c2,
			final Map<Cluster, Set<Long>> members) {
		int shared = 0;
		for (Long node : c1.getALNodes()) {
			if (members.get(c2).contains(node))
				shared++;
		}
		if (shared == 0)
			return;
		final OS pair = new OS(c1, c2);
		pair.os = (double) shared * shared / (c1.getALNodes().size() * c2.getALNodes().size());
		pairs.add(pair);
	}
}
