/*
 * Builds a differential dynamic network and its view from the output of one of five algorithm
 * classes, picked by the name given at construction. run asks the chosen algorithm for the new
 * network's name, its node and edge time maps and the parallel source and target lists, then
 * passes them to CreateNetwork. CreateNetwork adds nodes and edges once per time interval,
 * finalizes the network, builds its view, layout and visual mapping, and runs the grid layout on
 * this task's monitor. It then computes a diameter for each time step, stores the diameters on
 * DiffUtil and re-initialises the control panel.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.DynDiffStruMulti;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.DynDiffStru_sample;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.MultiDiffStru;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.MultiDiffStru_sample;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.TimeDiff;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DijkstraDistance;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

public class CreateDiffTask<T, C> implements Task{
    private final String theSelectedDiffAlgorithm;
    private final DiffUtil<T> diffUtil;
    private final DynUtil dynUtil;

    private DynNetwork<T> currentNetwork;
    private DynNetworkFactory<T> networkSink;
    private DynNetworkViewFactory<T> dynNetworkViewFactory;
    private DynNetworkViewManager<T> dynNetworkViewManager;
    CyApplicationManager applicationManager;
    private DynLayoutFactory<T> dynLayoutFactory;
    private DynVizMapFactory<T> vizMapFactory;
    private DiffControlPanel<T, C> diffControlPanel;
    private TaskManager taskManager;
    // The running task's monitor; the layout's tasks run on it.
    private TaskMonitor taskMonitor;
    /**
     * Time-to-diameter maps keyed by network SUID. The map is taken from DiffUtil at construction,
     * extended by create_diameter and set back on DiffUtil after each build.
     */
    private HashMap<Long,HashMap<Double,Double>> network_time_diameter;
    private StringBuilder diffName;
    
    
    public CreateDiffTask(final String theSelectedDiffAlgorithm, final DiffUtil<T> diffUtil,
                          DynNetworkFactory<T> networkSink,
                          DynNetworkViewFactory<T> dynNetworkViewFactory,
                          DynNetworkViewManager<T> dynNetworkViewManager,
                          CyApplicationManager applicationManager,
                          DynLayoutFactory<T> dynLayoutFactory,
                          DynVizMapFactory<T> vizMapFactory,
                          DiffControlPanel<T, C> diffControlPanel,
                          TaskManager taskManager,
                          DynUtil dynUtil){
        this.theSelectedDiffAlgorithm = theSelectedDiffAlgorithm;
        this.diffUtil = diffUtil;
        this.dynUtil = dynUtil;
        this.networkSink = networkSink;
        this.dynNetworkViewFactory = dynNetworkViewFactory;
        this.dynNetworkViewManager = dynNetworkViewManager;
        this.applicationManager = applicationManager;
        this.dynLayoutFactory = dynLayoutFactory;
        this.vizMapFactory = vizMapFactory;
        this.diffControlPanel = diffControlPanel;
        this.taskManager = taskManager;
        this.network_time_diameter = diffUtil.getNetwork_time_diameter();
        this.diffName = new StringBuilder() ;
       
    }
    
    /**
     * A null monitor is refused because the grid layout's tasks are later run on the stored
     * monitor. Each branch matches the name with equals and differs only in which class supplies
     * the maps; a name that matches no branch does nothing.
     */
    public void run(TaskMonitor taskMonitor) throws Exception{
        if(taskMonitor == null) {
            throw new IllegalStateException("Task Monitor is not set.");
        }
        this.taskMonitor = taskMonitor;
        taskMonitor.setProgress(0.0);
        taskMonitor.setStatusMessage("Differential Network constructing...");

        if(theSelectedDiffAlgorithm.equals("DynDiff")) {
            DynDiffStruMulti<T> dynDiffStruMulti =  new DynDiffStruMulti<T>(diffUtil);
            String newNetName = dynDiffStruMulti.getDiffNetName();//获取新网络的名称
            // This call stays between reading the name and fetching the node and edge maps.
            dynDiffStruMulti.getDoubleDiff_element();
            HashMap<String, LinkedHashMap<String, String>> node_time = dynDiffStruMulti.getNode_time();
            HashMap<String, LinkedHashMap<String, String>> edge_time = dynDiffStruMulti.getEdge_time();
            ArrayList<String> edgeS_source = dynDiffStruMulti.getEdgeS_source();
            ArrayList<String> edgeS_target = dynDiffStruMulti.getEdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target);
        }
        else if(theSelectedDiffAlgorithm.equals("DynSampleDiff")) {
            // The sample variants take the network name from DiffUtil, where an earlier
            // multi-sample build left it, and pass it into the computation instead of reading it
            // back.
            String SampleNetName = diffUtil.getDynMultiSampleNetName();
            DynDiffStru_sample<T> DynSample = new DynDiffStru_sample<T>(diffUtil);
            DynSample.createDiffElement(SampleNetName);

            HashMap<String, LinkedHashMap<String, String>> node_time = DynSample.getNode_time();
            HashMap<String, LinkedHashMap<String, String>> edge_time = DynSample.getEdge_time();
            ArrayList<String> edgeS_source = DynSample.getEdgeS_source_sample();
            ArrayList<String> edgeS_target = DynSample.getEdgeS_target_sample();
            CreateNetwork(SampleNetName, node_time, edge_time, edgeS_source, edgeS_target);
        }
        else if(theSelectedDiffAlgorithm.equals("MultiDiff")) {
            MultiDiffStru<T> multiDiffStru = new MultiDiffStru<T>(diffUtil,dynUtil);
            // The same order as DynDiff applies here: the name first, then the computing call,
            // then the getters.
            String newNetName = multiDiffStru.getDoubleDiff_net();
            multiDiffStru.getDoubleDiff_element();
            HashMap<String, LinkedHashMap<String, String>> node_time = multiDiffStru.getDiff_node();
            HashMap<String, LinkedHashMap<String, String>> edge_time = multiDiffStru.getDiff_edge();
            ArrayList<String> edgeS_source = multiDiffStru.getDiff_EdgeS_source();
            ArrayList<String> edgeS_target = multiDiffStru.getDiff_EdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target);
        }
        else if(theSelectedDiffAlgorithm.equals("SampleDiff")) {
            String SampleNetName = diffUtil.getMultiSampleNetName();
            MultiDiffStru_sample<T> sample = new MultiDiffStru_sample<T>(diffUtil);
            sample.createDiffElement(SampleNetName);
            HashMap<String, LinkedHashMap<String, String>> node_time = sample.getDiff_node();
            HashMap<String, LinkedHashMap<String, String>> edge_time = sample.getDiff_edge();
            ArrayList<String> edgeS_source = sample.getDiff_EdgeS_source();
            ArrayList<String> edgeS_target = sample.getDiff_EdgeS_target();
            CreateNetwork(SampleNetName, node_time, edge_time, edgeS_source, edgeS_target);
        }
        else if(theSelectedDiffAlgorithm.equals("TimeDiff")) {
            TimeDiff<T> timeDiff = new TimeDiff<T>(diffUtil);
            String newNetName = timeDiff.getDiff_net();
            timeDiff.getDiff_element();
            HashMap<String, LinkedHashMap<String, String>> node_time = timeDiff.getDiff_node();
            HashMap<String, LinkedHashMap<String, String>> edge_time = timeDiff.getDiff_edge();
            ArrayList<String> edgeS_source = timeDiff.getDiff_EdgeS_source();
            ArrayList<String> edgeS_target = timeDiff.getDiff_EdgeS_target();
            CreateNetwork(newNetName, node_time, edge_time, edgeS_source, edgeS_target);
        }
    }

    /**
     * Preconditions: edgeS_source and edgeS_target are parallel lists of equal length, and each
     * pair i has an entry in edge_time under its source_target key. Each node_time value maps a
     * start time string to its end, so a node listed with three intervals is added three times
     * under the same name.
     */
    public void CreateNetwork(String newNetName, HashMap<String, LinkedHashMap<String, String>> node_time, HashMap<String, LinkedHashMap<String, String>> edge_time,
                              ArrayList<String> edgeS_source, ArrayList<String> edgeS_target) throws Exception{
        currentNetwork = networkSink.addedGraph(newNetName, newNetName, null, null, "0");
        //add node to network
        Iterator<Map.Entry<String, LinkedHashMap<String, String>>> iterator = node_time.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,LinkedHashMap<String, String>> entries = iterator.next();
            String node = entries.getKey();
            HashMap<String, String> start_end = entries.getValue();
            Iterator<Map.Entry<String,String>> iterator1 = start_end.entrySet().iterator();
            while (iterator1.hasNext()){
                Map.Entry<String,String> entries1 = iterator1.next();
                String start = entries1.getKey();
                String end = entries1.getValue();
                networkSink.addedNode(currentNetwork, node, node, start, end);
            }
        }
        //add edge to network
        for (int i = 0; i < edgeS_source.size(); i++) {
            String source = edgeS_source.get(i);
            String target = edgeS_target.get(i);
            // An edge's key and name are its endpoints joined by an underscore. For example,
            // source A and target B give A_B, which must match the key the algorithm used in
            // edge_time.
            HashMap<String, String> time = edge_time.get(source + "_" + target);
            Iterator<Map.Entry<String,String>> iterator2 = time.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry<String, String> entries2 = iterator2.next();
                String start = entries2.getKey();
                String end = entries2.getValue();
                networkSink.addedEdge(currentNetwork, source + "_" + target, source + "_" + target, source, target, start, end);
            }
        }
        // The network is finalized before its view is created from it. The layout and the visual
        // mapping are then each created and finalized on that view, one after the other.
        networkSink.finalizeNetwork(currentNetwork);
        dynNetworkViewFactory.finalizeNetwork(dynNetworkViewFactory.createView(currentNetwork));
        // The dynamic view is looked up through the application's current network view. The grid
        // layout, fitting and updating below act on that same current view.
        DynNetworkView<T> dynNetworkView = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
        dynLayoutFactory.createDynLayout(dynNetworkView.getNetworkView());
        dynLayoutFactory.finalizeLayout(dynNetworkView);
        vizMapFactory.createDynVizMap(dynNetworkView.getNetwork(), dynNetworkView.getNetworkView());
        vizMapFactory.finalizeDynVizMap(dynNetworkView);
        // Apply the grid layout to the new network view, in this task, before the view is fitted
        CyLayoutAlgorithm cyLayoutAlgorithm = diffUtil.getLayoutAlgorithmManager().getLayout("grid");
        TaskIterator taskIterator = cyLayoutAlgorithm.createTaskIterator(applicationManager.getCurrentNetworkView(),
                cyLayoutAlgorithm.getDefaultLayoutContext(),
                CyLayoutAlgorithm.ALL_NODE_VIEWS,
                null);

        while (taskIterator.hasNext()) taskIterator.next().run(taskMonitor);
        applicationManager.getCurrentNetworkView().fitContent();
        applicationManager.getCurrentNetworkView().updateView();
        // Diameters are computed only after the view is complete, because the snapshot is built
        // from the view. The result is stored on DiffUtil before the control panel is
        // re-initialised.
        create_diameter(dynNetworkView, currentNetwork);
        diffUtil.setNetwork_time_diameter(network_time_diameter);
        diffControlPanel.initView();
    }
    //create network_time_diameter
    private void create_diameter(DynNetworkView view, DynNetwork network) {
        // The snapshot shows the view's network for a chosen time window; moving its interval
        // across consecutive event times gives one graph per step.
        DynNetworkSnapshotImpl dynNetworkSnapshot = new DynNetworkSnapshotImpl(view);
        List<Double> eventTimeList = network.getEventTimeList();
        Iterator<Double> iterator = eventTimeList.iterator();
        // A network with nothing differential has no event time and gets no diameters. A single
        // time leaves the loop unrun and stores an empty map.
        if (!iterator.hasNext())
            return;
        // The first event time opens the first window, and the snapshot is set to that single
        // instant before the loop starts.
        Double startTime = iterator.next();
        DynIntervalDouble intervalDouble = new DynIntervalDouble(startTime, startTime);
        dynNetworkSnapshot.setInterval(intervalDouble, 0.0,0.0,0.0);
        List<CyNode> nodeList = new ArrayList<CyNode>();
        HashMap<Double, Double> time_diameter = new HashMap<Double, Double>();
        // Each pass covers the window from the previous event time to the next one and takes the
        // largest finite shortest-path distance over all node pairs. Unreachable pairs give
        // infinity and are skipped, and a window with no nodes keeps 0.0.
        while(iterator.hasNext()){
            HashMap<CyNode, Double> nodeDistanceMap = new HashMap<CyNode, Double>();
            // For each time interval, get diameter
            intervalDouble.setStart(startTime);
            Double endTime = iterator.next();
            intervalDouble.setEnd(endTime);
            dynNetworkSnapshot.setInterval(intervalDouble,0.0,0.0,0.0);
            DijkstraDistance dijkstraDistance = new DijkstraDistance(dynNetworkSnapshot);
            nodeList = dynNetworkSnapshot.getNodes();
            Double max = 0.0;
            for(CyNode node: nodeList){
                nodeDistanceMap = dijkstraDistance.getDijkstraDistanceMap(node);
                for(CyNode n : nodeDistanceMap.keySet()){
                    Double val = nodeDistanceMap.get(n);
                    if(!val.isInfinite() && val > max){
                        max = val;
                    }
                }
            }
            // The window's diameter is stored at unit steps from its start up to, but not
            // including, its end. Example: times 0, 3 and 5 give keys 0.0, 1.0 and 2.0 for the
            // first window and 3.0 and 4.0 for the second. A window shorter than one unit still
            // stores its start; for example, 1.5 to 2.0 stores the key 1.5.
            for(double i=startTime; i<endTime; i++){
                time_diameter.put(i,max);
            }
            // The end becomes the next window's start, so the windows are contiguous.
            startTime = endTime;
        }
        // The map is keyed by the new network's SUID and replaces any earlier entry for that SUID.
        network_time_diameter.put(network.getNetwork().getSUID(),time_diameter);
    }
    
    @Override
    public void cancel() {
    
    }
    
 
}
