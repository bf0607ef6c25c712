package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

/**
 * Compares one disease network against the background, interval by interval, and records which
 * edges and nodes are differential in each interval.
 */
public class DynDiffStru<T> extends DiffAlgorithm {
    /**
     * Holds the same object as the inherited diffUtil, typed with T.
     */
    private final DiffUtil<T> diffUtil;
    private DynNetwork<T> backgroundNet;
    private DynNetwork<T> diseaseNet;
    //DiffEdge's start and end time point
    private HashMap<String, LinkedHashMap<String, String>> node_time;
    private HashMap<String, LinkedHashMap<String, String>> edge_time;
    //all gene names of different edge
    private ArrayList<String> edgeS_source;
    private ArrayList<String> edgeS_target;
    //has interval differences genes and the interval time points
    // (DIFFnode(0 is non-differential gene, 1 is differential gene), DIFFtime<Character> )
    private HashMap<String, ArrayList<Character>> edgeExp;
    private HashMap<String, ArrayList<Character>> nodeExp;
    private String DiffTime;
    private String DiffNode;

    public DynDiffStru(DiffUtil<T> diffUtil,DynNetwork<T> backgroundNet, DynNetwork<T> diseaseNet) {
        super(diffUtil);
        this.diffUtil=diffUtil;
        this.backgroundNet = backgroundNet;
        this.diseaseNet = diseaseNet;
    }

    /**
     * Builds the output name from '_'-separated parts of both network names. The disease name
     * needs at least two parts and the background name at least three. Example: background "a_b_c"
     * and disease "x_y_z" give "x_y_b__differentialc".
     */
    public String getDiff_net(){
        CyNetwork netBG = backgroundNet.getNetwork();
        CyNetwork netDIS = diseaseNet.getNetwork();
        String netNameBG = netBG.getRow(netBG).get("name", String.class);
        String netNameDIS = netDIS.getRow(netDIS).get("name", String.class);
        String[] sBG = netNameBG.split("_");
        String[] sDIS = netNameDIS.split("_");
        String newNetName=sDIS[0]+"_"+sDIS[1]+"_"+sBG[1]+"__differential"+sBG[2];
        return newNetName;
    }
    /**
     * Order matters. filterDiff_element writes into the slot lists that createDiff_element
     * allocates, and both walk the same intervals, so every name it marks already has an entry;
     * when createDiff_element stops at an inverted time range, filterDiff_element stops too.
     * The run extraction then reads the finished lists.
     */
    public void getDiff_element() {
        node_time = new HashMap<String, LinkedHashMap<String, String>>();
        edge_time = new HashMap<String, LinkedHashMap<String, String>>();
        edgeS_source = new ArrayList<String>();
        edgeS_target = new ArrayList<String>();
        edgeExp = new HashMap<String, ArrayList<Character>>();
        nodeExp = new HashMap<String, ArrayList<Character>>();
        createDiff_element(backgroundNet, diseaseNet,edgeExp, nodeExp, edgeS_source, edgeS_target);
        filterDiff_element(backgroundNet, diseaseNet, edgeExp, nodeExp);
        createDiff_edge(edgeExp, edge_time);
        createDiff_node(nodeExp, node_time);
    }

    public HashMap<String, LinkedHashMap<String, String>> getDiff_node() {
        return node_time;
    }

    public HashMap<String, LinkedHashMap<String, String>> getDiff_edge() {
        return edge_time;
    }

    public ArrayList<String> getDiff_EdgeS_source() {
        return edgeS_source;
    }

    public ArrayList<String> getDiff_EdgeS_target() {
        return edgeS_target;
    }

    public HashMap<String, ArrayList<Character>> getDynEdgeExp() {
        return edgeExp;
    }

    public HashMap<String, ArrayList<Character>> getDynNodeExp() {
        return nodeExp;
    }

