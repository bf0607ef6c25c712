package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;

/**
 * Keeps the {@link Graph1} made from each network, so that a network is converted once until it
 * is invalidated.
 */
public class CyNetworkCache {

	private final ClusterONE<?> clusterONE;
	private final NetworkAboutToBeDestroyedListener networkAboutToBeDestroyedListener;
	private final CyRootNetworkManager rootNetworkManager;
	private final Map<Long, Graph1> graphs = new HashMap<Long, Graph1>();

	public CyNetworkCache(ClusterONE<?> clusterONE, NetworkAboutToBeDestroyedListener networkAboutToBeDestroyedListener,
			CyRootNetworkManager rootNetworkManager) {
		this.clusterONE = clusterONE;
		this.networkAboutToBeDestroyedListener = networkAboutToBeDestroyedListener;
		this.rootNetworkManager = rootNetworkManager;
	}

	public void invalidate(CyNetwork network) {
		if (network != null)
			graphs.remove(network.getSUID());
	}

	/**
	 * Converts a network: node names from "name", edge weights from the given numeric edge column
	 * (1 for every edge when the column is null, and for an edge without a value).
	 */
	public Graph1 convertCyNetworkToGraph(CyNetwork network, String weightAttr) throws NonNumericAttributeException {
		Graph1 graph = graphs.get(network.getSUID());
		if (graph != null)
			return graph;
		CyColumn column = weightAttr == null ? null : network.getDefaultEdgeTable().getColumn(weightAttr);
		if (weightAttr != null && (column == null || !Number.class.isAssignableFrom(column.getType())))
			throw new NonNumericAttributeException(weightAttr);
		List<CyNode> nodes = network.getNodeList();
		String[] names = new String[nodes.size()];
		Map<CyNode, Integer> index = new HashMap<CyNode, Integer>();
		for (int i = 0; i < names.length; i++) {
			names[i] = network.getRow(nodes.get(i)).get(CyNetwork.NAME, String.class);
			index.put(nodes.get(i), i);
		}
		graph = new Graph1(nodes, names);
		for (CyEdge edge : network.getEdgeList()) {
			Number weight = column == null ? null : (Number) network.getRow(edge).get(weightAttr, column.getType());
			graph.addEdge(index.get(edge.getSource()), index.get(edge.getTarget()), weight == null ? 1.0 : weight.doubleValue());
		}
		graphs.put(network.getSUID(), graph);
		return graph;
	}
}
