package org.cytoscape.DiffNetAnalysis.internal.diff.view.task;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ResultPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvolutionPanel;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.task.AbstractDynNetworkViewTask;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.task.BlockingQueue;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.task.Transformator;

public class DiffNetworkViewTask<T, C> extends AbstractDynNetworkViewTask<T, C> {

	private double time;
	private int visibility;
	private int smoothness;
	private double deltat;
	
	private ClusterUtil clusterUtil;
	private ResultPanel resultPanel;
	private ClusterEvolutionUtil evolutionUtil;
	private EvolutionPanel evolutionPanel;

	/**
	 * @param panel         The control panel.
	 * @param view          The dynamic view.
	 * @param transformator The view transformator.
	 * @param queue         The element list queue.
	 * @param clusterUtil   The cluster utility.
	 * @param evolutionUtil The cluster evolution utility.
	 */
	public DiffNetworkViewTask(DiffControlPanel<T, C> panel, DynNetworkView<T> view,
			Transformator<T> transformator, BlockingQueue queue, ClusterUtil clusterUtil, ClusterEvolutionUtil evolutionUtil) {
		super(panel, view, transformator, queue);
		
		this.clusterUtil = clusterUtil;
		this.evolutionUtil = evolutionUtil;
	}

	@Override
	public void run() {
		
		// The queue lock is taken before the cancel check, so a cancel cannot interleave with a
		// view update.
		queue.lock();
		
		if (cancelled) {
			// An early return must release the lock itself, or later tasks on this queue would
			// block.
			queue.unlock();
			return;
		}
		
		// This fills timeInterval and the transform settings, and it must run before any lookup
		// below uses them.
		setParameters();
		
		resultPanel = clusterUtil.getResultPanel(dynNetwork.getNetwork().getSUID());
		
		evolutionPanel = evolutionUtil.getEvolutionPanel(1, dynNetwork.getNetwork().getSUID().longValue());
		
		double thisTime;
		// At the last time point the clusters, events and diameter use the previous step instead;
		// with max 10, thisTime is 9.
		if (panel.getTime() == panel.getMaxTime())
			thisTime = panel.getTime() - 1; // at the end of the timeline, use the previous time step
		else
			thisTime = panel.getTime();
		
		
		// Takes care of updating the clusters if any.
		if (resultPanel != null  && resultPanel.getShowClusters().equals("list the clusters at this time")) {
			resultPanel.getMCODEClusterBrowserPanel().updateValue(thisTime);
			resultPanel.updateClusterBrowserPanelBorder(thisTime);
		}
		
		// Takes care of updating the evolutions if any.
		if (evolutionPanel != null && evolutionPanel.getShowEvents().equals("list the events at this time")) {
			evolutionPanel.updateBrowserPanelBorder(thisTime);
			evolutionPanel.updateEvents(thisTime);
		}


		// Attributes that changed in the interval are applied before the transformator runs, so it
		// works on current values.
		updateGraphAttr(view.searchChangedGraphsAttr(timeInterval));
		updateNodeAttr(view.searchChangedNodesAttr(timeInterval));
		updateEdgeAttr(view.searchChangedEdgesAttr(timeInterval));
		
		transformator.run(dynNetwork, view, timeInterval, visibility, smoothness, deltat);
				
		double diameter= panel.getDiameter(thisTime);
		panel.setDiameter(diameter);
		panel.setNodes(view.getVisibleNodes());
		panel.setEdges(view.getVisibleEdges());
		
		// The view is redrawn only after every attribute and visibility change, and then the queue
		// is unlocked.
		view.updateView();
		queue.unlock();

	}

	/**
	 * Sets the run-time parameters from the control panel.
	 */
	private void setParameters() {

		time = panel.getTime();
		// The interval has zero width. At or past the maximum it is moved just below: with max 10,
		// it becomes [9.9999999, 9.9999999].
		if (time >= panel.getMaxTime())
			timeInterval = new DynIntervalDouble(time - 0.0000001, time - 0.0000001); // at or past the maximum time, step just below it
		else
			timeInterval = new DynIntervalDouble(time, time);

		visibility = panel.getVisibility();
		smoothness = panel.getSmoothness();
		deltat = panel.getDeltat();
	}
}
