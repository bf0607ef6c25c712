/*
 * Runs the GED computation over a time-keyed map of cluster arrays and hands the results to a
 * listener. run checks the monitor, builds a GED from the clusters, control panel and both
 * thresholds, calls compute, and then reads back four result maps: Long values per event name, the
 * same per time, cluster pairs per event, and cluster pairs per time and event. All four go into
 * one EvolutionCompletedEvent.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterPair;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.algorithm.GED;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event.EvolutionCompletedEvent;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event.EvolutionCompletedListener;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

/**
 * perform GED(dynamic community evolution discovery framework)
 */
public class EvolutionTask implements Task{
	
	private final LinkedHashMap<Double, Cluster[]> time_clusters;
	private final DiffControlPanel diffControlPanel;
	/**
	 * Set once from the constructor arguments; run does not reread them from the shared util.
	 */
	private double threshold_a = 0;
	private double threshold_b = 0;
	
	private final EvolutionCompletedListener listener;
    private final ClusterEvolutionUtil clusterEvolutionUtil;

	public EvolutionTask(final LinkedHashMap<Double, Cluster[]> time_clusters, final DiffControlPanel diffControlPanel,
			double threshold_a, double threshold_b, final EvolutionCompletedListener listener,
			final ClusterEvolutionUtil clusterEvolutionUtil) {

        this.time_clusters = time_clusters;
		this.diffControlPanel = diffControlPanel;
		this.threshold_a = threshold_a;
		this.threshold_b = threshold_b;
		this.listener = listener;
		this.clusterEvolutionUtil = clusterEvolutionUtil;
		
	}
	
	
    @Override
    public void run(final TaskMonitor taskMonitor) throws Exception {
        if (taskMonitor == null) {
            throw new IllegalStateException("Task Monitor is not set.");
        }

        // Progress is set to 0 and not advanced later; the status message is the only other
        // feedback while GED runs.
        taskMonitor.setProgress(0.0d);
        taskMonitor.setStatusMessage("Cluster Evolution Discovery...");
        final GED ged = new GED(time_clusters, diffControlPanel, threshold_a, threshold_b);
		ged.compute();
		HashMap<String, Long> evnets = ged.getEvents();
		HashMap<Double, HashMap<String, Long>> time_events = ged.getTime_events();
		// The event is always built with successful set to true. An exception from compute leaves
		// run before the listener is reached, so no event is sent in that case.
		boolean successful = true;
		HashMap<String, List<ClusterPair>> event_clusters = ged.getEvent_clusters();
		LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters = ged.getTime_event_clusters();

		// A null listener just skips notification; the GED results are then discarded when run
		// returns.
		if (listener != null) {
			listener.handleEvent(new EvolutionCompletedEvent(successful, evnets, time_events, event_clusters, time_event_clusters));
		}

    }

	@Override
	public void cancel() {
		
	}
	
	

}
