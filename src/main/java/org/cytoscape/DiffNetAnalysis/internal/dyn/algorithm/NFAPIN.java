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
 * Builds the dynamic network: the constructor filters genes, then each remaining gene's values
 * become on/off time steps against a threshold worked out for that gene.
 */
public class NFAPIN extends DynAlgrthm {
	private CyNetwork inputNetwork;
	private LinkedHashMap<String, ArrayList<Double>> nodeGenInput;	//A|0.3521|0.4558|0.3237|...

	private LinkedHashMap<String, ArrayList<Double>> nodeGen;		//A|0.3521|0.4558|0.3237|...

	private LinkedHashMap<String, ArrayList<Double>> nodeGenFlt;	
	private ArrayList<String> networkNodesName;						//A

	private HashMap<String, ArrayList<String>> nodeExp;				//A|0|1|1|0|...
	private HashMap<String, LinkedHashMap<String, String>> edge_time;
	private ArrayList<String> edgeS_source;	
	private ArrayList<String> edgeS_target;

	public NFAPIN(DynUtil dynUtil, CyNetwork inputNetwork){
		super(dynUtil);
		this.inputNetwork = inputNetwork;
		nodeGenInput = dynUtil.getNodeGen();
		// clone() copies only the map, so later removals leave dynUtil's map intact, but both maps
		// still share the same value lists.
		nodeGen = (LinkedHashMap<String, ArrayList<Double>>) nodeGenInput.clone();
		// This is the same map object as nodeGen, not a copy, so removing a gene from nodeGenFlt
		// also removes it from nodeGen.
		nodeGenFlt = nodeGen;
		// The filter runs before getnodesname, so it sees only the expression data and not the
		// network.
		NodeGenFlt();

		networkNodesName = new ArrayList<String>();
		getnodesname();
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
		time_dependent_model(nodeGen, timeDepGen, timeIndepGen, dynUtil.getOrderP());
		System.out.println("###timeDepGen中的个数 ："+ timeDepGen.size() );
		System.out.println("###timeInDepGen中的个数 ："+ timeIndepGen.size() );

		//level 2 filter
		LinkedHashMap<String, ArrayList<Double>> nodeGenSecond = new LinkedHashMap<String, ArrayList<Double>>();
		// Level 2 runs the model again on only the genes level 1 kept, so a gene must pass both
		// rounds to stay time dependent.
		for (int i =0; i < timeDepGen.size(); i++){
			nodeGenSecond.put(timeDepGen.get(i), nodeGen.get(timeDepGen.get(i)));
		}

		ArrayList<String> timeDepGen2 = new ArrayList<String>();
		ArrayList<String> timeIndepGen2 = new ArrayList<String>();	
		// When level 1 kept nothing, this round is skipped and both level 2 lists stay empty.
		if (!nodeGenSecond.isEmpty()) {
			time_dependent_model(nodeGenSecond, timeDepGen2, timeIndepGen2, dynUtil.getOrderP());
		}


		//level 3 filter
		ArrayList<String> timeDepGen_new = new ArrayList<String>();
		ArrayList<String> timeIndepGen_new = new ArrayList<String>();

		timeDepGen_new = timeDepGen2;
		// This is an alias, not a copy, so the adds below go into timeIndepGen itself.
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
			// Only genes judged time independent in either round get this test. Example: values
			// 0.2, 0.4, 0.6 give a mean of 0.4, so the gene is dropped. An empty list gives NaN,
			// which fails the comparison, so that gene is kept.
			if (mean < 0.5){
				noise.add(name);
				nodeGenFlt.remove(name);
			}
			else{
				timeDepGen_new.add(name);
			}
		}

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

		// The name is cut at a literal ".txt", as in TSPIN. "net.txt" gives "net_dynamic", and
		// "mytxt" gives "mytxt_dynamic".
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

		// nodeExp is only assigned here, and getDyn_edge reads it, so this must run first.
		nodeExp = new HashMap<String, ArrayList<String>>();

		// Reads nodeGenFlt, so genes removed by NodeGenFlt get no time steps.
		createDyn_node(nodeGenFlt, networkNodesName, node_time, nodeExp);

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

		int ii = 1;

		Iterator iterator=nodeGen.entrySet().iterator(); 
		while(iterator.hasNext())						//form node from TF names (from expression profile)
		{ 
			Map.Entry entries = (Map.Entry)iterator.next(); 
			String key = (String) entries.getKey();
			ArrayList<Double> value = (ArrayList<Double>) entries.getValue();
			// The threshold is worked out for every gene, including genes that are not in the
			// network.
			double threshold = getThreshold(value);

			
			ArrayList<String> valueFlt = new ArrayList<String>();
			LinkedHashMap<String, String> time = new LinkedHashMap<String, String>();
			boolean flag = false;								//identify if at least one gene in this time point

			// Genes not in the network, and genes that never reach the threshold, get no entry in
			// nodeExp or node_time.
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
					// Each run of 1s becomes one entry start -> end, with end exclusive, and
					// entries are added in time order. Example: 0 1 1 0 1 gives {1:3, 4:5}.
					for (int i=0; i<valueFlt.size(); i++) 		
					{
						// && binds tighter than ||, and at i == 0 the left-hand tests settle the
						// result, so get(i-1) is never called with -1.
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
	 * Uses the population standard deviation (dividing by n). The factor 1-1/(1+std²) is 0 for a
	 * flat profile, so its threshold is the mean. The factor nears 1 as the spread grows, so the
	 * threshold approaches mean+3·std. Example: std = 1 gives mean+1.5, and std = 0.1 gives about
	 * mean+0.003.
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

	
}
