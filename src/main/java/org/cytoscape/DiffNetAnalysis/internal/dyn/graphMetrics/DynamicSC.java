/*
 * Computes an SC score for each node of the dynamic network behind the given view, slice by slice,
 * and records it on that dynamic network as an "SC" attribute limited to the slice's time range.
 * run pairs each event time with the next one to form a snapshot interval and takes the snapshot's
 * nodes. Those nodes are copied out of the application's current network into a new subnetwork,
 * whose Protein list the SC algorithm scores. The scores are rounded, kept per slice in
 * nodeTimeSCMap, and written to each node for that slice.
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
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.SC;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;

public class DynamicSC<T> {
	private CyApplicationManager appMgr;
	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	private CyNetworkView cyNetworkView;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetManager;
	/**
	 * Holds one score map per slice, keyed by start time, and is rebuilt whenever run starts.
	 */
	private HashMap<Double,HashMap<CyNode,Double>> nodeTimeSCMap;
	/**
	 * Scores for the current slice only; replaced every iteration so earlier entries of
	 * nodeTimeSCMap are left intact.
	 */
	private HashMap<CyNode,Double> nodeSCMap;
	private DynUtil dynUtil;
	private ProteinUtil pUtil;

	/**
	 * Just keeps references to its collaborators; all work happens in run.
	 */
	public DynamicSC(CyApplicationManager appMgr,DynNetworkViewManagerImpl<T> dynNetViewManager,
					  CyNetworkView cyNetworkView,CyNetworkFactory networkFactory,CyRootNetworkManager rootNetworkManager,
					  CyNetworkNaming nameUtil,DynNetworkManagerImpl<T> dynNetManager,DynUtil dynUtil,ProteinUtil pUtil){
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
	 * Event times 2, 5 and 9 give slices [2,5] and [5,9]. A single event time writes nothing, and
	 * an empty list throws NoSuchElementException at the first next().
	 */
	public void run(){
		DynNetworkFactory<T>  dynNetFactory = new DynNetworkFactoryImpl<T>(
				this.networkFactory,this.rootNetworkManager,this.dynNetManager, this.nameUtil);
		DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(cyNetworkView);//获取当前的DyN视图
        DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(view);//截取快照
        DynNetwork<T> dynamicnetwork = view.getNetwork();
		dynamicnetwork.getNodeAttributes();

		List<Double> eventTimeList  = new ArrayList<Double>();
		eventTimeList = dynamicnetwork.getEventTimeList();//返回事件时间列表
		Iterator<Double> iterator = eventTimeList.iterator();
		Double startTime = iterator.next();
		// The snapshot first covers just the first event time; the loop then stretches it to each
		// slice.
		DynIntervalDouble snapshotInterval = new DynIntervalDouble(startTime,startTime);//设置区间点
		networkSnapshot.setInterval((DynInterval<T>)snapshotInterval,0,0,0);//设置快照区间，区间点

		List<CyNode> nodeList = new ArrayList<CyNode>();
		nodeTimeSCMap = new HashMap<Double,HashMap<CyNode,Double>>();
		while (iterator.hasNext()){
			// The same interval object is mutated every pass, so its start is set again from
			// startTime before the snapshot is moved.
			snapshotInterval.setStart(startTime);
			Double endTime = iterator.next();//获取下一个时刻点
			snapshotInterval.setEnd(endTime);
			networkSnapshot.setInterval((DynInterval<T>) snapshotInterval,0, 0, 0);//获取快照
			nodeList = networkSnapshot.getNodes(); //获得该时间片所有节点集合

			//获取当前sub网络
			CyNetwork network = this.appMgr.getCurrentNetwork();
			// Nodes come from the snapshot, but the graph is built from the application's current
			// network rather than from the view given to the constructor.
			ClusterGraph pg = dynUtil.createGraph(network,nodeList);
			CyNetwork pNetwork = pg.getSubNetwork();//创建子图
            //对子网络进行打散
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork,
                    pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
			// resultAll is filled by getPlist from smallNetwork and then handed to SC.run; each
			// Protein's getSC is read after that call.
			ArrayList<Protein> resultAll = new ArrayList<Protein>();
			pUtil.getPlist(smallNetwork, resultAll);
            //调用SC算法
			SC algoSC = new SC(null, pUtil);
			algoSC.run(smallNetwork,resultAll,false);
			nodeSCMap = new HashMap<CyNode,Double>();
            for (Protein pro : resultAll) {
                // NaN and infinite values bypass rounding, since new BigDecimal(double) throws
                // NumberFormatException for them.
                if(Double.valueOf(pro.getSC()).isNaN() || Double.valueOf(pro.getSC()).isInfinite()){
                    nodeSCMap.put(pro.getN(), pro.getSC() );
                }else {
                    // Rounds the exact binary value half-up to two places, so 0.375 becomes 0.38.
                    BigDecimal bd = new BigDecimal(pro.getSC());
                    double a = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    nodeSCMap.put(pro.getN(), a );
                }
            }//获得该时间片所有节点的SC值
            // A repeated start time would replace the earlier slice's map.
            nodeTimeSCMap.put(snapshotInterval.getStart(),nodeSCMap);

            // Writes each node's rounded score, as text, as a "real" SC attribute spanning
            // startTime to endTime.
            for (CyNode node1:nodeList){
                dynNetFactory.setAttributesUpdate(dynamicnetwork,node1,
                        "SC",Double.toString(nodeTimeSCMap.get(snapshotInterval.getStart()).get(node1)),
                        "real",startTime.toString(),  endTime.toString());
            }//更新网络属性
			// Moving the start forward to this end keeps consecutive slices contiguous.
			startTime = endTime;
		}
	}
}
