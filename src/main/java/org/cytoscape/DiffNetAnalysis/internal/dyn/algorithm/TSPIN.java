/*
 * Builds a dynamic network from a static network and per-gene expression series. The constructor
 * deletes edges whose endpoints share no listed subcellular location and drops genes that fail the
 * time-dependence and mean-level filters from nodeGenFlt. getDyn_node then turns each kept gene's
 * series into active/inactive flags and intervals, filling nodeExp. getDyn_edge reads nodeExp, so
 * it must run after getDyn_node.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public class TSPIN extends DynAlgrthm {

	private CyNetwork inputNetwork;
	private LinkedHashMap<String,ArrayList<String>> nodeSubCell;
	private LinkedHashMap<String,ArrayList<Double>> nodeGenInput ;
	private LinkedHashMap<String,ArrayList<Double>> nodeGen;
	private LinkedHashMap<String,ArrayList<Double>> nodeGenFlt;
	private ArrayList<String> networkNodesName;
	
	private HashMap<String, ArrayList<String>> nodeExp;
	private HashMap<String, LinkedHashMap<String, String>> edge_time;
    private ArrayList<String> edgeS_source;
    private ArrayList<String> edgeS_target;
	
	public TSPIN(DynUtil dynUtil, CyNetwork input_net) {
		super(dynUtil);
		this.inputNetwork = input_net;
		// Get the input ,filter
		nodeSubCell = dynUtil.getNodeSubcell();
		NodeSubCellFlt();
		nodeGenInput = dynUtil.getNodeGen();
		// HashMap.clone is a shallow copy, so removals from nodeGen leave the DynUtil map's keys
		// untouched.
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) nodeGenInput.clone();
		// nodeGenFlt aliases nodeGen rather than copying it, and it must be set before NodeGenFlt,
		// which removes entries from it.
		nodeGenFlt = nodeGen;
		NodeGenFlt();
		networkNodesName = new ArrayList<>();
		// Only edges were deleted above, so every network node name is still collected.
		getnodesname();
	}

	// Removes edges whose endpoints share no subcellular location
	public void NodeSubCellFlt() {

		ArrayList<CyEdge> RemovedEdge = new ArrayList<>();
		
		for (CyEdge e : inputNetwork.getEdgeList()) {
			String name1 = inputNetwork.getRow(e.getSource()).get("name", String.class);
			String name2 = inputNetwork.getRow(e.getTarget()).get("name", String.class);

			// An edge is removed only when both endpoints have a location list and no location is
			// shared; an endpoint with no entry keeps the edge, while an empty list removes it.
			if (nodeSubCell.containsKey(name1) && nodeSubCell.containsKey(name2) && nodeSubCell.get(name1) != null
					&& nodeSubCell.get(name2) != null) {
				boolean flag = false;
				for (String cell : nodeSubCell.get(name1)) {
					if (nodeSubCell.get(name2).contains(cell))
						flag = true;
				}
				if (flag == false)
					RemovedEdge.add(e);
			}
		}
		// Removal happens after the loop so the edge list is not changed while it is being
		// iterated.
		dynUtil.deleteEdges(inputNetwork, RemovedEdge);
	}

	public void NodeGenFlt() {
		// original timedepgen
		ArrayList<String> timeDepGen = new ArrayList<String>();
		ArrayList<String> timeIndepGen = new ArrayList<String>();
		// The second pass re-tests only the genes that passed the first, and any gene judged
		// time-independent in either pass joins one list.
		time_dependent_model(nodeGen, timeDepGen, timeIndepGen,dynUtil.getOrderP2());
		LinkedHashMap<String, ArrayList<Double>> nodeGenSecond = new LinkedHashMap<>();
		for (int i = 0; i < timeDepGen.size(); i++) {
			nodeGenSecond.put(timeDepGen.get(i), nodeGen.get(timeDepGen.get(i)));
		}
		
		ArrayList<String> timeDepGen2 = new ArrayList<>();
		ArrayList<String> timeIndepGen2 = new ArrayList<>();
		if(!nodeGenSecond.isEmpty())
		 time_dependent_model(nodeGenSecond, timeDepGen2, timeIndepGen2,dynUtil.getOrderP2());
		
		ArrayList<String> timeDepGen_new = new ArrayList<String>();
		ArrayList<String> timeIndepGen_new = new ArrayList<String>();
		timeDepGen_new = timeDepGen2;
		// timeIndepGen_new is the same list as timeIndepGen, so the following loop appends the
		// second-pass rejects to it.
		timeIndepGen_new = timeIndepGen;
		for(int i =0;i<timeIndepGen2.size();i++)
			timeIndepGen_new.add(timeIndepGen2.get(i));

		ArrayList<String> noise = new ArrayList<String>();
		for (int i = 0; i < timeIndepGen_new.size(); i++) {
			String name = timeIndepGen_new.get(i);
			ArrayList<Double> data = nodeGen.get(name);
			double data_sum = 0;
			for (int m = 0; m < data.size(); m++) {
				data_sum += data.get(m);
			}
			// Each time-independent gene with mean below 0.5 is removed, e.g. values 0.2, 0.4, 0.6
			// average to 0.4. An empty series gives NaN, which fails the test, so that gene is
			// kept.
			double mean = data_sum / data.size();
			if (mean < 0.5) {
				noise.add(name);
				nodeGenFlt.remove(name);
			} else {
				timeDepGen_new.add(name);
			}
				
		}

	}

	public void getnodesname() {
		// get the network nodes name
		List<CyNode> networknodes = inputNetwork.getNodeList();
		for (Iterator<CyNode> iteratorW = networknodes.iterator(); iteratorW.hasNext();) {
			CyNode node = iteratorW.next();
			String name = inputNetwork.getRow(node).get("name", String.class);
			networkNodesName.add(name);
		}
	}

	public String getDyn_net() {
		String net_name = inputNetwork.getRow(inputNetwork).get("name", String.class);
		// For "net.txt", s[0] is "net" and the result is "net_dynamic"; a name without ".txt"
		// keeps its whole text.
		String[] s = net_name.split("\\.txt");
		String new_net_name = s[0] + "_dynamic";
		return new_net_name;

	}

	public HashMap<String, LinkedHashMap<String, String>> getDyn_node() {
			
			HashMap<String,LinkedHashMap<String,String>> node_time = new HashMap<String,LinkedHashMap<String,String>>();
			
			nodeExp = new HashMap<String, ArrayList<String>>();
		  
			createDyn_node(nodeGenFlt, networkNodesName,node_time,nodeExp);
			
			return node_time;
		 
	}
	public void getDyn_edge() {
		edge_time = new HashMap<String, LinkedHashMap<String, String>>();

		edgeS_source = new ArrayList<>();
		edgeS_target = new ArrayList<>();
		
		createDyn_edge(inputNetwork, nodeExp, edge_time, edgeS_source, edgeS_target);
	}
	
	public HashMap<String, LinkedHashMap<String, String>> getEdge_time() {
		return edge_time;
	}
	public ArrayList<String> getEdgeS_source(){
		return edgeS_source;
	}
	public ArrayList<String> getEdgeS_target(){
		return edgeS_target;
	}
	
	public void createDyn_node(LinkedHashMap<String,ArrayList<Double>> nodeGen,
			ArrayList<String> networkNodesName,
			HashMap<String,LinkedHashMap<String,String>> node_time,
			HashMap<String, ArrayList<String>> nodeExp) {
	
			// Genes absent from the network, and genes with no value at or above their threshold,
			// get no nodeExp or node_time entry.
			Iterator iterator = nodeGen.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entries = (Map.Entry) iterator.next();
				String key = (String) entries.getKey();
				ArrayList<Double> value = (ArrayList<Double>) entries.getValue();
	
				double threshold = getThreshold(value);
				ArrayList<String> valueFlt = new ArrayList<>();
				LinkedHashMap<String,String> time = new LinkedHashMap<>();
				boolean flag = false;
				if (networkNodesName.contains(key)) {
					for (int i = 0; i < value.size(); i++) {
						if (value.get(i) >= threshold) {
							flag = true;
							valueFlt.add("1");
						} else {
							valueFlt.add("0");
						}
	
					}
					
					
					if (flag == true) {
					nodeExp.put(key, valueFlt);
					
					// record each run of active time points as start -> end (exclusive)
					int start = 0;
					int end_ = 0;
					// For flags 0,1,1,0,1 the map gets "1"->"3" and "4"->"5", keyed by the start
					// index with an exclusive end.
					for(int i = 0;i < valueFlt.size();i++) {
						if((i == 0 && valueFlt.get(i).equals("1"))||(valueFlt.get(i).equals("1")&&valueFlt.get(i-1).equals("0")))
							start = i;
						if(i != 0 &&(valueFlt.get(i).equals("0")&&valueFlt.get(i-1).equals("1"))) {
							end_ = i;
							time.put(String.valueOf(start), String.valueOf(end_));
						}
						if(i == valueFlt.size()-1&&valueFlt.get(i).equals("1")) {
							end_ = i + 1;
							time.put(String.valueOf(start), String.valueOf(end_));
						}
							
					}
					node_time.put(key, time);
				
	
				}
				}
			}
		}
	  
	  public double getThreshold(ArrayList<Double> value) {
			double mean =0; 
			double std =0;
			
			double threshold =0;
			
			for(int i = 0;i<value.size();i++) {
				mean += value.get(i);
			}
			mean /=value.size();
			for(int j = 0;j<value.size();j++) {
				std +=(value.get(j) - mean)*(value.get(j) - mean);
			}
			std =Math.sqrt(std/value.size());
			
			// The std term is damped by std²/(1+std²): for mean 2 and std 1 the threshold is 2 +
			// 3·1·0.5 = 3.5. When std is 0 the threshold equals the mean, so every point counts as
			// active.
			threshold = mean+3*std*(1-1/(1+std*std));
			return threshold;
			
		}

}
