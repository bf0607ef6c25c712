package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

/**
 * Allows the user to recreate a dynamic network from a text file.
 */
public class importDynTask<C, T> implements Task {

	String newNetName;
	LinkedHashMap<String, ArrayList<String>> time_node;
	LinkedHashMap<String, ArrayList<String>> time_edge;
	CyApplicationManager applicationManager;
	private DynNetwork<T> currentNetwork;
	private DynNetworkFactory<T> networkSink;
	private DynNetworkViewFactory<T> dynamicNetworkViewFactory;
	private DynNetworkViewManager<T> dynNetworkViewManager;
	private DynLayoutFactory<T> dynLayoutFactory;
	private DynVizMapFactory<T> vizMapFactory;
	private DynControlPanel<T, C> dynControlPanel;
	private VisualMappingManager visualMappingMgr;
	private TaskManager taskMgr;
	DynUtil dynUtil;
	ArrayList<String> everyRow;

	public importDynTask(CyApplicationManager applicationManager, DynNetworkFactory networkSink,
			DynNetworkViewFactory<T> dynamicNetworkViewFactory, DynNetworkViewManager<T> dynNetworkViewManager,
			DynLayoutFactory<T> dynLayoutFactory, DynVizMapFactory<T> vizMapFactory,
			DynControlPanel<T, C> dynControlPanel, VisualMappingManager visualMappingMgr, DynUtil dynUtil,
			TaskManager taskMgr, ArrayList<String> everyRow) {
		this.applicationManager = applicationManager;
		this.networkSink = networkSink;
		this.dynamicNetworkViewFactory = dynamicNetworkViewFactory;
		this.dynNetworkViewManager = dynNetworkViewManager;
		this.dynLayoutFactory = dynLayoutFactory;
		this.vizMapFactory = vizMapFactory;
		this.dynControlPanel = dynControlPanel;
		this.dynUtil = dynUtil;
		this.taskMgr = taskMgr;
		this.everyRow = everyRow;
	}

	public void run(TaskMonitor taskMonitor) throws Exception {
		if (taskMonitor == null)
			throw new IllegalStateException("Task Monitor is not set.");
		try {
			taskMonitor.setProgress(0.0);
			taskMonitor.setStatusMessage("Dynamic network importing...");

			// The network name is the first space-separated word of the first row. An empty row
			// list throws here, and the catch below wraps that error.
			newNetName = everyRow.get(0).split(" ")[0];
			// store every time point nodes of the net
			time_node = new LinkedHashMap<String, ArrayList<String>>();
			// store every time point edges of the net
			time_edge = new LinkedHashMap<String, ArrayList<String>>();

			// create Net
			ArrayList<String> times = new ArrayList<String>();
			ArrayList<ArrayList<String>> nodes = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> edges = new ArrayList<ArrayList<String>>();
			ArrayList<String> nodelist = new ArrayList<String>();
			ArrayList<String> edgelist = new ArrayList<String>();
			// A row containing " at time " opens a new time block. Any other row is a
			// tab-separated edge, or a lone node as the export writes it, that belongs to the most
			// recent block.
			for (Iterator<String> iterator = everyRow.iterator(); iterator.hasNext();) {
				String row = iterator.next();
				if (row.contains(" at time ")) {
					// The time label is the last space-separated word of the header. For example,
					// "net at time 3" gives "3".
					String atTime = row.substring(row.lastIndexOf(" ") + 1);
					// The previous block's lists are handed over, also when they are empty; the
					// first header has no block before it.
					if (!times.isEmpty()) {
						nodes.add(nodelist);
						nodelist = new ArrayList<String>();
						edges.add(edgelist);
						edgelist = new ArrayList<String>();
					}
					times.add(atTime);
				} else {
					String[] x = row.split("\t");
					if (x.length == 3) {
						edgelist.add(x[0] + "\t" + x[1]);
						// With three columns only the first two are endpoints, so the third column
						// never becomes a node.
						for (int i = 0; i < x.length - 1; i++) {
							if (!nodelist.contains(x[i]))
								nodelist.add(x[i]);
						}
					}
					if (x.length == 2) {
						edgelist.add(x[0] + "\t" + x[1]);
						for (int i = 0; i < x.length; i++) {
							if (!nodelist.contains(x[i]))
								nodelist.add(x[i]);
						}
					}
					if (x.length == 1 && !x[0].isEmpty() && !nodelist.contains(x[0]))
						nodelist.add(x[0]);
				}

			}
			// There is no header after the last block, so its lists are flushed at the end.
			nodes.add(nodelist);
			edges.add(edgelist);

			// Blocks are paired with times by position; a header without data rows has empty
			// lists. A repeated time label replaces the earlier block,
			// because put overwrites it.
			for (int i = 0; i < times.size(); i++) {
				time_node.put(times.get(i), nodes.get(i));
				time_edge.put(times.get(i), edges.get(i));
			}
			CreateNetwork(newNetName, time_node, time_edge, taskMonitor);
		}

		catch (Exception e) {
			throw new Exception("Error while executing the analysis", e);
		}
	}

