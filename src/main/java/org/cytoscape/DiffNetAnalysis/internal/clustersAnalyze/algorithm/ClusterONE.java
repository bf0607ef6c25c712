/*
 * Runs ClusterONE clustering on a Cytoscape network, or on each time interval of a dynamic
 * network, and turns the task's results into Cluster objects. The run and rundyn methods call
 * runAlgorithm with this instance as the result listener. The task then calls resultsCalculated,
 * which maps member names to node SUIDs of the current network and stores the array in
 * tempclusters. rundyn merges each interval's array through Emerge, which numbers distinct
 * clusters from the shared counter SID, and records each interval's clusters in time_clusters. The
 * remaining methods serve the panel and task classes: message dialogs, view creation, graph
 * conversion and the affinity node column.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterGraph;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.ClusterONEPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONEAlgorithmParameters;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.MutableNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ValuedNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality.CohesivenessFunction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality.QualityFunction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.ClusterONECytoscapeTask;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.ClusterONECytoscapeTaskFactory;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.CyNetworkCache;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.Graph1;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.NonNumericAttributeException;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.VisualStyleManager;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * The algorithm class for the ClusterONE plug-in.
 */
public class ClusterONE<T> extends Algorithm implements ClusterONECytoscapeTask.ResultListener{

	/**
	 * The main panel associated with this plugin.
	 */
	private ClusterONEPanel clusterONEPanel;

	/**
	 * Task manager used to run the clustering tasks.
	 */
	private DialogTaskManager taskManager;

	/**
	 * The visual style manager object that can apply ClusterONE visual styles
	 * to the network views in the display.
	 */
	private VisualStyleManager visualStyleManager;

	/**
	 * Reference to the current Cytoscape main frame.
	 */
	private CySwingApplication application;

	/**
	 * Used by displayNetworkView to register new views; getNetworkViewManager looks the manager up
	 * from the service registrar instead of returning this field.
	 */
	private CyNetworkViewManager cynetworkViewManager;

	/**
	 * This object is responsible for generating file dialogs if the
	 * plugin wants to import/export data from a file interactively.
	 */
	private FileUtil fileUtil;
	private CyApplicationManager applicationManager;

	private NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory;
	private VisualMappingManager visualMappingManager;
	private NetworkAboutToBeDestroyedListener networkAboutToBeDestroyedListener;

	private VisualStyleFactory visualstyleFactory;
	private VisualMappingFunctionFactory visumapFactory;
	private VisualMappingFunctionFactory continuousMappingFactory;
	private CyServiceRegistrar serviceRegistrar;
	private CyNetworkViewFactory networkViewFactory;
	private CyNetworkManager networkMgr;
	private CyRootNetworkManager rootNetworkMgr;
	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	/**
	 * Maps time points to the cluster array found for the interval containing them; rebuilt from
	 * scratch on each rundyn call and kept in insertion order.
	 */
	LinkedHashMap<Double,Cluster[]> time_clusters;
	/**
	 * Next shape ID handed out by Emerge; it starts at 1 and is never reset, so IDs keep rising
	 * across rundyn calls on the same instance.
	 */
	int SID = 1;
	ClusterUtil clusterUtil;
	/**
	 * Last cluster array stored by resultsCalculated; run and rundyn read it right after the
	 * synchronous runAlgorithm call returns.
	 */
	Cluster[] tempclusters;

	public static final String ATTRIBUTE_STATUS = "cl1.Status";
	public static final String ATTRIBUTE_AFFINITY = "cl1.Affinity";

	/**
	 * A cache for {@link Graph1} objects that we use in this
	 * instance of the algorithm. Since different networks can have details that
	 * are shared across all subnetworks, a ClusterONE instance can
	 * handle one {@link Graph1} object for each (sub)network.
	 */
	private CyNetworkCache networkCache;

	/**
	 * The path name of the directory where the plugin looks for resources
	 * (images, default parameters file, etc).
	 * This is a relative path (to the class root folder) by default.
	 */
	private String resourcePathName;

	private Map createdSubNetworks;