    public void createDiff_element(DynNetwork<T> backgroundNet, DynNetwork<T> diseaseNet,HashMap<String, ArrayList<Character>> edgeExp, HashMap<String, ArrayList<Character>> nodeExp, ArrayList<String> edgeS_source, ArrayList<String> edgeS_target) {
        double DIStime1 = diseaseNet.getMinTime();
        double DIStime2 = diseaseNet.getMaxTime();
        // If the disease time range is inverted, a warning is shown and all maps stay empty.
        if (DIStime2 < DIStime1){
            JOptionPane.showMessageDialog(null, "The background network's time points error!", "Error",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<Double> eventTimeList_old = diseaseNet.getEventTimeList();
        List<Double> eventTimeList=new ArrayList<Double>();
        eventTimeList.addAll(eventTimeList_old);
        Iterator<Double> timeIterator=eventTimeList.iterator();
        // Needs at least one event time; next() on an empty list throws NoSuchElementException.
        Double startTime=timeIterator.next();
        //start with an interval at the first time point
        DynIntervalDouble timeInterval=new DynIntervalDouble(startTime,startTime);
        CyNetwork BGnet = backgroundNet.getNetwork();
        CyNetwork DISnet = diseaseNet.getNetwork();
        //get the number of time intervals
        int valueCount=eventTimeList.size()-1;
        while (timeIterator.hasNext()) {
            //move the interval to the next pair of consecutive time points
            timeInterval.setStart(startTime);
            // The same interval object is reused, shifted to the next pair of consecutive event
            // times on each pass.
            Double endTime=timeIterator.next();
            timeInterval.setEnd(endTime);
            startTime=endTime;
            //get the edge list from  timepoint start to end in background network and disease network
            List<CyEdge> BGedgeList_old = backgroundNet.getVisibleEdgeList((DynInterval<T>) timeInterval);
            List<CyEdge> BGedgeList=new ArrayList<CyEdge>();
            BGedgeList.addAll(BGedgeList_old);
            List<CyEdge> DISedgeList_old = diseaseNet.getVisibleEdgeList((DynInterval<T>) timeInterval);
            List<CyEdge> DISedgeList=new ArrayList<CyEdge>();
            DISedgeList.addAll(DISedgeList_old);
            //get the different edges list represent the differential edges
            List<String> DiffedgeName = getDIS_DiffEdge(BGedgeList, DISedgeList, BGnet, DISnet);
            //create the edge and node elements, every time value initialised to 0
            for (String e : DiffedgeName) {
                // Each distinct edge gets one all-'0' list, and its endpoints are appended only
                // then. This keeps edgeS_source and edgeS_target index-aligned with first-seen
                // edge order.
                if (!edgeExp.containsKey(e)) {
                    List<Character> valueFlt1 = new ArrayList<Character>();
                    // One slot per interval. Example: event times 0,1,2,3 give three intervals and
                    // three slots.
                    for (int i = 0; i < valueCount; i++) {
                        valueFlt1.add('0');
                    }
                    edgeExp.put(e, (ArrayList<Character>) valueFlt1);
                    edgeS_source.add(e.split("_")[0]);
                    edgeS_target.add(e.split("_")[1]);
                }
                // The edge name must contain '_'. The source is the text before the first '_', and
                // the target is the next part.
                String[] names = e.split("_");
                String sourceName = names[0];
                String targetName = names[1];
                if (!nodeExp.containsKey(sourceName)) {
                    List<Character> valueFlt2 = new ArrayList<Character>();
                    for (int i = 0; i < valueCount; i++) {
                        valueFlt2.add('0');
                    }
                    nodeExp.put(sourceName, (ArrayList<Character>) valueFlt2);
                }
                if (!nodeExp.containsKey(targetName)) {
                    List<Character> valueFlt3 = new ArrayList<Character>();
                    for (int i = 0; i < valueCount; i++) {
                        valueFlt3.add('0');
                    }
                    nodeExp.put(targetName, (ArrayList<Character>) valueFlt3);
                }

            }
        }
    }

    /**
     * Sets slot instruct to '1' for every differential edge of interval number instruct, and for
     * both of its end nodes. A node is therefore '1' in a slot when any incident differential edge
     * is.
     */
    public void filterDiff_element(DynNetwork<T> backgroundNet, DynNetwork<T> diseaseNet,HashMap<String, ArrayList<Character>> edgeExp, HashMap<String, ArrayList<Character>> nodeExp) {
        //store the edge list and node list into HashMap<value,time  Character>. represent the expression or differential expression.
        // An inverted disease time range left the maps empty in createDiff_element: nothing to mark.
        if (diseaseNet.getMaxTime() < diseaseNet.getMinTime())
            return;
        List<Double> eventTimeList_old = diseaseNet.getEventTimeList();
        List<Double> eventTimeList=new ArrayList<Double>();
        eventTimeList.addAll(eventTimeList_old);
        Iterator<Double> timeIterator=eventTimeList.iterator();
        Double startTime=timeIterator.next();
        //start with an interval at the first time point
        DynIntervalDouble timeInterval=new DynIntervalDouble(startTime,startTime);
        CyNetwork BGnet = backgroundNet.getNetwork();
        CyNetwork DISnet = diseaseNet.getNetwork();

        //the instruct to locate the differential edge or node.
        int instruct = 0;
        String BGsize="BG: ";
        String DISsize="DIS: ";
        String DIFFsize="DIFF: ";
        String eeSize="edgeExp: ";
        String neSize="nodeExp: ";
        while (timeIterator.hasNext()) {
            //move the interval to the next pair of consecutive time points
            timeInterval.setStart(startTime);
            Double endTime=timeIterator.next();
            timeInterval.setEnd(endTime);
            startTime=endTime;
            //get the edge list from  timepoint start to end in background network and disease network
            List<CyEdge> BGedgeList_old = backgroundNet.getVisibleEdgeList((DynInterval<T>) timeInterval);
            List<CyEdge> BGedgeList=new ArrayList<CyEdge>();
            BGedgeList.addAll(BGedgeList_old);
            List<CyEdge> DISedgeList_old = diseaseNet.getVisibleEdgeList((DynInterval<T>) timeInterval);
            List<CyEdge> DISedgeList=new ArrayList<CyEdge>();
            DISedgeList.addAll(DISedgeList_old);
            //get the different edges list represent the differential edges
            List<String> DiffedgeName = getDIS_DiffEdge(BGedgeList, DISedgeList, BGnet, DISnet);
            BGsize=BGsize+"; "+String.valueOf(BGedgeList.size());
            DISsize=DISsize+"; "+String.valueOf(DISedgeList.size());
            DIFFsize=DIFFsize+"; "+String.valueOf(DiffedgeName.size());
            eeSize=eeSize+"; "+String.valueOf(edgeExp.size());
            neSize=neSize+"; "+String.valueOf(nodeExp.size());
            //mark the differential edges and nodes with time value 1
            for (String e : DiffedgeName) {
                    // edgeExp.get(e) is non-null only because createDiff_element saw the same name
                    // in the same interval.
                    edgeExp.get(e).set(instruct, '1');
                    String[] nodeNames = e.split("_");
                    String sourceName = nodeNames[0];
                    String targetName = nodeNames[1];
                    nodeExp.get(sourceName).set(instruct, '1');
                    nodeExp.get(targetName).set(instruct, '1');
            }
            // instruct counts intervals, so it matches the slot position created in
            // createDiff_element, which walks the intervals in the same order.
            instruct++;
        }
    }

}
