/*
 * Computes an EC value per node for each interval of a dynamic network and stores it as a
 * time-bounded node attribute. run() reads the view's ordered event times and treats each
 * consecutive pair as one interval. For each interval it moves one shared snapshot, builds a
 * sub-network from the snapshot's nodes in the application's current network, and lets the DC
 * algorithm fill the Protein results. The values are rounded, kept under the interval start, and
 * written as a "DC" real attribute. The constructor only stores collaborators.
 */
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
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.DC;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

public class DynamicDegree <T> {


	private CyApplicationManager appMgr;
	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	private CyNetworkView cyNetworkView;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetManager;
	/**
	 * Maps each interval start time to that interval's node-to-DC map. It is re-created on each
	 * run(), and a repeated start time replaces the earlier interval's map.
	 */
	private HashMap<Double,HashMap<CyNode, Double>> nodeTimeDegreeMap;
	private HashMap<CyNode, Double> nodeDegreeMap;
	private DynUtil dynUtil;
	private ProteinUtil pUtil;
	
	public DynamicDegree(CyApplicationManager appMgr,DynNetworkViewManagerImpl<T> dynNetViewManager,
			CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory,
			CyRootNetworkManager rootNetworkManager,
			CyNetworkNaming nameUtil,DynNetworkManagerImpl<T> dynNetManager,DynUtil dynUtil,ProteinUtil pUtil)
	{
		this.appMgr =appMgr;
		this.dynNetViewManager=dynNetViewManager;
		this.cyNetworkView=cyNetworkView;
		this.networkFactory=networkFactory;
		this.rootNetworkManager=rootNetworkManager;
		this.nameUtil=nameUtil;
		this.dynNetManager=dynNetManager;
		this.dynUtil=dynUtil;
		this.pUtil =pUtil;
		
	}
	
	public void run()
	{
		final DynNetworkFactory<T> dynNetFactory = new DynNetworkFactoryImpl<>(
				 networkFactory, rootNetworkManager, dynNetManager, nameUtil);
		final DynNetworkView<T> view = dynNetViewManager
				.getDynNetworkView(cyNetworkView);
		final DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(
				view);
		final DynNetwork<T> dynamicnetwork = view.getNetwork();
		List<Double> eventTimeList = new ArrayList<>();
		eventTimeList= dynamicnetwork.getEventTimeList();
		Iterator<Double> iterator = eventTimeList.iterator();
		// The event list must hold at least one time, or next() throws. With exactly one time the
		// loop never runs and no attribute is written.
		Double startTime=iterator.next();
		// Starts as a zero-length interval at the first event time. This one object is then moved
		// along for every interval instead of being recreated.
		DynIntervalDouble snapshotInterval = new  DynIntervalDouble(startTime.doubleValue(), startTime.doubleValue());
		networkSnapshot.setInterval((DynInterval<T>) snapshotInterval, 0.0, 0.0, 0.0);
		
		List<CyNode> nodeList = new ArrayList<>();

		nodeTimeDegreeMap=new HashMap<>();
		while(iterator.hasNext())
		{
			// Event times [0, 1, 3] give the intervals [0, 1] and then [1, 3], because startTime
			// is advanced to endTime at the end of each pass.
			snapshotInterval.setStart(startTime);
			System.out.println("$--"+startTime);
			Double endTime = iterator.next();
			snapshotInterval.setEnd(endTime);
			System.out.println("@--"+endTime);
			networkSnapshot.setInterval((DynInterval<T>) snapshotInterval, 0.0, 0.0, 0.0);

			nodeList = networkSnapshot.getNodes();
			final CyNetwork network = appMgr.getCurrentNetwork();
			
			ClusterGraph pg = dynUtil.createGraph(network, nodeList);
			CyNetwork pNetwork = pg.getSubNetwork();
			// A new session-saved sub-network is built for every interval, and the protein list
			// and DC results below are computed on it.
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
			ArrayList<Protein> resultAll = new ArrayList<Protein>();
			pUtil.getPlist(smallNetwork, resultAll);

			DC algoDC = new DC(null, pUtil);
			algoDC.run(smallNetwork,resultAll,false);		

			nodeDegreeMap= new HashMap<>();

			// finite values are rounded to two decimals, NaN and infinity are kept as they are
			for(Protein pro:resultAll)
			{		
				if(Double.valueOf(pro.getDC()).isNaN()||Double.valueOf(pro.getDC()).isInfinite())
				{
					nodeDegreeMap.put(pro.getN(), pro.getDC());
				}
				else
				{
					// new BigDecimal(double) keeps the exact binary value. So 0.125 rounds half up
					// to 0.13, while 0.145, stored slightly below that decimal, ends as 0.14.
					BigDecimal bd=new BigDecimal(pro.getDC());
					double roundedValue= bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					nodeDegreeMap.put(pro.getN(), roundedValue);
				}
			}
			nodeTimeDegreeMap.put(snapshotInterval.getStart(),nodeDegreeMap);
		
			for(CyNode node:nodeList)
			{
				
				// The value is looked up by interval start and unboxed, so every snapshot node
				// needs an entry from resultAll. The attribute is bounded by startTime and endTime
				// passed as strings.
				dynNetFactory.setAttributesUpdate(dynamicnetwork, node, "DC", Double.toString(nodeTimeDegreeMap.get(snapshotInterval.getStart()).get(node)), "real",startTime.toString(), endTime.toString());		
			}

			startTime=endTime;
			
		}


	}

	
}
