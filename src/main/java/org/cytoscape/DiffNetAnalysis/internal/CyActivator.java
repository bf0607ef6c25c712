/*
 * Starts the app when the bundle starts. It fetches the host's services, then creates one instance
 * of each shared helper (DynUtil, DiffUtil, ClusterUtil, ClusterEvolutionUtil, ProteinUtil) and of
 * the dynamic network model's managers and factories. It hands those same instances to the panels
 * and actions of the four sections: dynamic, differential, node analysis and cluster analysis. The
 * order of construction matters, because each object must exist before the objects that take it;
 * for example, diffControlPanel and clusterUtil are built in the diff section and reused by the
 * node and cluster actions. Menu entries are TaskFactory services that carry menu properties, and
 * actions that must follow network changes are registered as listeners.
 */
package org.cytoscape.DiffNetAnalysis.internal;

import java.util.Properties;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.action.ClusterMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action.EvolutionAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.CreateDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.importDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.CreateDynAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.CreateDynAction_step;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.VisualGenAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.importDynAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.GraphMetrics.GraphMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.AnalyzeAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.AnalyzeAction2;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.mainpanel.NodesAnalyPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.events.CytoPanelComponentSelectedListener;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.AddedEdgesListener;
import org.cytoscape.model.events.AddedNodesListener;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.RemovedEdgesListener;
import org.cytoscape.model.events.RemovedNodesListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

/**
 * Starts the app: gets the host's services, creates one instance of each app-wide object and
 * registers the menu items and panels.
 */
public class CyActivator<T, C> extends AbstractCyActivator {

	/**
	 * Both fields are set at the start of start and read through the getters by the actions that
	 * receive this activator (AnalyzeAction2, AnalyzeAction, ClusterMetricsAction); they stay null
	 * until start runs.
	 */
	private CyServiceRegistrar cyServiceRegistrar;
	private CySwingApplication cySwingApplication;

	/**
	 * The framework instantiates the activator itself, so a public no-argument constructor is
	 * required.
	 */
	public CyActivator() {
		super();
	}

