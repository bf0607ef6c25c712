/*
 * Holds the settings given through its setters and copies them into each task it creates. A task
 * keeps the values it got at creation, so later setter calls affect only later tasks. The
 * parameters, weight column and listener stay null until they are set.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONEAlgorithmParameters;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;

/**
 * Makes the task that runs ClusterONE on a network with the parameters, weight column and result
 * listener set beforehand.
 */
public class ClusterONECytoscapeTaskFactory {

	private final ClusterONE<?> clusterONE;
	/**
	 * Unlike clusterONE, these three are mutable so that one factory can be reconfigured between
	 * runs.
	 */
	private ClusterONEAlgorithmParameters parameters;
	private String weightAttr;
	private ClusterONECytoscapeTask.ResultListener resultListener;

	public ClusterONECytoscapeTaskFactory(ClusterONE<?> clusterONE) {
		this.clusterONE = clusterONE;
	}

	public void setParameters(ClusterONEAlgorithmParameters parameters) {
		this.parameters = parameters;
	}

	public void setWeightAttr(String weightAttr) {
		this.weightAttr = weightAttr;
	}

	public void setResultListener(ClusterONECytoscapeTask.ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * A view is handled by running on its underlying network model.
	 */
	public TaskIterator createTaskIterator(CyNetworkView networkView) {
		return createTaskIterator(networkView.getModel());
	}

	public TaskIterator createTaskIterator(CyNetwork network) {
		// Passes the current field values, so the setters must be called before this method for
		// the task to see them.
		return new TaskIterator(new ClusterONECytoscapeTask(clusterONE, network, parameters, weightAttr, resultListener));
	}
}
