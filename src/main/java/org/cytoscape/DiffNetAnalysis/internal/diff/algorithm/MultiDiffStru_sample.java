/*
 * Selects one network's differential data, by name, from the multi-network maps held by the shared
 * DiffUtil and converts it into per-edge and per-node time maps. The constructor captures the maps
 * once. Each createDiffElement call rebuilds every result field, and the four getters return what
 * the most recent call produced, or null before the first call.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;

public class MultiDiffStru_sample<T> extends DiffAlgorithm{

    private final DiffUtil<T> diffUtil;
    private HashMap<String,HashMap<String,ArrayList<Character>>> edgeExp;//to store different edge turple
    private HashMap<String,HashMap<String,ArrayList<Character>>> nodeExp;//to store dif node according to the differential edge
    private HashMap<String, ArrayList<String>> edgeS_source;
    private HashMap<String, ArrayList<String>> edgeS_target;
    private HashMap<String,LinkedHashMap<String,String>> edge_time;
    private HashMap<String,LinkedHashMap<String,String>> node_time;
    private HashMap<String, ArrayList<Character>> edgeExp_sample; //sampling differential edge data instruct
    private HashMap<String, ArrayList<Character>> nodeExp_sample; //sampling differential node data instruct
    private ArrayList<String> edgeS_source_sample;
    private ArrayList<String> edgeS_target_sample;
    private StringBuilder diffTime;
    private StringBuilder diffNode;

    public MultiDiffStru_sample(DiffUtil<T> diffUtil)
    {
        super(diffUtil);
        this.diffUtil = diffUtil;
        // These maps are keyed by network name, and createDiffElement reads one entry from each.
        edgeExp = diffUtil.getMultiEdgeExp();
        nodeExp = diffUtil.getMultiNodeExp();
        edgeS_source = diffUtil.getMultiEdgeS_source();
        edgeS_target = diffUtil.getMultiEdgeS_target();
        diffNode = new StringBuilder();
        diffTime = new StringBuilder();
    }


    /**
     * Precondition: netName must be a key in all four maps, since get returns null for a missing
     * key and the clone and addAll calls then throw NullPointerException.
     */
    public void createDiffElement(String netName)
    {
        edge_time = new HashMap<>();
        node_time = new HashMap<>();
        edgeExp_sample=new HashMap<>();
        // HashMap.clone is shallow, so the sample map is new but its ArrayList values are the same
        // objects held in the DiffUtil map.
        edgeExp_sample = (HashMap<String,ArrayList<Character>>)edgeExp.get(netName).clone();
        nodeExp_sample=new HashMap<>();
        nodeExp_sample = (HashMap<String,ArrayList<Character>>)nodeExp.get(netName).clone();
        edgeS_source_sample=new ArrayList<>();
        edgeS_source_sample.addAll(edgeS_source.get(netName));
        edgeS_target_sample=new ArrayList<>();
        edgeS_target_sample.addAll(edgeS_target.get(netName));
        // The inherited createDiff_edge and createDiff_node write into the maps just created, so
        // results from a previously sampled network are not carried over.
        createDiff_edge(edgeExp_sample,edge_time);
        createDiff_node(nodeExp_sample,node_time);

    }
    public HashMap<String, LinkedHashMap<String,String>> getDiff_edge()
    {
        return edge_time;
    }

    public HashMap<String, LinkedHashMap<String, String>> getDiff_node() {
        return node_time;
    }

    public ArrayList<String> getDiff_EdgeS_source()
    {
        return edgeS_source_sample;
    }
    public ArrayList<String> getDiff_EdgeS_target()
    {
        return edgeS_target_sample;
    }

}
