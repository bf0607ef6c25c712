/*
 * Turns a static network into a time-indexed one and displays it. run checks the task monitor and
 * picks one of four algorithm classes by exact name match. From that class it reads a new network
 * name, per-node and per-edge maps of start to end times, and two parallel endpoint lists.
 * CreateNetwork feeds these to the dynamic network factory, then drives the view, dynamic layout,
 * visual style, grid layout and control panel in a fixed order. For TS-PIN, cloneNetwork first
 * copies the input into a new registered network, and the algorithm reads that copy.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.APIN;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.NFAPIN;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.TCPIN;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.TSPIN;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

/**
 * Builds a dynamic network from the given network with the algorithm named in
 * theSelectedDynAlgorithm. It then creates the view, dynamic layout and visual style, applies a
 * grid layout and shows the new network on the control panel.
 */
public class CreateDynTask<T, C> implements Task {

    /**
     * Passed to each algorithm, and supplies the layout algorithm manager from which the grid
     * layout is taken.
     */
    DynUtil dynUtil;
    /**
     * Source of the current network view: the dynamic view is found from it, and the grid layout,
     * fit and redraw act on it.
     */
    CyApplicationManager applicationManager;

    /**
     * Factory for creating nodes and edges.
     */
    private DynNetwork<T> currentNetwork;
    /**
     * Receives the graph and its timed nodes and edges, then converts it in finalizeNetwork;
     * currentNetwork holds the graph that addedGraph returned.
     */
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

    private String theSelectedDynAlgorithm;
    private CyNetwork network;
    private final CyNetworkFactory networkFactory;
    private final CyNetworkManager networkManager;
    /**
     * Copy of the input, built only for TS-PIN; run creates it before cloneNetwork(...) fills it.
     */
    private CyNetwork cloneNetwork;

    public CreateDynTask(String theSelectedDynAlgorithm, CyNetwork network, DynUtil dynUtil, CyApplicationManager applicationManager,
            DynNetworkFactory networkSink,
            DynNetworkViewFactory<T> dynamicNetworkViewFactory,
            DynNetworkViewManager<T> dynNetworkViewManager,
            DynLayoutFactory<T> dynLayoutFactory,
            DynVizMapFactory<T> vizMapFactory,
            DynControlPanel<T, C> dynControlPanel,
            TaskManager taskMgr,
            CyNetworkFactory networkFactory,
            CyNetworkManager networkManager
    ) {

        this.theSelectedDynAlgorithm = theSelectedDynAlgorithm;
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
        this.networkFactory = networkFactory;
        this.networkManager = networkManager;

    }


