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
 * Simplest variant: no gene filtering, and one fixed threshold from dynUtil for every gene and
 * time point.
 */
public class TCPIN extends DynAlgrthm {
	private CyNetwork inputNetwork;
	private LinkedHashMap<String, ArrayList<Double>> nodeGenInput;	//A|0.3521|0.4558|0.3237|...

	private LinkedHashMap<String, ArrayList<Double>> nodeGen;		//A|0.3521|0.4558|0.3237|...

	private ArrayList<String> networkNodesName;						//A

	private HashMap<String, ArrayList<String>> nodeExp;				//A|0|1|1|0|...
	
	private HashMap<String, LinkedHashMap<String, String>> edge_time;
	
	private ArrayList<String> edgeS_source;	
	
	private ArrayList<String> edgeS_target;

	public TCPIN(DynUtil dynUtil, CyNetwork inputNetwork){
		super(dynUtil);
		this.inputNetwork = inputNetwork;
		nodeGenInput = dynUtil.getNodeGen();
		// clone() copies only the map, so the value lists stay shared with dynUtil's map.
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) nodeGenInput.clone();	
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
			// Names are appended, so calling getnodesname again lists every node twice.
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
		
		// The name is cut at a literal ".txt", as in TSPIN. Example: "net.txt" gives "net_dynamic".
		String []s= netName.split("\\.txt");
		String newNetName = s[0]+"_dynamic";
		return newNetName;
	}

	/**
	 * 
	 *  getDyn_node  
	 *	Description:   integrate the time and gene expression information into the Cynetwork
	 */
	public HashMap<String, LinkedHashMap<String, String>> getDyn_node(){
		
		HashMap<String, LinkedHashMap<String, String>> node_time = new HashMap<String, LinkedHashMap<String, String>>();
		
		// nodeExp is only assigned here, and getDyn_edge reads it, so this must be called first.
		nodeExp = new HashMap<String, ArrayList<String>>();
		
		createDyn_node(nodeGen, networkNodesName, node_time, nodeExp);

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
	 *  createDyn_node  
	 *	Description:   identify the existence of a TF in a specific time point
	 *	Parameters:		nodeGen:          -  5	0.3141	0.2398	0.2624	...
	 *					networkNodesName: -  ES
	 *					node_time:        -  ES	{1:4}
	 */
	public void createDyn_node (LinkedHashMap<String, ArrayList<Double>> nodeGen, ArrayList<String> networkNodesName, 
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
					// A value equal to the threshold counts as on. A gene with no value at or
					// above it gets no entry in nodeExp or node_time.
					if(value.get(i) >= this.dynUtil.getThreshold()){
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
					// Each run of 1s becomes start -> end, with end exclusive. Example: 0 1 1 0 1
					// gives {1:3, 4:5}.
					for (int i=0; i<valueFlt.size(); i++) 		
					{
						// && binds tighter than ||, and at i == 0 the left-hand tests settle the
						// result, so get(-1) is never called.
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
}
