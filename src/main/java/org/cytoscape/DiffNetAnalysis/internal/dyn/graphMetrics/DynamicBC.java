package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.ClusterGraph;
import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.BC;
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
 * Computes betweenness centrality for each interval between consecutive event times of the dynamic
 * network in the view, and writes it back as a timed node attribute "BC".
 */
public class DynamicBC<T> {
	
	private CyApplicationManager appMgr;								
	private DynNetworkViewManagerImpl<T> dynNetViewManager;	
	private CyNetworkView cyNetworkView;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetManager;
	private HashMap<Double, HashMap<CyNode, Double>> nodeTimeBCMap; 
	private HashMap<CyNode, Double>nodeBCMap;
	private DynUtil dynUtil ;
	private ProteinUtil pUtil;
	
	/**
	 * Constructor for DynamicBC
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
	public DynamicBC(CyApplicationManager appMgr,
			DynNetworkViewManagerImpl<T> dynNetViewManager,CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory,
			CyRootNetworkManager rootNetworkManager, CyNetworkNaming nameUtil,
			DynNetworkManagerImpl<T> dynNetManager, DynUtil dynUtil,ProteinUtil pUtil) {
		
		this.appMgr = appMgr;
		this.dynNetViewManager = dynNetViewManager;
		this.cyNetworkView = cyNetworkView;
		this.networkFactory = networkFactory;	
		this.rootNetworkManager = rootNetworkManager;
        this.nameUtil = nameUtil;
        this.dynNetManager = dynNetManager;
        this.dynUtil = dynUtil;
        this.pUtil = pUtil;
       
	}
	
	/**
	 * Compute betweenness centrality for dynamic network
	 */
	public void run(){
		DynNetworkFactory<T> dynNetFactory = new DynNetworkFactoryImpl<T>(networkFactory, rootNetworkManager, dynNetManager, nameUtil);
		DynNetworkView<T> view =dynNetViewManager.getDynNetworkView(cyNetworkView);
		DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(view);//snapshot of dynamic network(edges in a certain time range).
	    DynNetwork<T> dynamicnetwork = view.getNetwork();
		dynamicnetwork.getNodeAttributes();
		List<Double> eventTimeList = new ArrayList<Double>();
		eventTimeList = dynamicnetwork.getEventTimeList();
		Iterator<Double> iterator = eventTimeList.iterator();
		// The event time list must not be empty, or next() throws NoSuchElementException. With a
		// single event time the loop never runs and no BC is written.
		Double startTime = iterator.next();
		Double endTime = null;
		// This one interval object is reused and changed in every step. Its start is read for the
		// map key before startTime moves on.
		DynIntervalDouble snapshotInterval = new DynIntervalDouble(startTime, startTime);
		networkSnapshot.setInterval((DynInterval<T>) snapshotInterval,0,0,0);
		List<CyNode> nodeList = new ArrayList<CyNode>();
		nodeTimeBCMap = new HashMap<Double, HashMap<CyNode, Double>>();
		while(iterator.hasNext()){
			// interval from the current event time to the next one
			snapshotInterval.setStart(startTime);
			endTime = iterator.next();
			snapshotInterval.setEnd(endTime);
			networkSnapshot.setInterval((DynInterval<T>) snapshotInterval,0,0,0);
			nodeList = networkSnapshot.getNodes();
			CyNetwork network = appMgr.getCurrentNetwork();
			// Create a ClusterGraph based on the current network
			ClusterGraph pg = dynUtil.createGraph(network, nodeList);
			// Get the subnetwork that is a subset of the main subnetwork
			CyNetwork pNetwork = pg.getSubNetwork();
			// Create a new subnetwork from the main subnetwork
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(),SavePolicy.SESSION_FILE);
			// Create resultAll to hold the Protein objects of the snapshot
			ArrayList<Protein> resultAll = new ArrayList<Protein>();

			// Add proteins from the snapshot subnetwork
			pUtil.getPlist(smallNetwork, resultAll);
			// Create the BC algorithm object without an app, using the ProteinUtil object
			BC algoBC = new BC(null, pUtil);
			// Run the algorithm with the snapshot subnetwork
			algoBC.run(smallNetwork, resultAll, false);
		
			// A new map is made for every interval so that the entries of nodeTimeBCMap do not
			// share one map.
			nodeBCMap = new HashMap<CyNode, Double>();
			for (Protein pro:resultAll) {
				// NaN and infinite values are stored unchanged, because new BigDecimal(double)
				// throws NumberFormatException for them.
				if ((Double.valueOf(pro.getBC())).isNaN()||(Double.valueOf(pro.getBC()).isInfinite())) {
					nodeBCMap.put(pro.getN(), pro.getBC());
				}
				else{
					// BigDecimal takes the exact binary value of the double. So 0.12345 becomes
					// 0.12, but 2.675 becomes 2.67, since the stored double is slightly below
					// 2.675.
					BigDecimal bd = new BigDecimal(pro.getBC());
					double a = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					nodeBCMap.put(pro.getN(), a);
				}
			}

			// Keyed by interval start. Event times [0, 5, 9] give the keys 0 and 5, so the last
			// event time is never a key.
			nodeTimeBCMap.put(snapshotInterval.getStart(),nodeBCMap);
		
			// Each node of the snapshot gets "BC" over [startTime, endTime], passed as a string
			// with value type "real".
			for (CyNode node : nodeList){
			dynNetFactory.setAttributesUpdate(
				dynamicnetwork,
				node,
				"BC",
				Double.toString(nodeTimeBCMap.get(snapshotInterval.getStart()).get(node)),
				"real",                 //value type
				startTime.toString(),
				endTime.toString());
			}
			// Chains the intervals, so each end time becomes the next start time.
			startTime = endTime;     
		}
	
}
}
