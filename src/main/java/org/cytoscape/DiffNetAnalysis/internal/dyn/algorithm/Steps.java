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

/**
 * Same pipeline as NFAPIN, but offers either a fixed cutoff or the per-gene 3-sigma cutoff, plus
 * an edge filter based on shared subcellular location.
 */
public class Steps extends DynAlgrthm {
	private CyNetwork inputNetwork;
	private LinkedHashMap<String, ArrayList<Double>> nodeGenInput;	//A|0.3521|0.4558|0.3237|...

	private LinkedHashMap<String, ArrayList<Double>> nodeGen;		//A|0.3521|0.4558|0.3237|...

	private LinkedHashMap<String, ArrayList<Double>> nodeGenFlt;	
	private ArrayList<String> networkNodesName;						//A

	private HashMap<String, ArrayList<String>> nodeExp;				//A|0|1|1|0|...
	private HashMap<String, LinkedHashMap<String, String>> edge_time;
	private ArrayList<String> edgeS_source;	
	private ArrayList<String> edgeS_target;

	public Steps(DynUtil dynUtil, CyNetwork inputNetwork){
		super(dynUtil);
		this.inputNetwork = inputNetwork;
		nodeGenInput = dynUtil.getNodeGen();
		// clone() copies only the map, and the value lists stay shared with dynUtil's map.
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) nodeGenInput.clone();
		// nodeGenFlt is the same object as nodeGen. NodeGenFlt is not called in this constructor,
		// so every gene stays in until a caller runs it.
		nodeGenFlt = nodeGen;

