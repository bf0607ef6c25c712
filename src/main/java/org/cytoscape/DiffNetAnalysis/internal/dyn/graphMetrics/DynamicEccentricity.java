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
 * Computes eccentricity for each interval between consecutive event times of the dynamic network
 * in the view, and writes it back as a timed node attribute "EC-1": 1 divided by the largest
 * distance from the node to a node it reaches in the interval, 0 if it reaches none.
 */
public class DynamicEccentricity<T> extends DynamicIntervalCentrality<T> {

	public DynamicEccentricity(DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager) {
		super("EC-1", dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager);
	}

	/**
	 * Compute eccentricity for dynamic network
	 */
	@Override
	HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList) {
		HashMap<CyNode, Double> values = new HashMap<CyNode, Double>();
		HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps = distanceMaps(networkSnapshot, nodeList);
		for (CyNode node : nodeList) {
			double farthest = 0.0;
			for (CyNode other : nodeList) {
				double d = distance(distanceMaps, node, other);
				if (!Double.isInfinite(d))
					farthest = Math.max(farthest, d);
			}
			values.put(node, farthest == 0.0 ? 0.0 : 1 / farthest);
		}
		return values;
	}
}
