package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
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
 * HC-PIN (shown as TSN-PCD), fast hierarchical clustering for functional modules: every node starts
 * as a cluster of its own, and clusters are merged along the edges in decreasing edge clustering
 * value until they are modules, in the weak or the strong sense. Clusters of at least the complex
 * size threshold are the result. Each time window is clustered in rundyn.
 */
public class HCPIN<T> extends SnapshotAlgorithm<T> {

	public HCPIN(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager) {
		super(networkID, clusterUtil, appMgr, dynNetViewManager);
	}

	/**
	 * The edge clustering value of an edge (u, v) is |N(u) & N(v)|^2 / (|N(u)| * |N(v)|), N being
	 * the neighbours.
	 */
	@Override
	public Cluster[] run(final CyNetwork inputNetwork, final int resultId) {
		final long start = System.currentTimeMillis();
		currentNetwork = inputNetwork;
		final ParameterSet params = getParams(resultId);
		final Map<CyNode, Set<CyNode>> adjacency = getAdjacency(inputNetwork, false);

		final Cluster[] clusters = toClusters(inputNetwork, adjacency,
				mergeAlongEdges(adjacency, addSingleNodes(adjacency, new ArrayList<Set<CyNode>>()), (u, v) -> {
					final double common = common(adjacency.get(u), adjacency.get(v));
					return common * common / (adjacency.get(u).size() * adjacency.get(v).size());
				}, params.isWeakHCPIN()), params.getComplexSizeThreshold());
		lastFindTime = System.currentTimeMillis() - start;
		return clusters;
	}
}
