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
 * Computes closeness centrality for each interval between consecutive event times of the dynamic
 * network in the view, and writes it back as a timed node attribute "CC": the number of nodes a
 * node reaches in the interval divided by the sum of its distances to them, 0 if it reaches none.
 */
public class DynamicCC2<T> extends DynamicIntervalCentrality<T> {

	public DynamicCC2(DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager) {
		super("CC", dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager);
	}

	/**
	 * Compute closeness centrality for dynamic network
	 */
	@Override
	HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList) {
		HashMap<CyNode, Double> values = new HashMap<CyNode, Double>();
		HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps = distanceMaps(networkSnapshot, nodeList);
		for (CyNode node : nodeList) {
			double sum = 0.0;
			int reached = 0;
			for (CyNode other : nodeList) {
				double d = distance(distanceMaps, node, other);
				if (other != node && !Double.isInfinite(d)) {
					sum += d;
					reached++;
				}
			}
			values.put(node, reached == 0 ? 0.0 : reached / sum);
		}
		return values;
	}
}
