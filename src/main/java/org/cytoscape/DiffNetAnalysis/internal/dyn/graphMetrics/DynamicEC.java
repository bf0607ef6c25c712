/*
 * Computes an EC value for each node over every span between consecutive event times of a dynamic
 * network and records it as a time-bounded "EC" attribute. run() slides one snapshot interval
 * across the ordered event times. For each span it copies the snapshot's nodes from the
 * application's current network into a new sub-network, runs the EC algorithm over the Protein
 * list built from it, rounds the scores, and writes them back through the dynamic network factory.
 * Collaborators come only through the constructor, and all work happens in run().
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
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.EC;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

public class DynamicEC <T> {

	
	private CyApplicationManager appMgr;
	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	private CyNetworkView cyNetworkView;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetManager;
	/**
	 * Holds one node-to-EC map per interval, keyed by the interval's start time. Duplicate event
	 * times would make a later interval overwrite an earlier one.
	 */
	private HashMap<Double,HashMap<CyNode, Double>> nodeTimeECMap;
	private HashMap<CyNode, Double> nodeECMap;
	private DynUtil dynUtil;
	private ProteinUtil pUtil;
	
	public DynamicEC(CyApplicationManager appMgr,DynNetworkViewManagerImpl<T> dynNetViewManager,
			CyNetworkView cyNetworkView,
			CyNetworkFactory networkFactory,
			CyRootNetworkManager rootNetworkManager,
			CyNetworkNaming nameUtil,DynNetworkManagerImpl<T> dynNetManager,DynUtil dynUtil, ProteinUtil pUtil)
	{
		this.appMgr =appMgr;
		this.dynNetViewManager=dynNetViewManager;
		this.cyNetworkView=cyNetworkView;
		this.networkFactory=networkFactory;
		this.rootNetworkManager=rootNetworkManager;
		this.nameUtil=nameUtil;
		this.dynNetManager=dynNetManager;
		this.dynUtil=dynUtil;
		this.pUtil=pUtil;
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
		dynamicnetwork.getNodeAttributes();
		List<Double> eventTimeList = new ArrayList<>();
		eventTimeList= dynamicnetwork.getEventTimeList();
		Iterator<Double> iterator = eventTimeList.iterator();
		// Fails with an exception on an empty event list. A single event time yields the
		// zero-length interval only and no EC attributes.
		Double startTime=iterator.next();
		// The same interval object is reused and mutated each pass. Map keys stay valid because
		// getStart() is read as a value when stored.
		DynIntervalDouble snapshotInterval = new  DynIntervalDouble(startTime.doubleValue(), startTime.doubleValue());
		networkSnapshot.setInterval((DynInterval<T>) snapshotInterval, 0.0, 0.0, 0.0);
		
		List<CyNode> nodeList = new ArrayList<>();
		nodeTimeECMap=new HashMap<>();
		while(iterator.hasNext())
		{
			// Each pass covers [previous event, next event]. For events [2, 5, 9] that gives [2,
			// 5] and [5, 9].
			snapshotInterval.setStart(startTime);
			Double endTime = iterator.next();
			snapshotInterval.setEnd(endTime);
			networkSnapshot.setInterval((DynInterval<T>) snapshotInterval, 0.0, 0.0, 0.0);
			nodeList = networkSnapshot.getNodes();
			final CyNetwork network = appMgr.getCurrentNetwork();
			ClusterGraph pg = dynUtil.createGraph(network, nodeList);
			CyNetwork pNetwork = pg.getSubNetwork();			
			// The sub-network holds exactly the nodes of the graph built from this interval's
			// snapshot nodes. The EC algorithm then scores the proteins listed from it.
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
			ArrayList<Protein> resultAll = new ArrayList<Protein>();
			pUtil.getPlist(smallNetwork, resultAll);

			EC algoEC = new EC(null, pUtil);
			algoEC.run(smallNetwork,resultAll,false);		

			nodeECMap= new HashMap<>();

			// finite values are rounded to two decimals, NaN and infinity are kept as they are
			for(Protein pro:resultAll)
			{		
				if(Double.valueOf(pro.getEC()).isNaN()||Double.valueOf(pro.getEC()).isInfinite())
				{
					nodeECMap.put(pro.getN(), pro.getEC());
				}
				else
				{
					// Rounds half up to two decimals from the double's exact binary value. For
					// example, 3.14159 becomes 3.14 and 0.375 becomes 0.38.
					BigDecimal bd=new BigDecimal(pro.getEC());
					double roundedValue= bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					nodeECMap.put(pro.getN(), roundedValue);
				}
						
			}
			nodeTimeECMap.put(snapshotInterval.getStart(),nodeECMap);
		
			for(CyNode node:nodeList)
			{
				
				// Each snapshot node's rounded EC is written as a real attribute valid from
				// startTime to endTime. A node without a result entry would fail when its value is
				// unboxed.
				dynNetFactory.setAttributesUpdate(dynamicnetwork, node, "EC", Double.toString(nodeTimeECMap.get(snapshotInterval.getStart()).get(node)), "real",startTime.toString(), endTime.toString());
			}

			// Makes the next interval begin where this one ended, so the intervals are contiguous
			// and do not overlap except at their shared endpoints.
			startTime=endTime;
			
		}
		
	}
	
}
