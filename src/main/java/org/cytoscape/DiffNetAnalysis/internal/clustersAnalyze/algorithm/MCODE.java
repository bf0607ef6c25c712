/*
 * Runs cluster detection over a dynamic network one snapshot at a time and tracks clusters across
 * snapshots. rundyn walks consecutive pairs of event times and collects the nodes active in each
 * interval. It copies them into a subnetwork and passes it to run, which calls the inherited
 * scoreGraph and then returns K_CoreFinder's result. Each snapshot's clusters go into
 * time_clusters under whole time steps, and Emerge folds them into a growing list. In that list,
 * clusters that comparecluster judges equal to an earlier one reuse its shape ID, while new
 * clusters take the next value of the shared SID counter.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterGraph;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.model.CyNetworkView;

public class MCODE<T> extends Algorithm
{
	// Member variables.
	private CyApplicationManager appMgr;
	
	private DynNetworkViewManagerImpl<T> dynNetViewManager;

	private CyNetworkView cyNetworkView;
	
	/**
	 * Maps whole time steps to the clusters of the snapshot covering them. It stays null until
	 * rundyn runs, so getTime_clusters returns null before that.
	 */
	LinkedHashMap<Double, Cluster[]> time_clusters;
	
	
	
	/**
	 * Next shape ID to hand out. It starts at 1 and is never reset, so IDs keep rising across
	 * repeated rundyn calls on the same instance.
	 */
	int SID = 1;

	public MCODE(Long networkID, ClusterUtil clusterUtil, CyApplicationManager appMgr, DynNetworkViewManagerImpl<T> dynNetViewManager)
	{
		super(networkID, clusterUtil);
		this.appMgr = appMgr;
		this.dynNetViewManager = dynNetViewManager;
		
	}
	
	
	public LinkedHashMap<Double, Cluster[]> getTime_clusters() {
		return time_clusters;
	}


	@Override
	public Cluster[] run(CyNetwork inputNetwork, int resultId)
	{
		currentNetwork = inputNetwork;
		scoreGraph(inputNetwork, resultId);
		
		return K_CoreFinder(inputNetwork,resultId);
	}
	
	
	@Override
	public Cluster[] rundyn(final int resultId)
	{
	
			// Needs the current network view to be a dynamic view known to dynNetViewManager.
			cyNetworkView = appMgr.getCurrentNetworkView();
			DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(cyNetworkView);
			DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<T>(view);
	
			DynNetwork<T> dynamicnetwork = view.getNetwork();
		
			List<Double> eventTimeList = dynamicnetwork.getEventTimeList();
			Iterator<Double> iterator = eventTimeList.iterator();
			// The first event time is read without a check, so an empty event list makes next()
			// throw NoSuchElementException.
			Double startTime = iterator.next();
		
			// One interval object is reused and mutated on every pass of the loop below.
			DynIntervalDouble<T> snapshotInterval = new DynIntervalDouble<T>(startTime, startTime);

			networkSnapshot.setInterval(snapshotInterval, 0.0, 0.0, 0.0);
	
			List<CyNode> nodeList = new ArrayList<CyNode>();
	
	
			Cluster[] clustersEmerge = null;
			time_clusters = new LinkedHashMap<Double, Cluster[]>();
			// Each pass covers one pair of consecutive event times; times 0, 3, 7 give snapshots
			// [0,3] and [3,7]. With a single event time the loop never runs, and the method
			// returns null with time_clusters left empty.
			while (iterator.hasNext())
			{
				Cluster[] clusters = null;
		
				snapshotInterval.setStart(startTime);
				Double endTime = iterator.next();
				snapshotInterval.setEnd(endTime);
				
				networkSnapshot.setInterval(snapshotInterval, 0.0, 0.0, 0.0);
				
				nodeList = networkSnapshot.getNodes();
				// The graph is built from the application's current network, restricted to the
				// nodes active in the snapshot.
				CyNetwork network = appMgr.getCurrentNetwork();
				
				ClusterGraph pg = clusterUtil.createGraph(network, nodeList);
				CyNetwork pNetwork = pg.getSubNetwork();
				
				CySubNetwork smallNetwork = clusterUtil.createSubNetwork(pNetwork,
						pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
				
				clusters = run(smallNetwork, resultId);
				
				// A null result skips merging, but the loop below still stores null for those time
				// steps.
				if (clusters != null)
					clustersEmerge = Emerge(clustersEmerge, clusters);

			// Steps by 1.0 from the start and excludes the end. Start 0.5 and end 2.0 store keys
			// 0.5 and 1.5, and equal start and end store nothing.
			for (double i = startTime; i < endTime; i++)
			{
				time_clusters.put(i, clusters);
			}
			
			
			// The next snapshot begins where this one ended, so snapshots share their boundary
			// times.
			startTime = endTime;
	
		 }
		return clustersEmerge;
	}
	
	/**
	 * This function emerge old clusters from previous snapshot and the new clusters from the present snapshot.
	 */
	public Cluster[] Emerge(Cluster[] c1, Cluster[] c2)
	{

		// On the first merge every cluster gets a fresh ID and c2 itself is returned.
		if (c1 == null) 
		{
			for (int i = 0; i < c2.length; i++)
			{
				c2[i].setShapeID(SID);
				SID++;
			}
			return c2;
		}
		
		else 
		{
			// Earlier clusters keep their order, and unmatched new clusters are appended after
			// them.
			ArrayList<Cluster> clusterList = new ArrayList<Cluster>();
			
	
			for(int i=0; i < c1.length; i ++)
			{
				clusterList.add(c1[i]);
				
			}
	
			for (int i = 0; i < c2.length; i++)
			{
				boolean flag = false;
				for (int j = 0; j < c1.length; j++)
				{

					// The first earlier cluster that matches wins. The new cluster takes its ID
					// but is not added, because the earlier one already stands for it in the list.
					flag = comparecluster(c1[j], c2[i]);
					if (flag)
					{
						c2[i].setShapeID(c1[j].getShapeID());
						break;
					}

				}

				// Example: c1 holds IDs 1 and 2, and SID is 3. A new cluster matching ID 2 gets 2,
				// an unmatched one gets 3 and is appended, and SID becomes 4.
				if (!flag)
				{
					c2[i].setShapeID(SID);
					SID++;
					clusterList.add(c2[i]);
				}
			}

			Cluster[] clusters = new Cluster[clusterList.size()];

			for (int i = 0; i < clusterList.size(); i++)
			{
					clusters[i] = clusterList.get(i);
		}

		return clusters;
		}
		
	}
	
	
	/**
	 *  This function compares two sub-clusters and returns if the clusters are the same or not.
	 */
	public boolean comparecluster(Cluster c1, Cluster c2)
	{

		boolean nodeflag = false;
		boolean edgeflag = false;

		// Clusters are compared through the "name" column values of their nodes and of their
		// edges' endpoints.
		CyNetwork net1 = c1.getNetwork();
		List<CyNode> nodes1 = net1.getNodeList();
		ArrayList<String> nodesName1 = new ArrayList<String>();
		List<CyEdge> edges1 = net1.getEdgeList();
		ArrayList<String> edgesName1S = new ArrayList<String>();
		ArrayList<String> edgesName1T = new ArrayList<String>();
		for (CyNode n : nodes1) {
			String s = net1.getRow(n).get("name", String.class);
			nodesName1.add(s);
		}

		for (CyEdge e : edges1) {
			String s = net1.getRow(e.getSource()).get("name", String.class);
			String t = net1.getRow(e.getTarget()).get("name", String.class);
			edgesName1S.add(s);
			edgesName1T.add(t);
		}

		CyNetwork net2 = c2.getNetwork();
		List<CyNode> nodes2 = net2.getNodeList();
		ArrayList<String> nodesName2 = new ArrayList<String>();
		List<CyEdge> edges2 = net2.getEdgeList();
		ArrayList<String> edgesName2S = new ArrayList<String>();
		ArrayList<String> edgesName2T = new ArrayList<String>();
		for (CyNode n : nodes2) {
			String s = net2.getRow(n).get("name", String.class);
			nodesName2.add(s);
		}

		for (CyEdge e : edges2) {
			String s = net2.getRow(e.getSource()).get("name", String.class);
			String t = net2.getRow(e.getTarget()).get("name", String.class);
			edgesName2S.add(s);
			edgesName2T.add(t);
		}
		
		// Differing node or edge counts leave both flags false, so the clusters count as
		// different.
		if (nodesName1.size() == nodesName2.size()
				&& edges1.size() == edges2.size()) {
			nodeflag = true;
			edgeflag = true;
			for (int i = 0; i < nodesName1.size(); i++) {
				if (!nodesName2.contains(nodesName1.get(i))) {
					nodeflag = false;
					break;
				}
			}
			for (int i = 0; i < edgesName1S.size(); i++) {
				boolean f = false;
				for (int j = 0; j < edgesName2S.size(); j++) {

					
					// Endpoints may match in either order, so edge direction is ignored: A→B
					// matches B→A.
					if ((edgesName1S.get(i).equals(edgesName2S.get(j)) && edgesName1T
							.get(i).equals(edgesName2T.get(j)))
							|| (edgesName1S.get(i).equals(edgesName2T.get(j)) && edgesName1T
									.get(i).equals(edgesName2S.get(j)))) {
						f = true;

						break;
					}
				}

				if (!f) {
					edgeflag = false;

					break;
				}

			}
		}

		return (nodeflag && edgeflag);
	}

}
