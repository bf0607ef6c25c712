/*
 * Builds a dynamic network with the Steps algorithm and displays it. run reads the flags in
 * stepSet to apply up to two node filters and choose one node-timing method. It stores the
 * algorithm's results in fields and passes them to CreateNetwork. CreateNetwork fills the dynamic
 * network factory, then drives view creation, dynamic layout, visual style, a grid layout, fit and
 * the control panel, in that order.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.Steps;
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
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

/**
 * Builds a dynamic network with the Steps algorithm, applying the filters and node-timing mode
 * selected in stepSet, then creates the view, layout and style, and shows the network on the panel.
 */
public class CreateDynTask_step<T, C> implements Task {

    /**
     * Passed to Steps, and supplies the layout algorithm manager from which the grid layout is
     * taken.
     */
    DynUtil dynUtil;
    CyApplicationManager applicationManager;

    /**
     * Factory for creating nodes and edges.
     */
    private DynNetwork<T> currentNetwork;
    private DynNetworkFactory<T> networkSink;

    /**
     * Manager for collecting and storing Network Views, both static and
     * animated.
     */
    private DynNetworkViewFactory<T> dynamicNetworkViewFactory;
    private DynNetworkViewManager<T> dynNetworkViewManager;

    /**
     * Creates the layout for the dynamic network.
     */
    private DynLayoutFactory<T> dynLayoutFactory;

    /**
     * Creates the visual style for the data.
     */
    private DynVizMapFactory<T> vizMapFactory;

    /**
     * The panel that shows the current dynamic network.
     */
    private DynControlPanel<T, C> dynControlPanel;
    private CyNetworkView theOriginalNetworkView;

    private TaskManager taskMgr;

    private CyNetwork network;
    /**
     * Flags keyed S3, S1, S21 and S22, each read with get(...).equals(true). S3, S1 and S21 must
     * be present, and S22 must be present whenever S21 is false, or a NullPointerException is
     * thrown.
     */
    private HashMap<String, Boolean> stepSet;
    String newNetName;
    /**
     * Results read from Steps in run and handed to CreateNetwork. node_time keeps its previous
     * value, null for a new task, when neither S21 nor S22 is set.
     */
    HashMap<String, LinkedHashMap<String, String>> node_time, edge_time;
    ArrayList<String> edgeS_source, edgeS_target;

    public CreateDynTask_step(HashMap<String, Boolean> stepSet, CyNetwork network, DynUtil dynUtil,
                              CyApplicationManager applicationManager,
                              DynNetworkFactory networkSink,
                              DynNetworkViewFactory<T> dynamicNetworkViewFactory,
                              DynNetworkViewManager<T> dynNetworkViewManager,
                              DynLayoutFactory<T> dynLayoutFactory,
                              DynVizMapFactory<T> vizMapFactory,
                              DynControlPanel<T, C> dynControlPanel,
                              TaskManager taskMgr

    ) {

        this.network = network;
        this.dynUtil = dynUtil;
        this.applicationManager = applicationManager;
        this.networkSink = networkSink;
        this.dynamicNetworkViewFactory = dynamicNetworkViewFactory;
        this.dynNetworkViewManager = dynNetworkViewManager;
        this.dynLayoutFactory = dynLayoutFactory;
        this.vizMapFactory = vizMapFactory;
        this.dynControlPanel = dynControlPanel;
        this.taskMgr = taskMgr;
        this.stepSet = stepSet;

    }


