/*
 * Builds a dynamic network from the timing and colour data that VisGen derives from a static
 * network, then gives it a view, a dynamic layout, a dynamic visual map and a grid arrangement.
 * run reads VisGen's results and passes them to CreateNetwork, which adds nodes, node graphics and
 * edges through the network sink, finalizes the network and creates its view. The later steps
 * fetch the dynamic view through the application's current network view, so they rely on the newly
 * created view having become current. Layout, visual map, grid layout, fit and control panel
 * refresh all run in that order inside this one task.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.VisGen;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

/**
 * Task holding one chosen network and the collaborators needed to turn it into a dynamic one; the
 * action builds a fresh instance for each click.
 */
public class VisualGenTask<T, C> implements Task {
	DynUtil dynUtil;
	CyNetwork network;
	CyApplicationManager applicationManager;
	/**
	 * Set by CreateNetwork to the graph returned by addedGraph, and used by every later add call
	 * on the sink and the visual map factory.
	 */
	private DynNetwork<T> currentNetwork;
	private DynNetworkFactory<T> networkSink;
	private DynNetworkViewFactory<T> dynamicNetworkViewFactory;
	private DynNetworkViewManager<T> dynNetworkViewManager;

	private DynLayoutFactory<T> dynLayoutFactory;
	private DynVizMapFactory<T> vizMapFactory;
	private DynControlPanel<T, C> dynControlPanel;

	private TaskManager taskMgr;

	public VisualGenTask(
			DynUtil dynUtil,
			CyNetwork network,
			CyApplicationManager applicationManager,
			DynNetworkFactory networkSink,
			DynNetworkViewFactory<T> dynamicNetworkViewFactory,
			DynNetworkViewManager<T> dynNetworkViewManager,
			DynLayoutFactory<T> dynLayoutFactory,
			DynVizMapFactory<T> vizMapFactory,
			DynControlPanel<T, C> dynControlPanel,
			TaskManager taskMgr) {

		this.dynUtil = dynUtil;
		this.network = network;
		this.applicationManager = applicationManager;
		this.networkSink = networkSink;
		this.dynamicNetworkViewFactory = dynamicNetworkViewFactory;
		this.dynNetworkViewManager = dynNetworkViewManager;

		this.dynLayoutFactory = dynLayoutFactory;
		this.vizMapFactory = vizMapFactory;
		this.dynControlPanel = dynControlPanel;
		this.taskMgr = taskMgr;

	}

	public void run(TaskMonitor taskMonitor) throws Exception {
		// Fails at once without a monitor, since progress, status and the grid layout tasks all
		// report through it.
		if (taskMonitor == null) {
			throw new IllegalStateException("Task Monitor is not set.");
		}
		taskMonitor.setProgress(0);
		taskMonitor.setStatusMessage("Visual gen expression data ...");

		// VisGen works on the network chosen by the action, which may be the new sub network
		// rather than the current one.
		VisGen visgen = new VisGen(dynUtil, network);

		String newNetName = visgen.getDyn_net();

		HashMap<String, LinkedHashMap<String, String>> node_time = visgen
				.getDyn_node();

		HashMap<String, ArrayList<String>> node_fill = visgen
				.getDyn_nodeFill();
		
		// Its return value is discarded; it is called before the edge getters below are read.
		visgen.getDyn_edge();
		HashMap<String, LinkedHashMap<String, String>> edge_time = visgen
				.getEdge_time();
		ArrayList<String> edgeS_source = visgen.getEdgeS_source();
		ArrayList<String> edgeS_target = visgen.getEdgeS_target();

		// Generate a dynamic network
		CreateNetwork(newNetName, node_time,
				node_fill, edge_time, edgeS_source,
				edgeS_target, taskMonitor);

	}

	/**
	 * Empty, so a cancel request leaves the run to go on to its end.
	 */
	public void cancel() {

	}

