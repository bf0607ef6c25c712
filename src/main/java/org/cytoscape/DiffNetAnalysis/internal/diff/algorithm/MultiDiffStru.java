/*
 * Compares a background network with several disease gene sets over discrete time points and keeps
 * what all the disease sets share. createDoubleDiff_element runs APIN on the background genes and
 * on each disease gene set. It turns every disease edge into a '0'/'1' vector of timeCount slots
 * marking disease-only activity, derives node vectors by OR over incident edges, and ANDs the edge
 * vectors of all samples into one common network. getDoubleDiff_element must be called first: it
 * allocates the result maps, runs that computation and stores the per-sample maps in the DiffUtil.
 * getDoubleDiff_sample then rebuilds the time view of one sample from those maps.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.APIN;
import org.cytoscape.model.CyNetwork;

public class MultiDiffStru<T> extends DiffAlgorithm{
	private final DiffUtil<T> diffUtil;
	private final DynUtil dynUtil;
	
	/**
	 * Only the first background and the first disease static network held by the DiffUtil are
	 * read.
	 */
	private CyNetwork BGnet;
	private CyNetwork DisNet;
	
	private LinkedHashMap<String,ArrayList<Double>> BGGeneNode;
	
	/**
	 * Disease gene sets keyed by file name, each mapping a gene to its values as passed to APIN.
	 */
	private HashMap<String,LinkedHashMap<String,ArrayList<Double>>> DisGeneNode;
	
	/**
	 * Sample name, then edge name, then one '0'/'1' per time point; filled by
	 * createDoubleDiff_element.
	 */
	private HashMap<String,HashMap<String,ArrayList<Character>>> edgeExp;
	
	private HashMap<String,HashMap<String,ArrayList<Character>>> nodeExp;
	
	/**
	 * Per sample, the source name of each edge in the order the edges were visited; edgeS_target
	 * at the same index holds that edge's target.
	 */
	private HashMap<String,ArrayList<String>> edgeS_source; 
	
	private HashMap<String,ArrayList<String>> edgeS_target; 
	
	/**
	 * Time view of the common network intersected over all samples, filled by the inherited
	 * createDiff_node and createDiff_edge.
	 */
	private HashMap<String,LinkedHashMap<String,String>> node_time;
	private HashMap<String,LinkedHashMap<String,String>> edge_time;

	/**
	 * Source and target of each edge in the common network, one entry per edge, so a node appears
	 * once for every edge it starts or ends.
	 */
	private ArrayList<String> edgeS_source_multiDiff; 
	
	private ArrayList<String> edgeS_target_multiDiff; 
	
	private HashMap<String,LinkedHashMap<String,String>> node_time_sample;
	private HashMap<String,LinkedHashMap<String,String>> edge_time_sample;
	private ArrayList<String> edgeS_source_sample;
	private ArrayList<String> edgeS_target_sample;
	
	/**
	 * Length of every '0'/'1' vector, taken from the first count the DiffUtil holds; every loop
	 * over a vector runs to this bound, so each vector must have at least timeCount entries.
	 */
	private final int timeCount;
	
	private StringBuilder diffnode;
    private StringBuilder difftime;
	
	public MultiDiffStru(DiffUtil<T> diffUtil, DynUtil dynUtil) {
		super(diffUtil);
		this.diffUtil = diffUtil;
        this.dynUtil = dynUtil;
        
        BGnet = diffUtil.getBGStaticNet().get(0);
        DisNet = diffUtil.getDisStaticNet().get(0);
        
        BGGeneNode = diffUtil.getNodeBGGene();
        DisGeneNode = diffUtil.getNodeDisGene();
        
        timeCount = diffUtil.getDIStimeCount().get(0);
        diffnode = new StringBuilder();
	    difftime = new StringBuilder();
	}
	
	public String getDoubleDiff_net() {    						//获取双差异网络名字
		String netNameDIS = DisNet.getRow(DisNet).get(CyNetwork.NAME, String.class);
		String[] names = netNameDIS.split("_");                           //以_切分名字
		
		StringBuilder netName = new StringBuilder();
		// A disease network named "abc_xyz" yields "abc_Multiple-Difference_network"; a name
		// without "_" is used whole.
		netName.append(names[0]);
		netName.append("_");
		netName.append("Multiple-Difference_network");
		
		return netName.toString();
	}
	
	public void getDoubleDiff_element() {
		edgeExp = new HashMap<String,HashMap<String,ArrayList<Character>>>();
		nodeExp = new HashMap<String,HashMap<String,ArrayList<Character>>>();
		
		edgeS_source = new HashMap<String,ArrayList<String>>();
		edgeS_target = new HashMap<String,ArrayList<String>>();
		
		node_time=new HashMap<String,LinkedHashMap<String,String>>();
		edge_time=new HashMap<String,LinkedHashMap<String,String>>();
		
		edgeS_source_multiDiff = new ArrayList<String>();
		edgeS_target_multiDiff = new ArrayList<String>();
		
		createDoubleDiff_element(BGnet,DisNet,BGGeneNode,DisGeneNode,edgeExp,nodeExp,edgeS_source,edgeS_target,
				edgeS_source_multiDiff,edgeS_target_multiDiff,node_time,edge_time);
		
		//将差异结果保存下来
		diffUtil.setMultiEdgeExp(edgeExp);
		// Only the per-sample maps go back to the DiffUtil; node_time and edge_time of the common
		// network stay here and are read through getDiff_node and getDiff_edge.
		diffUtil.setMultiNodeExp(nodeExp);
		diffUtil.setMultiEdgeS_source(edgeS_source);
		diffUtil.setMultiEdgeS_target(edgeS_target);
	}
	
	public HashMap<String,LinkedHashMap<String, String>> getDiff_node() {
		return node_time;
	}
	
	public HashMap<String,LinkedHashMap<String, String>> getDiff_edge() {
		return edge_time;
	}
	
	public ArrayList<String> getDiff_EdgeS_source() {
		return edgeS_source_multiDiff;
	}
	
	public ArrayList<String> getDiff_EdgeS_target() {
		return edgeS_target_multiDiff;
	}
	
	
	//选择单个差异网络并计算表达值
	public void getDoubleDiff_sample(String sampleName) {
		// Reads the maps filled by getDoubleDiff_element, so that method must have run first, and
		// sampleName must be one of the sample names built there.
		node_time_sample=new HashMap<String,LinkedHashMap<String,String>>();
		edge_time_sample=new HashMap<String,LinkedHashMap<String,String>>();
		
		edgeS_source_sample = new ArrayList<String>();
		edgeS_target_sample = new ArrayList<String>();
		
		HashMap<String, ArrayList<Character>> sample_edgeExp = edgeExp.get(sampleName);
		HashMap<String, ArrayList<Character>> sample_nodeExp = nodeExp.get(sampleName);
		
		createDiff_edge(sample_edgeExp, edge_time_sample);
		createDiff_node(sample_nodeExp, node_time_sample);
		
		// The stored lists for the sample are returned as the same objects, not as copies.
		edgeS_source_sample = edgeS_source.get(sampleName);
		edgeS_target_sample = edgeS_target.get(sampleName);
	}
	
	public HashMap<String,LinkedHashMap<String, String>> getDiff_node_sample() {
        return node_time_sample;
    }
    
    public HashMap<String,LinkedHashMap<String, String>> getDiff_edge_sample() {
        return edge_time_sample;
    }
	
	public ArrayList<String> getDiff_EdgeS_source_sample() {
        return edgeS_source_sample;
    }
	
	public ArrayList<String> getDiff_EdgeS_target_sample() {
        return edgeS_target_sample;
    }
	
	/**
	 * Runs in three stages: disease-only edge vectors per sample, their intersection, then the
	 * node vectors of the intersection. Every map and list parameter after DisGeneNode is written
	 * to.
	 */
	public void createDoubleDiff_element(CyNetwork BGnet,CyNetwork DISnet,LinkedHashMap<String,ArrayList<Double>> BGGeneNode,
	HashMap<String,LinkedHashMap<String,ArrayList<Double>>> DisGeneNode,HashMap<String,HashMap<String,ArrayList<Character>>> edgeExp,
	HashMap<String,HashMap<String,ArrayList<Character>>> nodeExp,HashMap<String,ArrayList<String>> edgeS_source,
	HashMap<String,ArrayList<String>> edgeS_target,ArrayList<String> DIFFedgeS_source,ArrayList<String> DIFFedgeS_target,
	HashMap<String,LinkedHashMap<String,String>> node_time,HashMap<String,LinkedHashMap<String,String>> edge_time) {
        // The background goes first: getDyn_node and getDyn_edge run before getEdge_time. The
        // resulting map, from edge name to start→end interval strings, is the reference for every
        // sample.
        APIN apin = new APIN(dynUtil,BGGeneNode,BGnet);
        apin.getDyn_node();
        apin.getDyn_edge();
		
		HashMap<String, LinkedHashMap<String,String>> BGedge_time = apin.getEdge_time();          //获取背景网络中edge名字和time								
		
		HashMap<String, HashMap<String,LinkedHashMap<String,String>>> DISedge_time = new HashMap<String, HashMap<String,LinkedHashMap<String, String>>>();//将获取到的time和名字组合存入
        
        Set<Entry<String, LinkedHashMap<String, ArrayList<Double>>>> DISgene = DisGeneNode.entrySet();
        Iterator<Entry<String, LinkedHashMap<String, ArrayList<Double>>>> DISgeneIterator = DISgene.iterator();
        
        List<String> nameList = new ArrayList<String>();
        
        while(DISgeneIterator.hasNext()) {                             //遍历多个基因集
			Entry<String, LinkedHashMap<String, ArrayList<Double>>> DISgeneEntry = DISgeneIterator.next();
			LinkedHashMap<String, ArrayList<Double>> sampleGene = DISgeneEntry.getValue();  //获取某个基因集  
		    String sampleGeneName = DISgeneEntry.getKey();
		    // The name is cut at a literal ".txt", as in TSPIN: "set_2.txt" becomes "set_2".
		    sampleGeneName = sampleGeneName.split("\\.txt")[0];
        	
        	StringBuilder sampleName = new StringBuilder();
        	
		    APIN apin_diseased = new APIN(dynUtil, sampleGene, DISnet);
		    // For a gene set "set_2.txt" and a dynamic net name "net_x", the sample becomes
		    // "net_2_sample_differential network". The stripped gene set name needs an "_", or [1]
		    // throws ArrayIndexOutOfBoundsException.
		    sampleName.append(apin_diseased.getDyn_net().split("_")[0]);
		    sampleName.append("_");
		    sampleName.append(sampleGeneName.split("_")[1]);
		    
		    apin_diseased.getDyn_node();
		    apin_diseased.getDyn_edge();
		
		    HashMap<String, LinkedHashMap<String,String>> sample_edge_time = apin_diseased.getEdge_time();   //获取多网络的edge和time
		    sampleName.append("_sample");
		    sampleName.append("_differential network");
		    // Two gene sets that yield the same sample name share one DISedge_time entry, with the
		    // later replacing the earlier, while nameList keeps both.
		    DISedge_time.put(sampleName.toString(), sample_edge_time);
		    nameList.add(sampleName.toString());
        }
        
        diffUtil.setMultiSampleNetNames(nameList);
        
        Set<Entry<String, HashMap<String, LinkedHashMap<String, String>>>> sample_time_set = DISedge_time.entrySet();
	    Iterator<Entry<String, HashMap<String, LinkedHashMap<String, String>>>> timeIterator = sample_time_set.iterator();
	    
	    // Each sample gets fresh maps and lists, so createDiff_element never mixes edges or node
	    // ORs from different samples.
	    while(timeIterator.hasNext()) {
			Entry<String, HashMap<String, LinkedHashMap<String, String>>> sample_edge = timeIterator.next();
			String sample_name = sample_edge.getKey();
			HashMap<String, LinkedHashMap<String,String>> sample_EdgeTime = sample_edge.getValue();
			
			HashMap<String, ArrayList<Character>> sample_edgeExp = new HashMap<String, ArrayList<Character>>();
			HashMap<String, ArrayList<Character>> sample_nodeExp = new HashMap<String, ArrayList<Character>>();
			ArrayList<String> sample_source = new ArrayList<String>();
			ArrayList<String> sample_target = new ArrayList<String>();
			
			createDiff_element(BGedge_time, sample_EdgeTime, sample_edgeExp, sample_nodeExp, sample_source, sample_target);
			edgeExp.put(sample_name, sample_edgeExp);
			nodeExp.put(sample_name, sample_nodeExp);
			edgeS_source.put(sample_name,sample_source);
			edgeS_target.put(sample_name,sample_target);
		}
        
		Set<Entry<String, HashMap<String, ArrayList<Character>>>> edgeExpSet = edgeExp.entrySet();
		Iterator<Entry<String, HashMap<String, ArrayList<Character>>>> edgeExpIterator = edgeExpSet.iterator();
		// The first sample in edgeExp's iteration order seeds the intersection. With no disease
		// gene sets edgeExp is empty, and next throws NoSuchElementException.
		Entry<String, HashMap<String, ArrayList<Character>>> edgeExpEntry = edgeExpIterator.next();
		HashMap<String, ArrayList<Character>> DIFF_edgeExp = new HashMap<String, ArrayList<Character>>();
		// Each vector is copied because findSamePart writes zeros into the diff map's vectors in
		// place; without the copy the seed sample's stored vectors would change as well.
		for (Entry<String, ArrayList<Character>> entry : edgeExpEntry.getValue().entrySet()) DIFF_edgeExp.put(entry.getKey(), new ArrayList<Character>(entry.getValue()));
		
		// After this loop an edge survives only if every sample has it, and a slot is '1' only if
		// it is '1' in all samples: 0110 and 0011 leave 0010. Edges whose vectors end up all '0'
		// stay in the map.
		while(edgeExpIterator.hasNext()) {
			Entry<String, HashMap<String, ArrayList<Character>>> OneSampleEdgeExpEntry = edgeExpIterator.next();
			HashMap<String, ArrayList<Character>> OneSampleEdgeExp = OneSampleEdgeExpEntry.getValue();
			
			findSamePart(OneSampleEdgeExp, DIFF_edgeExp);
			
			
		}
		
		HashMap<String, ArrayList<Character>> DIFF_nodeExp = new HashMap<String, ArrayList<Character>>();
		Set<Entry<String, ArrayList<Character>>> nodeExpSet = DIFF_edgeExp.entrySet();
		Iterator<Entry<String, ArrayList<Character>>> nodeExpIterator = nodeExpSet.iterator();
		while(nodeExpIterator.hasNext()) {
			Entry<String, ArrayList<Character>> nodeExpEntry = nodeExpIterator.next();
			String edgeName = nodeExpEntry.getKey();
			ArrayList<Character> list = nodeExpEntry.getValue();
			
			// Only the first two "_"-separated parts are read: "A_B" gives source A and target B.
			String SourceName = edgeName.split("_")[0];
			String TargetName = edgeName.split("_")[1];
			DIFFedgeS_source.add(SourceName);
			DIFFedgeS_target.add(TargetName);
		    //将名称和值拆开放入列表中
			List<Character> sourceList = new ArrayList<Character>();
			// Separate copies for source and target keep the node vectors from sharing the edge
			// vector or each other, so the OR below never alters DIFF_edgeExp.
			sourceList.addAll(list);
			List<Character> targetList = new ArrayList<Character>();
			targetList.addAll(list);
			
			//源头节点的值
			if(!DIFF_nodeExp.containsKey(SourceName)) {
				DIFF_nodeExp.put(SourceName, (ArrayList<Character>) sourceList);
			} else {
				// A node's vector is the OR of the vectors of every edge it starts or ends: 0100
				// merged with 0010 gives 0110. This branch copies the stored list before changing
				// it, while the target branch below changes its list in place; both leave the same
				// content in the map.
				ArrayList<Character> Slist = new ArrayList<Character>();
				Slist.addAll(DIFF_nodeExp.get(SourceName));
			    for(int i = 0; i < timeCount; i++) {
				    if(sourceList.get(i) == '1' && Slist.get(i) == '0') {
					    Slist.set(i,'1');
			        }
			    }
			    DIFF_nodeExp.put(SourceName, Slist);
			    
			}
		    //目的节点的值	
			if(!DIFF_nodeExp.containsKey(TargetName))
				DIFF_nodeExp.put(TargetName, (ArrayList<Character>) targetList);
			else {
				ArrayList<Character> Tlist = DIFF_nodeExp.get(TargetName);
			    for(int i = 0; i < timeCount; i++) {
				    if(targetList.get(i) == '1') {
					    Tlist.set(i,'1');
			        }
			    }
			    DIFF_nodeExp.put(TargetName, Tlist);
			}
			
		}
		
		// Conversion to edge_time and node_time happens only after every node vector is complete.
		createDiff_edge(DIFF_edgeExp, edge_time);
		createDiff_node(DIFF_nodeExp, node_time);
	}

	
	/**
	 * Only sample_edge_time and sample_node_time receive output. The four OneSample parameters are
	 * reassigned inside the method, which leaves the objects the caller holds unchanged.
	 */
	public void selectSampleNetToBuild(String sampleName, HashMap<String,HashMap<String,ArrayList<Character>>> edgeExp,
	        HashMap<String,HashMap<String,ArrayList<Character>>> nodeExp,HashMap<String,ArrayList<String>> edgeS_source,
	        HashMap<String,ArrayList<String>> edgeS_target,HashMap<String,ArrayList<Character>> OneSampleEdgeExp,
	        HashMap<String,ArrayList<Character>> OneSampleNodeExp, ArrayList<String> OneSampleSource,ArrayList<String> OneSampleTarget,
	        HashMap<String,LinkedHashMap<String,String>> sample_node_time, HashMap<String,LinkedHashMap<String,String>> sample_edge_time) {
		
		OneSampleEdgeExp = edgeExp.get(sampleName);
		OneSampleNodeExp = nodeExp.get(sampleName);
		
		OneSampleSource = edgeS_source.get(sampleName);
		OneSampleTarget = edgeS_target.get(sampleName);
				
		createDiff_edge(OneSampleEdgeExp, sample_edge_time);
		createDiff_node(OneSampleNodeExp, sample_node_time);
	}
	
    /**
     * Intersects diff with sample in place. Edges missing from sample are removed through the
     * iterator, which avoids ConcurrentModificationException, and each slot of a kept edge becomes
     * '0' when either side is '0'. sample is only read.
     */
    public void findSamePart(HashMap<String, ArrayList<Character>> sample, HashMap<String, ArrayList<Character>> diff) {
    	Set<Entry<String, ArrayList<Character>>> set = diff.entrySet();
		Iterator<Entry<String, ArrayList<Character>>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Entry<String, ArrayList<Character>> entry = iterator.next();
			String name = entry.getKey();
			ArrayList<Character> time = entry.getValue();
			//循环取出差异网络中的名字和表达值
			if(!sample.containsKey(name)) {
			    iterator.remove();
			} else {
				ArrayList<Character> sample_time = sample.get(name);
				for(int i = 0; i < timeCount; i++) {
					if(time.get(i) == '0' || sample_time.get(i) == '0')
						time.set(i, '0');
				}
			}
			
			
		}
    }
	
	
	/**
	 * For every disease edge this builds a vector, stores it in edgeExp, ORs it into the source
	 * and target node vectors, and appends one name pair to edgeS_source and edgeS_target, even
	 * when the vector is all '0'.
	 */
	public void createDiff_element(HashMap<String,LinkedHashMap<String,String>> BGedge_time,HashMap<String,LinkedHashMap<String,String>> DISedge_time,
			HashMap<String,ArrayList<Character>> edgeExp, HashMap<String,ArrayList<Character>> nodeExp,
			ArrayList<String> edgeS_source, ArrayList<String> edgeS_target) {
		//求差异网络
	    Set<Entry<String, LinkedHashMap<String, String>>> DISedge_set = DISedge_time.entrySet();
	    Iterator<Entry<String, LinkedHashMap<String, String>>> DISedgeIterator = DISedge_set.iterator();
	    while(DISedgeIterator.hasNext()) {                                                     
		    Entry<String, LinkedHashMap<String, String>> DIStime = DISedgeIterator.next();        
		    String edge_name = DIStime.getKey();                           
		    LinkedHashMap<String, String> edge_time_sample = DIStime.getValue(); 
		    
		    String[] names = edge_name.split("_");                           //以_切分名字
		
		    String sourceName = names[0];
		    String targetName = names[1];
		
	    	ArrayList<Character> timeExp1 = new ArrayList<Character>();
	    	
	    	// The vector starts all '0' because createDiff_time and the interval loop below only
	    	// ever set '1'.
	    	for(int i = 0; i < timeCount; i++) {
	    		timeExp1.add('0');
	    	}
	    
	    	LinkedHashMap<String, String> time;
	    	// Edges also present in the background keep only the slots where the disease is active
	    	// and the background is not; edges absent from the background keep all their disease
	    	// slots.
	    	if(BGedge_time.containsKey(edge_name)) {                                 //通过edgename在BGedge_time里查找，获取对应的edgetime   
    	        time = BGedge_time.get(edge_name);
	    		createDiff_time(time, edge_time_sample, timeExp1);
	    		edgeExp.put(edge_name, timeExp1);
	    	}
	    	else {
    		    // This lookup returns the same map as edge_time_sample.
    		    time = DISedge_time.get(edge_name);
    		
    		    Set<Entry<String, String>> timeSet = time.entrySet();
    		    Iterator<Entry<String, String>> entryIterator = timeSet.iterator();
    		
    		    while(entryIterator.hasNext()) {                                  //转化为edgeExp格式
    			    Entry<String, String> timeEntry = entryIterator.next();
    			
    			    int startTime = Integer.parseInt(timeEntry.getKey());
    			    int endTime = Integer.parseInt(timeEntry.getValue());		
    			    // Intervals are half-open: the entry "2"→"5" sets slots 2, 3 and 4. Keys and
    			    // values must parse as int, and end may not exceed timeCount, or parseInt or
    			    // set throws.
    			    for(int i = startTime; i < endTime;i++) {
    		    	   timeExp1.set(i, '1');
    		        }
    		    }
    		    edgeExp.put(edge_name, timeExp1);
	    	}
	    	
	    	// The node copies keep the in-place OR below from writing into the edge vector held in
	    	// edgeExp.
	    	ArrayList<Character> SourceTime = new ArrayList<Character>();
	    	SourceTime.addAll(timeExp1);
	    	
	    	ArrayList<Character> TargetTime = new ArrayList<Character>();
	    	TargetTime.addAll(timeExp1);
	    	
	    	if(!nodeExp.containsKey(sourceName))
	    		nodeExp.put(sourceName, SourceTime);
	    	else {
	    		// The existing node vector is updated in place: a '1' from this edge turns the
	    		// slot on, and a '0' leaves it as it was.
	    		ArrayList<Character> Slist = nodeExp.get(sourceName);
	    		for(int i = 0; i < timeCount; i++) {
	    			if(SourceTime.get(i) == '1')
	    				Slist.set(i, '1');
	    		}
	    		nodeExp.put(sourceName, Slist);
	    	}
	    	
	    	if(!nodeExp.containsKey(targetName))
	    		nodeExp.put(targetName, TargetTime);
	    	else {
	     		ArrayList<Character> Tlist = nodeExp.get(targetName);
	    		for(int i = 0; i < timeCount; i++) {
	    			if(TargetTime.get(i) == '1')
	    				Tlist.set(i, '1');
	    		}    		
	    		nodeExp.put(targetName, Tlist);
	    	}
	    	
	    	edgeS_source.add(sourceName);
	    	edgeS_target.add(targetName);	

	    }
	    
	}
	
	
	//求两个网络中edge的差异时间区间
	public void createDiff_time(LinkedHashMap<String,String> time_bg,LinkedHashMap<String,String> time_dis, ArrayList<Character> timeExp) {                               
		// Both interval maps become timeCount-long vectors, then timeExp gets '1' where the
		// disease vector has '1' and the background has '0'. Example with timeCount 5: background
		// "0"→"2" gives 11000 and disease "1"→"4" gives 01110, so slots 2 and 3 are set.
		List<Character> timeList_bg = new ArrayList<Character>();
		for(int i = 0; i < timeCount; i++) {
			timeList_bg.add('0');
		}//初始化全0
		                                                     
		List<Character> timeList_dis = new ArrayList<Character>();
		for(int i = 0; i < timeCount; i++) {
			timeList_dis.add('0');
		}

        //将背景网络的时间区间根据0/1转化为char
		Set<Entry<String, String>> time_bg_set = time_bg.entrySet();
		Iterator<Entry<String, String>> edgeIterator_bg = time_bg_set.iterator();
		while(edgeIterator_bg.hasNext()) {
		    Entry<String, String> timeEntry_bg = edgeIterator_bg.next();
					                     
		    int startTime = Integer.parseInt(timeEntry_bg.getKey());                         
		    int endTime = Integer.parseInt(timeEntry_bg.getValue());						                     
		    for(int i = startTime; i < endTime;i++) {
		    	timeList_bg.set(i, '1');
			}
		}
						                     
		//将疾病网络的时间区间根据0/1转化为char
		Set<Entry<String, String>> time_dis_set = time_dis.entrySet();
		Iterator<Entry<String, String>> edgeIterator_dis = time_dis_set.iterator();
		while(edgeIterator_dis.hasNext()) {
		    Entry<String, String> timeEntry_dis = edgeIterator_dis.next();
							         
		    int startTime = Integer.parseInt(timeEntry_dis.getKey());                     
		    int endTime = Integer.parseInt(timeEntry_dis.getValue());			
			for(int i = startTime; i < endTime;i++) {
				timeList_dis.set(i, '1');                                      //转化完成								
			}
		}
						                     
		//仅保留疾病网络中的时间区间
		for(int i = 0; i < timeCount; i++) {
			// Only '1' is written and no slot is cleared, so any '1' already in timeExp stays.
			if(timeList_dis.get(i) == '1' && timeList_bg.get(i) == '0') {
				timeExp.set(i,  '1');
			}
		}
	}
	
	
	/**
	 * Uses the same conversion, but timeExp gets '1' at every slot the disease intervals cover,
	 * whatever the background holds. With the example above it sets slots 1 to 3, and any '1'
	 * already present stays.
	 */
	public void ignoreBack(LinkedHashMap<String,String> time_bg,LinkedHashMap<String,String> time_dis, ArrayList<Character> timeExp) {                               
		List<Character> timeList_bg = new ArrayList<Character>();
		for(int i = 0; i < timeCount; i++) {
			timeList_bg.add('0');
		}//初始化全0
		                                                     
		List<Character> timeList_dis = new ArrayList<Character>();
		for(int i = 0; i < timeCount; i++) {
			timeList_dis.add('0');
		}

        //将背景网络的时间区间根据0/1转化为char
		Set<Entry<String, String>> time_bg_set = time_bg.entrySet();
		Iterator<Entry<String, String>> edgeIterator_bg = time_bg_set.iterator();
		while(edgeIterator_bg.hasNext()) {
		    Entry<String, String> timeEntry_bg = edgeIterator_bg.next();
					                     
		    int startTime = Integer.parseInt(timeEntry_bg.getKey());                         
		    int endTime = Integer.parseInt(timeEntry_bg.getValue());						                     
		    for(int i = startTime; i < endTime;i++) {
		    	timeList_bg.set(i, '1');
			}
		}
						                     
		//将疾病网络的时间区间根据0/1转化为char
		Set<Entry<String, String>> time_dis_set = time_dis.entrySet();
		Iterator<Entry<String, String>> edgeIterator_dis = time_dis_set.iterator();
		while(edgeIterator_dis.hasNext()) {
		    Entry<String, String> timeEntry_dis = edgeIterator_dis.next();
							         
		    int startTime = Integer.parseInt(timeEntry_dis.getKey());                     
		    int endTime = Integer.parseInt(timeEntry_dis.getValue());			
			for(int i = startTime; i < endTime;i++) {
				timeList_dis.set(i, '1');                                      //转化完成								
			}
		}
						                     
		//仅保留疾病网络中的时间区间
		for(int i = 0; i < timeCount; i++) {
			if(timeList_dis.get(i) == '1') {
				timeExp.set(i,  '1');
			}
		}
	}
}
