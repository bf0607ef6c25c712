// Stand-in for Cytoscape (host, not rebuilt): the example desktop. It starts embedded Felix, registers the
// stand-in services, turns TaskFactory services with a title into menu items, starts the app's CyActivator and
// shows the window with File > Import network, a network list and a node table of the current network.
package org.cytoscape.host;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.AbstractTableModel;

import org.apache.felix.framework.Felix;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;

/**
 * Runs a small desktop for the app: the constructor registers the model, desktop and task
 * services, builds the window and then starts the app. Networks come only from tab-separated edge
 * files. The network list and node table refresh on SetCurrentNetworkEvent and on a one-second
 * timer, and choosing networks in the list sets the selected and current networks and views.
 */
public final class ExampleHost implements SetCurrentNetworkListener {
	private final BundleContext context;
	private final CyApplicationManager applicationManager;
	private final ModelServices model;
	private final CySwingApplicationImpl swingApplication;
	private final TaskManagerImpl taskManager;
	private final Map<JMenuItem, TaskFactory> taskFactoryItems = new HashMap<JMenuItem, TaskFactory>();
	private final DefaultListModel<CyNetwork> networks = new DefaultListModel<CyNetwork>();
	private final JList<CyNetwork> networkList = new JList<CyNetwork>(networks);
	private final NodeTableModel nodeTableModel = new NodeTableModel();
	private final JTable nodeTable = new JTable(nodeTableModel);
	private boolean syncing;

	public static void main(final String[] args) throws Exception {
		final BundleContext context = startFramework();
		SwingUtilities.invokeAndWait(() -> {
			ExampleHost host = new ExampleHost(context);
			for (String arg : args)
				host.importAndShow(new File(arg));
			host.swingApplication.getJFrame().setVisible(true);
		});
	}

