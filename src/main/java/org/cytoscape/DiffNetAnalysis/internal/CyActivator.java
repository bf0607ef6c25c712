package org.cytoscape.DiffNetAnalysis.internal;

import java.util.Properties;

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
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

/**
 * Starts the app: gets the host's services, creates one instance of each app-wide object and
 * registers the menu items and panels.
 */
public class CyActivator<T, C> extends AbstractCyActivator {

	private CyServiceRegistrar cyServiceRegistrar;
	private CySwingApplication cySwingApplication;

	public CyActivator() {
		super();
	}

	@Override
	public void start(BundleContext bc) {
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
		DynUtil dynUtil = new DynUtil(layoutAlgorithmManager, cySwingApplication, rootNetworkManager);
		DynNetworkManagerImpl<T> dynNetworkManager = new DynNetworkManagerImpl<T>(networkManager);
		DynNetworkFactoryImpl<T> dynNetworkFactory = new DynNetworkFactoryImpl<T>(networkFactory, rootNetworkManager,
				dynNetworkManager, networkNaming);
		DynNetworkViewManagerImpl<T> dynNetworkViewManager = new DynNetworkViewManagerImpl<T>();
		DynNetworkViewFactory<T> dynNetworkViewFactory = new DynNetworkViewFactory<T>(dynNetworkViewManager,
				networkViewFactory, networkViewManager, applicationManager);
		DynLayoutFactory<T> dynLayoutFactory = new DynLayoutFactory<T>();
		DynVizMapFactory<T> dynVizMapFactory = new DynVizMapFactory<T>();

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

		Properties openDynProps = new Properties();
		openDynProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		openDynProps.setProperty("title", "Open Dynamic Network Panel");
		registerService(bc, new OpenTaskFactory(cySwingApplication, cyServiceRegistrar, dynUtil, dynControlPanel,
				createDynAction), TaskFactory.class, openDynProps);
		CloseTaskFactory closeDynTaskFactory = new CloseTaskFactory(cySwingApplication, cyServiceRegistrar, dynUtil);
		Properties closeDynProps = new Properties();
		closeDynProps.setProperty("preferredMenu", "Apps.DyDiffNet");
		closeDynProps.setProperty("title", "Close Dynamic Network Panel");
		registerService(bc, closeDynTaskFactory, TaskFactory.class, closeDynProps);
		registerService(bc, closeDynTaskFactory, NetworkAboutToBeDestroyedListener.class, new Properties());

		// diff
		DiffUtil<T> diffUtil = new DiffUtil<T>(layoutAlgorithmManager, cySwingApplication, applicationManager);
		DiffControlPanel<T, C> diffControlPanel = new DiffControlPanel<T, C>(diffUtil, applicationManager,
				dynNetworkViewManager);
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

		// clusters
	}

	public CyServiceRegistrar getCyServiceRegistrar() {
		return cyServiceRegistrar;
	}

	public CySwingApplication getCySwingAppication() {
		return cySwingApplication;
	}
}