	public ClusterONE(DialogTaskManager taskManager, 
			CyNetworkViewManager cynetworkViewManager,FileUtil fileUtil, 
			CyApplicationManager applicationManager, 
			NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory,
			VisualMappingManager visualMappingManager,NetworkAboutToBeDestroyedListener networkAboutToBeDestroyedListener, 
			VisualStyleFactory visualstyleFactory,VisualMappingFunctionFactory visumapFactory, 
			VisualMappingFunctionFactory continuousMappingFactory,CyServiceRegistrar serviceRegistrar, 
			CyNetworkViewFactory networkViewFactory,CyNetworkManager networkMgr,CyRootNetworkManager rootNetworkMgr, 
			DynNetworkViewManagerImpl<T> dynNetViewManager, ClusterUtil clusterUtil)
	{
		super(null, clusterUtil);
		this.taskManager = taskManager;
		this.cynetworkViewManager = cynetworkViewManager;
		this.fileUtil = fileUtil;
		this.applicationManager = applicationManager;
		this.taskFactory = taskFactory;
		this.visualMappingManager = visualMappingManager;
		this.networkAboutToBeDestroyedListener = networkAboutToBeDestroyedListener;
		this.visualstyleFactory = visualstyleFactory;
		this.visumapFactory = visumapFactory;
		this.continuousMappingFactory = continuousMappingFactory;
		this.serviceRegistrar = serviceRegistrar;
		this.networkViewFactory = networkViewFactory;
		this.networkMgr = networkMgr;
		this.rootNetworkMgr = rootNetworkMgr;
		this.dynNetViewManager = dynNetViewManager;
		this.clusterUtil = clusterUtil;
		// Called last because it hands this instance and the injected services, assigned above, to
		// the cache, panel and style manager.
		initialize();
	}
	
	public LinkedHashMap<Double,Cluster[]> getTime_clusters(){
		return this.time_clusters;
	}

	/**
	 * Initializes the algorithm.
	 * This is now only called from the constructor.
	 */
	private void initialize() {
		/* obtain reference to the desktop */
		application   = serviceRegistrar.getService(CySwingApplication.class);

		// The cache, panel and style manager each receive this instance; application is fetched
		// first because the panel constructor takes it.
		networkCache = new CyNetworkCache(this, 
				networkAboutToBeDestroyedListener, rootNetworkMgr);
		clusterONEPanel = new ClusterONEPanel(fileUtil, applicationManager, cynetworkViewManager, taskFactory, 
				taskManager, application, visualMappingManager, this, serviceRegistrar);
		visualStyleManager = new VisualStyleManager(this, serviceRegistrar, visualMappingManager, 
				visualstyleFactory,visumapFactory,continuousMappingFactory);
	}

	/**
	 * Runs the algorithm on a given input view with the given parameters.
	 * Listener is the object that handles the results coming from the
	 * given job.
	 */
	public void runAlgorithm(CyNetworkView networkView,
			ClusterONEAlgorithmParameters parameters, String weightAttr,
			ClusterONECytoscapeTask.ResultListener listener) {
		CyNetwork network;

		network = networkView.getModel();
		// The cache entry is dropped before the edge check, so even a rejected run forces the next
		// conversion to rebuild the Graph1 from current data.
		networkCache.invalidate(network);

		if (network != null && network.getEdgeCount() != 0) {
			ClusterONECytoscapeTaskFactory taskFactory = new ClusterONECytoscapeTaskFactory(this);
			taskFactory.setParameters(parameters);
			taskFactory.setWeightAttr(weightAttr);
			taskFactory.setResultListener(listener);
			// Runs asynchronously under the dialog task manager, so this method returns before
			// results exist; the listener receives them later.
			taskManager.execute(taskFactory.createTaskIterator(networkView));
		} else {
			showErrorMessage("The selected network contains no edges");
		}
	}

	/**
	 * Runs the algorithm on a given input network with the given parameters.
	 * Listener is the object that handles the results coming from the
	 * given job.
	 */
	public void runAlgorithm(CyNetwork network,
			ClusterONEAlgorithmParameters parameters, String weightAttr,
			ClusterONECytoscapeTask.ResultListener listener) {
		// Same cache invalidation as the view variant, so weights and topology are re-read from
		// the network on this run.
		networkCache.invalidate(network);

		if (network != null && network.getEdgeCount() != 0) {
			ClusterONECytoscapeTaskFactory taskFactory = new ClusterONECytoscapeTaskFactory(this);
			taskFactory.setParameters(parameters);
			taskFactory.setWeightAttr(weightAttr);
			taskFactory.setResultListener(listener);
			// Runs on this thread, on the monitor of the running analysis, so the listener has the
			// result when this returns.
			((ClusterONECytoscapeTask) taskFactory.createTaskIterator(network).next()).run(taskMonitor);
		} else {
			showErrorMessage("The selected network contains no edges");
		}
	}
	