    /**
     * Throws IllegalStateException before any work when no monitor is given.
     */
    @Override
    public void run(TaskMonitor taskMonitor) throws Exception {


        if (taskMonitor != null) {
            taskMonitor.setProgress(0.0);
            taskMonitor.setStatusMessage("Dynamic network constructing...");
        } else {
            throw new IllegalStateException("Task Monitor is not set.");
        }

        // Dynamic interaction modelling methods using Steps with filtering strategy
        Steps stepsAlg = new Steps(dynUtil, network);
        newNetName = stepsAlg.getDyn_net();
        // When chosen, NodeSubCellFlt runs before NodeGenFlt, and both run before node times are
        // read.
        if (stepSet.get("S3").equals(true)) {
            stepsAlg.NodeSubCellFlt();
        }
        if (stepSet.get("S1").equals(true)) {
            stepsAlg.NodeGenFlt();
        }

        // S21 takes priority: getDyn_nodeByThreshold is used when it is set, and S22 is checked
        // only otherwise.
        if (stepSet.get("S21").equals(true)) {
            node_time = stepsAlg.getDyn_nodeByThreshold();
        } else if (stepSet.get("S22").equals(true)) {
            node_time = stepsAlg.getDyn_nodeBy3sigmas();
        }
        // The return value is not used; the edge time map and endpoint lists are read next through
        // their own getters.
        stepsAlg.getDyn_edge();
        edge_time = stepsAlg.getEdge_time();
        edgeS_source = stepsAlg.getEdgeS_source();
        edgeS_target = stepsAlg.getEdgeS_target();
        CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target, taskMonitor);


    }

    /**
     * Each start-to-end pair under a node name adds one timed node interval. Edge i joins
     * edgeS_source[i] and edgeS_target[i], and its times are found under the key source_target.
     * For example, P1 and P2 give P1_P2, which is also the edge's name. A pair missing from
     * edge_time gives a null map and a NullPointerException.
     */
    public void CreateNetwork(String newNetName, HashMap<String, LinkedHashMap<String, String>> node_time,
                              HashMap<String, LinkedHashMap<String, String>> edge_time, ArrayList<String> edgeS_source, ArrayList<String> edgeS_target, TaskMonitor taskMonitor) throws Exception {
        currentNetwork = networkSink.addedGraph(newNetName, newNetName, null, null, "0");
        for (Iterator it = node_time.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entries = (Map.Entry) it.next();
            String node = (String) entries.getKey();
            HashMap<String, String> start_end = (HashMap<String, String>) entries.getValue();
            for (Iterator it2 = start_end.entrySet().iterator(); it2.hasNext(); ) {
                Map.Entry entries2 = (Map.Entry) it2.next();
                String start = (String) entries2.getKey();
                String end = (String) entries2.getValue();
                networkSink.addedNode(currentNetwork, node, node, start, end);
            }
        }
        for (int i = 0; i < edgeS_source.size(); i++) {
            String source = edgeS_source.get(i), target = edgeS_target.get(i);
            HashMap<String, String> time = edge_time.get(source + "_" + target);
            for (Iterator it3 = time.entrySet().iterator(); it3.hasNext(); ) {
                Map.Entry entries3 = (Map.Entry) it3.next();
                String start = (String) entries3.getKey();
                String end = (String) entries3.getValue();
                networkSink.addedEdge(currentNetwork, source + "_" + target, source + "_" + target, source, target,
                        start, end);

            }
        }


        // convert network
        networkSink.finalizeNetwork(currentNetwork);
        // create dynamic view of network
        dynamicNetworkViewFactory.finalizeNetwork(dynamicNetworkViewFactory.createView(currentNetwork));

        // layout view of network
        DynNetworkView<T> dynNetworkView = dynNetworkViewManager.getDynNetworkView(
                applicationManager.getCurrentNetworkView());
        // The dynamic view is looked up from the application's current network view. The layout is
        // created and finalized before the style is built on the same view.
        dynLayoutFactory.createDynLayout(dynNetworkView.getNetworkView());
        dynLayoutFactory.finalizeLayout(dynNetworkView);
        // Vizmap Initialization
        vizMapFactory.createDynVizMap(dynNetworkView.getNetwork(), dynNetworkView.getNetworkView());
        vizMapFactory.finalizeDynVizMap(dynNetworkView);
        // apply default grid layout
        CyLayoutAlgorithm cylayoutAlgorithm = this.dynUtil.getLayoutAlgorithmManager().getLayout("grid");

        // The grid layout tasks run in this thread with this monitor, so the fit and redraw below
        // act on the final positions.
        TaskIterator taskIterator = cylayoutAlgorithm.createTaskIterator(applicationManager.getCurrentNetworkView(),
                cylayoutAlgorithm.getDefaultLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);

        while (taskIterator.hasNext()) taskIterator.next().run(taskMonitor);

        applicationManager.getCurrentNetworkView().fitContent();

        applicationManager.getCurrentNetworkView().updateView();

        // display
        this.dynControlPanel.initView();

    }

    /**
     * Cancelling has no effect; the build continues to its end.
     */
    @Override
    public void cancel() {


    }
}
