package org.cytoscape.DiffNetAnalysis.internal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.host.ExampleHost;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskManager;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.osgi.framework.BundleContext;

/**
 * The example host, which starts the app through CyActivator, for the job tests: registered with
 * RegisterExtension it starts before each test and stops after it. A watcher thread answers the
 * modal dialogs: a file chooser gets the files of the last click, an option dialog is closed and
 * its message kept.
 */
public class AppHost implements BeforeEachCallback, AfterEachCallback {

	public BundleContext context;
	public CyApplicationManager applicationManager;
	/** The dynamic panel, found through its menu item whether it is open or not. */
	public DynControlPanel<Object, Object> dynControlPanel;
	public DynNetworkViewManager<Object> dynNetworkViewManager;
	/** A fresh directory for the files of one test. */
	public File dir;
	/** Messages of the option dialogs answered so far. */
	public final List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
	private File[] chooserAnswer = {};
	private Thread watcher;

	@Override
	public void beforeEach(ExtensionContext extensionContext) throws Exception {
		context = ExampleHost.startFramework();
		SwingUtilities.invokeAndWait(() -> new ExampleHost(context));
		applicationManager = service(CyApplicationManager.class);
		dynControlPanel = field(menu("Open Dynamic Network Panel"), "dynControlPanel");
		dynNetworkViewManager = field(dynControlPanel, "dynNetworkViewManager");
		dir = Files.createTempDirectory("jobs").toFile();
		watcher = new Thread(this::answerDialogs);
		watcher.setDaemon(true);
		watcher.start();
	}

	@Override
	public void afterEach(ExtensionContext extensionContext) throws Exception {
		watcher.interrupt();
		for (Window window : Window.getWindows())
			window.dispose();
		context.getBundle().stop();
		for (File file : dir.listFiles())
			file.delete();
		dir.delete();
	}

	public <S> S service(Class<S> type) {
		return context.getService(context.getServiceReference(type));
	}

	/** The task factory of the Apps menu item with this title. */
	public TaskFactory menu(String title) throws Exception {
		return (TaskFactory) context.getService(context.getServiceReferences(TaskFactory.class.getName(),
				"(title=" + title + ")")[0]);
	}

	public void runMenu(String title) throws Exception {
		TaskFactory factory = menu(title);
		SwingUtilities.invokeAndWait(() -> service(TaskManager.class).execute(factory.createTaskIterator()));
	}

	/** The components of a CytoPanel, in tab order. */
	public List<Component> components(CytoPanelName name) {
		CytoPanel cytoPanel = service(CySwingApplication.class).getCytoPanel(name);
		List<Component> components = new ArrayList<Component>();
		for (int i = 0; i < cytoPanel.getCytoPanelComponentCount(); i++)
			components.add(cytoPanel.getComponentAt(i));
		return components;
	}

	/** The first control panel of the type, or null. */
	public <P> P west(Class<P> type) {
		return panel(CytoPanelName.WEST, type);
	}

	/** The first result panel of the type, or null. */
	public <P> P east(Class<P> type) {
		return panel(CytoPanelName.EAST, type);
	}

	private <P> P panel(CytoPanelName name, Class<P> type) {
		for (Component component : components(name))
			if (type.isInstance(component))
				return type.cast(component);
		return null;
	}

	public CyNetworkView view(CyNetwork network) {
		return service(CyNetworkViewManager.class).getNetworkViews(network).iterator().next();
	}

	/** Writes the lines, joined by line breaks, to a file of the test's directory. */
	public File write(String name, String... lines) throws Exception {
		return Files.writeString(new File(dir, name).toPath(), String.join("\n", lines)).toFile();
	}

	/** Imports the edge list with the host's File > Import network..., as ExampleHost.importNetwork reads it. */
	public CyNetwork importNetwork(File file) throws Exception {
		JMenu menu = (JMenu) button(service(CySwingApplication.class).getJFrame().getJMenuBar(), "File");
		click(menu.getPopupMenu(), "Import network...", file);
		return applicationManager.getCurrentNetwork();
	}

	/** Imports the rows ("name at time t", then edges) with the dynamic panel's import button. */
	public DynNetworkView<Object> importDynamicNetwork(String... rows) throws Exception {
		click(dynControlPanel, "Import Dynamic Network", write(rows[0].split(" ")[0] + ".txt", rows));
		return currentDynamicView();
	}

	public DynNetworkView<Object> currentDynamicView() {
		return dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
	}

	/**
	 * Clicks the button with this text, or whose action is of this class, on the event thread; a
	 * file chooser that it opens gets the files.
	 */
	public void click(Component root, Object textOrActionClass, File... files) throws Exception {
		AbstractButton button = button(root, textOrActionClass);
		if (button == null)
			throw new AssertionError("no button " + textOrActionClass);
		chooserAnswer = files;
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** The message of the last option dialog, taken off the list, or null. */
	public Object lastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.remove(messages.size() - 1);
		}
	}

	private void answerDialogs() {
		while (!Thread.currentThread().isInterrupted()) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					SwingUtilities.invokeLater(() -> answer((JDialog) window));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void answer(JDialog dialog) {
		if (!dialog.isShowing())
			return;
		List<JFileChooser> choosers = find(dialog, JFileChooser.class);
		List<JOptionPane> panes = find(dialog, JOptionPane.class);
		if (!choosers.isEmpty()) {
			if (choosers.get(0).isMultiSelectionEnabled())
				choosers.get(0).setSelectedFiles(chooserAnswer);
			else
				choosers.get(0).setSelectedFile(chooserAnswer[0]);
			choosers.get(0).approveSelection();
		} else if (!panes.isEmpty()) {
			messages.add(panes.get(0).getMessage());
			dialog.dispose();
		}
	}

	/** The button with this text, or whose action is of this class, or null. */
	public static AbstractButton button(Component root, Object textOrActionClass) {
		for (AbstractButton button : find(root, AbstractButton.class))
			if (textOrActionClass.equals(button.getText())
					|| (button.getAction() != null && textOrActionClass.equals(button.getAction().getClass())))
				return button;
		return null;
	}

	/** The components of the type in the tree under root, root first, in layout order. */
	public static <C> List<C> find(Component root, Class<C> type) {
		List<C> found = new ArrayList<C>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/** The value of a field of one of the app's objects. */
	@SuppressWarnings("unchecked")
	public static <F> F field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (F) field.get(owner);
	}

	public static XYSeriesCollection dataset(Component chartPanel) {
		return (XYSeriesCollection) find(chartPanel, ChartPanel.class).get(0).getChart().getXYPlot().getDataset();
	}

	public static CyNode node(CyNetwork network, String name) {
		for (CyNode node : network.getNodeList())
			if (name.equals(network.getRow(node).get(CyNetwork.NAME, String.class)))
				return node;
		return null;
	}

	public static String name(CyNetwork network) {
		return network.getRow(network).get(CyNetwork.NAME, String.class);
	}
}