	/**
	 * Returns the visual style of the given view.
	 *
	 * @return the style, or <code>null</code> if the view is <code>null</code>.
	 */
	public VisualStyle getNetworkViewStyle(CyNetworkView view) {
		// Used to copy a view's style onto newly created result views.
		return (view == null) ? null : visualMappingManager.getVisualStyle(view);
	}

	/**
	 * Builds a view for net, falls back to the manager's default style when vs is null, binds the
	 * style to the view and applies it before the first repaint.
	 */
	public CyNetworkView createNetworkView(CyNetwork net, VisualStyle vs) {
		CyNetworkView view = networkViewFactory.createNetworkView(net);
		if (vs == null)
			vs = this.visualMappingManager.getDefaultVisualStyle();

		visualMappingManager.setVisualStyle(vs, view);

		vs.apply(view);

		view.updateView();  
		return view;
	}

	public void displayNetworkView(CyNetworkView view) {
		// Registers the network model before its view, then fits the content so the whole network
		// is visible.
		this.networkMgr.addNetwork(view.getModel());
		this.cynetworkViewManager.addNetworkView(view);
		view.fitContent();
		view.updateView();
	}





	/**
	 * Shows a bug message to the user.
	 */
	public void showBugMessage(String message) {
		// The dialog text is the given message followed by a fixed request to report the problem.
		StringBuilder sb = new StringBuilder(message);
		sb.append("\n\n");
		sb.append("This is possibly a bug in ");
		sb.append("ClusterONE");
		sb.append(".\nPlease inform the developers about what you were doing and\n");
		sb.append("what the expected result would have been.");
		JOptionPane.showMessageDialog(clusterONEPanel, sb.toString(),
				"Possible bug in ClusterONE", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the given error message to the user.
	 */
	public void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(clusterONEPanel,
				message, "ClusterONE", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the given information message to the user.
	 */
	public void showInformationMessage(String message) {
		JOptionPane.showMessageDialog(clusterONEPanel,
				message, "ClusterONE", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Converts a {@link CyNetwork} to a
	 * {@link Graph1}.
	 */
	public Graph1 convertCyNetworkToGraph(CyNetwork network, String weightAttr) {
		Graph1 graph = null;
		try {
			// On a non-numeric weight column the user gets an error dialog and null is returned,
			// so callers must handle a null graph.
			graph = networkCache.convertCyNetworkToGraph(network, weightAttr);
		} catch (NonNumericAttributeException ex) {
			showErrorMessage("Weight attribute values must be numeric.");
		}
		return graph;
	}

	/**
	 * Returns the path name of the directory where the plugin looks for
	 * resources (images, default parameter files, etc).
	 */
	public String getResourcePathName() {
		if (resourcePathName == null) {
			// Example: package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm
			// becomes org/cytoscape/DiffNetAnalysis/internal/clustersAnalyze/algorithm, and
			// stripping two components then gives
			// org/cytoscape/DiffNetAnalysis/internal/resources. The result is cached in
			// resourcePathName after the first call.
			String packageName = getClass().getPackage().getName().replace('.', '/');
			// Strip the last two package components
			packageName = packageName.substring(0, packageName.lastIndexOf('/'));
			packageName = packageName.substring(0, packageName.lastIndexOf('/'));
			resourcePathName = packageName + "/" + "resources";
		}

		return resourcePathName;
	}

	/**
	 * Returns the URL of a resource with the given name.
	 */
	public URL getResource(String name) {
		// The name is resolved by the class loader, so it is a slash-separated path from the class
		// root without a leading slash.
		return this.getClass().getClassLoader().getResource(name);
	}




	public VisualStyleManager getVisualStyleManager() {
		return visualStyleManager;
	}





	public CyNetworkViewManager getNetworkViewManager() {
		return serviceRegistrar.getService(CyNetworkViewManager.class);
	}

	/**
	 * Returns the current network.
	 */
	public CyNetwork getCurrentNetwork() {
		return getApplicationManager().getCurrentNetwork();
	}

	/**
	 * Returns the current network view.
	 */
	public CyNetworkView getCurrentNetworkView() {
		return getApplicationManager().getCurrentNetworkView();
	}

	public CyApplicationManager getApplicationManager() {
		return serviceRegistrar.getService(CyApplicationManager.class);
	}

	/**
	 * Writes to every node of the graph how much the cohesiveness of the node set would change by
	 * toggling that node's membership; nodes holds Graph1 indices.
	 */
	public void setAffinityAttributes(CyNetwork network, Graph1 graph, List<Integer> nodes) {
		CyTable nodeTable = network.getDefaultNodeTable();
		CyColumn affinityColumn = nodeTable.getColumn(ATTRIBUTE_AFFINITY);

		// An existing column of another type is replaced only if the user agrees; answering no
		// leaves the table untouched and skips the whole computation.
		if (affinityColumn != null) {
			if (affinityColumn.getType() != Double.class) {
				int response = JOptionPane.showConfirmDialog(application.getJFrame(),
						"A node attribute named " + ATTRIBUTE_STATUS + " already exists "+
								"and it is not a string attribute.\n"+
								"Do you want to remove the existing attribute and re-register it "+
								"as a string attribute?",
								"Attribute type mismatch",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.NO_OPTION)
					return;
				nodeTable.deleteColumn(ATTRIBUTE_AFFINITY);
				affinityColumn = null;
			}
		}

		if (affinityColumn == null) {
			nodeTable.createColumn(ATTRIBUTE_AFFINITY, Double.class, false, 0.0);
		}

		int i = 0;
		MutableNodeSet nodeSet = new MutableNodeSet(graph, nodes);
		QualityFunction func = new CohesivenessFunction();
		double currentQuality = func.calculate(nodeSet);
		double affinity;
		CyRow row;

		// Index i follows the order of graph.getNodeMapping(), which is how Graph1 indices line up
		// with CyNodes. For a member, affinity is currentQuality minus the removal affinity; for a
		// non-member, it is the addition affinity minus currentQuality. Example: quality 0.5 and
		// removal affinity 0.3 give 0.2.
		for (CyNode node: graph.getNodeMapping()) {
			if (nodeSet.contains(i)) {
				affinity = -(func.getRemovalAffinity(nodeSet, i) - currentQuality);
			} else {
				affinity = func.getAdditionAffinity(nodeSet, i) - currentQuality;
			}
			// NaN, for example from a degenerate node set, is stored as 0.0 so the column stays
			// numeric.
			if (Double.isNaN(affinity))
				affinity = 0.0;

			row = network.getRow(node);
			if (row != null)
				row.set(ATTRIBUTE_AFFINITY, affinity);

			i++;
		}
	}

	/**
	 * Steps through consecutive event times of the dynamic network behind the current view,
	 * clusters the snapshot of each interval and merges the results into one array with stable
	 * shape IDs. It needs at least one event time, or the first next() throws; with exactly one,
	 * the loop never runs and null is returned.
	 */
	public Cluster[] rundyn() {
		CyNetworkView cyNetworkView = this.applicationManager.getCurrentNetworkView();
		DynNetworkView<T> view = this.dynNetViewManager.getDynNetworkView(cyNetworkView);
		final DynNetworkSnapshotImpl<T> networkSnapshot = new DynNetworkSnapshotImpl<>(view);
		final DynNetwork<T> dynamicnetwork = view.getNetwork(); 

		List<Double> eventTimeList = dynamicnetwork.getEventTimeList();
		Iterator<Double> iterator = eventTimeList.iterator();
		Double startTime = iterator.next();
		final DynIntervalDouble<T> snapshotInterval = new DynIntervalDouble<T>(startTime, startTime);
		// The interval is placed on the first event time before the loop; each iteration then
		// widens it to the start and end of the next pair of times.
		networkSnapshot.setInterval(snapshotInterval, 0.0, 0.0, 0.0);
		List<CyNode> nodeList = new ArrayList<CyNode>();
		Cluster[] clustersEmerge = null;
		time_clusters = new LinkedHashMap<Double,Cluster[]>();
		while (iterator.hasNext()) {

			// calculate the clusters of the current interval
			snapshotInterval.setStart(startTime);
			final Double endTime = iterator.next();
			snapshotInterval.setEnd(endTime);
			networkSnapshot.setInterval(snapshotInterval, 0.0, 0.0, 0.0);
			// The nodes present in the snapshot for this interval, which decide the members of the
			// subnetwork clustered below.
			nodeList = networkSnapshot.getNodes();

			CyNetwork network = applicationManager.getCurrentNetwork();

			ClusterGraph pg = clusterUtil.createGraph(network, nodeList);
			CyNetwork pNetwork = pg.getSubNetwork();
			clusterUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(), SavePolicy.SESSION_FILE);

			// The algorithm runs on this subnetwork of the current network, restricted to the
			// snapshot's nodes; its save policy ties it to the session file.
			CySubNetwork newNetwork = clusterUtil.createSubNetwork(applicationManager.getCurrentNetwork(), nodeList, SavePolicy.SESSION_FILE);

			ClusterONEPanel panel = ClusterAnalyzePanel.ClusterONE;
			// This instance is the listener, and runAlgorithm returns when the task has ended, so
			// resultsCalculated has stored this interval's outcome in tempclusters.
			runAlgorithm(newNetwork, panel.getParameters(), panel.getWeightAttributeName(), this);


			// Merging happens only when clusters exist; clustersEmerge stays null until the first
			// interval with results.
			if(tempclusters != null) {
				clustersEmerge = Emerge(clustersEmerge, tempclusters);
			}
			// Every whole step from startTime below endTime gets this interval's clusters.
			// Example: start 0 and end 2.5 give keys 0.0, 1.0 and 2.0. If the interval is shorter
			// than 1, only the start key is written.
			for (double i = startTime; i < endTime; i ++) {
				time_clusters.put(i, tempclusters);

			}

			// The next interval starts where this one ended, so intervals are contiguous.
			startTime = endTime;
		}
		return clustersEmerge;

	}

	@Override
	public Cluster[] rundyn(int resultId) {
		return rundyn();
	}

	@Override
	public Cluster[] run(CyNetwork inputNetwork, int resultId) {
		ClusterONEPanel panel = ClusterAnalyzePanel.ClusterONE;
		runAlgorithm(inputNetwork, panel.getParameters(), panel.getWeightAttributeName(), this);
		return tempclusters;
	}

	/**
	 * Looks up each SUID in inputNetwork and builds a cluster graph from those nodes; repeated
	 * SUIDs collapse in the set.
	 */
	public ClusterGraph createClusterGraph(ArrayList<Long> alNode, CyNetwork inputNetwork) {
		Set nodes = new HashSet();
		for (Long id : alNode) {
			CyNode n = inputNetwork.getNode(id);
			nodes.add(n);
		}

		return clusterUtil.createGraph(inputNetwork, nodes);
	}
	

	/**
	 * When c1 is null, every cluster in c2 gets a fresh shape ID and c2 itself is returned.
	 * Otherwise the result holds all of c1, plus each c2 cluster that matches none of c1. A
	 * matching cluster only inherits the shape ID of the first c1 cluster it equals. Example: c1
	 * has IDs 1 and 2 and SID is 3; c2 holds A, equal to ID 2, and a new B. A gets 2, B gets 3 and
	 * is appended, and SID becomes 4.
	 */
	public Cluster[] Emerge(Cluster[] c1,Cluster[] c2) {
		if(c1==null) {				
			for(int i=0;i<c2.length;i++) {
				c2[i].setShapeID(SID);
				SID++;
			}			
			return c2;
		}
		else {

			ArrayList<Cluster> clusterList = new ArrayList<Cluster>();
			for(int i=0;i<c1.length;i++) {
				clusterList.add(c1[i]);	
			}


			for(int i=0;i<c2.length;i++) {
				boolean flag=false;
				for(int j=0;j<c1.length;j++) {
					flag=comparecluster(c1[j],c2[i]);
					if(flag) {
						c2[i].setShapeID(c1[j].getShapeID());
						break;
					}
				}
				if(!flag) {
					c2[i].setShapeID(this.SID);
					this.SID++;
					clusterList.add(c2[i]);
				}
			}
			Cluster[] clusters = new Cluster[clusterList.size()];
			for (int i=0;i<clusterList.size();i++){
				clusters[i] = clusterList.get(i);
			}
			return clusters;
		}
	}

	/**
	 * Two clusters count as equal when they have the same node and edge counts and every node name
	 * of c1 occurs in c2. Every c1 edge must also match a c2 edge with the same endpoint names in
	 * either direction. Example: edge a–b in c1 matches b–a in c2.
	 */
	public boolean comparecluster(Cluster c1,Cluster c2) {
		boolean nodeflag=false;
		boolean edgeflag=false;
		CyNetwork net1 = c1.getNetwork();
		List<CyNode> nodes1 = net1.getNodeList();
		ArrayList<String> nodesName1 = new ArrayList<String>(); 
		List<CyEdge> edges1 = net1.getEdgeList();
		ArrayList<String> edgesName1S = new ArrayList<String>();
		ArrayList<String> edgesName1T = new ArrayList<String>();
		for(CyNode n:nodes1) {
			String s = net1.getRow(n).get(CyNetwork.NAME, String.class);
			nodesName1.add(s);
		}
		for(CyEdge e:edges1) {
			String s = net1.getRow(e.getSource()).get(CyNetwork.NAME, String.class);
			String t = net1.getRow(e.getTarget()).get(CyNetwork.NAME, String.class);
			edgesName1S.add(s);
			edgesName1T.add(t);
		}

		CyNetwork net2 = c2.getNetwork();
		List<CyNode> nodes2 = net2.getNodeList();
		ArrayList<String> nodesName2 = new ArrayList<String>(); 
		List<CyEdge> edges2 = net2.getEdgeList();
		ArrayList<String> edgesName2S = new ArrayList<String>();
		ArrayList<String> edgesName2T = new ArrayList<String>();
		for(CyNode n:nodes2) {
			String s = net2.getRow(n).get(CyNetwork.NAME, String.class);
			nodesName2.add(s);
		}
		for(CyEdge e:edges2) {
			String s = net2.getRow(e.getSource()).get(CyNetwork.NAME, String.class);
			String t = net2.getRow(e.getTarget()).get(CyNetwork.NAME, String.class);
			edgesName2S.add(s);
			edgesName2T.add(t);
		}

		// Matching is checked only from c1 toward c2; equal counts are what make a one-way check
		// sufficient when names are distinct.
		if(nodesName1.size() == nodesName2.size() && edges1.size() == edges2.size()) {
			nodeflag = true;
			edgeflag = true;
			for(int i=0;i<nodesName1.size();i++) {
				if(!nodesName2.contains(nodesName1.get(i))){
					nodeflag = false;
					break;
				}
			}
			for(int i=0;i<edgesName1S.size();i++) {
				boolean f = false;
				for(int j=0;j<edgesName2S.size();j++) {
					if((edgesName1S.get(i).equals(edgesName2S.get(j))&&edgesName1T.get(i).equals(edgesName2T.get(j)))||(edgesName1S.get(i).equals(edgesName2T.get(j))&&edgesName1T.get(i).equals(edgesName2S.get(j)))) {
						f = true;
						break;
					}
				}
				if(!f) {
					edgeflag = false;
					break;
				}
			}
		}
		return nodeflag && edgeflag;
	}

	@Override
	public void resultsCalculated(ClusterONECytoscapeTask task, ClusterONECytoscapeTask.Result result) {
		// An empty or failed result leaves tempclusters unchanged.
		if (result == null || result.clusters == null)
			return;
		// Member names are resolved against the current network, not the network passed to the
		// task; when two nodes share a name, the later one in the node list wins.
		HashMap<String, Long> name_SUID = new HashMap<String, Long>();
		CyNetwork network = applicationManager.getCurrentNetwork();
		Iterator i = network.getNodeList().iterator();
		while(i.hasNext()) {
			CyNode node = (CyNode)i.next();
			Long nodeSUID = new Long(node.getSUID());
			String nodeName = network.getRow(node).get("name",String.class);
			name_SUID.put(nodeName, nodeSUID);
		}
		ArrayList<ValuedNodeSet> nodeSets = result.clusters;
		ArrayList<Cluster> alClusters = new ArrayList<Cluster>();
		for(ValuedNodeSet nodeSet:nodeSets){
			String[] s = nodeSet.getMemberNames();
			ArrayList<Long> alNodes = new ArrayList<Long>();
			Cluster newCluster = new Cluster();
			for(int i1=0;i1<s.length;i1++) {
				// A name not found in the map adds a null SUID.
				alNodes.add(name_SUID.get(s[i1]));
			}
			newCluster.setALNodes(alNodes);
			ClusterGraph gpCluster = createClusterGraph(alNodes,  network);
			newCluster.setGraph(gpCluster);
			newCluster.setClusterScore(0);
			// The first member becomes the seed node; the score is fixed at 0 and modularity is
			// computed against the current network.
			newCluster.setSeedNode(alNodes.get(0));
			newCluster.calModularity(network);
			alClusters.add(newCluster);
		}
		tempclusters = new Cluster[alClusters.size()];
		for(int c=0;c<tempclusters.length;c++) {
			tempclusters[c] = alClusters.get(c);
		}
	}


}