	/**
	 * Every node key in node_time must have a list in node_fill, and each source index needs a
	 * target at the same index and a time map under the key source_target; start and end strings
	 * go to the sink as given.
	 */
	public void CreateNetwork(String newNetName,
			HashMap<String, LinkedHashMap<String, String>> node_time,
			HashMap<String, ArrayList<String>> node_fill,
			HashMap<String, LinkedHashMap<String, String>> edge_time,
			ArrayList<String> edgeS_source, ArrayList<String> edgeS_target, TaskMonitor taskMonitor) throws Exception {

		// The same name serves as both id and label, and the last argument is the string 0.
		currentNetwork = networkSink.addedGraph(newNetName, newNetName, null,
				null, "0");
		Iterator iterator = node_time.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entries = (Map.Entry) iterator.next();

			String node = (String) entries.getKey();
			HashMap<String, String> start_end = (HashMap<String, String>) entries
					.getValue();

			// A node with several start-end pairs is passed to addedNode once per pair, each time
			// with the same id and label.
			Iterator iterator2 = start_end.entrySet().iterator();

			while (iterator2.hasNext()) {
				Map.Entry entries2 = (Map.Entry) iterator2.next();
				String start = (String) entries2.getKey();
				String end = (String) entries2.getValue();

				CyNode currentNode = networkSink.addedNode(currentNetwork, node,
						node, start, end);

				// add visualization

				ArrayList<String> fill = node_fill.get(node);
				// one graphics entry per expression step
				for (int i = 0; i < fill.size(); i++) {

					// Step i of the fill list covers the interval i to i+1, so a list of three
					// colours gives intervals 0-1, 1-2 and 2-3, each drawn as an ellipse with only
					// the shape and fill given.
					vizMapFactory.addedNodeGraphics(currentNetwork,
							currentNode, "ELLIPSE", null, null, null,
							fill.get(i), null, null, null, null, null,
							Integer.toString(i), Integer.toString(i + 1));

				}

			}

		}

		// The source and target lists are parallel: index i of each names the two ends of one
		// edge.
		for (int i = 0; i < edgeS_source.size(); i++) {
			String source = edgeS_source.get(i);
			String target = edgeS_target.get(i);
			// The key joins the two names with an underscore, so source A and target B look up
			// A_B, which also becomes the edge's id and label.
			HashMap<String, String> time = edge_time
					.get(source + "_" + target);
			Iterator iterator3 = time.entrySet().iterator();

			while (iterator3.hasNext()) {
				Map.Entry entries3 = (Map.Entry) iterator3.next();
				String start = (String) entries3.getKey();
				String end = (String) entries3.getValue();

				networkSink.addedEdge(currentNetwork, source + "_" + target,
						source + "_" + target, source, target, start, end);

			}

		}

		// The network is finalized before its view is created, and the view is finalized as soon
		// as it exists.
		networkSink.finalizeNetwork(currentNetwork);
		dynamicNetworkViewFactory.finalizeNetwork(dynamicNetworkViewFactory
				.createView(currentNetwork));

		//get current network view...
        DynNetworkView<T> dynNetworkView = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
    	// Layout comes before the visual map, and each is created and then finalized on the same
    	// dynamic view.
    	dynLayoutFactory.createDynLayout(dynNetworkView.getNetworkView());
		dynLayoutFactory.finalizeLayout(dynNetworkView);
		vizMapFactory.createDynVizMap(dynNetworkView.getNetwork(), dynNetworkView.getNetworkView());

		vizMapFactory.finalizeDynVizMap(dynNetworkView);
	
        // The grid layout runs over all node views of the current view, after the dynamic layout
        // and visual map are in place, in this task. Fit and repaint come after it has run.
        CyLayoutAlgorithm cylayoutAlgorithm = dynUtil.getLayoutAlgorithmManager().getLayout("grid");
		
		// after setting the layout view and visualMap view
		TaskIterator taskIterator = cylayoutAlgorithm.createTaskIterator(
			applicationManager.getCurrentNetworkView(),
			cylayoutAlgorithm.getDefaultLayoutContext(),
			CyLayoutAlgorithm.ALL_NODE_VIEWS, null);

		while (taskIterator.hasNext()) taskIterator.next().run(taskMonitor);

		// Fit and repaint follow the grid layout so that the view frames the final node positions.
		applicationManager.getCurrentNetworkView().fitContent();
		applicationManager.getCurrentNetworkView().updateView();

		// show the new network on the control panel
		dynControlPanel.initView();

	}

}
