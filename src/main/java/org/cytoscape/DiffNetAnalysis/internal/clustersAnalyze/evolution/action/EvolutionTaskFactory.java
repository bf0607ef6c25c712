/*
 * Packages the inputs of a cluster-evolution run and hands them to the task framework as one
 * EvolutionTask. The constructor captures the per-time cluster map, the control panel, two
 * thresholds, the completion listener and a ClusterEvolutionUtil, and createTaskIterator passes
 * all of them on unchanged.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action;

import java.util.LinkedHashMap;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event.EvolutionCompletedListener;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;

public class EvolutionTaskFactory implements TaskFactory {

    private final LinkedHashMap<Double, Cluster[]> time_clusters;
    private final DiffControlPanel diffControlPanel;
    private final double threshold_a, threshold_b;          //阈值
    private final EvolutionCompletedListener listener;
    private final ClusterEvolutionUtil clusterEvolutionUtil;

    public EvolutionTaskFactory(LinkedHashMap<Double, Cluster[]> time_clusters,
                                DiffControlPanel diffControlPanel,
                                double threshold_a,
                                double threshold_b,
                                EvolutionCompletedListener listener,
                                ClusterEvolutionUtil clusterEvolutionUtil){

        this.time_clusters = time_clusters;
        this.diffControlPanel = diffControlPanel;
        this.threshold_a = threshold_a;
        this.threshold_b = threshold_b;
        this.listener = listener;
        this.clusterEvolutionUtil = clusterEvolutionUtil;
    }

    @Override
    public TaskIterator createTaskIterator() {
        // A fresh task is built on each call, but every call shares the same map, panel, listener
        // and util objects, because the fields hold references rather than copies.
        return new TaskIterator(new EvolutionTask(time_clusters, diffControlPanel, threshold_a, threshold_b, listener, clusterEvolutionUtil));
    }

    @Override
    public boolean isReady() {
        // No input is checked here, so the factory reports ready even when the cluster map is
        // empty.
        return true;
    }
}
