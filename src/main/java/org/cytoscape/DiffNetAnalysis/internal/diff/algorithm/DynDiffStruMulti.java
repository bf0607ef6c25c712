/*
 * Builds one differential network shared by several disease samples against a single background
 * dynamic network. Each disease network is compared with the background by its own DynDiffStru,
 * giving per-sample 0/1 lists (one slot per time interval) for edges and nodes; these are stored
 * under a generated sample name and handed to DiffUtil. The edge lists are then intersected across
 * samples, node lists are rebuilt as the union of their surviving edges' lists, and both are
 * turned into start/end interval maps. getDoubleDiff_element must run before the time-map and
 * edge-endpoint getters, which return null until then.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.model.CyNetwork;

public class DynDiffStruMulti <T> extends DiffAlgorithm{
    private final DiffUtil<T> diffUtil;
    private DynNetwork<T> backgroundNet;
    private List<DynNetwork<T>> diseasedNets;
    //HashMap<String:edgeExp<netName,... >,HashMap<String:edgeName,...,ArrayList<Character>:edgeExp
    private HashMap<String, HashMap<String, ArrayList<Character>>> edgeExp;
    /**
     * Same layout as edgeExp, but the inner keys are gene (node) names.
     */
    private HashMap<String, HashMap<String, ArrayList<Character>>> nodeExp;
    /**
     * Per-sample source gene lists, keyed like edgeExp, in the order each differential edge first
     * appeared in that sample.
     */
    private HashMap<String,ArrayList<String>> EdgeSource;
    private HashMap<String,ArrayList<String>> EdgeTarget;
    //DiffEdge's start and end time point
    private HashMap<String, LinkedHashMap<String, String>> node_time;
    /**
     * Interval maps for the intersected network: each name maps a start slot to an exclusive end
     * slot, both as strings.
     */
    private HashMap<String, LinkedHashMap<String, String>> edge_time;
    //all gene names of different edge
    private ArrayList<String> edgeS_source;
    /**
     * Source and target names of every edge kept by the intersection, in the same order, so index
     * k of both lists names one edge.
     */
    private ArrayList<String> edgeS_target;
    /**
     * Number of interval slots compared when intersecting edge lists and merging node lists.
     */
    private int timeCount;
    /**
     * Uses only the first selected background network and the first entry of the dynamic time
     * count.
     */
    public DynDiffStruMulti(DiffUtil diffUtil) {
        super(diffUtil);
        this.diffUtil=diffUtil;
        backgroundNet = (DynNetwork) diffUtil.getSelectBGNets().get(0);
        diseasedNets =  diffUtil.getSelectDisNets();
        timeCount=(Integer)diffUtil.getDynTimeCount().get(0);
    }

    /**
     * Replaces all result containers so a repeated call starts fresh, fills them, then publishes
     * the per-sample maps (not the intersection) to DiffUtil.
     */
    public void getDoubleDiff_element(){
        edgeExp=new HashMap<String, HashMap<String, ArrayList<Character>>>();
        nodeExp=new HashMap<String, HashMap<String, ArrayList<Character>>>();
        EdgeSource=new HashMap<String, ArrayList<String>>();
        EdgeTarget=new HashMap<String, ArrayList<String>>();
        node_time = new HashMap<String, LinkedHashMap<String, String>>();
        edge_time = new HashMap<String, LinkedHashMap<String, String>>();
        edgeS_source = new ArrayList<String>();
        edgeS_target = new ArrayList<String>();
        createDoubleDiff_element(edgeExp,nodeExp,EdgeSource, EdgeTarget, node_time, edge_time, edgeS_source,edgeS_target);
        diffUtil.setDynMultiNodeExp(nodeExp);
        diffUtil.setDynMultiEdgeExp(edgeExp);
        diffUtil.setDynMultiEdgeS_source(EdgeSource);
        diffUtil.setDynMultiEdgeS_target(EdgeTarget);
    }

    /**
     * For example, a background named "GSE1_bg_t" gives "GSE1_Multi_Differential_network"; only
     * the text before the first underscore is kept.
     */
    public String getDiffNetName(){
        CyNetwork network = backgroundNet.getNetwork();
        String name = network.getRow(network).get("name", String.class);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(name.split("_")[0]);
        stringBuilder.append("_Multi_Differential_network");
        return stringBuilder.toString();
    }

    public HashMap<String, LinkedHashMap<String, String>> getNode_time() {
        return node_time;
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
         * Requires at least one disease network: with none, the entry iterator below is empty and
         * next() throws NoSuchElementException.
         */
        public void createDoubleDiff_element(HashMap<String, HashMap<String, ArrayList<Character>>> edgeExp, HashMap<String, HashMap<String, ArrayList<Character>>> nodeExp,
                HashMap<String, ArrayList<String>> EdgeSource, HashMap<String, ArrayList<String>> EdgeTarget, HashMap<String, LinkedHashMap<String, String>> node_time,
                HashMap<String, LinkedHashMap<String, String>> edge_time, ArrayList<String> edgeS_source, ArrayList<String> edgeS_target) {
        int index=0;
        List<String> DiffNames=new ArrayList<>();
        for (DynNetwork dynNetwork : diseasedNets){
            // Each sample gets its own differ, all sharing the same background network.
            DynDiffStru dynDiffStru = new DynDiffStru(this.diffUtil,this.backgroundNet, dynNetwork);
            String netName= dynDiffStru.getDiff_net();
            StringBuilder stringBuilder=new StringBuilder();
            // Sample key is the first token of the differential name plus the loop index, e.g.
            // "GSE2_sample0_differential_network"; the index keeps keys distinct even when
            // prefixes match.
            stringBuilder.append(netName.split("_")[0]);
            stringBuilder.append("_sample");
            stringBuilder.append(index);
            stringBuilder.append("_differential_network");
            index++;
            // Fills the sample's maps; the getters return them directly, so the lists stored below
            // and passed to DiffUtil are the sample's own objects.
            dynDiffStru.getDiff_element();
            HashMap<String, ArrayList<Character>> sample_edgeExp = dynDiffStru.getDynEdgeExp();
            HashMap<String, ArrayList<Character>> sample_nodeExp = dynDiffStru.getDynNodeExp();
            ArrayList<String> sample_source =dynDiffStru.getDiff_EdgeS_source();
            ArrayList<String> sample_target =dynDiffStru.getDiff_EdgeS_target();
            edgeExp.put(stringBuilder.toString(),sample_edgeExp);
            nodeExp.put(stringBuilder.toString(),sample_nodeExp);
            EdgeSource.put(stringBuilder.toString(),sample_source);
            EdgeTarget.put(stringBuilder.toString(),sample_target);
            DiffNames.add(stringBuilder.toString());
        }
        // These names follow disease-network order, whereas edgeExp is walked below in HashMap
        // order.
        this.diffUtil.setDynMultiSampleNetNames(DiffNames);
        //Doing rectify for multi-differential network.
        //1st, get the edge expression from first sample network
        Set<Map.Entry<String,HashMap<String,ArrayList<Character>>>> edgeExpSet=edgeExp.entrySet();
        Iterator<Map.Entry<String,HashMap<String,ArrayList<Character>>>> edgeExpIterator=edgeExpSet.iterator();
        // The starting sample is whichever key HashMap iteration yields first, not necessarily
        // sample0; since the intersection does not depend on order, the kept edges and slots come
        // out the same.
        Map.Entry<String,HashMap<String,ArrayList<Character>>> edgeExpEntry=edgeExpIterator.next();
        //2nd, take the edge expressions of that first sample.
        HashMap<String,ArrayList<Character>> sampleEdgeExp=edgeExpEntry.getValue();
        // 3rd, clone the first edge expression and define multi-edge expression.
        HashMap<String,ArrayList<Character>> MultiEdgeExp=new HashMap<>();
        // The lists are copied too, so clearing bits below leaves that sample's lists in edgeExp as they are.
        for (Map.Entry<String,ArrayList<Character>> entry : sampleEdgeExp.entrySet()) MultiEdgeExp.put(entry.getKey(), new ArrayList<Character>(entry.getValue()));
        //4th, get the all sample edge expressions.
        while (edgeExpIterator.hasNext()) {
            edgeExpEntry = edgeExpIterator.next();
            sampleEdgeExp = edgeExpEntry.getValue();
            //5th, get the clonedEdge expressions.
            Set<Map.Entry<String,ArrayList<Character>>> multiEdgeExpSet=MultiEdgeExp.entrySet();
            // Removing through this iterator is what allows entries to be dropped while walking
            // MultiEdgeExp.
            Iterator<Map.Entry<String,ArrayList<Character>>> multiEdgeIterator=multiEdgeExpSet.iterator();
            //6th, keep a time point in the cloned expression only if this sample network also has a 1 there.
            while (multiEdgeIterator.hasNext()){
                Map.Entry<String,ArrayList<Character>> multiEdgeEntry = multiEdgeIterator.next();
                String edgeName=multiEdgeEntry.getKey();
                ArrayList<Character> edgeFlt= multiEdgeEntry.getValue();
                //7th, if no this edge, then remove this edge.
                if (!sampleEdgeExp.containsKey(edgeName))
                    multiEdgeIterator.remove();
                else{
                    //8th, if yes, where clone[x]==1 and sample[x]==0, change clone[x] into 0
                    ArrayList<Character> sampleEdgeFlt = sampleEdgeExp.get(edgeName);
                    //9th, if clone[x]==0, there is no influence.
                    for (int i = 0;i<timeCount;i++) {
                        // Per-slot AND: clone [1,1,0] with sample [1,0,1] leaves [1,0,0]; after
                        // all samples a slot stays 1 only if every sample marked it. An edge left
                        // with all zeros stays in the map and later gets an empty interval map.
                        if ((edgeFlt.get(i) == '1') && (sampleEdgeFlt.get(i) == '0')) {
                            edgeFlt.set(i, '0');
                        }
                    }
                }
            }
        }
        //10th, define the multi-node expression.
        HashMap<String,ArrayList<Character>> MultiNodeExp = new HashMap<>();
        //11th, get the clonedEdge expressions.
        Set<Map.Entry<String,ArrayList<Character>>> nodeExpSet=MultiEdgeExp.entrySet();
        // Walks the surviving edge entries to derive node lists from them.
        Iterator<Map.Entry<String,ArrayList<Character>>> nodeExpIterator=nodeExpSet.iterator();
        //12th, get the new network based on edge expression.
        while (nodeExpIterator.hasNext()){
            Map.Entry<String,ArrayList<Character>> nodeExpEntry=nodeExpIterator.next();
            String edgeName=nodeExpEntry.getKey();
            // Edge names are split at underscores; the first two tokens are taken as source and
            // target.
            String sourceName=edgeName.split("_")[0];
            String targetName=edgeName.split("_")[1];
            // Appended once per surviving edge, keeping the two lists index-aligned.
            edgeS_source.add(sourceName);
            edgeS_target.add(targetName);
            ArrayList<Character> list=nodeExpEntry.getValue();
            // Separate copies for source and target so merging into one node's list later cannot
            // change the other node's list or the edge's.
            ArrayList<Character> sourceList=new ArrayList<>();
            sourceList.addAll(list);
            ArrayList<Character> targetList=new ArrayList<>();
            targetList.addAll(list);
            //if no in multi, put all into multi
            if (!MultiNodeExp.containsKey(sourceName))
                MultiNodeExp.put(sourceName,sourceList);
            else{
                //if already in multi, merge this edge's time points into the node's
                ArrayList<Character> Slist=MultiNodeExp.get(sourceName);
                // Per-slot OR: edges A_B [1,0,0] and A_C [0,1,0] give node A [1,1,0], while B and
                // C keep their single edge's list.
                for (int i =0;i<timeCount;i++) {
                    if (sourceList.get(i) == '1') {
                        Slist.set(i, '1');
                    }
                }
                MultiNodeExp.put(sourceName,Slist);
            }
            if (!MultiNodeExp.containsKey(targetName))
                MultiNodeExp.put(targetName,targetList);
            else{
                ArrayList<Character> Tlist=MultiNodeExp.get(targetName);
                for (int i =0;i<timeCount;i++) {
                    if (targetList.get(i) == '1')
                        Tlist.set(i, '1');
                }
                MultiNodeExp.put(targetName,Tlist);
            }
        }
        // Turns runs of 1s into start-to-end entries, e.g. [0,1,1,0,1] becomes {"1":"3","4":"5"};
        // a run reaching the last slot ends at the list size.
        createDiff_edge(MultiEdgeExp, edge_time);
        createDiff_node(MultiNodeExp, node_time);
    }
}