    /**
     * Throws IllegalStateException before any work if no monitor is given. The algorithm name must
     * equal one of four strings exactly, case included; any other name builds nothing. Each branch
     * reads its algorithm's results in the same order and hands them to CreateNetwork.
     */
    @Override
    public void run(TaskMonitor taskMonitor) throws Exception {

        if (taskMonitor != null) {
            taskMonitor.setProgress(0.0);
            taskMonitor.setStatusMessage("Dynamic network constructing...");
        } else {
            throw new IllegalStateException("Task Monitor is not set.");
        }

        if (theSelectedDynAlgorithm.equals("TC-PIN")) {
            // Dynamic interaction modelling methods
            TCPIN tcpin = new TCPIN(dynUtil, network);
            String newNetName = tcpin.getDyn_net();
            HashMap<String, LinkedHashMap<String, String>> node_time = tcpin.getDyn_node();
            // The return value is not used. The edge time map and endpoint lists are read
            // afterwards through their own getters, so this call stays before them.
            tcpin.getDyn_edge();
            HashMap<String, LinkedHashMap<String, String>> edge_time = tcpin.getEdge_time();
            ArrayList<String> edgeS_source = tcpin.getEdgeS_source();
            ArrayList<String> edgeS_target = tcpin.getEdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target, taskMonitor);
        } else if (theSelectedDynAlgorithm.equals("NF-APIN")) {
            // Dynamic interaction modelling methods
            NFAPIN nfapin = new NFAPIN(dynUtil, network);
            String newNetName = nfapin.getDyn_net();
            HashMap<String, LinkedHashMap<String, String>> node_time = nfapin.getDyn_node();
            nfapin.getDyn_edge();
            HashMap<String, LinkedHashMap<String, String>> edge_time = nfapin.getEdge_time();
            ArrayList<String> edgeS_source = nfapin.getEdgeS_source();
            ArrayList<String> edgeS_target = nfapin.getEdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target, taskMonitor);

        } else if (theSelectedDynAlgorithm.equals("TS-PIN")) {

            // TS-PIN works on a fresh network filled by cloneNetwork, so this field must be set
            // before that call. TSPIN receives only the copy, not the input network.
            cloneNetwork = networkFactory.createNetwork();
            cloneNetwork(this.network);

            TSPIN tspin = new TSPIN(dynUtil, cloneNetwork);

            String newNetName = tspin.getDyn_net();
            HashMap<String, LinkedHashMap<String, String>> node_time = tspin.getDyn_node();
            tspin.getDyn_edge();
            HashMap<String, LinkedHashMap<String, String>> edge_time = tspin.getEdge_time();
            ArrayList<String> edgeS_source = tspin.getEdgeS_source();
            ArrayList<String> edgeS_target = tspin.getEdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target, taskMonitor);
        } else if (theSelectedDynAlgorithm.equals("DPIN")) {
            APIN apin = new APIN(dynUtil, network);

            String newNetName = apin.getDyn_net();
            HashMap<String, LinkedHashMap<String, String>> node_time = apin.getDyn_node();
            apin.getDyn_edge();
            HashMap<String, LinkedHashMap<String, String>> edge_time = apin.getEdge_time();
            ArrayList<String> edgeS_source = apin.getEdgeS_source();
            ArrayList<String> edgeS_target = apin.getEdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target, taskMonitor);
        }


    }

    /**
     * Each start-to-end pair under a node name adds one timed node interval, so a node with two
     * pairs is added twice with different times. The endpoint lists are parallel: index i gives
     * one edge. Its times are looked up under source, underscore, target; for example, A and B
     * give key A_B, which is also the edge's name. Every pair in the lists needs an entry in
     * edge_time, or the time map is null and the inner loop throws NullPointerException.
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
        // The dynamic view is found from the application's current network view, not from the view
        // that createView returned. The layout is created and finalized before the style is built.
        dynLayoutFactory.createDynLayout(dynNetworkView.getNetworkView());
        dynLayoutFactory.finalizeLayout(dynNetworkView);
        // Vizmap Initialization
        vizMapFactory.createDynVizMap(dynNetworkView.getNetwork(), dynNetworkView.getNetworkView());
        vizMapFactory.finalizeDynVizMap(dynNetworkView);
        // apply default grid layout
        CyLayoutAlgorithm cylayoutAlgorithm = this.dynUtil.getLayoutAlgorithmManager().getLayout("grid");

        // The grid layout, fitContent and updateView all act on the current network view, not on
        // dynNetworkView directly. The layout runs in this task, before the fit.
        TaskIterator taskIterator = cylayoutAlgorithm.createTaskIterator(applicationManager.getCurrentNetworkView(),
                cylayoutAlgorithm.getDefaultLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);

        while (taskIterator.hasNext()) taskIterator.next().run(taskMonitor);

        // The fit runs only after every grid layout task has finished in this thread, so it frames
        // the final node positions; updateView then redraws.
        applicationManager.getCurrentNetworkView().fitContent();

        applicationManager.getCurrentNetworkView().updateView();

        // display
        this.dynControlPanel.initView();

    }

    /**
     * Cancelling has no effect here; the build continues to its end.
     */
    @Override
    public void cancel() {


    }

    /**
     * Copies the network's name and edge structure into cloneNetwork, then registers the copy with
     * the network manager. Nodes are matched by name through nodeLinkedHashMap, so each name
     * yields one node and nodes that share a name are merged. Nodes with no edge are not copied,
     * and every copied edge is undirected. For edges A-B then B-C, the first edge creates A and B;
     * the second reuses B and creates C.
     */
    public void cloneNetwork(CyNetwork network) {
        String netName = network.getRow(network).get(CyNetwork.NAME, String.class);
        this.cloneNetwork.getDefaultNetworkTable().getRow(this.cloneNetwork.getSUID()).set("name", netName);

        LinkedHashMap<String, CyNode> nodeLinkedHashMap = new LinkedHashMap<>();
        List<CyEdge> edgeList = network.getEdgeList();
        for (CyEdge edge : edgeList) {
            CyNode sourceNode = edge.getSource();
            CyNode targetNode = edge.getTarget();
            String sourceName = network.getRow(sourceNode).get(CyNetwork.NAME, String.class);
            String targetName = network.getRow(targetNode).get(CyNetwork.NAME, String.class);

            // The four branches cover which endpoints already have a copy: both, only the target,
            // only the source, or neither.
            if (nodeLinkedHashMap.containsKey(sourceName) && nodeLinkedHashMap.containsKey(targetName)) {
                this.cloneNetwork.addEdge(nodeLinkedHashMap.get(sourceName), nodeLinkedHashMap.get(targetName), false);

            } else if (!nodeLinkedHashMap.containsKey(sourceName) && nodeLinkedHashMap.containsKey(targetName)) {
                CyNode nodeS = this.cloneNetwork.addNode();
                this.cloneNetwork.getDefaultNodeTable().getRow(nodeS.getSUID()).set("name", sourceName);
                nodeLinkedHashMap.put(sourceName, nodeS);
                this.cloneNetwork.addEdge(nodeS, nodeLinkedHashMap.get(targetName), false);

            } else if (nodeLinkedHashMap.containsKey(sourceName) && !nodeLinkedHashMap.containsKey(targetName)) {
                CyNode nodeT = this.cloneNetwork.addNode();
                this.cloneNetwork.getDefaultNodeTable().getRow(nodeT.getSUID()).set("name", targetName);
                nodeLinkedHashMap.put(targetName, nodeT);
                this.cloneNetwork.addEdge(nodeLinkedHashMap.get(sourceName), nodeT, false);

            } else {
                CyNode nodeS = this.cloneNetwork.addNode();
                this.cloneNetwork.getDefaultNodeTable().getRow(nodeS.getSUID()).set("name", sourceName);
                nodeLinkedHashMap.put(sourceName, nodeS);
                // A self-loop such as A-A reuses the source node, so one name never gets two
                // nodes.
                CyNode nodeT = sourceName.equals(targetName) ? nodeS : this.cloneNetwork.addNode();
                this.cloneNetwork.getDefaultNodeTable().getRow(nodeT.getSUID()).set("name", targetName);
                nodeLinkedHashMap.put(targetName, nodeT);
                this.cloneNetwork.addEdge(nodeS, nodeT, false);
            }
        }

        // Registration comes only after every node and edge is in place.
        this.networkManager.addNetwork(this.cloneNetwork);

    }
}
