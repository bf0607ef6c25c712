package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.util.HashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Computes the centroid value for each interval between consecutive event times of the dynamic
 * network in the view, and writes it back as a timed node attribute "CC-1": the least, over the
 * other nodes u, of the number of nodes closer to v than to u minus the number closer to u than
 * to v; 0 for a node alone in the interval.
 */
public class DynamicCentroid<T> extends DynamicIntervalCentrality<T> {

	public DynamicCentroid(DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager) {
		super("CC-1", dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager);
	}

	/**
	 * Compute centroid value for dynamic network
	 */
	@Override
	HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList) {
		HashMap<CyNode, Double> values = new HashMap<CyNode, Double>();
		HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps = distanceMaps(networkSnapshot, nodeList);
		for (CyNode node : nodeList) {
			double centroid = 0.0;
			boolean first = true;
			for (CyNode other : nodeList) {
				if (other == node)
					continue;
				int closerToNode = 0;
				int closerToOther = 0;
				for (CyNode w : nodeList) {
					double toNode = distance(distanceMaps, w, node);
					double toOther = distance(distanceMaps, w, other);
					if (toNode < toOther)
						closerToNode++;
					else if (toOther < toNode)
						closerToOther++;
				}
				if (first || closerToNode - closerToOther < centroid)
					centroid = closerToNode - closerToOther;
				first = false;
			}
			values.put(node, centroid);
		}
		return values;
	}
}
