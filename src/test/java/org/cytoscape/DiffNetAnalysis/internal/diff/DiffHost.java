package org.cytoscape.DiffNetAnalysis.internal.diff;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.CreateDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.importDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.importDiffTask;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.CyEventHelperImpl;
import org.cytoscape.host.CyServiceRegistrarImpl;
import org.cytoscape.host.CySwingApplicationImpl;
import org.cytoscape.host.ExampleHost;
import org.cytoscape.host.TaskManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.work.TaskIterator;
import org.osgi.framework.BundleContext;

/**
 * The stand-in host with the dynamic-network model and the differential objects built as
 * CyActivator builds them; it also answers the modal dialogs that the jobs open.
 */
class DiffHost {

	final BundleContext context;
	final CyApplicationManagerImpl applicationManager;
	final ModelServices model;
	final CySwingApplicationImpl swingApplication;
	final TaskManagerImpl taskManager;
	final CyServiceRegistrarImpl registrar;
	final DynNetworkFactoryImpl<Object> dynNetworkFactory;
	final DynNetworkViewManagerImpl<Object> dynNetworkViewManager;
	final DynNetworkViewFactory<Object> dynNetworkViewFactory;
	final DynLayoutFactory<Object> dynLayoutFactory = new DynLayoutFactory<Object>();
	final DynVizMapFactory<Object> dynVizMapFactory = new DynVizMapFactory<Object>();
	final DynUtil dynUtil;
	final DiffUtil<Object> diffUtil;
	final DiffControlPanel<Object, Object> panel;
	final CreateDiffAction<Object, Object> createDiffAction;
	final importDiffAction<Object, Object> importDiffAction;
	/** Messages of the option dialogs answered so far. */
	final List<Object> messages = new ArrayList<Object>();

	DiffHost() throws Exception {
		context = ExampleHost.startFramework();
		CyEventHelperImpl eventHelper = new CyEventHelperImpl(context);
		applicationManager = new CyApplicationManagerImpl(eventHelper);
		model = new ModelServices(eventHelper, applicationManager);
		swingApplication = new CySwingApplicationImpl(context, eventHelper);
		taskManager = new TaskManagerImpl(swingApplication.getJFrame());
		registrar = new CyServiceRegistrarImpl(context);
		dynNetworkFactory = new DynNetworkFactoryImpl<Object>(model.networkFactory, model.rootNetworkManager,
				new DynNetworkManagerImpl<Object>(model.networkManager), model.networkNaming);
		dynNetworkViewManager = new DynNetworkViewManagerImpl<Object>();
		dynNetworkViewFactory = new DynNetworkViewFactory<Object>(dynNetworkViewManager, model.networkViewFactory,
				model.networkViewManager, applicationManager);
		dynUtil = new DynUtil(model.layoutAlgorithmManager, swingApplication, model.rootNetworkManager);
		diffUtil = new DiffUtil<Object>(model.layoutAlgorithmManager, swingApplication, applicationManager);
		panel = new DiffControlPanel<Object, Object>(diffUtil, applicationManager, dynNetworkViewManager,
				new ClusterUtil(swingApplication, model.rootNetworkManager, eventHelper, model.networkViewManager),
				new ClusterEvolutionUtil<Object>(swingApplication, eventHelper, model.networkViewManager));
		createDiffAction = new CreateDiffAction<Object, Object>("Create Differential Network", diffUtil,
				applicationManager, dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				dynVizMapFactory, panel, taskManager, dynUtil);
		importDiffAction = new importDiffAction<Object, Object>("Import Differential Network", applicationManager,
				dynNetworkFactory, dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory, dynVizMapFactory,
				panel, diffUtil, taskManager);
		panel.addAction(createDiffAction);
		panel.addAction(importDiffAction);
	}

	void stop() throws Exception {
		for (Window window : Window.getWindows())
			window.dispose();
		context.getBundle().stop();
	}

	/** Builds a dynamic network from rows in the import format; it becomes the current view. */
	DynNetworkView<Object> importNetwork(String... rows) {
		taskManager.execute(new TaskIterator(new importDiffTask<Object, Object>(applicationManager, dynNetworkFactory,
				dynNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory, dynVizMapFactory, panel, diffUtil,
				taskManager, new ArrayList<String>(Arrays.asList(rows)))));
		return dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
	}

	/** Clicks the button with the given text inside the component, on the event thread. */
	void click(Container container, String text) throws Exception {
		AbstractButton button = find(container, text);
		if (button == null)
			throw new AssertionError("no button " + text);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private static AbstractButton find(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
				return (AbstractButton) component;
			if (component instanceof Container) {
				AbstractButton button = find((Container) component, text);
				if (button != null)
					return button;
			}
		}
		return null;
	}

	/**
	 * Clicks the button while a helper answers the modal dialogs it opens: a file chooser gets the
	 * given files, an option dialog is closed and its message kept.
	 */
	void clickAnswering(Container container, String text, File... files) throws Exception {
		Thread answerer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing())
						SwingUtilities.invokeLater(() -> answer((JDialog) window, files));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
		try {
			click(container, text);
		} finally {
			answerer.interrupt();
		}
	}

	private void answer(JDialog dialog, File[] files) {
		if (!dialog.isShowing())
			return;
		JFileChooser chooser = findComponent(dialog, JFileChooser.class);
		JOptionPane optionPane = findComponent(dialog, JOptionPane.class);
		if (chooser != null) {
			if (chooser.isMultiSelectionEnabled())
				chooser.setSelectedFiles(files);
			else
				chooser.setSelectedFile(files[0]);
			chooser.approveSelection();
		} else if (optionPane != null) {
			messages.add(optionPane.getMessage());
			dialog.dispose();
		}
	}

	/** The components of the type inside the container, in layout order. */
	static <C> List<C> find(Container container, Class<C> type) {
		List<C> found = new ArrayList<C>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}

	private static <C> C findComponent(Container container, Class<C> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				return type.cast(component);
			if (component instanceof Container) {
				C found = findComponent((Container) component, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
