package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Computes stress centrality for each interval between consecutive event times of the dynamic
 * network in the view, and writes it back as a timed node attribute "SC-1": the number of
 * shortest paths between other nodes of the interval that pass through the node.
 */
public class DynamicStress<T> extends DynamicIntervalCentrality<T> {

	public DynamicStress(DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager) {
		super("SC-1", dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager);
	}

	/**
	 * Compute stress centrality for dynamic network
	 */
	@Override
	HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList) {
		// neighbours in the interval, each once; direction and self-loops ignored
		HashMap<CyNode, LinkedHashSet<CyNode>> neighbours = new HashMap<CyNode, LinkedHashSet<CyNode>>();
		for (CyNode node : nodeList)
			neighbours.put(node, new LinkedHashSet<CyNode>());
		for (CyEdge edge : networkSnapshot.getEdges()) {
			if (edge.getSource() != edge.getTarget() && neighbours.containsKey(edge.getSource())
					&& neighbours.containsKey(edge.getTarget())) {
				neighbours.get(edge.getSource()).add(edge.getTarget());
				neighbours.get(edge.getTarget()).add(edge.getSource());
			}
		}
		HashMap<CyNode, Double> stress = new HashMap<CyNode, Double>();
		for (CyNode node : nodeList)
			stress.put(node, 0.0);
		// One breadth-first search per source s. Going back from the farthest nodes, paths(v)
		// is the number of shortest paths from v on to farther nodes that continue a shortest
		// path from s; each of the sigma(v) paths from s to v goes on along each of them.
		for (CyNode s : nodeList) {
			HashMap<CyNode, Integer> dist = new HashMap<CyNode, Integer>();
			HashMap<CyNode, Double> sigma = new HashMap<CyNode, Double>();
			HashMap<CyNode, Double> paths = new HashMap<CyNode, Double>();
			ArrayList<CyNode> order = new ArrayList<CyNode>();
			ArrayDeque<CyNode> queue = new ArrayDeque<CyNode>();
			dist.put(s, 0);
			sigma.put(s, 1.0);
			queue.add(s);
			while (!queue.isEmpty()) {
				CyNode v = queue.poll();
				order.add(v);
				paths.put(v, 0.0);
				for (CyNode w : neighbours.get(v)) {
					if (!dist.containsKey(w)) {
						dist.put(w, dist.get(v) + 1);
						sigma.put(w, 0.0);
						queue.add(w);
					}
					if (dist.get(w) == dist.get(v) + 1)
						sigma.put(w, sigma.get(w) + sigma.get(v));
				}
			}
			for (int i = order.size() - 1; i >= 0; i--) {
				CyNode w = order.get(i);
				for (CyNode v : neighbours.get(w)) {
					if (dist.get(v) == dist.get(w) - 1)
						paths.put(v, paths.get(v) + 1 + paths.get(w));
				}
				if (w != s)
					stress.put(w, stress.get(w) + sigma.get(w) * paths.get(w));
			}
		}
		// every pair was counted from both ends
		for (CyNode node : nodeList)
			stress.put(node, stress.get(node) / 2);
		return stress;
	}
}
