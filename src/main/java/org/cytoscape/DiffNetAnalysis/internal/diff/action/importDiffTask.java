/*
 * Turns the lines of an imported text file into a dynamic network whose nodes and edges each live
 * for one time step, then builds its view, layout and visual mapping and arranges it on a grid.
 * run parses the lines into two insertion-ordered maps, one from time label to node names and one
 * from time label to tab-joined edge pairs. It then passes both maps to CreateNetwork, which feeds
 * them to the network factory and drives the view, layout and vizmap factories in that order. Any
 * exception from parsing or building leaves run wrapped in a single Exception.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

/**
 * Holds one import: the lines given at construction are parsed once by run, and the maps and
 * currentNetwork are filled during that run.
 */
public class importDiffTask<C,T> implements Task{
    String newNetName;
    /**
     * Keyed by the time label text; insertion order follows the headers in the file, and a
     * repeated label keeps its first position but takes the lists of its last occurrence.
     */
    LinkedHashMap<String,ArrayList<String>> time_node;
    LinkedHashMap<String,ArrayList<String>> time_edge;
    CyApplicationManager applicationManager;
    private DynNetwork<T> currentNetwork;
    private DynNetworkFactory<T> networkSink;
    private DynNetworkViewFactory<T> dynNetworkViewFactory;
    private DynNetworkViewManager<T> dynNetworkViewManager;
    private DynLayoutFactory<T> dynLayoutFactory;
    private DynVizMapFactory<T> vizMapFactory;
    private DiffControlPanel<T,C> diffControlPanel;
    private TaskManager taskManager;
    DiffUtil diffUtil;
    ArrayList<String> everyRow;

    /**
     * Keeps the list by reference and does no parsing; everyRow must hold at least one line or run
     * fails at its first step.
     */
    public importDiffTask(CyApplicationManager applicationManager, DynNetworkFactory networkSink,
            DynNetworkViewFactory<T> dynNetworkViewFactory,
            DynNetworkViewManager<T> dynNetworkViewManager,
            DynLayoutFactory<T> dynLayoutFactory,
            DynVizMapFactory<T> vizMapFactory,
            DiffControlPanel<T,C> diffControlPanel, DiffUtil diffUtil, TaskManager taskManager, ArrayList<String> everyRow){
        this.applicationManager = applicationManager;
        this.networkSink = networkSink;
        this.dynNetworkViewFactory = dynNetworkViewFactory;
        this.dynNetworkViewManager = dynNetworkViewManager;
        this.dynLayoutFactory = dynLayoutFactory;
        this.vizMapFactory = vizMapFactory;
        this.diffControlPanel = diffControlPanel;
        this.diffUtil = diffUtil;
        this.taskManager = taskManager;
        this.everyRow = everyRow;
    }

