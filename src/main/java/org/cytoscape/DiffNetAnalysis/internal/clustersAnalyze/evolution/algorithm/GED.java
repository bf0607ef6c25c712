/*
 * Sorts how clusters change between consecutive integer time steps into seven event kinds, and
 * counts the events both overall and per step. compute walks each pair of neighbouring times and
 * scores every cross pair of clusters with inclusion in both directions. It then files the pair
 * under one or two events through putInto, which appends it to an overall list and a per-step
 * list. inclusion matches nodes by name and weights the overlap by degree from DC. The results sit
 * in four maps read through the getters, so compute must run before any getter is used.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterPair;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public class GED {

    /**
     * Keyed by time. compute looks up minTime, minTime + 1 and so on, so every step between the
     * panel's bounds needs an entry, or the for-each over the null array throws.
     */
    private LinkedHashMap<Double, Cluster[]> time_clusters;
    private HashMap<String, Long> events;       //全局事件
    private HashMap<Double, HashMap<String, Long>> time_events;     //某个时间的事件
    private HashMap<String, List<ClusterPair>> event_clusters;      //全局事件下的聚类ID
    private LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters;  //某个时间下的事件
    private static final String continuing = "Continuing";      //事件名
    private static final String shrinking = "Shrinking";
    private static final String growing = "Growing";
    private static final String splitting = "Splitting";
    private static final String merging ="Merging";
    private static final String forming = "Forming";
    private static final String dissolving = "Dissolving";
    private DiffControlPanel diffControlPanel;
    private double threshold_a = 0, threshold_b = 0;

    public GED(LinkedHashMap<Double, Cluster[]> time_clusters, DiffControlPanel diffControlPanel, double threshold_a, double threshold_b) {

        this.time_clusters = time_clusters;
        this.events = new HashMap<>();
        this.time_events = new HashMap<>();
        this.diffControlPanel = diffControlPanel;
        this.threshold_a = threshold_a;
        this.threshold_b = threshold_b;
        this.event_clusters = new HashMap<>();
        this.time_event_clusters = new LinkedHashMap<>();
    }

    /**
     * Call this only after compute. Before it the map is empty, and unboxing the missing Long into
     * long throws NullPointerException. The other six count getters behave the same way.
     */
    public long getContinue() {
        return events.get(continuing);
    }

    public long getShrink() {
        return events.get(shrinking);
    }

    public long getGrow() {
        return events.get(growing);
    }

    public long getSplit() {
        return events.get(splitting);
    }

    public long getMerge() { return events.get(merging); }

    public long getDissolve() { return events.get(dissolving); }

    public long getForm() { return events.get(forming); }

    public HashMap<String, Long> getEvents() {
        return events;
    }

    public HashMap<Double, HashMap<String, Long>> getTime_events() {
        return time_events;
    }

    public HashMap<String, List<ClusterPair>> getEvent_clusters() {
        return event_clusters;
    }

    public LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> getTime_event_clusters() {
        return time_event_clusters;
    }

    public void compute() {

        // The totals run across all steps, and the cur_ copies hold the totals from the end of the
        // previous step. Each step's share is therefore a difference: 5 continuing before and 8
        // after gives 3 for that step.
        long con_size = 0, shr_size = 0, grow_size = 0, spl_size = 0, mer_size = 0, form_size = 0, dis_size = 0;
        long cur_con_size = 0, cur_shr_size = 0, cur_grow_size = 0, cur_spl_size = 0, cur_mer_size = 0, cur_form_size = 0, cur_dis_size = 0;

        double minTime = diffControlPanel.getMinTime();
        // The upper bound is lowered by one and the loop requires nexTime <= maxTime. With min 0
        // and panel max 4, the pairs are (0,1), (1,2) and (2,3), and time 3 gets only the zero
        // entry added after the loop.
        double maxTime = diffControlPanel.getMaxTime() - 1;

        double curTime = minTime;
        double nexTime = minTime + 1;
        while (nexTime <= maxTime) {

            // These two lookups still read the field, because the local map of the same name
            // declared just below shadows it only from its declaration on.
            Cluster[] cur_clusters = time_clusters.get(curTime);
            Cluster[] nex_clusters = time_clusters.get(nexTime);

            HashMap<String, List<ClusterPair>> time_clusters = new HashMap<>();

            for (Cluster c1 : cur_clusters) {
                for (Cluster c2 : nex_clusters) {

                    // Scores are directional: c1_c2 measures how much of c1 reappears in c2, and
                    // c2_c1 the reverse. A small cluster inside a large one scores high one way
                    // and low the other.
                    double c1_c2 = inclusion(c1, c2);
                    double c2_c1 = inclusion(c2, c1);

                    int c1_size = c1.getALNodes().size();
                    int c2_size = c2.getALNodes().size();

                    ClusterPair cp = new ClusterPair(c1, c2);      //一个聚类对，用于标注事件类型

                    // When both directions are high, node count picks continuing, shrinking or
                    // growing. When only one is high, the pair is filed under two events at once,
                    // so the totals count it twice. Example with both thresholds 0.5: scores 0.8
                    // and 0.3 with sizes 10 and 6 give splitting plus shrinking.
                    if (c1_c2 >= threshold_a) {
                        if (c2_c1 >= threshold_b) {
                            if (c1_size == c2_size) {
                                con_size ++;
                                putInto(event_clusters, time_clusters, continuing, cp);
                            } else if (c1_size > c2_size) {
                                shr_size++;
                                putInto(event_clusters, time_clusters, shrinking, cp);
                            } else if (c1_size < c2_size) {
                                grow_size++;
                                putInto(event_clusters, time_clusters, growing, cp);
                            }
                        } else {
                            if (c1_size >= c2_size) {
                                spl_size++;
                                putInto(event_clusters, time_clusters, splitting, cp);
                                shr_size++;
                                putInto(event_clusters, time_clusters, shrinking, cp);
                            } else {
                                mer_size++;
                                putInto(event_clusters, time_clusters, merging, cp);
                                grow_size++;
                                putInto(event_clusters, time_clusters, growing, cp);
                            }
                        }
                    } else if (c2_c1 >= threshold_b) {
                        if (c1_size >= c2_size) {
                            shr_size++;
                            putInto(event_clusters, time_clusters, shrinking, cp);
                            spl_size++;
                            putInto(event_clusters, time_clusters, splitting, cp);

                        } else {
                            mer_size++;
                            putInto(event_clusters, time_clusters, merging, cp);
                            grow_size++;
                            putInto(event_clusters, time_clusters, growing, cp);
                        }
                    } else if(threshold_a < 0.1 && threshold_b < 0.1){
                        dis_size++;
                        putInto(event_clusters, time_clusters, dissolving, cp);
                        form_size++;
                        putInto(event_clusters, time_clusters, forming, cp);
                    }
                }
            }

            // The entry is stored under the earlier time of the pair, so each step's entry
            // describes its move to the next step.
            time_event_clusters.put(curTime, time_clusters);
            //某个时间的事件
            HashMap<String, Long> time_map = new HashMap<>();
            time_map.put(continuing, con_size - cur_con_size);
            time_map.put(shrinking, shr_size - cur_shr_size);
            time_map.put(growing, grow_size - cur_grow_size);
            time_map.put(splitting, spl_size - cur_spl_size);
            time_map.put(merging, mer_size - cur_mer_size);
            time_map.put(dissolving, dis_size - cur_dis_size);
            time_map.put(forming, form_size - cur_form_size);

            time_events.put(curTime, time_map);

            cur_con_size = con_size;
            cur_shr_size = shr_size;
            cur_grow_size = grow_size;
            cur_spl_size = spl_size;
            cur_mer_size = mer_size;
            cur_dis_size = dis_size;
            cur_form_size = form_size;

            curTime = nexTime;
            nexTime += 1;
        }

        events.put(continuing, con_size);
        events.put(shrinking, shr_size);
        events.put(growing, grow_size);
        events.put(splitting, spl_size);
        events.put(merging, mer_size);
        events.put(dissolving, dis_size);
        events.put(forming, form_size);

        // The last time has no following step, so it gets zero counts and an empty event map, and
        // every time keeps an entry. If the loop never ran, this entry lands on minTime and all
        // totals stay zero.
        HashMap<String, Long> time_map = new HashMap<>();
        time_map.put(continuing, 0L);
        time_map.put(shrinking, 0L);
        time_map.put(growing, 0L);
        time_map.put(splitting, 0L);
        time_map.put(merging, 0L);
        time_map.put(dissolving, 0L);
        time_map.put(forming, 0L);

        time_events.put(curTime, time_map);
        time_event_clusters.put(curTime, new HashMap<>());
    }

    /**
     * getOrDefault returns a new list when the event is absent, and the put then stores it, so the
     * first pair for an event creates that event's list. The same ClusterPair object is appended
     * to both maps.
     */
    public void putInto(HashMap<String, List<ClusterPair>> event_clusters, HashMap<String, List<ClusterPair>> time_clusters, String s, ClusterPair cp){

        List<ClusterPair> cps = event_clusters.getOrDefault(s, new ArrayList<>());
        List<ClusterPair> time_cps = time_clusters.getOrDefault(s, new ArrayList<>());

        cps.add(cp);
        time_cps.add(cp);

        event_clusters.put(s, cps);
        time_clusters.put(s, time_cps);
    }

    /**
     * Returns the share of c1's node names found in c2, times the share of c1's total degree held
     * by those shared nodes, both measured in c1's own network. Example: c1 has nodes of degree 3,
     * 2, 2 and 1, and two of them (degree 3 and 2) are also in c2, giving 2/4 * 5/8 = 0.3125.
     */
    public double inclusion(Cluster c1, Cluster c2){

        CyNetwork network1 = c1.getNetwork();

        Map<String, CyNode> nodeMap = new HashMap<>();
        List<String> nameList1 = new ArrayList<>();

        // Nodes are matched by the name column, not by CyNode identity, so nodes from the two
        // networks count as shared whenever their names are equal.
        for(CyNode node: network1.getNodeList()){
            String name = network1.getRow(node).get(CyNetwork.NAME, String.class);
            nodeMap.put(name, node);
            nameList1.add(name);
        }

        CyNetwork network2 = c2.getNetwork();
        List<String> nameList2 = new ArrayList<>();
        for(CyNode node: network2.getNodeList()){
            String name = network2.getRow(node).get(CyNetwork.NAME, String.class);
            nameList2.add(name);
        }
        List<String> overlap = getOverlapName(nameList1, nameList2);

        double DC_intersect = 0;
        double DC_total = 0;
        for(String s : overlap){
            CyNode node = nodeMap.get(s);
            DC_intersect += DC(network1, node);
        }
        for(String s : nameList1){
            CyNode node = nodeMap.get(s);
            DC_total += DC(network1, node);
        }
        // If c1's network has no nodes or no edges, the ratio is 0/0 and the result is NaN, which
        // fails every >= test in compute.
        return (double) overlap.size()/nameList1.size() * (DC_intersect/DC_total);
    }

    /**
     * Degree here is the number of neighbours over edges of any direction in the given network.
     */
    public double DC(CyNetwork network, CyNode node){
        return network.getNeighborList(node, CyEdge.Type.ANY).size();
    }

    /**
     * Walks list2 and keeps each name that list1 contains, so a name repeated in list2 is counted
     * again. Calling contains on a list makes this quadratic in the list sizes.
     */
    public List<String> getOverlapName(List<String> list1, List<String> list2){

        List<String> overlap = new ArrayList<>();
        for(String string : list2){
            if(list1.contains(string)){
                overlap.add(string);
            }
        }
        return overlap;
    }
}