		networkNodesName = new ArrayList<String>();
		getnodesname();
	}


	
	/**
	 * 
	 *  getnodesname  
	 *	Description:   Collect the names of all nodes in the input network
	 *	Return:         void, fills networkNodesName
	 */
	public void getnodesname()
	{   
		List<CyNode> networknodes =	this.inputNetwork.getNodeList();							//节点列表
		Iterator<CyNode> iteratorW = networknodes.iterator();
		while(iteratorW.hasNext()){
			CyNode node = iteratorW.next();
			String name = this.inputNetwork.getRow(node).get(CyNetwork.NAME, String.class);			//identify the name of a node
			networkNodesName.add(name);
		}
	}


	/**
	 * 
	 *  getDyn_net  
	 *	Description:   generate a new name for the dynamic network
	 *	Return:         String
	 */
	public String getDyn_net(){
		String netName = this.inputNetwork.getRow(inputNetwork).get(CyNetwork.NAME, String.class);

		// The name is cut at a literal ".txt", as in TSPIN. Example: "mytxt" gives "mytxt_dynamic".
		String []s= netName.split("\\.txt");
		String newNetName = s[0]+"_dynamic";
		return newNetName;
	}

	/**
	 * 
	 *  getDyn_nodeByThreshold  
	 *	Description:   integrate the time and gene expression information into the Cynetwork
	 */
	public HashMap<String, LinkedHashMap<String, String>> getDyn_nodeByThreshold(){

		HashMap<String, LinkedHashMap<String, String>> node_time = new HashMap<String, LinkedHashMap<String, String>>();

		// Both getDyn_node methods replace nodeExp, so getDyn_edge uses whichever of them ran
		// last.
		nodeExp = new HashMap<String, ArrayList<String>>();

		createDyn_nodeByThreshold(nodeGenFlt, networkNodesName, node_time, nodeExp);

		return node_time;

	}

	/**
	 * 
	 *  getDyn_nodeBy3sigmas  
	 *	Description:   integrate the time and gene expression information into the Cynetwork
	 */
	public HashMap<String, LinkedHashMap<String, String>> getDyn_nodeBy3sigmas(){

		HashMap<String, LinkedHashMap<String, String>> node_time = new HashMap<String, LinkedHashMap<String, String>>();

		nodeExp = new HashMap<String, ArrayList<String>>();

		createDyn_nodeBy3sigmas(nodeGenFlt, networkNodesName, node_time, nodeExp);

		return node_time;

	}

	/**
	 * 
	 *  getDyn_edge  
	 *	Description:   integrate the time information into the edges
	 */
	public void getDyn_edge(){

		edge_time = new HashMap<String, LinkedHashMap<String, String>>();

		edgeS_source = new ArrayList<String>(); 
		edgeS_target = new ArrayList<String>(); 


		// nodeExp is null here until getDyn_nodeByThreshold or getDyn_nodeBy3sigmas has run.
		createDyn_edge(inputNetwork, nodeExp, edge_time, edgeS_source, edgeS_target);

	}


	public HashMap<String, LinkedHashMap<String, String>> getEdge_time(){

		return edge_time;

	}
	public ArrayList<String> getEdgeS_source(){

		return edgeS_source; 

	}
	public ArrayList<String> getEdgeS_target(){

		return edgeS_target;

	}
	/**
	 * 
	 *  createDyn_nodeByThreshold  
	 *	Description:   identify the existence of a TF in a specific time point
	 *	Parameters:		nodeGen:          -  5	0.3141	0.2398	0.2624	...
	 *					networkNodesName: -  ES
	 *					node_time:        -  ES	{1:4}
	 */
	public void createDyn_nodeByThreshold (LinkedHashMap<String, ArrayList<Double>> nodeGen, ArrayList<String> networkNodesName, 
		HashMap<String, LinkedHashMap<String, String>> node_time, HashMap<String, ArrayList<String>> nodeExp) {

		Iterator iterator=nodeGen.entrySet().iterator(); 
		while(iterator.hasNext())						//form node from TF names (from expression profile)
		{ 
			Map.Entry entries = (Map.Entry)iterator.next(); 
			String key = (String) entries.getKey();
			ArrayList<Double> value = (ArrayList<Double>) entries.getValue();

			ArrayList<String> valueFlt = new ArrayList<String>();
			LinkedHashMap<String, String> time = new LinkedHashMap<String, String>();
			boolean flag = false;								//identify if at least one gene in this time point

			if(networkNodesName.contains(key))					//only these TFs in the network are alanyzed. 
			{
				for(int i=0;i<value.size();i++){
					// One cutoff from dynUtil applies to every gene and time point, and a value
					// equal to it counts as on.
					if(value.get(i) >= this.dynUtil.getThreshold_step()){
						flag = true;
						valueFlt.add("1");
					}
					else{
						valueFlt.add("0");
					}
				}


				if (flag)										//### Discritize the expression patterns ###
				{

					nodeExp.put(key, valueFlt);					//set the network nodes ()   0  1  1  0 ...

					//write the time steps when this TF has expressions
					int start=0;		
					// Each run of 1s becomes start -> end, with end exclusive. Example: 1 1 0 1
					// gives {0:2, 3:4}.
					for (int i=0; i<valueFlt.size(); i++) 		
					{
						// && binds tighter than ||, so get(i-1) is never reached at i == 0.
						if(i==0 && valueFlt.get(i).equals("1")|| valueFlt.get(i).equals("1") && valueFlt.get(i-1).equals("0")){ start = i;}														
						if(i!=0 && valueFlt.get(i).equals("0") && valueFlt.get(i-1).equals("1")) {
							int end=i;
							time.put(String.valueOf(start), String.valueOf(end));
						}
						if(i==valueFlt.size()-1 && valueFlt.get(i).equals("1")){
							int end=i+1;
							time.put(String.valueOf(start), String.valueOf(end));
						}
					}

					node_time.put(key,time);									//write the time step information
				}
			} 
		}
	}


	/**
	 * 
	 *  createDyn_nodeBy3sigmas  
	 *	Description:   identify the existence of a TF in a specific time point
	 *	Parameters:		nodeGen:          -  5	0.3141	0.2398	0.2624	...
	 *					networkNodesName: -  ES
	 *					node_time:        -  ES	{1:4}
	 */


	public void createDyn_nodeBy3sigmas (LinkedHashMap<String, ArrayList<Double>> nodeGen, ArrayList<String> networkNodesName, 
		HashMap<String, LinkedHashMap<String, String>> node_time, HashMap<String, ArrayList<String>> nodeExp) {

		Iterator iterator=nodeGen.entrySet().iterator(); 
		while(iterator.hasNext())						//form node from TF names (from expression profile)
		{ 
			Map.Entry entries = (Map.Entry)iterator.next(); 
			String key = (String) entries.getKey();
			ArrayList<Double> value = (ArrayList<Double>) entries.getValue();
			// Each gene gets its own cutoff, worked out even when the gene is not in the network.
			double threshold = getThreshold(value);

			ArrayList<String> valueFlt = new ArrayList<String>();
			LinkedHashMap<String, String> time = new LinkedHashMap<String, String>();
			boolean flag = false;								//identify if at least one gene in this time point

			if(networkNodesName.contains(key))					//only these TFs in the network are alanyzed. 
			{
				for(int i=0;i<value.size();i++){
					if(value.get(i) >= threshold){
						flag = true;
						valueFlt.add("1");
					}
					else{
						valueFlt.add("0");
					}
				}


				if (flag)										//### Discritize the expression patterns ###
				{

					nodeExp.put(key, valueFlt);					//set the network nodes ()   0  1  1  0 ...

					//write the time steps when this TF has expressions
					int start=0;		
					for (int i=0; i<valueFlt.size(); i++) 		
					{
						// && binds tighter than ||, so get(i-1) is never reached at i == 0.
						if(i==0 && valueFlt.get(i).equals("1")|| valueFlt.get(i).equals("1") && valueFlt.get(i-1).equals("0")){ start = i;}														
						if(i!=0 && valueFlt.get(i).equals("0") && valueFlt.get(i-1).equals("1")) {
							int end=i;
							time.put(String.valueOf(start), String.valueOf(end));
						}
						if(i==valueFlt.size()-1 && valueFlt.get(i).equals("1")){
							int end=i+1;
							time.put(String.valueOf(start), String.valueOf(end));
						}
					}

					node_time.put(key,time);									//write the time step information

				}

			} 
		}
	}

	/**
	 * Population standard deviation. A flat profile (std 0) gets the mean as its threshold, and
	 * std = 1 gives mean+1.5.
	 */
	public double getThreshold(ArrayList<Double> value)
	{
		//Calculate mean and standard deviation
		double mean = 0.0;
		double std = 0.0;
		double threshold = 0.0;
		for(int i=0; i<value.size(); i++)
		{
			mean = mean + value.get(i);
		}
		mean = mean / value.size();
		for(int j=0; j<value.size(); j++)
		{
			std = std + (value.get(j)-mean)*(value.get(j)-mean);
		}
		std = Math.sqrt(std/value.size());

		threshold = mean + 3*std*(1-1/(1+std*std));
		return threshold;
	}
	
	
	/**
	 *  NodeSubCellFlt
	 *	Description:    remove edges whose two end nodes share no known subcellular location
	 */
	public void NodeSubCellFlt() {
		// Changes inputNetwork directly rather than a copy.
		LinkedHashMap<String, ArrayList<String>> nodeSubCell = this.dynUtil.getNodeSubcell();
		ArrayList<CyEdge> RemovedEdge = new ArrayList<CyEdge>(); 
		for (CyEdge e : this.inputNetwork.getEdgeList()) {
			String name1 = this.inputNetwork.getRow(e.getSource()).get(CyNetwork.NAME, String.class);
			String name2 = this.inputNetwork.getRow(e.getTarget()).get(CyNetwork.NAME, String.class);
			// An edge is judged only when both end names map to non-null location lists, so an
			// edge touching an unlisted node is kept. Two empty lists share nothing, so that edge
			// is removed.
			if (nodeSubCell.containsKey(name1) && nodeSubCell.containsKey(name2) && 
				nodeSubCell.get(name1) != null && nodeSubCell.get(name2) != null) {
				boolean flag = false;
				for (String cell: nodeSubCell.get(name1)) {
					if (nodeSubCell.get(name2).contains(cell)) {
						flag = true;
					}
				}
				if (!flag) {
					RemovedEdge.add(e);
				}
			}
		}
		// Edges are deleted after the loop, so the network is not changed while its edge list is
		// being walked.
		this.dynUtil.deleteEdges(this.inputNetwork, RemovedEdge);
	}

	
	/**
	 *  NodeGenFlt
	 *	Description:    Use an algorithm to filter the TF genes list. 
	 *	Return:         void, directly remove the corresponding gens in the LinkedHashMap:nodeGen.
	 */	

	public void NodeGenFlt() {
		//level 1 filter
		ArrayList<String> timeDepGen = new ArrayList<String>();
		ArrayList<String> timeIndepGen = new ArrayList<String>();
		//"timeDepGen"指的是受时间调控的基因列表，“timeInDepGen”指的是TF中不受时间调控的基因列表
		time_dependent_model(nodeGen, timeDepGen, timeIndepGen, this.dynUtil.getOrderP_step());

		//level 2 filter
		LinkedHashMap<String, ArrayList<Double>> nodeGenSecond = new LinkedHashMap<String, ArrayList<Double>>();
		for (int i =0; i < timeDepGen.size(); i++){
			nodeGenSecond.put(timeDepGen.get(i), nodeGen.get(timeDepGen.get(i)));
		}

		ArrayList<String> timeDepGen2 = new ArrayList<String>();
		ArrayList<String> timeIndepGen2 = new ArrayList<String>();	
		if (!nodeGenSecond.isEmpty()) {
			time_dependent_model(nodeGenSecond, timeDepGen2, timeIndepGen2, this.dynUtil.getOrderP_step());
		}

		//level 3 filter
		ArrayList<String> timeDepGen_new = new ArrayList<String>();
		ArrayList<String> timeIndepGen_new = new ArrayList<String>();

		timeDepGen_new = timeDepGen2;
		timeIndepGen_new = timeIndepGen;
		for (int i =0; i < timeIndepGen2.size(); i++){
			timeIndepGen_new.add(timeIndepGen2.get(i));
		}

		ArrayList<String> noise = new ArrayList<String>();

		for (int i = 0; i < timeIndepGen_new.size(); i++){
			String name = timeIndepGen_new.get(i);
			ArrayList<Double> data = nodeGen.get(name);
			double dataSum = 0;
			for (int m =0; m < data.size(); m++ ){
				dataSum += data.get(m);
			}
			double mean = dataSum / data.size();
			// Only time independent genes are tested. A mean under 0.5 removes the gene from
			// nodeGenFlt, which is the same map as nodeGen.
			if (mean < 0.5){
				noise.add(name);
				nodeGenFlt.remove(name);
			}else{
				timeDepGen_new.add(name);
			}
		}
	}	
}
