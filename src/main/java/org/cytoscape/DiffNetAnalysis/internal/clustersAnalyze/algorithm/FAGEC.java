package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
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
 * FAG-EC, fast agglomerative clustering by edge clustering coefficient: clusters are merged along
 * the edges in decreasing edge clustering coefficient until they are modules, in the weak or the
 * strong sense. run starts from single nodes; for overlapping clusters, getMaximalCliques and then
 * FAG_ECFinder start from the maximal cliques. Clusters of at least the complex size threshold are
 * the result.
 */
public class FAGEC<T> extends SnapshotAlgorithm<T> {

	/** The maximal cliques of the network last given to getMaximalCliques. */
	private List<Set<CyNode>> maximalCliques = new ArrayList<Set<CyNode>>();

	public FAGEC(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager) {
		super(networkID, clusterUtil, appMgr, dynNetViewManager);
	}

	/**
	 * Non-overlapping clusters: every node starts alone.
	 */
	@Override
	public Cluster[] run(final CyNetwork inputNetwork, final int resultId) {
		return find(inputNetwork, resultId, new ArrayList<Set<CyNode>>());
	}

	/**
	 * Finds the maximal cliques of at least the clique size threshold, which FAG_ECFinder starts
	 * from.
	 */
	public void getMaximalCliques(final CyNetwork inputNetwork, final int resultId) {
		maximalCliques = findMaximalCliques(getAdjacency(inputNetwork, false), getParams(resultId).getCliqueSizeThreshold());
	}

	/**
	 * Overlapping clusters: the maximal cliques found by getMaximalCliques start as clusters, and
	 * every node in none of them alone.
	 */
	public Cluster[] FAG_ECFinder(final CyNetwork inputNetwork, final int resultId) {
		return find(inputNetwork, resultId, maximalCliques);
	}

	/**
	 * The edge clustering coefficient of an edge (u, v) is (z + 1) / min(k_u - 1, k_v - 1), z being
	 * the number of triangles on the edge and k the degrees; 0 for an edge to a node of degree 1.
	 */
	private Cluster[] find(final CyNetwork inputNetwork, final int resultId, final List<Set<CyNode>> startClusters) {
		final long start = System.currentTimeMillis();
		currentNetwork = inputNetwork;
		final ParameterSet params = getParams(resultId);
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, false);

		final List<Set<CyNode>> clusters = new ArrayList<Set<CyNode>>();
		for (Set<CyNode> cluster : startClusters)
			clusters.add(new LinkedHashSet<CyNode>(cluster));
		final Cluster[] result = toClusters(inputNetwork, adjacency,
				mergeAlongEdges(adjacency, addSingleNodes(adjacency, clusters), (u, v) -> {
					final int possible = Math.min(adjacency.get(u).size(), adjacency.get(v).size()) - 1;
					return possible == 0 ? 0 : (common(adjacency.get(u), adjacency.get(v)) + 1.0) / possible;
				}, params.isWeakFAGEC()), params.getComplexSizeThreshold());
		lastFindTime = System.currentTimeMillis() - start;
		return result;
	}
}
