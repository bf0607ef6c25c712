/*
 * Holds the inputs of one cluster analysis so a task manager can run it; each createTaskIterator
 * call builds a fresh AnalyzeTask from the stored values.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;

/**
 * Builds the task that runs one cluster analysis.
 */
public class AnalyzeTaskFactory implements TaskFactory {

	private final CyNetwork network;
	private final int analyze;
	private final int resultId;
	private final Algorithm alg;
	private final ClusterUtil clusterUtil;
	private final AnalysisCompletedListener listener;
	private final ClusterEvolutionUtil clusterEvolutionUtil;

	/**
	 * The arguments are stored as given, without checks.
	 */
	public AnalyzeTaskFactory(final CyNetwork network, final int analyze, final int resultId, final Algorithm alg,
			final ClusterUtil clusterUtil, final AnalysisCompletedListener listener,
			final ClusterEvolutionUtil clusterEvolutionUtil) {
		this.network = network;
		this.analyze = analyze;
		this.resultId = resultId;
		this.alg = alg;
		this.clusterUtil = clusterUtil;
		this.listener = listener;
		this.clusterEvolutionUtil = clusterEvolutionUtil;
	}

	@Override
	public TaskIterator createTaskIterator() {
		// Each call makes a new task, so running the factory twice runs two analyses under the
		// same resultId.
		return new TaskIterator(
				new AnalyzeTask(network, analyze, resultId, alg, clusterUtil, listener, clusterEvolutionUtil));
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
