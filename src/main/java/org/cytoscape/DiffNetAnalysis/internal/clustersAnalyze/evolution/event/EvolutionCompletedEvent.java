/*
 * Carries the outcome of an evolution run to an EvolutionCompletedListener. It holds a success
 * flag plus the four maps GED builds: overall counts, per-time counts, cluster pairs per event and
 * cluster pairs per event per time.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterPair;

public class EvolutionCompletedEvent {
    private final boolean successful;
    private HashMap<String, Long> evnets;       //全局事件
    private HashMap<Double, HashMap<String, Long>> time_events;     //某个时间的事件
    private HashMap<String, List<ClusterPair>> event_clusters;      //全局事件下的聚类ID
    private LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters;  //某个时间下的事件

    /**
     * The maps are stored as given, not copied, so changes the producer makes after construction
     * show through the getters.
     */
    public EvolutionCompletedEvent(boolean successful, HashMap<String, Long> evnets, HashMap<Double, HashMap<String, Long>> time_events,
                                   HashMap<String, List<ClusterPair>> event_clusters, LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters){
        this.successful = successful;
        this.evnets = evnets;
        this.time_events = time_events;
        this.event_clusters = event_clusters;
        this.time_event_clusters = time_event_clusters;

    }

    public boolean isSuccessful(){
        return successful;
    }

    /**
     * Each getter returns the stored map itself, so callers share it and can modify it.
     */
    public HashMap<String, Long> getEvnets() {
        return evnets;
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
}
