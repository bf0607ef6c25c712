/*
 * Builds the task that opens the cluster analysis panel and reports whether opening is allowed at
 * the moment. Every object the task needs is passed in once at construction. createTaskIterator
 * hands those same instances to each new OpenTask, so each opened panel works with the same
 * actions, utils and diff control panel. isReady asks the cluster util whether a panel is already
 * open, which keeps a second open from being offered.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.action.ClusterMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action.EvolutionAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Builds the task that opens the cluster panel. Every task shares the same actions and utils.
 */
public class OpenTaskFactory implements TaskFactory {

	/**
	 * All fields are set once in the constructor and only passed on to OpenTask, never used here.
	 */
	private final CySwingApplication swingApplication;
	private final CyServiceRegistrar registrar;
	private final ClusterUtil clusterUtil;
	/**
	 * The same action instances go to every task, so any state they hold is shared between
	 * successive openings.
	 */
	private final AnalyzeAction analyzeAction;
	private final ClusterMetricsAction cluMetricsAction;
	private final CyApplicationManager applicationManager;
	private final CyNetworkViewManager netViewManager;
	/**
	 * A Cytoscape factory type that builds a new network from the selected nodes and edges; it is
	 * handed on to the task.
	 */
	private final NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory;
	private final DialogTaskManager taskManager;
	private final VisualMappingManager visualMappingManager;
	private final FileUtil fileUtil;
	private final EvolutionAction evoAction;
	private final ClusterEvolutionUtil evoUtil;
	private final DiffControlPanel diffControlPanel;

	public OpenTaskFactory(final CySwingApplication swingApplication, final CyServiceRegistrar registrar,
			final ClusterUtil clusterUtil, final AnalyzeAction analyzeAction, final ClusterMetricsAction cluMetricsAction,
			final CyApplicationManager applicationManager, final CyNetworkViewManager netViewManager,
			final NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory, final DialogTaskManager taskManager,
			final VisualMappingManager visualMappingManager, final FileUtil fileUtil, final EvolutionAction evoAction,
			final ClusterEvolutionUtil evoUtil, final DiffControlPanel diffControlPanel) {
		this.swingApplication = swingApplication;
		this.registrar = registrar;
		this.clusterUtil = clusterUtil;
		this.analyzeAction = analyzeAction;
		this.cluMetricsAction = cluMetricsAction;
		this.applicationManager = applicationManager;
		this.netViewManager = netViewManager;
		this.taskFactory = taskFactory;
		this.taskManager = taskManager;
		this.visualMappingManager = visualMappingManager;
		this.fileUtil = fileUtil;
		this.evoAction = evoAction;
		this.evoUtil = evoUtil;
		// The diff control panel supplies the current time step that result panels read when
		// listing clusters at a time.
		this.diffControlPanel = diffControlPanel;
	}

	@Override
	public TaskIterator createTaskIterator() {
		// A fresh OpenTask is built on each call, while its arguments are the shared fields; the
		// registrar fills two of its argument positions.
		return new TaskIterator(new OpenTask(swingApplication, registrar, clusterUtil, analyzeAction, cluMetricsAction,
				applicationManager, netViewManager, taskFactory, taskManager, visualMappingManager, fileUtil, registrar,
				evoAction, evoUtil, diffControlPanel));
	}

	/**
	 * Readiness changes only when the cluster util's opened flag changes; this factory does not
	 * set that flag.
	 */
	@Override
	public boolean isReady() {
		// Opening is offered only while the panel is closed.
		return !clusterUtil.isOpened();
	}
}
