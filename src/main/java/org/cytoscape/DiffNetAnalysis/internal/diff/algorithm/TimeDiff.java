/*
 * Finds edges of a single dynamic network whose visibility differs between consecutive time
 * intervals, and records for each edge and each endpoint node a '0'/'1' vector with one slot per
 * compared interval. getDiff_element drives the work. createDiff_element walks the event times
 * once to collect differing edges and allocate all-'0' vectors, and filterDiff_element walks them
 * again to set '1' at each interval index. The inherited createDiff_edge and createDiff_node then
 * fill edge_time and node_time from the vectors. The getters expose these results, which stay null
 * until getDiff_element has run.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

public class TimeDiff<T> extends DiffAlgorithm{

    private final DiffUtil<T> diffUtil;
    private DynNetwork<T> dynNetwork; //single dynamic network
    private HashMap<String,LinkedHashMap<String,String>> node_time;
    private HashMap<String,LinkedHashMap<String,String>> edge_time;
    /**
     * Entry i of edgeS_source and entry i of edgeS_target are the two name parts of the i-th
     * distinct differential edge, in order of first appearance.
     */
    private ArrayList<String> edgeS_source;//according to the edge_time
    private ArrayList<String> edgeS_target;
    private HashMap<String,ArrayList<Character>> edgeExp; //to store different edge instruct
    private HashMap<String,ArrayList<Character>> nodeExp;//to store diff node instruct according to the differential edge

    private String DiffTime;
    private String DiffNode;

    public TimeDiff(DiffUtil<T> diffUtil)
    {
        super(diffUtil);
        this.diffUtil = diffUtil;
        // Only the first dynamic network held by DiffUtil is analysed.
        this.dynNetwork=diffUtil.getDynNetworks().get(0);
    }

    /**
     * Builds the result name by splitting the source network's name on underscores, so that name
     * needs at least three parts. For example, a_b_c becomes a_b_time_differential_c, and any
     * parts after the third are dropped.
     */
    public String getDiff_net() {

        CyNetwork net=dynNetwork.getNetwork();
        String netName = net.getRow(net).get(CyNetwork.NAME,String.class);
        String[] names = netName.split("_");
        String newNetName = names[0]+"_"+names[1]+"_time_differential_"+names[2];
        return newNetName;
    }

    public void getDiff_element() {

        node_time=new HashMap<>();
        edge_time=new HashMap<>();
        edgeS_source=new ArrayList<>();
        edgeS_target=new ArrayList<>();
        edgeExp=new HashMap<>();
        nodeExp=new HashMap<>();
        // Order matters: filterDiff_element calls get on each edge and node name, and it relies on
        // createDiff_element having already inserted a vector for that name in these same maps.
        createDiff_element(dynNetwork,edgeExp,nodeExp,edgeS_source,edgeS_target);
        filterDiff_element(dynNetwork,edgeExp,nodeExp);
        createDiff_edge(edgeExp,edge_time);
        createDiff_node(nodeExp,node_time);

        Set<Map.Entry<String,ArrayList<Character>>> edgeSet=edgeExp.entrySet();
        Iterator<Map.Entry<String,ArrayList<Character>>> edgeIterator=edgeSet.iterator();
        // With no differential edge there is nothing to summarize. When an edge exists, its
        // endpoints were also added to nodeExp, so the node iterator below has an entry. HashMap
        // ordering makes the entry read arbitrary.
        if(!edgeIterator.hasNext())
            return;
        Map.Entry<String,ArrayList<Character>> edgeEntry=edgeIterator.next();

        Set<Map.Entry<String,ArrayList<Character>>> nodeSet=nodeExp.entrySet();
        Iterator<Map.Entry<String,ArrayList<Character>>> nodeIterator=nodeSet.iterator();
        Map.Entry<String,ArrayList<Character>> nodeEntry=nodeIterator.next();
        List<Character> edgeTimes=edgeEntry.getValue();
        String edgeTime="Edge: ";
        for(Character i:edgeTimes)
        {
            edgeTime=edgeTime+" "+i;
        }

        List<Character> nodeTimes=nodeEntry.getValue();
        String nodeTime="Node: ";
        for(Character i:nodeTimes)
        {
            nodeTime=nodeTime+" "+i;
        }

    }

    public HashMap<String, LinkedHashMap<String,String>> getDiff_node()
    {
        return node_time;
    }
    public HashMap<String,LinkedHashMap<String,String>> getDiff_edge()
    {
        return edge_time;
    }
    public ArrayList<String> getDiff_EdgeS_source()
    {
        return edgeS_source;
    }
    public ArrayList<String> getDiff_EdgeS_target()
    {
        return edgeS_target;
    }

    /**
     * Precondition: the event time list must be non-empty, because the first next() call throws
     * NoSuchElementException otherwise. With event times 0, 1, 2, 3, the first interval [0,1] only
     * seeds the history, the loop compares [1,2] and [2,3], and timeCount is 4 - 2 = 2 slots.
     */
    public void createDiff_element(DynNetwork<T> dynNetwork,HashMap<String,ArrayList<Character>> edgeExp,
                                         HashMap<String,ArrayList<Character>> nodeExp, ArrayList<String> edgeS_source,
                                         ArrayList<String> edgeS_target)
    {
        double DynMinTime= dynNetwork.getMinTime();
        double DynMaxTime= dynNetwork.getMaxTime();
        if(DynMaxTime<DynMinTime)
        {
            JOptionPane.showMessageDialog(null, "The background network's time points error!", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }

        List<Double> eventTimeList_old= dynNetwork.getEventTimeList();
        List<Double> eventTimeList=new ArrayList<>();  //to store the eventTimes
        // Iterating over a copy keeps the loop independent of the network's own list.
        eventTimeList.addAll(eventTimeList_old);
        Iterator<Double> timeIterator = eventTimeList.iterator();
        double startTime = timeIterator.next();
        // One interval object is reused, and its start and end move forward each step before it is
        // passed to getVisibleEdgeList.
        DynIntervalDouble timeInterval=new DynIntervalDouble(startTime,startTime);

        CyNetwork network=dynNetwork.getNetwork();
        int timeCount=eventTimeList.size()-2; //the size of the instruct

        //store edges of the earlier time intervals
        List<CyEdge> temp=new ArrayList<>();

        //initial the first time intervel
        if(timeIterator.hasNext())
        {
            timeInterval.setStart(startTime);
            double endTime=timeIterator.next();
            timeInterval.setEnd(endTime);
            startTime=endTime;
            List<CyEdge> edgeList_old = dynNetwork.getVisibleEdgeList((DynInterval<T>)timeInterval); //the edge visibility of DynInterval
            temp.addAll(edgeList_old);
        }

        //to deal with the edgeList of the next timeInterval
        while(timeIterator.hasNext())
        {
            timeInterval.setStart(startTime);
            double endTime=timeIterator.next();
            timeInterval.setEnd(endTime);
            startTime=endTime;

            List<CyEdge> edgeList_old  = dynNetwork.getVisibleEdgeList((DynInterval<T>)timeInterval);  //the edge visibility of DynInterval
            List<CyEdge> edgeListNext=new ArrayList<>();
            edgeListNext.addAll(edgeList_old);

            List<String> DiffedgeName;
            // The current interval's visible edges are compared against temp, which holds the
            // edges of all earlier intervals, not just the previous one.
            DiffedgeName= getDIS_DiffEdge(temp,edgeListNext,network,network);

            temp.addAll(edgeList_old);   //not to store the differential edge, but can call indirectly

            //store the edge in the edgeExp
            for(String e:DiffedgeName)
            {
                // Each edge name gets its vector and its source/target entries only once, however
                // many intervals report it, which keeps the two lists aligned one-to-one with
                // distinct edges.
                if(!edgeExp.containsKey(e))
                {

                    List <Character> valueFlt1=new ArrayList<Character>();
                    for(int i=0;i<timeCount; i++)
                        valueFlt1.add('0');
                    edgeExp.put(e,(ArrayList<Character>)valueFlt1);

                    edgeS_source.add(e.split("_")[0]);
                    edgeS_target.add(e.split("_")[1]);
                }
                // Edge names are read as source_target: the first underscore-separated part is the
                // source node and the second is the target.
                String[] names= e.split("_");
                String sourceName=names[0];
                String targetName=names[1];

                // A node's vector is shared by every differential edge that touches it, so only
                // one is created per distinct node name.
                if(!nodeExp.containsKey(sourceName))
                {
                    List <Character> valueFlt1=new ArrayList<Character>();
                    for(int i=0;i<timeCount; i++)
                        valueFlt1.add('0');
                    nodeExp.put(sourceName,(ArrayList<Character>)valueFlt1);
                }
                if(!nodeExp.containsKey(targetName))
                {
                    List <Character> valueFlt1=new ArrayList<Character>();
                    for(int i=0;i<timeCount; i++)
                        valueFlt1.add('0');
                    nodeExp.put(targetName,(ArrayList<Character>)valueFlt1);
                }
            }

        }
    }

    /**
     * Repeats the interval walk of createDiff_element so that the instruct index lines up with the
     * slots allocated there, the second interval's comparison being index 0. It also builds
     * DiffTime, which lists every interval; for event times 0, 1, 2 it becomes "timeInterval :
     * 0.0->1.0; 1.0->2.0; ".
     */
    public void filterDiff_element(DynNetwork<T> dynNetwork,HashMap<String,ArrayList<Character>> edgeExp, HashMap<String,ArrayList<Character>> nodeExp)
    {
        // Inconsistent bounds left the maps empty in createDiff_element: nothing to mark.
        if(dynNetwork.getMaxTime()<dynNetwork.getMinTime())
            return;
        List<Double> eventTimeList_old= dynNetwork.getEventTimeList();
        List<Double> eventTimeList=new ArrayList<>();  //to store the eventTimes
        eventTimeList.addAll(eventTimeList_old);
        Iterator<Double> timeIterator = eventTimeList.iterator();          //time iterator
        double startTime = timeIterator.next();
        DynIntervalDouble timeInterval=new DynIntervalDouble(startTime,startTime);  //new a timeinterval

        DiffTime="timeInterval : ";

        CyNetwork network=dynNetwork.getNetwork();
        int instruct=0;

        List<CyEdge> temp=new ArrayList<>();
        if(timeIterator.hasNext())
        {
            DiffTime=DiffTime+String.valueOf(startTime);
            timeInterval.setStart(startTime);
            double endTime=timeIterator.next();
            timeInterval.setEnd(endTime);
            startTime=endTime;
            DiffTime=DiffTime+"->"+String.valueOf(endTime)+"; ";
            List<CyEdge> edgeList_old = dynNetwork.getVisibleEdgeList((DynInterval<T>)timeInterval);
            temp.addAll(edgeList_old);
        }

        //to deal with the edgeList of the next timeInterval
        while(timeIterator.hasNext())
        {
            DiffTime=DiffTime+String.valueOf(startTime);
            timeInterval.setStart(startTime);
            double endTime=timeIterator.next();
            timeInterval.setEnd(endTime);
            startTime=endTime;

            DiffTime=DiffTime+"->"+String.valueOf(endTime)+"; ";
            List<CyEdge> edgeList_old  = dynNetwork.getVisibleEdgeList((DynInterval<T>)timeInterval);  //the edge visibility of DynInterval
            List<CyEdge> edgeListNext=new ArrayList<>();
            edgeListNext.addAll(edgeList_old);
            //call the getDIS_DiffEdge method to judge the two lists are differential edges
            List<String> DiffedgeName= getDIS_DiffEdge(temp,edgeListNext,network,network);
            temp.addAll(edgeList_old);  //Note not to store the differential edge, but can call them indirectly

            //store the edge in the HashMap edgeExp
            for(String e:DiffedgeName)
            {
                // Marks slot instruct for this edge; with event times 0, 1, 2, 3, an edge reported
                // only for [2,3] ends as '0','1'. get returns null for a name that
                // createDiff_element did not insert, so both passes must see the same edges.
                edgeExp.get(e).set(instruct,'1');

                String[] nodeNames=e.split("_");
                String sourceName=nodeNames[0];
                String targetName=nodeNames[1];

                        // Both endpoints are marked in the same slot, so a node's vector is the
                        // slot-wise OR of the vectors of its differential edges.
                        nodeExp.get(sourceName).set(instruct,'1');
                        nodeExp.get(targetName).set(instruct,'1');
            }

            // Advanced once per compared interval, so it runs from 0 to timeCount - 1 while
            // setting slots and stays within the vectors' length.
            instruct++;
        }
    }


}
