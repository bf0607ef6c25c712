package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleBiFunction;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CySubNetwork;

/**
 * What EAGLE, HC-PIN, OH-PIN, FAG-EC and IPCA share: the run over the time windows of the current
 * dynamic network as MCODE does it (each window's snapshot clustered by run, a cluster that recurs
 * keeping its shape ID), the maximal cliques, the merging of clusters along edges until they are
 * modules, and the making of the clusters.
 */
abstract class SnapshotAlgorithm<T> extends Algorithm {

	private final CyApplicationManager appMgr;

	private final DynNetworkViewManagerImpl<T> dynNetViewManager;

	/**
	 * Maps each whole-step time of a snapshot to that snapshot's clusters; null until rundyn has
	 * run.
	 */
	LinkedHashMap<Double, Cluster[]> time_clusters;

	/**
	 * Next shape ID to assign; starts at 1 and is not reset between rundyn calls.
	 */
	int SID = 1;

	SnapshotAlgorithm(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager) {
		super(networkID, clusterUtil);
		this.appMgr = appMgr;
		this.dynNetViewManager = dynNetViewManager;
	}

	public LinkedHashMap<Double, Cluster[]> getTime_clusters() {
		return time_clusters;
	}

	/**
	 * Clusters the snapshot between each two consecutive event times of the current dynamic
	 * network, as MCODE.rundyn does; the snapshot's clusters go under every whole step from its
	 * start up to its end.
	 *
	 * @return the clusters of all windows, each recurring cluster once
	 */
	@Override
	public Cluster[] rundyn(final int resultId) {
		final DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(appMgr.getCurrentNetworkView());
		final DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(view);
		final Iterator<Double> iterator = view.getNetwork().getEventTimeList().iterator();
		Double startTime = iterator.next();
		final DynIntervalDouble<T> snapshotInterval = new DynIntervalDouble<T>(startTime, startTime);

		Cluster[] clustersEmerge = new Cluster[0];
		time_clusters = new LinkedHashMap<Double, Cluster[]>();
		while (iterator.hasNext()) {
			snapshotInterval.setStart(startTime);
			final Double endTime = iterator.next();
			snapshotInterval.setEnd(endTime);
			networkSnapshot.setInterval(snapshotInterval, 0.0, 0.0, 0.0);

			final CyNetwork network = appMgr.getCurrentNetwork();
			final CyNetwork pNetwork = clusterUtil.createGraph(network, networkSnapshot.getNodes()).getSubNetwork();
			final CySubNetwork smallNetwork = clusterUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(),
					SavePolicy.SESSION_FILE);

			final Cluster[] clusters = run(smallNetwork, resultId);
			clustersEmerge = Emerge(clustersEmerge, clusters);
			for (double i = startTime; i < endTime; i++)
				time_clusters.put(i, clusters);
			startTime = endTime;
		}
		return clustersEmerge;
	}

	/**
	 * As MCODE.Emerge: a new cluster equal to an earlier one takes its shape ID; any other gets the
	 * next ID and joins the result.
	 */
	Cluster[] Emerge(final Cluster[] c1, final Cluster[] c2) {
		final List<Cluster> clusterList = new ArrayList<Cluster>();
		Collections.addAll(clusterList, c1);
		for (Cluster cluster : c2) {
			Cluster same = null;
			for (Cluster earlier : c1) {
				if (comparecluster(earlier, cluster)) {
					same = earlier;
					break;
				}
			}
			if (same != null) {
				cluster.setShapeID(same.getShapeID());
			} else {
				cluster.setShapeID(SID++);
				clusterList.add(cluster);
			}
		}
		return clusterList.toArray(new Cluster[clusterList.size()]);
	}

	/**
	 * As MCODE.comparecluster: the same node names and the same edges between them, direction
	 * ignored.
	 */
	boolean comparecluster(final Cluster c1, final Cluster c2) {
		final CyNetwork net1 = c1.getNetwork();
		final CyNetwork net2 = c2.getNetwork();
		return nodeNames(net1).equals(nodeNames(net2)) && edgeNames(net1).equals(edgeNames(net2));
	}

	private static Set<String> nodeNames(final CyNetwork network) {
		final Set<String> names = new HashSet<String>();
		for (CyNode node : network.getNodeList())
			names.add(network.getRow(node).get(CyNetwork.NAME, String.class));
		return names;
	}

	private static List<String> edgeNames(final CyNetwork network) {
		final List<String> names = new ArrayList<String>();
		for (CyEdge edge : network.getEdgeList()) {
			final String source = network.getRow(edge.getSource()).get(CyNetwork.NAME, String.class);
			final String target = network.getRow(edge.getTarget()).get(CyNetwork.NAME, String.class);
			names.add(source.compareTo(target) < 0 ? source + "\t" + target : target + "\t" + source);
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * The maximal cliques of at least minSize nodes (Bron-Kerbosch with pivot).
	 */
	static List<Set<CyNode>> findMaximalCliques(final Map<CyNode, Set<CyNode>> adjacency, final int minSize) {
		final List<Set<CyNode>> cliques = new ArrayList<Set<CyNode>>();
		extendClique(adjacency, new LinkedHashSet<CyNode>(), new LinkedHashSet<CyNode>(adjacency.keySet()),
				new HashSet<CyNode>(), minSize, cliques);
		return cliques;
	}

	/**
	 * Adds to cliques every maximal clique that holds the clique, more nodes only from the
	 * candidates and none of the excluded nodes.
	 */
	private static void extendClique(final Map<CyNode, Set<CyNode>> adjacency, final Set<CyNode> clique,
			final Set<CyNode> candidates, final Set<CyNode> excluded, final int minSize, final List<Set<CyNode>> cliques) {
		if (candidates.isEmpty()) {
			if (excluded.isEmpty() && clique.size() >= minSize)
				cliques.add(new LinkedHashSet<CyNode>(clique));
			return;
		}
		// Only the candidates that are not neighbours of the pivot need to start a branch.
		CyNode pivot = null;
		int most = -1;
		for (Collection<CyNode> nodes : List.of(candidates, excluded)) {
			for (CyNode node : nodes) {
				final int inCandidates = common(adjacency.get(node), candidates);
				if (inCandidates > most) {
					most = inCandidates;
					pivot = node;
				}
			}
		}
		for (CyNode node : new ArrayList<CyNode>(candidates)) {
			if (adjacency.get(pivot).contains(node))
				continue;
			final Set<CyNode> neighbours = adjacency.get(node);
			final Set<CyNode> nextCandidates = new LinkedHashSet<CyNode>(candidates);
			nextCandidates.retainAll(neighbours);
			final Set<CyNode> nextExcluded = new HashSet<CyNode>(excluded);
			nextExcluded.retainAll(neighbours);
			clique.add(node);
			extendClique(adjacency, clique, nextCandidates, nextExcluded, minSize, cliques);
			clique.remove(node);
			candidates.remove(node);
			excluded.add(node);
		}
	}

	/**
	 * The number of nodes in both sets.
	 */
	static int common(final Set<CyNode> nodes1, final Set<CyNode> nodes2) {
		int common = 0;
		for (CyNode node : nodes1) {
			if (nodes2.contains(node))
				common++;
		}
		return common;
	}

	/**
	 * Merges the clusters along the edges, the edge of highest value first. The clusters are taken
	 * as they are given (they may overlap) and must hold every node. For an edge whose ends share
	 * no cluster, a cluster of the one end and one of the other are merged unless both are modules
	 * already.
	 *
	 * @return the clusters after the last edge
	 */
	static List<Set<CyNode>> mergeAlongEdges(final Map<CyNode, Set<CyNode>> adjacency, final List<Set<CyNode>> clusters,
			final ToDoubleBiFunction<CyNode, CyNode> edgeValue, final boolean weak) {
		final List<CyNode[]> edges = new ArrayList<CyNode[]>();
		final Map<CyNode[], Double> values = new IdentityHashMap<CyNode[], Double>();
		final Set<CyNode> done = new HashSet<CyNode>();
		for (CyNode node : adjacency.keySet()) {
			done.add(node);
			for (CyNode neighbour : adjacency.get(node)) {
				if (!done.contains(neighbour)) {
					final CyNode[] edge = { node, neighbour };
					edges.add(edge);
					values.put(edge, edgeValue.applyAsDouble(node, neighbour));
				}
			}
		}
		Collections.sort(edges, (a, b) -> Double.compare(values.get(b), values.get(a)));

		// Clusters are told apart by identity: two of them may come to hold the same nodes.
		final Map<CyNode, List<Set<CyNode>>> clustersOf = new HashMap<CyNode, List<Set<CyNode>>>();
		for (Set<CyNode> cluster : clusters) {
			for (CyNode node : cluster) {
				if (!clustersOf.containsKey(node))
					clustersOf.put(node, new ArrayList<Set<CyNode>>());
				clustersOf.get(node).add(cluster);
			}
		}
		final Map<Set<CyNode>, Boolean> modules = new IdentityHashMap<Set<CyNode>, Boolean>();
		final List<Set<CyNode>> merged = new ArrayList<Set<CyNode>>(clusters);

		for (CyNode[] edge : edges) {
			final List<Set<CyNode>> of1 = clustersOf.get(edge[0]);
			final List<Set<CyNode>> of2 = clustersOf.get(edge[1]);
			if (holdsAny(of1, of2))
				continue;
			search: for (Set<CyNode> cluster1 : of1) {
				for (Set<CyNode> cluster2 : of2) {
					if (isModule(adjacency, cluster1, weak, modules) && isModule(adjacency, cluster2, weak, modules))
						continue;
					for (CyNode node : cluster2) {
						final List<Set<CyNode>> of = clustersOf.get(node);
						removeSame(of, cluster2);
						if (!holdsAny(of, Collections.singletonList(cluster1)))
							of.add(cluster1);
					}
					cluster1.addAll(cluster2);
					removeSame(merged, cluster2);
					modules.remove(cluster1);
					break search;
				}
			}
		}
		return merged;
	}

	private static boolean holdsAny(final List<Set<CyNode>> clusters, final List<Set<CyNode>> others) {
		for (Set<CyNode> cluster : clusters) {
			for (Set<CyNode> other : others) {
				if (cluster == other)
					return true;
			}
		}
		return false;
	}

	private static void removeSame(final List<Set<CyNode>> clusters, final Set<CyNode> cluster) {
		for (Iterator<Set<CyNode>> i = clusters.iterator(); i.hasNext();) {
			if (i.next() == cluster)
				i.remove();
		}
	}

	/**
	 * A module has more edges inside than going out: counted over all its nodes together (weak) or
	 * at each of its nodes (strong). Known answers are kept in modules.
	 */
	private static boolean isModule(final Map<CyNode, Set<CyNode>> adjacency, final Set<CyNode> cluster,
			final boolean weak, final Map<Set<CyNode>, Boolean> modules) {
		Boolean module = modules.get(cluster);
		if (module == null) {
			module = isModule(adjacency, cluster, weak);
			modules.put(cluster, module);
		}
		return module;
	}

	static boolean isModule(final Map<CyNode, Set<CyNode>> adjacency, final Set<CyNode> cluster, final boolean weak) {
		int in = 0;
		int out = 0;
		for (CyNode node : cluster) {
			final int nodeIn = common(adjacency.get(node), cluster);
			final int nodeOut = adjacency.get(node).size() - nodeIn;
			if (!weak && nodeIn <= nodeOut)
				return false;
			in += nodeIn;
			out += nodeOut;
		}
		return in > out;
	}

	/**
	 * Adds every node that is in none of the groups as a group of its own.
	 */
	static List<Set<CyNode>> addSingleNodes(final Map<CyNode, Set<CyNode>> adjacency, final List<Set<CyNode>> groups) {
		final Set<CyNode> covered = new HashSet<CyNode>();
		for (Set<CyNode> group : groups)
			covered.addAll(group);
		for (CyNode node : adjacency.keySet()) {
			if (!covered.contains(node))
				groups.add(new LinkedHashSet<CyNode>(Collections.singleton(node)));
		}
		return groups;
	}

	/**
	 * Makes a cluster of each different group of at least minSize nodes, scored density * size as
	 * MCODE's complexes and seeded by its node of most neighbours; best first.
	 */
	Cluster[] toClusters(final CyNetwork network, final Map<CyNode, Set<CyNode>> adjacency,
			final Collection<Set<CyNode>> groups, final int minSize) {
		final Set<Set<CyNode>> seen = new HashSet<Set<CyNode>>();
		final List<Cluster> clusters = new ArrayList<Cluster>();
		for (Set<CyNode> group : groups) {
			if (group.size() < minSize || !seen.add(new HashSet<CyNode>(group)))
				continue;
			CyNode seed = null;
			for (CyNode node : group) {
				if (seed == null || adjacency.get(node).size() > adjacency.get(seed).size())
					seed = node;
			}
			clusters.add(createCluster(network, group, density(adjacency, group, false) * group.size(), seed));
		}
		Collections.sort(clusters, (a, b) -> Double.compare(b.getClusterScore(), a.getClusterScore()));
		return clusters.toArray(new Cluster[clusters.size()]);
	}
}
