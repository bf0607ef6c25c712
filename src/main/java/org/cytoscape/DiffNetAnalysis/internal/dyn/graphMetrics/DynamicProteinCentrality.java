package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.ClusterGraph;
import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.Algorithm;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

/**
 * The dynamic centralities that run a node-analysis algorithm on each interval, as DynamicBC does
 * (DynamicLAC, DynamicIC): on the nodes alive in the interval, with every edge of the current
 * network between them.
 */
abstract class DynamicProteinCentrality<T> extends DynamicIntervalCentrality<T> {

	private CyApplicationManager appMgr;
	private DynUtil dynUtil;
	private ProteinUtil pUtil;

	DynamicProteinCentrality(String attribute, CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager, DynUtil dynUtil, ProteinUtil pUtil) {
		super(attribute, dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager);
		this.appMgr = appMgr;
		this.dynUtil = dynUtil;
		this.pUtil = pUtil;
	}

	/**
	 * The algorithm for one interval, made without an app.
	 */
	abstract Algorithm algorithm(ProteinUtil pUtil);

	/**
	 * The centrality that the algorithm stored on the protein.
	 */
	abstract double value(Protein protein);

	@Override
	HashMap<CyNode, Double> compute(DynNetworkSnapshotImpl<T> networkSnapshot, List<CyNode> nodeList) {
		// Create a ClusterGraph based on the current network
		ClusterGraph pg = dynUtil.createGraph(appMgr.getCurrentNetwork(), nodeList);
		CyNetwork pNetwork = pg.getSubNetwork();
		CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
		ArrayList<Protein> resultAll = new ArrayList<Protein>();
		pUtil.getPlist(smallNetwork, resultAll);
		algorithm(pUtil).run(smallNetwork, resultAll, false);
		HashMap<CyNode, Double> values = new HashMap<CyNode, Double>();
		for (Protein pro : resultAll)
			values.put(pro.getN(), value(pro));
		return values;
	}
}
