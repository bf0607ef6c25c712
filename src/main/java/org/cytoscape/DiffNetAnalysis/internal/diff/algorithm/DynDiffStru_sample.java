/*
 * Builds the time-interval view of one stored network, chosen by name. The constructor reads four
 * maps from the DiffUtil, each keyed by network name: '0'/'1' vectors per edge and per node, and
 * the source and target name lists. createDiffElement copies that network's entries into the
 * sample fields and hands the vectors to the inherited createDiff_edge and createDiff_node, which
 * fill edge_time and node_time. The getters return null until createDiffElement has run.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;

public class DynDiffStru_sample<T> extends DiffAlgorithm{
	private final DiffUtil<T> diffUtil;
	
	/**
	 * Network name, then edge name, then one '0'/'1' character per time point.
	 */
	private HashMap<String,HashMap<String,ArrayList<Character>>> edgeExp;
	private HashMap<String,HashMap<String,ArrayList<Character>>> nodeExp;
	private HashMap<String,ArrayList<String>> edgeS_source; 
	private HashMap<String,ArrayList<String>> edgeS_target; 
	
	private HashMap<String,LinkedHashMap<String,String>> edge_time;
	private HashMap<String,LinkedHashMap<String,String>> node_time;
	
	private HashMap<String,ArrayList<Character>> edgeExp_sample;
    private HashMap<String,ArrayList<Character>> nodeExp_sample;
	private ArrayList<String> edgeS_source_sample;
	private ArrayList<String> edgeS_target_sample;
	
	public DynDiffStru_sample(DiffUtil<T> diffUtil){
		super(diffUtil);
		this.diffUtil=diffUtil;
		
		edgeExp = diffUtil.getDynMultiEdgeExp();
		nodeExp = diffUtil.getDynMultiNodeExp();
		edgeS_source = diffUtil.getDynMultiEdgeS_source();
		edgeS_target = diffUtil.getDynMultiEdgeS_target();
		
	}
	
	public void createDiffElement(String netName) {
		edge_time=new HashMap<String,LinkedHashMap<String,String>>();
		node_time=new HashMap<String,LinkedHashMap<String,String>>();
		
		edgeExp_sample = new HashMap<String,ArrayList<Character>>();
		// HashMap.clone is shallow: the map is new but its ArrayList vectors are the same objects
		// as in the DiffUtil map. An unknown netName makes get return null, and clone then throws
		// NullPointerException.
		edgeExp_sample = (HashMap<String, ArrayList<Character>>) edgeExp.get(netName).clone();
		
		nodeExp_sample = new HashMap<String,ArrayList<Character>>();
		nodeExp_sample = (HashMap<String, ArrayList<Character>>) nodeExp.get(netName).clone();
		
		edgeS_source_sample = new ArrayList<String>();
		// addAll copies the list, so changes to the sample list leave the stored one unchanged.
		edgeS_source_sample.addAll(edgeS_source.get(netName));
		
		edgeS_target_sample = new ArrayList<String>();
		edgeS_target_sample.addAll(edgeS_target.get(netName));
		
		createDiff_edge(edgeExp_sample, edge_time);
		createDiff_node(nodeExp_sample, node_time);
	}
	
	public HashMap<String,LinkedHashMap<String,String>> getNode_time() {
		return node_time;
	}
	
	public HashMap<String,LinkedHashMap<String,String>> getEdge_time() {
		return edge_time;
	}
	
	public ArrayList<String> getEdgeS_source_sample() {
		return edgeS_source_sample;
	}
	
	public ArrayList<String> getEdgeS_target_sample() {
		return edgeS_target_sample;
	}
}
