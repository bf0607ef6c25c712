package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.LAC;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Computes local average connectivity for each interval between consecutive event times of the dynamic
 * network in the view, and writes it back as a timed node attribute "LAC".
 */
public class DynamicLAC<T> extends DynamicProteinCentrality<T> {

	/**
	 * Constructor for DynamicLAC
	 * @param appMgr:Current Cytoscape state
	 * @param dynNetViewManager:The DynNetworkViewManager holds and manages DynNetworkViews
	 * @param cyNetworkView：The cyNetworkViews holds from network
	 * @param networkFactory:The networkFactory
	 * @param rootNetworkManager:The rootNetworkManager holds the rootnetwork
	 * @param nameUtil:The nameUtil
	 * @param dynNetManager:The dynNetManager manage the time steps
	 * @param dynUtil:The utility to create graphs and subnetworks for dynNetwork
	 * @param pUtil:The utility to collect proteins from a network
	 */
	public DynamicLAC(CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager,CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory,
			CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager, DynUtil dynUtil,ProteinUtil pUtil) {
		super("LAC", appMgr, dynNetViewManager, cyNetworkView, networkFactory, rootNetworkManager, nameUtil, dynNetManager,
				dynUtil, pUtil);
	}

	@Override
	Algorithm algorithm(ProteinUtil pUtil) {
		return new LAC(null, pUtil);
	}

	@Override
	double value(Protein protein) {
		return protein.getLAC();
	}
}