	/** Starts embedded Felix in a fresh temporary storage directory and returns the system bundle's context. */
	public static BundleContext startFramework() throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		felix.start();
		return felix.getBundleContext();
	}

	/**
	 * Reads a tab-separated edge list (source TAB target per line; a one-column line is a lone node), makes a
	 * network named after the file with one node per distinct name and one edge per line, registers it with a
	 * view and makes it current and selected.
	 */
	public static CyNetwork importNetwork(File file, ModelServices model, CyApplicationManager applicationManager)
			throws IOException {
		CyNetwork network = model.networkFactory.createNetwork();
		network.getRow(network).set(CyNetwork.NAME, model.networkNaming.getSuggestedNetworkTitle(file.getName()));
		Map<String, CyNode> nodes = new LinkedHashMap<String, CyNode>();
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			for (String line; (line = reader.readLine()) != null;) {
				// Only the first two tab-separated fields count, and a blank first field skips the
				// line: a line holding a, b and x separated by tabs gives nodes a and b and one
				// undirected edge named "a (interacts with) b", and a repeated line adds another
				// edge. Cytoscape's import reads many formats; this reads just this one.
				String[] fields = line.split("\t");
				if (fields[0].trim().isEmpty())
					continue;
				CyNode source = node(network, nodes, fields[0].trim());
				if (fields.length > 1 && !fields[1].trim().isEmpty()) {
					CyNode target = node(network, nodes, fields[1].trim());
					CyEdge edge = network.addEdge(source, target, false);
					network.getRow(edge).set(CyNetwork.NAME, fields[0].trim() + " (interacts with) " + fields[1].trim());
				}
			}
		}
		model.networkManager.addNetwork(network);
		CyNetworkView view = model.networkViewFactory.createNetworkView(network);
		model.networkViewManager.addNetworkView(view);
		applicationManager.setSelectedNetworks(Collections.singletonList(network));
		applicationManager.setSelectedNetworkViews(Collections.singletonList(view));
		applicationManager.setCurrentNetworkView(view);
		applicationManager.setCurrentNetwork(network);
		return network;
	}

	private static CyNode node(CyNetwork network, Map<String, CyNode> nodes, String name) {
		CyNode node = nodes.get(name);
		if (node == null) {
			node = network.addNode();
			network.getRow(node).set(CyNetwork.NAME, name);
			nodes.put(name, node);
		}
		return node;
	}

	/** Creates and registers the stand-in services, builds the window and starts the app. */
	public ExampleHost(BundleContext context) {
		this.context = context;
		CyEventHelperImpl eventHelper = new CyEventHelperImpl(context);
		applicationManager = new CyApplicationManagerImpl(eventHelper);
		model = new ModelServices(eventHelper, applicationManager);
		swingApplication = new CySwingApplicationImpl(context, eventHelper);
		taskManager = new TaskManagerImpl(swingApplication.getJFrame());

		register(CyEventHelper.class, eventHelper, null);
		register(CyApplicationManager.class, applicationManager, null);
		register(CySwingApplication.class, swingApplication, null);
		register(DialogTaskManager.class, taskManager, null);
		register(TaskManager.class, taskManager, null);
		register(CyServiceRegistrar.class, new CyServiceRegistrarImpl(context), null);
		register(CyNetworkFactory.class, model.networkFactory, null);
		register(CyNetworkManager.class, model.networkManager, null);
		register(CyRootNetworkManager.class, model.rootNetworkManager, null);
		register(CyNetworkViewFactory.class, model.networkViewFactory, null);
		register(CyNetworkViewManager.class, model.networkViewManager, null);
		register(CyNetworkNaming.class, model.networkNaming, null);
		register(CyLayoutAlgorithmManager.class, model.layoutAlgorithmManager, null);
		register(VisualMappingManager.class, model.visualMappingManager, null);
		register(VisualStyleFactory.class, model.visualStyleFactory, null);
		register(VisualMappingFunctionFactory.class, model.continuousMappingFactory, "continuous");
		register(VisualMappingFunctionFactory.class, model.discreteMappingFactory, "discrete");
		register(VisualMappingFunctionFactory.class, model.passthroughMappingFactory, "passthrough");
		register(CloneNetworkTaskFactory.class, model.cloneNetworkTaskFactory, null);
		register(NewNetworkSelectedNodesAndEdgesTaskFactory.class, model.newNetworkSelectedNodesAndEdgesTaskFactory, null);
		register(FileUtil.class, new FileUtil() {
		}, null);
		register(SetCurrentNetworkListener.class, this, null);

		buildWindow();
		startApp();
	}

	private <S> void register(Class<S> type, S service, String mappingType) {
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		if (mappingType != null)
			properties.put("mapping.type", mappingType);
		context.registerService(type, service, properties);
	}

	private void buildWindow() {
		JFrame frame = swingApplication.getJFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JMenuBar menuBar = frame.getJMenuBar();
		JMenu file = new JMenu("File");
		JMenuItem importItem = new JMenuItem("Import network...");
		importItem.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(new File("."));
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				importAndShow(chooser.getSelectedFile());
		});
		file.add(importItem);
		menuBar.add(file);
		menu(menuBar, "Apps");

		// Menu items from TaskFactory services that carry a title, under their preferredMenu.
		try {
			context.addServiceListener(event -> SwingUtilities.invokeLater(() -> taskFactoryChanged(event)),
					"(&(objectClass=" + TaskFactory.class.getName() + ")(title=*))");
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}

		networkList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focus) {
				return super.getListCellRendererComponent(list, name((CyNetwork) value), index, selected, focus);
			}
		});
		networkList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				networkSelectionChanged();
		});
		nodeTable.getSelectionModel().addListSelectionListener(e -> {
			if (!syncing && !e.getValueIsAdjusting())
				nodeSelectionChanged();
		});
		JScrollPane listPane = new JScrollPane(networkList);
		listPane.setBorder(BorderFactory.createTitledBorder("Networks"));
		listPane.setPreferredSize(new Dimension(200, 400));
		listPane.setMinimumSize(new Dimension(120, 100));
		JScrollPane tablePane = new JScrollPane(nodeTable);
		tablePane.setBorder(BorderFactory.createTitledBorder("Nodes of the current network"));
		tablePane.setPreferredSize(new Dimension(400, 400));
		swingApplication.getCentrePanel().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPane, tablePane),
				BorderLayout.CENTER);
		// Networks the app adds or destroys, and values it sets, show within a second.
		new Timer(1000, e -> refresh()).start();
	}

	private void startApp() {
		try {
			// The app's CyActivator is created by reflection and started with the system bundle's
			// context, rather than installed as a bundle of its own as Cytoscape installs apps, so
			// the app shares this host's registry and class loader.
			BundleActivator activator = (BundleActivator) Class
					.forName("org.cytoscape.DiffNetAnalysis.internal.CyActivator").getDeclaredConstructor().newInstance();
			activator.start(context);
		} catch (ClassNotFoundException e) {
			System.err.println("The app's CyActivator is not in the build; the desktop starts without the app.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void importAndShow(File file) {
		try {
			importNetwork(file, model, applicationManager);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(swingApplication.getJFrame(), e.toString(), "Import network",
					JOptionPane.ERROR_MESSAGE);
		}
		refresh();
	}

	private JMenu menu(JMenuBar menuBar, String text) {
		for (int i = 0; i < menuBar.getMenuCount(); i++)
			if (menuBar.getMenu(i).getText().equals(text))
				return menuBar.getMenu(i);
		return (JMenu) menuBar.add(menu(text));
	}

	private JMenu menu(String text) {
		JMenu menu = new JMenu(text);
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				for (Map.Entry<JMenuItem, TaskFactory> entry : taskFactoryItems.entrySet())
					entry.getKey().setEnabled(entry.getValue().isReady());
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	private void taskFactoryChanged(ServiceEvent event) {
		ServiceReference<?> reference = event.getServiceReference();
		// A preferredMenu such as "Apps.Tools" is split on dots and each missing level is created,
		// so the item lands in Apps > Tools; without a preferredMenu it goes under Apps.
		String path = reference.getProperty("preferredMenu") == null ? "Apps" : reference.getProperty("preferredMenu").toString();
		String[] names = path.split("\\.");
		JMenu menu = menu(swingApplication.getJFrame().getJMenuBar(), names[0]);
		for (int i = 1; i < names.length; i++) {
			JMenu sub = null;
			for (Component item : menu.getMenuComponents())
				if (item instanceof JMenu && ((JMenu) item).getText().equals(names[i]))
					sub = (JMenu) item;
			menu = sub != null ? sub : (JMenu) menu.add(menu(names[i]));
		}
		String title = reference.getProperty("title").toString();
		if (event.getType() == ServiceEvent.REGISTERED) {
			final TaskFactory factory = (TaskFactory) context.getService(reference);
			JMenuItem item = new JMenuItem(title);
			item.addActionListener(e -> taskManager.execute(factory.createTaskIterator()));
			taskFactoryItems.put(item, factory);
			menu.add(item);
		} else if (event.getType() == ServiceEvent.UNREGISTERING) {
			for (Component item : menu.getMenuComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(title)) {
					taskFactoryItems.remove(item);
					menu.remove(item);
					break;
				}
		}
	}

	private static String name(CyNetwork network) {
		return network == null ? "" : network.getRow(network).get(CyNetwork.NAME, String.class);
	}

	@Override
	public void handleEvent(SetCurrentNetworkEvent e) {
		SwingUtilities.invokeLater(this::refresh);
	}

	/** The list follows the registered networks and the current network; the table follows the current network. */
	private void refresh() {
		List<CyNetwork> registered = new ArrayList<CyNetwork>(model.networkManager.getNetworkSet());
		CyNetwork current = applicationManager.getCurrentNetwork();
		// While syncing is true the list and table are rebuilt without the selection events this
		// raises counting as user choices: networkSelectionChanged then only copies the selected
		// lists, and nodeSelectionChanged does not run.
		syncing = true;
		try {
			if (!registered.equals(Collections.list(networks.elements()))) {
				List<CyNetwork> selected = networkList.getSelectedValuesList();
				networks.clear();
				for (CyNetwork network : registered)
					networks.addElement(network);
				for (CyNetwork network : selected)
					if (registered.contains(network))
						networkList.addSelectionInterval(networks.indexOf(network), networks.indexOf(network));
			}
			if (current != null && !networkList.getSelectedValuesList().contains(current))
				networkList.setSelectedValue(current, true);
			networkList.repaint();
			nodeTableModel.show(current);
		} finally {
			syncing = false;
		}
	}

	private void networkSelectionChanged() {
		List<CyNetwork> selected = networkList.getSelectedValuesList();
		List<CyNetworkView> views = new ArrayList<CyNetworkView>();
		for (CyNetwork network : selected)
			views.addAll(model.networkViewManager.getNetworkViews(network));
		applicationManager.setSelectedNetworks(selected);
		applicationManager.setSelectedNetworkViews(views);
		if (syncing || selected.isEmpty())
			return;
		// The current network is the lead selected network if it is still selected, else the first
		// selected one; its first view, or null, is made current before the network itself.
		int lead = networkList.getLeadSelectionIndex();
		CyNetwork network = networkList.isSelectedIndex(lead) ? networks.get(lead) : selected.get(0);
		Collection<CyNetworkView> networkViews = model.networkViewManager.getNetworkViews(network);
		applicationManager.setCurrentNetworkView(networkViews.isEmpty() ? null : networkViews.iterator().next());
		applicationManager.setCurrentNetwork(network);
	}

	private void nodeSelectionChanged() {
		CyNetwork network = nodeTableModel.network;
		for (int row = 0; row < nodeTableModel.nodes.size(); row++)
			network.getRow(nodeTableModel.nodes.get(row)).set(CyNetwork.SELECTED, nodeTable.isRowSelected(row));
		nodeTable.repaint();
	}

	/** The nodes of one network: a column for name and for every other node column, values read live. */
	private final class NodeTableModel extends AbstractTableModel {
		CyNetwork network;
		List<CyNode> nodes = new ArrayList<CyNode>();
		List<CyColumn> columns = new ArrayList<CyColumn>();

		void show(CyNetwork shown) {
			List<CyNode> shownNodes = shown == null ? new ArrayList<CyNode>() : shown.getNodeList();
			List<CyColumn> shownColumns = new ArrayList<CyColumn>();
			if (shown != null) {
				shownColumns.add(shown.getDefaultNodeTable().getColumn(CyNetwork.NAME));
				for (CyColumn column : shown.getDefaultNodeTable().getColumns())
					if (!column.getName().equals(CyNetwork.NAME))
						shownColumns.add(column);
			}
			// With the same network, node list and column names, a repaint is enough because
			// values are read live; otherwise the structure is rebuilt and the rows of nodes whose
			// selected value is true are selected again.
			if (shown == network && shownNodes.equals(nodes) && names(shownColumns).equals(names(columns))) {
				nodeTable.repaint();
				return;
			}
			network = shown;
			nodes = new ArrayList<CyNode>(shownNodes);
			columns = shownColumns;
			fireTableStructureChanged();
			for (int row = 0; row < nodes.size(); row++)
				if (Boolean.TRUE.equals(network.getRow(nodes.get(row)).get(CyNetwork.SELECTED, Boolean.class)))
					nodeTable.addRowSelectionInterval(row, row);
		}

		private List<String> names(List<CyColumn> list) {
			List<String> names = new ArrayList<String>();
			for (CyColumn column : list)
				names.add(column.getName());
			return names;
		}

		public int getRowCount() {
			return nodes.size();
		}

		public int getColumnCount() {
			return columns.size();
		}

		@Override
		public String getColumnName(int column) {
			return columns.get(column).getName();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			Class<?> type = columns.get(column).getType();
			return type == Boolean.class || Number.class.isAssignableFrom(type) ? type : Object.class;
		}

		public Object getValueAt(int row, int column) {
			return network.getRow(nodes.get(row)).get(columns.get(column).getName(), columns.get(column).getType());
		}
	}
}
