/*
 * Runs as a Cytoscape task that brings up the cluster analysis panel. While clusterUtil reports
 * the panel as not open, a run builds a ClusterAnalyzePanel from the stored services. It attaches
 * the analyze, metrics and evolution actions and registers the panel as a CytoPanelComponent
 * service. Once the panel is open, a run reuses the one held by clusterUtil. Either way, it then
 * selects that panel's tab in the control CytoPanel.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.util.Properties;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.action.ClusterMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action.EvolutionAction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;

public class OpenTask implements Task {
	private final CySwingApplication swingApplication;
	/**
	 * Used only to register the new panel; the separate serviceRegistrar field is the one passed
	 * into the panel.
	 */
	private final CyServiceRegistrar registrar;
	private final ClusterUtil clusterUtil;
	private final AnalyzeAction analyzeAction;
	private final EvolutionAction evoAction;
	private ClusterMetricsAction cluMetricsAction;
	private CyApplicationManager applicationManager;
	private CyNetworkViewManager netViewManager;
	private NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory;
	private DialogTaskManager taskManager;
	private VisualMappingManager visualMappingManager;
	// never assigned; the panel receives null
	private ClusterONE clusterONE;
	private FileUtil fileUtil;
	private CyServiceRegistrar serviceRegistrar;
	private ClusterEvolutionUtil evoUtil;
	private final DiffControlPanel diffControlPanel;

	public OpenTask(final CySwingApplication swingApplication, final CyServiceRegistrar registrar,
			final ClusterUtil clusterUtil, final AnalyzeAction analyzeAction,
			final ClusterMetricsAction cluMetricsAction, final CyApplicationManager applicationManager,
			final CyNetworkViewManager netViewManager,
			final NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory, final DialogTaskManager taskManager,
			final VisualMappingManager visualMappingManager, final FileUtil fileUtil,final CyServiceRegistrar serviceRegistrar, final EvolutionAction evoAction,
			final ClusterEvolutionUtil evoUtil,final DiffControlPanel diffControlPanel) {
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
		this.serviceRegistrar = serviceRegistrar;
		this.evoAction = evoAction;
		this.evoUtil = evoUtil;
		this.diffControlPanel = diffControlPanel;
	}

	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		// Locking on this task stops two concurrent runs of the same instance from both passing
		// the isOpened check and building two panels; separate OpenTask instances hold separate
		// locks.
		synchronized (this) {
			ClusterAnalyzePanel mainPanel = null;

			if (!clusterUtil.isOpened()) {
				mainPanel = new ClusterAnalyzePanel(swingApplication, clusterUtil, fileUtil, applicationManager,
						netViewManager, taskFactory, taskManager, visualMappingManager, clusterONE, serviceRegistrar, evoUtil,diffControlPanel);

				mainPanel.addAction(analyzeAction);
				mainPanel.addAction(cluMetricsAction);
				mainPanel.addAction_Evolution(evoAction);

				// Registering under CytoPanelComponent is how Cytoscape places the panel in a
				// CytoPanel; no service properties are given.
				registrar.registerService(mainPanel, CytoPanelComponent.class, new Properties());
			} else
				mainPanel = clusterUtil.getClusterAnalyzePanel();

			// Guards the reuse branch, where the getter may return null; in that case no tab is
			// selected.
			if (mainPanel != null) {
				CytoPanel cytoPanel = clusterUtil.getControlCytoPanel();
				// The index is looked up on every run rather than stored, so the selection follows
				// the panel's current position.
				int index = cytoPanel.indexOfComponent(mainPanel);
				cytoPanel.setSelectedIndex(index);
			}
		}
	}

	/**
	 * Does nothing, so a cancel request neither stops a run nor removes a panel that was already
	 * registered.
	 */
	public void cancel() {
	}
}
