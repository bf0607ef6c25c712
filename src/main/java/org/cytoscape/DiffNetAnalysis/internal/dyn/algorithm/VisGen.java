package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * Shows gene expression over time: every network node with expression data lives over all time
 * points, its fill colour at each time point follows its expression (green lowest, red highest
 * value of that gene), and every edge between two such nodes lives over all time points.
 */
public class VisGen extends DynAlgrthm {
	private CyNetwork inputNetwork;
	private LinkedHashMap<String, ArrayList<Double>> nodeGen;
	private ArrayList<String> networkNodesName;
	private HashMap<String, ArrayList<String>> nodeExp;
	private HashMap<String, ArrayList<String>> node_fill;
	private HashMap<String, LinkedHashMap<String, String>> edge_time;
	private ArrayList<String> edgeS_source;
	private ArrayList<String> edgeS_target;

	public VisGen(DynUtil dynUtil, CyNetwork inputNetwork) {
		super(dynUtil);
		this.inputNetwork = inputNetwork;
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) dynUtil.getNodeGen().clone();
		networkNodesName = new ArrayList<String>();
		List<CyNode> networknodes = inputNetwork.getNodeList();
		for (CyNode node : networknodes) {
			networkNodesName.add(inputNetwork.getRow(node).get(CyNetwork.NAME, String.class));
		}
	}

	public String getDyn_net() {
		String netName = inputNetwork.getRow(inputNetwork).get(CyNetwork.NAME, String.class);
		String[] s = netName.split("\\.txt");
		return s[0] + "_dynamic";
	}

	/**
	 * Each network gene with values lives in [0, number of its values); getDyn_nodeFill and
	 * getDyn_edge read what this fills, so it must run first.
	 */
	public HashMap<String, LinkedHashMap<String, String>> getDyn_node() {
		HashMap<String, LinkedHashMap<String, String>> node_time = new HashMap<String, LinkedHashMap<String, String>>();
		nodeExp = new HashMap<String, ArrayList<String>>();
		node_fill = new HashMap<String, ArrayList<String>>();
		Iterator iterator = nodeGen.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entries = (Map.Entry) iterator.next();
			String key = (String) entries.getKey();
			ArrayList<Double> value = (ArrayList<Double>) entries.getValue();
			if (networkNodesName.contains(key) && !value.isEmpty()) {
				ArrayList<String> valueFlt = new ArrayList<String>();
				ArrayList<String> fill = new ArrayList<String>();
				double min = Collections.min(value);
				double max = Collections.max(value);
				for (int i = 0; i < value.size(); i++) {
					valueFlt.add("1");
					double level = max > min ? (value.get(i) - min) / (max - min) : 0.5;
					fill.add(String.format("#%02X%02X00", Math.round(255 * level), Math.round(255 * (1 - level))));
				}
				LinkedHashMap<String, String> time = new LinkedHashMap<String, String>();
				time.put("0", String.valueOf(value.size()));
				node_time.put(key, time);
				nodeExp.put(key, valueFlt);
				node_fill.put(key, fill);
			}
		}
		return node_time;
	}

	public HashMap<String, ArrayList<String>> getDyn_nodeFill() {
		return node_fill;
	}

	public void getDyn_edge() {
		edge_time = new HashMap<String, LinkedHashMap<String, String>>();
		edgeS_source = new ArrayList<String>();
		edgeS_target = new ArrayList<String>();
		createDyn_edge(inputNetwork, nodeExp, edge_time, edgeS_source, edgeS_target);
	}

	public HashMap<String, LinkedHashMap<String, String>> getEdge_time() {
		return edge_time;
	}

	public ArrayList<String> getEdgeS_source() {
		return edgeS_source;
	}

	public ArrayList<String> getEdgeS_target() {
		return edgeS_target;
	}
}
