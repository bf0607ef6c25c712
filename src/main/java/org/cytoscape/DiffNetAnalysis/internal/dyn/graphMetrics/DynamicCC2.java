package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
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
public class DynamicCC2<T> {

	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	private CyNetworkView cyNetworkView;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetManager;

	public DynamicCC2(DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager) {
		this.dynNetViewManager = dynNetViewManager;
		this.cyNetworkView = cyNetworkView;
		this.networkFactory = networkFactory;
		this.rootNetworkManager = rootNetworkManager;
		this.nameUtil = nameUtil;
		this.dynNetManager = dynNetManager;
	}

	/**
	 * Compute closeness centrality for dynamic network
	 */
	@SuppressWarnings("unchecked")
	public void run() {
		DynNetworkFactory<T> dynNetFactory = new DynNetworkFactoryImpl<T>(networkFactory, rootNetworkManager, dynNetManager, nameUtil);
		DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(cyNetworkView);
		DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(view);
		DynNetwork<T> dynamicnetwork = view.getNetwork();
		Iterator<Double> iterator = dynamicnetwork.getEventTimeList().iterator();
		Double startTime = iterator.next();
		DynIntervalDouble DynIntervalStart = new DynIntervalDouble(startTime, startTime);
		while (iterator.hasNext()) {
			// interval from the current event time to the next one
			Double endTime = iterator.next();
			DynIntervalStart.setStart(startTime);
			DynIntervalStart.setEnd(endTime);
			networkSnapshot.setInterval((DynInterval<T>) DynIntervalStart, 0, 0, 0);
			List<CyNode> nodeList = networkSnapshot.getNodes();
			DijkstraDistance dijkstraDistance = new DijkstraDistance(networkSnapshot);
			for (CyNode node : nodeList) {
				HashMap<CyNode, Double> distances = dijkstraDistance.getDijkstraDistanceMap(node);
				double sum = 0.0;
				int reached = 0;
				for (CyNode other : nodeList) {
					Double d = distances.get(other);
					if (other != node && d != null && !d.isInfinite()) {
						sum += d;
						reached++;
					}
				}
				double cc = reached == 0 ? 0.0 : reached / sum;
				dynNetFactory.setAttributesUpdate(dynamicnetwork, node, "CC", Double.toString(round(cc)), "real",
						startTime.toString(), endTime.toString());
			}
			startTime = endTime;
		}
	}

	// two decimals, half up, as the other dynamic centralities; NaN and infinity unchanged
	private double round(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