	@Override
	public void start(BundleContext bc) {
		// These two are stored in fields rather than locals because actions built later get this
		// activator and read them back through the getters.
		cyServiceRegistrar = getService(bc, CyServiceRegistrar.class);
		cySwingApplication = getService(bc, CySwingApplication.class);
		CyApplicationManager applicationManager = getService(bc, CyApplicationManager.class);
		CyNetworkManager networkManager = getService(bc, CyNetworkManager.class);
		CyNetworkFactory networkFactory = getService(bc, CyNetworkFactory.class);
		CyRootNetworkManager rootNetworkManager = getService(bc, CyRootNetworkManager.class);
		CyNetworkViewFactory networkViewFactory = getService(bc, CyNetworkViewFactory.class);
		CyNetworkViewManager networkViewManager = getService(bc, CyNetworkViewManager.class);
		CyNetworkNaming networkNaming = getService(bc, CyNetworkNaming.class);
		CyEventHelper eventHelper = getService(bc, CyEventHelper.class);
		DialogTaskManager taskManager = getService(bc, DialogTaskManager.class);

		// dyn (model, panel, actions)
		CyLayoutAlgorithmManager layoutAlgorithmManager = getService(bc, CyLayoutAlgorithmManager.class);
		VisualMappingManager visualMappingManager = getService(bc, VisualMappingManager.class);
		CloneNetworkTaskFactory cloneNetworkTaskFactory = getService(bc, CloneNetworkTaskFactory.class);
		// DynUtil holds the uploaded data and the choices made in the dynamic panel, so a single
		// instance is passed to the dynamic panel and actions, to CreateDiffAction and to
		// GraphMetricsAction so that they all share the same state.
		DynUtil dynUtil = new DynUtil(layoutAlgorithmManager, cySwingApplication, rootNetworkManager);
		// The same dynNetworkManager instance goes to the network factory, to GraphMetricsAction
		// and to the node AnalyzeAction.
		DynNetworkManagerImpl<T> dynNetworkManager = new DynNetworkManagerImpl<T>(networkManager);
		DynNetworkFactoryImpl<T> dynNetworkFactory = new DynNetworkFactoryImpl<T>(networkFactory, rootNetworkManager,
				dynNetworkManager, networkNaming);
		// The view manager is shared by most panels and actions below, across all four sections,
		// so they all see the same dynamic views.
		DynNetworkViewManagerImpl<T> dynNetworkViewManager = new DynNetworkViewManagerImpl<T>();
		DynNetworkViewFactory<T> dynNetworkViewFactory = new DynNetworkViewFactory<T>(dynNetworkViewManager,
				networkViewFactory, networkViewManager, applicationManager);
		DynLayoutFactory<T> dynLayoutFactory = new DynLayoutFactory<T>();
		DynVizMapFactory<T> dynVizMapFactory = new DynVizMapFactory<T>();

		// The panel is built before the actions because each action takes it; the actions are then
		// attached to it through its add methods. createDynAction is also kept for the
		// OpenTaskFactory.
		DynControlPanel<T, C> dynControlPanel = new DynControlPanel<T, C>(dynUtil, applicationManager,
				dynNetworkViewManager);
		CreateDynAction<T, C> createDynAction = new CreateDynAction<T, C>("Construct Dynamic Network", dynUtil,
				applicationManager, dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				dynVizMapFactory, dynControlPanel, taskManager, networkFactory, networkManager);
		dynControlPanel.addCreateDynAction(createDynAction);
		dynControlPanel.addVisualGenAction(new VisualGenAction<T, C>("Visualize Gene Expression", dynUtil,
				applicationManager, dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				dynVizMapFactory, dynControlPanel, taskManager, cloneNetworkTaskFactory));
		dynControlPanel.addCreateDynAction_step(new CreateDynAction_step<T, C>("Construct Step-wise", dynUtil,
				applicationManager, dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				dynVizMapFactory, dynControlPanel, taskManager, cloneNetworkTaskFactory));
		dynControlPanel.addImportDynAction(new importDynAction<C, T>("Import Dynamic Network", applicationManager,
				dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory, dynVizMapFactory,
				dynControlPanel, visualMappingManager, dynUtil, taskManager));

		// preferredMenu puts the entry under the app's submenu of the Apps menu and title is its
		// label; the host turns each TaskFactory registered with these properties into a menu
		// item.
		Properties openDynProps = new Properties();
		openDynProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		openDynProps.setProperty("title", "Open Dynamic Network Panel");
		registerService(bc, new OpenTaskFactory(cySwingApplication, cyServiceRegistrar, dynUtil, dynControlPanel,
				createDynAction), TaskFactory.class, openDynProps);
		// One close factory is registered twice: as a menu TaskFactory, and as a
		// NetworkAboutToBeDestroyedListener so that it also receives network-destroy events.
		CloseTaskFactory closeDynTaskFactory = new CloseTaskFactory(cySwingApplication, cyServiceRegistrar, dynUtil);
		Properties closeDynProps = new Properties();
		closeDynProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		closeDynProps.setProperty("title", "Close Dynamic Network Panel");
		registerService(bc, closeDynTaskFactory, TaskFactory.class, closeDynProps);
		registerService(bc, closeDynTaskFactory, NetworkAboutToBeDestroyedListener.class, new Properties());

		// diff
		ClusterUtil clusterUtil = new ClusterUtil(cySwingApplication, rootNetworkManager, eventHelper, networkViewManager);
		ClusterEvolutionUtil<T> clusterEvolutionUtil = new ClusterEvolutionUtil<T>(cySwingApplication, eventHelper,
				networkViewManager);
		DiffUtil<T> diffUtil = new DiffUtil<T>(layoutAlgorithmManager, cySwingApplication, applicationManager);
		DiffControlPanel<T, C> diffControlPanel = new DiffControlPanel<T, C>(diffUtil, applicationManager,
				dynNetworkViewManager, clusterUtil, clusterEvolutionUtil);
		// The differential create action also gets dynUtil, so both sections share one DynUtil.
		CreateDiffAction<T, C> createDiffAction = new CreateDiffAction<T, C>("Create Differential Network", diffUtil,
				applicationManager, dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				dynVizMapFactory, diffControlPanel, taskManager, dynUtil);
		diffControlPanel.addAction(createDiffAction);
		diffControlPanel.addAction(new importDiffAction<C, T>("Import Differential Network", applicationManager,
				dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory, dynVizMapFactory,
				diffControlPanel, diffUtil, taskManager));

		Properties openDiffProps = new Properties();
		openDiffProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		openDiffProps.setProperty("title", "Open Differential Network Panel");
		// The names are fully qualified because OpenTaskFactory and CloseTaskFactory without a
		// package refer to the dynamic versions in this package.
		registerService(bc, new org.cytoscape.DiffNetAnalysis.internal.diff.task.OpenTaskFactory(cySwingApplication,
				cyServiceRegistrar, diffUtil, diffControlPanel, createDiffAction), TaskFactory.class, openDiffProps);
		org.cytoscape.DiffNetAnalysis.internal.diff.task.CloseTaskFactory closeDiffTaskFactory =
				new org.cytoscape.DiffNetAnalysis.internal.diff.task.CloseTaskFactory(cySwingApplication, cyServiceRegistrar, diffUtil);
		Properties closeDiffProps = new Properties();
		closeDiffProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		closeDiffProps.setProperty("title", "Close Differential Network Panel");
		registerService(bc, closeDiffTaskFactory, TaskFactory.class, closeDiffProps);
		registerService(bc, closeDiffTaskFactory, NetworkAboutToBeDestroyedListener.class, new Properties());

		// nodes
		ProteinUtil pUtil = new ProteinUtil();
		NodesAnalyPanel nodesAnalyPanel = new NodesAnalyPanel(cySwingApplication, pUtil);
		pUtil.setNodesAnalyzePanel(nodesAnalyPanel);
		nodesAnalyPanel.addActionGrap(new GraphMetricsAction<C, T>(taskManager, "Compute Centralities",
				applicationManager, dynNetworkViewManager, networkViewManager, networkFactory, rootNetworkManager,
				networkNaming, dynNetworkManager, dynUtil, pUtil));
		AnalyzeAction2<T, C> rankAction = new AnalyzeAction2<T, C>("Rank Nodes by Standard Deviation",
				applicationManager, cySwingApplication, networkViewManager, cyServiceRegistrar, taskManager, pUtil,
				dynNetworkViewManager, this);
		nodesAnalyPanel.addActionRank(rankAction);
		// The plot action receives the panel's parameters as they stand at this point of start,
		// together with diffControlPanel from the diff section.
		AnalyzeAction<T, C> plotAction = new AnalyzeAction<T, C>("Plot Centralities", applicationManager,
				cySwingApplication, networkViewManager, cyServiceRegistrar, taskManager,
				nodesAnalyPanel.getCurrentParamsCopy(), pUtil, dynNetworkManager, diffControlPanel,
				dynNetworkViewManager, this);
		nodesAnalyPanel.addAction(plotAction, ParameterSet.ANALYZE);
		// A component registered as a CytoPanelComponent is added by the host to its panels, so
		// the node analysis panel needs no open menu entry.
		registerService(bc, nodesAnalyPanel, CytoPanelComponent.class, new Properties());
		// Both node actions are registered for the same five events: a change of current network,
		// and nodes or edges added or removed. The rank action alone also hears panel-selection
		// events.
		for (Class<?> listener : new Class<?>[] { SetCurrentNetworkListener.class, AddedNodesListener.class,
				AddedEdgesListener.class, RemovedNodesListener.class, RemovedEdgesListener.class }) {
			registerService(bc, plotAction, listener, new Properties());
			registerService(bc, rankAction, listener, new Properties());
		}
		registerService(bc, rankAction, CytoPanelComponentSelectedListener.class, new Properties());

		// clusters
		FileUtil fileUtil = getService(bc, FileUtil.class);
		NewNetworkSelectedNodesAndEdgesTaskFactory newNetworkSelectedNodesAndEdgesTaskFactory = getService(bc,
				NewNetworkSelectedNodesAndEdgesTaskFactory.class);
		VisualStyleFactory visualStyleFactory = getService(bc, VisualStyleFactory.class);
		VisualMappingFunctionFactory discreteMappingFactory = getService(bc, VisualMappingFunctionFactory.class,
				"(mapping.type=discrete)");
		VisualMappingFunctionFactory continuousMappingFactory = getService(bc, VisualMappingFunctionFactory.class,
				"(mapping.type=continuous)");
		// The name is fully qualified because the imported AnalyzeAction from the node analysis
		// section has the same simple name.
		org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.AnalyzeAction<T> clusterAnalyzeAction =
				new org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.AnalyzeAction<T>("Analyze", applicationManager, cySwingApplication,
				networkViewManager, cyServiceRegistrar, taskManager, null, clusterUtil, dynNetworkViewManager,
				diffControlPanel, visualMappingManager, rootNetworkManager, taskManager, fileUtil,
				newNetworkSelectedNodesAndEdgesTaskFactory, null, visualStyleFactory,
				discreteMappingFactory, continuousMappingFactory, networkViewFactory, networkManager,
				clusterEvolutionUtil);
		// The cluster analyze action listens to the same five network events as the node actions,
		// registered one by one.
		registerService(bc, clusterAnalyzeAction, SetCurrentNetworkListener.class, new Properties());
		registerService(bc, clusterAnalyzeAction, AddedNodesListener.class, new Properties());
		registerService(bc, clusterAnalyzeAction, AddedEdgesListener.class, new Properties());
		registerService(bc, clusterAnalyzeAction, RemovedNodesListener.class, new Properties());
		registerService(bc, clusterAnalyzeAction, RemovedEdgesListener.class, new Properties());
		// EvolutionAction listens only for changes of the current network.
		EvolutionAction evolutionAction = new EvolutionAction("Evolution", applicationManager, cySwingApplication,
				networkViewManager, dynNetworkViewManager, 1, cyServiceRegistrar, clusterEvolutionUtil,
				diffControlPanel, taskManager, clusterUtil);
		registerService(bc, evolutionAction, SetCurrentNetworkListener.class, new Properties());
		// ClusterMetricsAction is not registered as a service; it is reached only through the
		// cluster OpenTaskFactory that receives it.
		ClusterMetricsAction<T, C> clusterMetricsAction = new ClusterMetricsAction<T, C>(applicationManager,
				networkManager, clusterUtil, dynNetworkViewManager, this);
		Properties openClusterProps = new Properties();
		openClusterProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		openClusterProps.setProperty("title", "Open Cluster Analysis Panel");
		// The cluster open factory receives both cluster actions and the shared helpers, including
		// diffControlPanel and clusterEvolutionUtil.
		registerService(bc, new org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.OpenTaskFactory(
				cySwingApplication, cyServiceRegistrar, clusterUtil, clusterAnalyzeAction, clusterMetricsAction,
				applicationManager, networkViewManager, newNetworkSelectedNodesAndEdgesTaskFactory, taskManager,
				visualMappingManager, fileUtil, evolutionAction, clusterEvolutionUtil, diffControlPanel),
				TaskFactory.class, openClusterProps);
	}

	/**
	 * Valid only after start has run; before that it returns null.
	 */
	public CyServiceRegistrar getCyServiceRegistrar() {
		return cyServiceRegistrar;
	}

	/**
	 * Same as the other getter: null before start.
	 */
	public CySwingApplication getCySwingAppication() {
		return cySwingApplication;
	}
}
