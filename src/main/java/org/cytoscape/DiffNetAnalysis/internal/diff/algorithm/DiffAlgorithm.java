package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

/**
 * Shared helpers that compare two networks by the edge "name" column and turn per-interval '0'/'1'
 * lists into time ranges.
 */
public abstract class DiffAlgorithm {
    protected DiffUtil diffUtil;

    public DiffAlgorithm(DiffUtil diffUtil) {
        this.diffUtil = diffUtil;
    }

    /**
     * Returns the names of disease edges whose name is not among the background edge names, in
     * disease-list order. Duplicates in the disease list are kept. Edges are matched by the "name"
     * column of each network's own table, not by edge identity.
     */
    public List<String> getDIS_DiffEdge(List<CyEdge> BGedgeList, List<CyEdge> DISedgeList, CyNetwork BGnet, CyNetwork DISnet) {
        //get edge names from both networks, and keep the disease edges that are missing from the BGnet
        List<String> BGedgeName = new ArrayList<>();
        List<String> DISedgeName = new ArrayList<>();
        List<String> DiffedgeName = new ArrayList<>();
        for (CyEdge e : BGedgeList) {
            String name = BGnet.getRow(e).get("name", String.class);
            BGedgeName.add(name);
        }
        for (CyEdge e : DISedgeList) {
            String name = DISnet.getRow(e).get("name", String.class);
            DISedgeName.add(name);
        }
        // contains is a linear scan, so cost grows with the product of both list sizes.
        for (String i : DISedgeName) {
            if (!BGedgeName.contains(i)) {
                DiffedgeName.add(i);
            }

        }
        return DiffedgeName;
    }

    public List<String> getBGDiffDIS_Edge(List<CyEdge> BGedgeList, List<CyEdge> DISedgeList, CyNetwork BGnet, CyNetwork DISnet) {
        //get edge names from both networks, and keep the edges that are present in only one of them
        List<String> BGedgeName = new ArrayList<>();
        List<String> DISedgeName = new ArrayList<>();
        for (CyEdge e : BGedgeList) {
            String name = BGnet.getRow(e).get("name", String.class);
            BGedgeName.add(name);
        }
        for (CyEdge e : DISedgeList) {
            String name = DISnet.getRow(e).get("name", String.class);
            DISedgeName.add(name);
        }
        List<String> DiffedgeName = nonOverlap(BGedgeName, DISedgeName);
        return DiffedgeName;
    }

    /**
     * Symmetric difference: items of list1 absent from list2, then items of list2 absent from
     * list1. Example: [a,b] and [b,c] give [a,c]. Duplicates are not collapsed.
     */
    public List<String> nonOverlap(List<String> list1, List<String> list2) {
        //get the difference between two list1 and list2, which are not overlapped
        List<String> diff = new ArrayList<>();
        for (String i : list1) {
            if (!list2.contains(i)) {
                diff.add(i);
            }
        }
        for (String i : list2) {
            if (!list1.contains(i)) {
                diff.add(i);
            }
        }
        return diff;
    }

    /**
     * For each edge, turns its '0'/'1' list (one slot per interval) into runs of '1's. Each run is
     * keyed by its start index, with an exclusive end index, both as strings. Example: 1,1,0,1
     * gives {"0":"2","3":"4"}. An empty list gives an empty map.
     */
    public void createDiff_edge(HashMap<String, ArrayList<Character>> edgeExp, HashMap<String, LinkedHashMap<String, String>> edge_time) {
        //create edge mapped time points
        //store them into a HashMap with LinkedHashMap
        //<edgeName,<TimePoint_start,TimePoint_end>>
        Set<Map.Entry<String, ArrayList<Character>>> set = edgeExp.entrySet();
        Iterator<Map.Entry<String, ArrayList<Character>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<Character>> entry = iterator.next();
            String edgeName = entry.getKey();
            List<Character> edgeValueFlt = entry.getValue();
            LinkedHashMap<String, String> time = new LinkedHashMap<>();
            int start = 0;
            // && binds tighter than ||, so at i == 0 the start check never reaches get(i - 1). The
            // end check is guarded by i != 0.
            for (int i = 0; i < edgeValueFlt.size(); i++) {
                //get the interval start time point
                if ((i == 0) && (edgeValueFlt.get(i) == '1') || (edgeValueFlt.get(i) == '1') && (edgeValueFlt.get(i - 1) == '0')) {
                    start = i;
                }
                //get the interval end time point
                if ((i != 0) && (edgeValueFlt.get(i) == '0') && (edgeValueFlt.get(i - 1) == '1')) {
                    int end = i;
                    time.put(String.valueOf(start), String.valueOf(end));
                }
                //get the interval start and end time point when the last time point is 1
                if (i == edgeValueFlt.size() - 1 && edgeValueFlt.get(i) == '1') {
                    // A run that reaches the last slot never sees a closing '0', so it is closed
                    // here at size().
                    int end = i + 1;
                    time.put(String.valueOf(start), String.valueOf(end));
                }
            }
            edge_time.put(edgeName, time);
        }

    }

    /**
     * Same run extraction as createDiff_edge, applied to node lists.
     */
    public void createDiff_node(HashMap<String, ArrayList<Character>> nodeExp, HashMap<String, LinkedHashMap<String, String>> node_time) {
        //create node mapped time points
        //store them into a HashMap with LinkedHashMap
        //<nodeName,<TimePoint_start,TimePoint_end>>
        Set<Map.Entry<String, ArrayList<Character>>> set = nodeExp.entrySet();
        Iterator<Map.Entry<String, ArrayList<Character>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<Character>> entry = iterator.next();
            String nodeName = entry.getKey();
            List<Character> nodeValueFlt = entry.getValue();
            LinkedHashMap<String, String> time = new LinkedHashMap<>();
            int start = 0;
            for (int i = 0; i < nodeValueFlt.size(); i++) {
                //get the interval start time point
                if ((i == 0) && (nodeValueFlt.get(i) == '1') || (nodeValueFlt.get(i) == '1') && (nodeValueFlt.get(i - 1) == '0')) {
                    start = i;

                }
                //get the interval end time point
                if ((i != 0) && (nodeValueFlt.get(i) == '0') && (nodeValueFlt.get(i - 1) == '1')) {
                    int end = i;
                    time.put(String.valueOf(start), String.valueOf(end));
                }
                //get the interval start and end time point when the last time point is 1
                if (i == nodeValueFlt.size() - 1 && nodeValueFlt.get(i) == '1') {
                    int end = i + 1;
                    time.put(String.valueOf(start), String.valueOf(end));
                }
            }
            node_time.put(nodeName, time);
        }
    }

}