    /**
     * Progress is set to 0 here and to 1 only at the end of CreateNetwork, with no intermediate
     * updates.
     */
    @Override
    public void run(TaskMonitor taskMonitor) throws Exception {
        if(taskMonitor == null)
            throw new IllegalStateException("Task Monitor is not set.");
        try {
            taskMonitor.setProgress(0);
            taskMonitor.setStatusMessage("Differential network importing...");
            // 第一行的第一个词作为net的名称
            newNetName = everyRow.get(0).split(" ")[0];
            time_node = new LinkedHashMap<>();
            time_edge = new LinkedHashMap<>();
            // times, nodes and edges are paired by index later; a header without data rows gets
            // empty lists.
            ArrayList<String> times = new ArrayList<>();
            ArrayList<ArrayList<String>> nodes = new ArrayList<>();
            ArrayList<ArrayList<String>> edges = new ArrayList<>();
            // These collect the rows of the current time step; rows before the first header land
            // in them too and are merged into the first time step, because the first header does
            // not flush them.
            ArrayList<String> nodelist = new ArrayList<>();
            ArrayList<String> edgelist = new ArrayList<>();
            Iterator<String> rowIterator = everyRow.iterator();
            while (rowIterator.hasNext()){
                String s = rowIterator.next();
                // 时间点标题行
                if(s.contains(" at time ")){
                    // The label is the text after the last space, e.g. "net at time 2.5" gives
                    // "2.5"; a trailing space yields an empty label, which later fails to parse as
                    // a number.
                    String atTime = s.substring(s.lastIndexOf(" ")+1);
                    // A time step's lists are stored when the next header arrives, also when they
                    // are empty.
                    if(!times.isEmpty()) {
                        nodes.add(nodelist);
                        nodelist = new ArrayList<>();
                        edges.add(edgelist);
                        edgelist = new ArrayList<>();
                    }
                    times.add(atTime);

                }
                else {
                    // Data rows are tab separated; rows with more than 3 columns add nothing.
                    String[] x = s.split("\t");
                    // 添加边
                    if(x.length ==3) {
                        // The third column is not a node: "A\tB\t0.5" yields edge "A_B" and nodes
                        // A and B. Source and target stay tab separated until the edge is added.
                        edgelist.add(x[0]+"\t"+x[1]);
                        for (int i = 0; i < x.length-1; i++) {
                            // Only nodes are deduplicated; a pair listed twice in a step stays
                            // twice in edgelist and is passed to addedEdge twice.
                            if (!nodelist.contains(x[i])) {
                                nodelist.add(x[i]);
                            }
                        }
                    }
                    // Both columns become nodes here; a leading empty field is kept by split, so
                    // "\tB" adds an edge and the empty string as a node.
                    if(x.length == 2){
                        edgelist.add(x[0]+"\t"+x[1]);
                        for (int i = 0; i < x.length; i++) {
                            if (!nodelist.contains(x[i])) {
                                nodelist.add(x[i]);
                            }
                        }
                    }
                    // A lone node, as the export writes it, is a row of one column.
                    if(x.length == 1 && !x[0].isEmpty() && !nodelist.contains(x[0]))
                        nodelist.add(x[0]);
                }
            }
            // The end of the file closes the final time step.
            nodes.add(nodelist);
            edges.add(edgelist);
            // With no header in the file, times is empty and nothing is stored, so the network is
            // created without nodes or edges.
            for (int i=0; i<times.size();i++){
                time_node.put(times.get(i),nodes.get(i));
                time_edge.put(times.get(i),edges.get(i));
            }
            CreateNetwork(newNetName,time_node,time_edge,taskMonitor);
        } catch (Exception e) {
            // The original exception is kept as the cause, including number format errors raised
            // inside CreateNetwork.
            throw new Exception("Error while executing the analysis", e);
        }
    }
    /**
     * 创建Net
     */
    public void CreateNetwork(String newNetName, LinkedHashMap<String,ArrayList<String>> time_node,LinkedHashMap<String,ArrayList<String>> time_edge, TaskMonitor taskMonitor) throws Exception{
        // 创建net
        currentNetwork = networkSink.addedGraph(newNetName, newNetName,null,null, "0");
        Iterator iterator1 = time_node.entrySet().iterator();
        while (iterator1.hasNext()) {

            Map.Entry entries = (Map.Entry) iterator1.next();
            String time = (String) entries.getKey();
            ArrayList<String> nodes = (ArrayList<String>) entries.getValue();
            String start = time;
            // Each element lives for one unit of time: label "3" gives start "3" and end "4.0",
            // since the end is printed from a double; a non-numeric label throws
            // NumberFormatException.
            String end = String.valueOf(Double.parseDouble(time) + 1);
            for (String node : nodes) {
                networkSink.addedNode(currentNetwork, node, node, start, end);
            }

        }
        // Edges are added only after the nodes of every time step have been added.
        Iterator iterator2 = time_edge.entrySet().iterator();
        while (iterator2.hasNext()) {

            Map.Entry entries = (Map.Entry) iterator2.next();
            String time = (String) entries.getKey();
            ArrayList<String> edges = (ArrayList<String>) entries.getValue();
            String start = time;
            String end = String.valueOf(Double.parseDouble(time) + 1);
            for (String edge : edges) {
                // Edge keys are split on the tab that separates source and target in the file, so
                // node names may contain "_".
                String[] s = edge.split("\t");
                String source = s[0];
                String target = s[1];
                // The id and the label are both source_target, so a pair that appears in several
                // time steps repeats one id, each call with its own interval.
                networkSink.addedEdge(currentNetwork, source+"_"+target, source+"_"+target, source, target, start, end);
            }
        }
        // The network is finalized before any view is built from it; view, layout and vizmap then
        // follow in that order, each finalized before the next starts.
        networkSink.finalizeNetwork(currentNetwork);
        // 构建dynNetworkview
        dynNetworkViewFactory.finalizeNetwork(dynNetworkViewFactory.createView(currentNetwork));
        // 构建dynlayout
        DynNetworkView<T> dynNetworkView = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
        dynLayoutFactory.createDynLayout(dynNetworkView.getNetworkView());
        dynLayoutFactory.finalizeLayout(dynNetworkView);
        // 构建dynvizmap
        vizMapFactory.createDynVizMap(dynNetworkView.getNetwork(),dynNetworkView.getNetworkView());
        vizMapFactory.finalizeDynVizMap(dynNetworkView);
        CyLayoutAlgorithm cylayoutAlgorithm;
        // A grid layout is applied to all node views in this task, then the view is fitted and
        // redrawn.
        cylayoutAlgorithm = diffUtil.getLayoutAlgorithmManager().getLayout("grid");

        TaskIterator taskIterator = cylayoutAlgorithm.createTaskIterator(applicationManager.getCurrentNetworkView(),
                cylayoutAlgorithm.getDefaultLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);
        while (taskIterator.hasNext()) taskIterator.next().run(taskMonitor);

        applicationManager.getCurrentNetworkView().fitContent();
        applicationManager.getCurrentNetworkView().updateView();
        // Reached only after a successful build; an exception earlier leaves the panel as it was.
        diffControlPanel.initView();
        taskMonitor.setProgress(1);
        }


    @Override
    public void cancel() {

    }
}