	public void CreateNetwork(String newNetName, LinkedHashMap<String, ArrayList<String>> time_node,
			LinkedHashMap<String, ArrayList<String>> time_edge, TaskMonitor taskMonitor) throws Exception {

		// The whole network is opened undirected ("0"), with no start or end, before any element
		// is added.
		currentNetwork = networkSink.addedGraph(newNetName, newNetName, null, null, "0");
		Iterator iterator = time_node.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entries = (Map.Entry) iterator.next();
			String time = (String) entries.getKey();
			ArrayList<String> nodes = (ArrayList<String>) entries.getValue();
			String start = time;
			// Every node and edge lives for one unit from its block's time. A time of "3" gives
			// start "3" and end "4.0", and a non-numeric label throws here.
			String end = String.valueOf(Double.parseDouble(time) + 1);
			// A node that appears in several blocks is added once per block, giving it one
			// interval per time point.
			for (String node : nodes) {
				networkSink.addedNode(currentNetwork, node, node, start, end);
			}
		}

		Iterator edgeIterator = time_edge.entrySet().iterator();
		while (edgeIterator.hasNext()) {
			Map.Entry entries = (Map.Entry) edgeIterator.next();
			String time = (String) entries.getKey();
			ArrayList<String> edges = (ArrayList<String>) entries.getValue();
			String start = time;
			String end = String.valueOf(Double.parseDouble(time) + 1);

			for (String edge : edges) {
				// The key was built as source<TAB>target from the row's own columns, so splitting
				// on the tab gives the two names back, underscores and all.
				String[] s = edge.split("\t");
				String source = s[0];
				String target = s[1];
				networkSink.addedEdge(currentNetwork, source + "_" + target, source + "_" + target, source, target,
						start, end);
			}
		}

		// The network is finalized before its view is created, and the view is finalized before
		// the layout and visual mapping are built on it.
		networkSink.finalizeNetwork(currentNetwork);
		dynamicNetworkViewFactory.finalizeNetwork(dynamicNetworkViewFactory.createView(currentNetwork));

		// The dynamic view is looked up from the application's current view, so this relies on the
		// newly created view being current.
		DynNetworkView<T> dynNetworkView = dynNetworkViewManager
				.getDynNetworkView(applicationManager.getCurrentNetworkView());
		dynLayoutFactory.createDynLayout(dynNetworkView.getNetworkView());
		dynLayoutFactory.finalizeLayout(dynNetworkView);
		vizMapFactory.createDynVizMap(dynNetworkView.getNetwork(), dynNetworkView.getNetworkView());
		vizMapFactory.finalizeDynVizMap(dynNetworkView);

		// layout
		CyLayoutAlgorithm cylayoutAlgorithm = dynUtil.getLayoutAlgorithmManager().getLayout("grid");
		// A grid layout is run over all node views, in this task, and the view is then fitted and
		// redrawn.
		TaskIterator taskIterator = cylayoutAlgorithm.createTaskIterator(applicationManager.getCurrentNetworkView(),
				cylayoutAlgorithm.getDefaultLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);
		while (taskIterator.hasNext()) taskIterator.next().run(taskMonitor);
		applicationManager.getCurrentNetworkView().fitContent();
		applicationManager.getCurrentNetworkView().updateView();

		dynControlPanel.initView();
		taskMonitor.setProgress(1.0);
	}

	public void cancel() {

	}
}
