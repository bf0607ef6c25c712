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
 * The walk that DynamicBC does, shared by the other dynamic centralities (DynamicCC2,
 * DynamicStress, DynamicRadiality, DynamicEccentricity, DynamicCentroid, and through
 * DynamicProteinCentrality DynamicLAC and DynamicIC): for each interval between consecutive event
 * times of the dynamic network in the view, the centrality of every node alive in it is written
 * back, rounded, as the timed node attribute named by the subclass.
 */
abstract class DynamicIntervalCentrality<T> {

	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	private CyNetworkView cyNetworkView;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetManager;
	private final String attribute;

	DynamicIntervalCentrality(String attribute, DynNetworkViewManagerImpl<T> dynNetViewManager,
			CyNetworkView cyNetworkView, CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager,
			CyNetworkNaming nameUtil, DynNetworkManagerImpl<T> dynNetManager) {
		this.attribute = attribute;
		this.dynNetViewManager = dynNetViewManager;
		this.cyNetworkView = cyNetworkView;
		this.networkFactory = networkFactory;
		this.rootNetworkManager = rootNetworkManager;
		this.nameUtil = nameUtil;
		this.dynNetManager = dynNetManager;
	}

	/**
	 * The centrality of each node of the interval, computed on the nodes and edges alive in it.
	 */
	abstract HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList);

	@SuppressWarnings("unchecked")
	public void run() {
		DynNetworkFactory<T> dynNetFactory = new DynNetworkFactoryImpl<T>(networkFactory, rootNetworkManager, dynNetManager, nameUtil);
		DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(cyNetworkView);
		DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(view);
		DynNetwork<T> dynamicnetwork = view.getNetwork();
		Iterator<Double> iterator = dynamicnetwork.getEventTimeList().iterator();
		Double startTime = iterator.next();
		DynIntervalDouble snapshotInterval = new DynIntervalDouble(startTime, startTime);
		while (iterator.hasNext()) {
			// interval from the current event time to the next one
			Double endTime = iterator.next();
			snapshotInterval.setStart(startTime);
			snapshotInterval.setEnd(endTime);
			networkSnapshot.setInterval((DynInterval<T>) snapshotInterval, 0, 0, 0);
			List<CyNode> nodeList = networkSnapshot.getNodes();
			HashMap<CyNode, Double> values = compute(networkSnapshot, nodeList);
			for (CyNode node : nodeList)
				dynNetFactory.setAttributesUpdate(dynamicnetwork, node, attribute, Double.toString(round(values.get(node))),
						"real", startTime.toString(), endTime.toString());
			startTime = endTime;
		}
	}

	/**
	 * The distances between every two nodes of the interval, for the shortest-path centralities.
	 */
	static HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps(DynNetworkSnapshotImpl<?> networkSnapshot, List<CyNode> nodeList) {
		DijkstraDistance dijkstraDistance = new DijkstraDistance(networkSnapshot);
		HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps = new HashMap<CyNode, HashMap<CyNode, Double>>();
		for (CyNode node : nodeList)
			distanceMaps.put(node, dijkstraDistance.getDijkstraDistanceMap(node));
		return distanceMaps;
	}

	// distance from one node to another of the interval; a node missing from the map is unreachable
	static double distance(HashMap<CyNode, HashMap<CyNode, Double>> distanceMaps, CyNode from, CyNode to) {
		if (from == to)
			return 0.0;
		Double d = distanceMaps.get(from).get(to);
		return d == null ? Double.POSITIVE_INFINITY : d;
	}

	// two decimals, half up, as the other dynamic centralities; NaN and infinity unchanged
	private double round(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
