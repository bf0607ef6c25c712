/*
 * Builds activity intervals for the nodes and edges of a static network from per-gene time series.
 * The constructors copy the expression map and collect the network's node names. getDyn_node then
 * marks each time point of a network gene as active when its value reaches that gene's threshold,
 * stores the 0/1 pattern in nodeExp and turns runs of active points into start-end intervals.
 * getDyn_edge passes nodeExp to the inherited createDyn_edge, so it must be called after
 * getDyn_node; its results are read through the three getters.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * Implements the APIN algorithm.
 */
public class APIN extends DynAlgrthm {
	private CyNetwork inputNetwork;
	private LinkedHashMap<String, ArrayList<Double>> nodeGenInput;
	private LinkedHashMap<String, ArrayList<Double>> nodeGen;
	private ArrayList<String> networkNodesName;
	private HashMap<String, ArrayList<String>> nodeExp;
	private HashMap<String, LinkedHashMap<String, String>> edge_time;
	private ArrayList<String> edgeS_source;
	private ArrayList<String> edgeS_target;

	public APIN(DynUtil dynUtil, CyNetwork inputNetwork) {
		super(dynUtil);
		this.inputNetwork = inputNetwork;
		nodeGenInput = dynUtil.getNodeGen();
		// LinkedHashMap.clone is shallow, so the value lists stay shared with the input map.
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) nodeGenInput.clone();
		networkNodesName = new ArrayList<String>();
		getnodesname();
	}

	public APIN(DynUtil dynUtil, LinkedHashMap<String, ArrayList<Double>> nodeGenInput, CyNetwork network) {
		super(dynUtil);
		inputNetwork = network;
		this.nodeGenInput = nodeGenInput;
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) nodeGenInput.clone();
		networkNodesName = new ArrayList<String>();
		getnodesname();
	}

	/**
	 * Only genes whose name appears in this list get intervals in createDyn_node.
	 */
	public void getnodesname() {
		List<CyNode> networknodes = inputNetwork.getNodeList();
		Iterator<CyNode> iteratorW = networknodes.iterator();
		while (iteratorW.hasNext()) {
			CyNode node = iteratorW.next();
			String name = inputNetwork.getRow(node).get("name", String.class);
			networkNodesName.add(name);
		}

	}

	public String getDyn_net() {
		String netName = inputNetwork.getRow(inputNetwork).get("name", String.class);
		// The name is cut at a literal ".txt", as in TSPIN. For example, "expr.txt" gives
		// "expr_dynamic" and "mytxt" gives "mytxt_dynamic".
		String[] s = netName.split("\\.txt");
		String newNetName = s[0] + "_dynamic";
		return newNetName;
	}

	public HashMap<String, LinkedHashMap<String, String>> getDyn_node() {
		HashMap<String, LinkedHashMap<String, String>> node_time = new HashMap<String, LinkedHashMap<String, String>>();
		// A fresh nodeExp is built on every call; getDyn_edge reads it, so calling getDyn_edge
		// first leaves it null there.
		nodeExp = new HashMap<String, ArrayList<String>>();
		createDyn_node(nodeGen, networkNodesName, node_time, nodeExp);
		return node_time;
	}

	public void getDyn_edge() {
		// Each call replaces the previous edge results rather than adding to them.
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

	/**
	 * Create Dyn_node
	 * 
	 */
	public void createDyn_node(LinkedHashMap<String, ArrayList<Double>> nodeGen, ArrayList<String> networkNodesName,
			HashMap<String, LinkedHashMap<String, String>> node_time, HashMap<String, ArrayList<String>> nodeExp) {
		Iterator iterator = nodeGen.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entries = (Map.Entry) iterator.next();
			String key = (String) entries.getKey();
			ArrayList<Double> value = (ArrayList<Double>) entries.getValue();
			// get threshold
			double threshold = getThreshold(value);
			ArrayList<String> valueFlt = new ArrayList<String>();
			LinkedHashMap<String, String> time = new LinkedHashMap<String, String>();
			boolean flag = false;

			// Genes missing from the network are skipped, and genes with no point at or above the
			// threshold get no entry in either map.
			if (networkNodesName.contains(key)) {
				for (int i = 0; i < value.size(); i++) {
					if (value.get(i) >= threshold) {
						flag = true;
						valueFlt.add("1");
					} else {
						valueFlt.add("0");
					}
				}
				if (flag) {
					nodeExp.put(key, valueFlt);
					// a node may have different time by different time point
					// serials.
					int start = 0;
					int end;
					// Each run of "1" becomes a start to end pair with end exclusive: 0,1,1,0,1
					// gives 1→3 and 4→5. In the first test, short-circuiting keeps index i-1 from
					// being read when i is 0.
					for (int i = 0; i < valueFlt.size(); i++) {
						if (i == 0 && valueFlt.get(i).equals("1")
								|| valueFlt.get(i).equals("1") && valueFlt.get(i - 1).equals("0")) {
							start = i;
						}
						if (i != 0 && valueFlt.get(i).equals("0") && valueFlt.get(i - 1).equals("1")) {
							end = i;
							time.put(String.valueOf(start), String.valueOf(end));
						}
						if (i == valueFlt.size() - 1 && valueFlt.get(i).equals("1")) {
							end = i + 1;
							time.put(String.valueOf(start), String.valueOf(end));
						}
					}
					node_time.put(key, time);
				}
			}
		}
	}

	/**
	 * Get threshold for a node.
	 */
	public double getThreshold(ArrayList<Double> value) {
		// Population standard deviation, dividing by the count. For 1,2,3 the mean is 2, the std
		// is about 0.816 and the threshold is about 2.98, so only the last point is active.
		double mean = 0;
		double std = 0;
		double threshold = 0;
		for (int i = 0; i < value.size(); i++) {
			mean = mean + value.get(i);
		}
		mean = mean / value.size();
		for (int j = 0; j < value.size(); j++) {
			std = std + (value.get(j) - mean) * (value.get(j) - mean);
		}
		std = Math.sqrt(std / value.size());
		// The factor 1 - 1/(1+std²) rises from 0 toward 1 as std grows, so genes with little
		// variation get a threshold close to their mean.
		threshold = mean + 3 * std * (1 - 1 / (1 + std * std));
		return threshold;
	}
}
