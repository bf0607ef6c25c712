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
 * Computes radiality for each interval between consecutive event times of the dynamic network in
 * the view, and writes it back as a timed node attribute "RC": the sum of (diameter + 1 - d(v,u))
 * over the nodes u that v reaches, divided by the number of other nodes in the interval.
 */
public class DynamicRadiality<T> extends DynamicIntervalCentrality<T> {

	public DynamicRadiality(DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager) {
		super("RC", dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager);
	}

	/**
	 * Compute radiality for dynamic network
	 */
	@Override
	HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList) {
		HashMap<CyNode, Double> values = new HashMap<CyNode, Double>();
		HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps = distanceMaps(networkSnapshot, nodeList);
		// diameter: the longest finite distance in the interval
		double diameter = 0.0;
		for (CyNode node : nodeList) {
			for (CyNode other : nodeList) {
				double d = distance(distanceMaps, node, other);
				if (!Double.isInfinite(d))
					diameter = Math.max(diameter, d);
			}
		}
		for (CyNode node : nodeList) {
			double sum = 0.0;
			for (CyNode other : nodeList) {
				double d = distance(distanceMaps, node, other);
				if (other != node && !Double.isInfinite(d))
					sum += diameter + 1 - d;
			}
			values.put(node, nodeList.size() < 2 ? 0.0 : sum / (nodeList.size() - 1));
		}
		return values;
	}
}
