package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvolutionPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GraphMetricsResultsPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.host.ExampleHost;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskManager;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The cluster jobs as a user runs them in the example host, which starts the app through
 * CyActivator: open the panels from the Apps menu, import a dynamic network, press the buttons.
 * Modal dialogs are answered by a watcher thread, which records their messages.
 *
 * The network "modnet" has four time steps: module A (clique a1-a5) gains a6 at times 1-2;
 * module B (cliques b1-b4 and b5-b8 held together by the clique g1-g6) loses g at times 1-2,
 * so it splits and merges again; module D (clique d1-d4) never changes.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ClusterJobsTest {

	@TempDir
	Path dir;
	BundleContext context;
	CyApplicationManager applicationManager;
	final List<String> messages = new ArrayList<String>();
	File chooserAnswer;
	Thread watcher;

	@BeforeEach
	void startHost() throws Exception {
		context = ExampleHost.startFramework();
		SwingUtilities.invokeAndWait(() -> new ExampleHost(context));
		applicationManager = service(CyApplicationManager.class);
		watcher = new Thread(this::answerDialogs);
		watcher.setDaemon(true);
		watcher.start();
		runMenu("Open Cluster Analysis Panel");
		runMenu("Open Dynamic Network Panel");
	}

	@AfterEach
	void stopHost() throws Exception {
		watcher.interrupt();
		context.getBundle().stop();
	}

	@Test
	void mcodeFindsTheModulesOfEveryTimeStepAndDiscardAllowsANewRun() throws Exception {
		CyNetwork staticNetwork = service(CyNetworkFactory.class).createNetwork();
		staticNetwork.addNode();
		service(CyNetworkManager.class).addNetwork(staticNetwork);
		CyNetworkView staticView = service(CyNetworkViewFactory.class).createNetworkView(staticNetwork);
		service(CyNetworkViewManager.class).addNetworkView(staticView);
		applicationManager.setCurrentNetwork(staticNetwork);
		applicationManager.setCurrentNetworkView(staticView);
		click(west(ClusterAnalyzePanel.class), "MCODE");
		click(west(ClusterAnalyzePanel.class), "Analyze");
		assertEquals("The operation need to be executed in a dynamic network!", lastMessage());

		importModnet();
		click(west(ClusterAnalyzePanel.class), "Analyze");
		ResultPanel result = east(ResultPanel.class);
		assertEquals("modnet", result.getTitle());
		// shape IDs: B 1, A 2, D 3 at time 0; A with a6 4, the halves of B 5 and 6 at times 1-2
		assertEquals("0.0=[1:14, 2:5, 3:4] 1.0=[3:4, 4:6, 5:4, 6:4] 2.0=[3:4, 4:6, 5:4, 6:4] "
				+ "3.0=[1:14, 2:5, 3:4]", describe(result.getTime_clusters()));
		for (Cluster cluster : result.getTime_clusters().get(2.0))
			if (cluster.getShapeID() == 3)
				assertEquals("[d1, d2, d3, d4]", names(cluster));
		assertEquals(6, table(result, 0).getRowCount());

		click(west(ClusterAnalyzePanel.class), "Analyze");
		assertEquals("Please discard the previous result of network modnet!", lastMessage());
		click(result, "Discard Result");
		assertNull(east(ResultPanel.class));
		click(west(ClusterAnalyzePanel.class), "Analyze");
		assertNotSame(result, east(ResultPanel.class));
		assertNotNull(east(ResultPanel.class));
	}

	@Test
	void evolutionFindsTheEventsBetweenTimeStepsExportsAndDiscards() throws Exception {
		importModnet();
		click(west(ClusterAnalyzePanel.class), "Evolution");
		assertEquals("Please perform cluster analysis first!", lastMessage());
		click(west(ClusterAnalyzePanel.class), "MCODE");
		click(west(ClusterAnalyzePanel.class), "Analyze");
		click(west(ClusterAnalyzePanel.class), "Evolution");
		EvolutionPanel evolution = east(EvolutionPanel.class);
		// A grows and shrinks back, B splits into and merges from its halves, the rest continues
		assertEquals("[Continuing=6, Growing=3, Shrinking=3, Splitting=2, Merging=2, Forming=0, Dissolving=0]",
				rows(table(evolution, 0)));
		assertEquals(16, table(evolution, 1).getRowCount());

		click(west(ClusterAnalyzePanel.class), "Evolution");
		assertEquals("Please discard the previous result of network modnet!", lastMessage());
		chooserAnswer = dir.resolve("events.txt").toFile();
		click(evolution, "Export");
		List<String> lines = Files.readAllLines(chooserAnswer.toPath());
		assertEquals("modnet at time 0.0 - time 1.0 : ", lines.get(0));
		assertTrue(lines.contains("cluster: 3: d1  d2  d3  d4  "));
		click(evolution, "Discard Result");
		assertNull(east(EvolutionPanel.class));
		click(west(ClusterAnalyzePanel.class), "Evolution");
		assertNotNull(east(EvolutionPanel.class));
	}

	@Test
	void chartsPlotTheCheckedAttributesOfTheSelectedClustersOfOneOrSeveralNetworks() throws Exception {
		click(west(ClusterAnalyzePanel.class), "MCODE");
		importModnet();
		click(west(ClusterAnalyzePanel.class), "Analyze");
		ResultPanel first = east(ResultPanel.class);
		importModnet();
		click(west(ClusterAnalyzePanel.class), "Analyze");
		ResultPanel second = null;
		for (Component c : components(CytoPanelName.EAST))
			if (c instanceof ResultPanel && c != first)
				second = (ResultPanel) c;
		ResultPanel secondPanel = second;
		JTable attributes = west(ClusterAnalyzePanel.class).getAttributesTable();
		SwingUtilities.invokeAndWait(() -> {
			attributes.setValueAt(true, 0, 1);
			attributes.setValueAt(true, 1, 1);
			table(first, 0).setRowSelectionInterval(0, 0);
			table(secondPanel, 0).setRowSelectionInterval(0, 0);
		});
		click(west(ClusterAnalyzePanel.class), "Cluster Attribute Visualization");
		XYSeriesCollection one = dataset(east(GraphMetricsResultsPanel.class));
		assertEquals("Cluster1 Nodes=[14, 0, 0, 14], Cluster1 Edges=[75, 0, 0, 75]", series(one));

		applicationManager.setSelectedNetworkViews(Arrays.asList(view(first.getNetwork()), view(second.getNetwork())));
		click(west(ClusterAnalyzePanel.class), "from multiple Networks");
		click(west(ClusterAnalyzePanel.class), "Cluster Attribute Visualization");
		XYSeriesCollection several = null;
		for (Component c : components(CytoPanelName.EAST))
			if (c instanceof GraphMetricsResultsPanel && dataset((Container) c) != one)
				several = dataset((Container) c);
		assertEquals("Cluster1 Nodes in modnet network=[14, 0, 0, 14], Cluster1 Edges in modnet network=[75, 0, 0, 75], "
				+ "Cluster1 Nodes in modnet_1 network=[14, 0, 0, 14], Cluster1 Edges in modnet_1 network=[75, 0, 0, 75]",
				series(several));
	}

	void importModnet() throws Exception {
		StringBuilder text = new StringBuilder();
		List<String[]> edges = new ArrayList<String[]>();
		clique(edges, "a1", "a2", "a3", "a4", "a5", "a6");
		clique(edges, "b1", "b2", "b3", "b4");
		clique(edges, "b5", "b6", "b7", "b8");
		clique(edges, "g1", "g2", "g3", "g4", "g5", "g6");
		for (int g = 1; g <= 6; g++)
			for (int b = 1; b <= 8; b++)
				edges.add(new String[] {"g" + g, "b" + b});
		clique(edges, "d1", "d2", "d3", "d4");
		for (int t = 0; t < 4; t++) {
			text.append("modnet at time ").append(t).append('\n');
			for (String[] edge : edges)
				if (alive(edge[0], t) && alive(edge[1], t))
					text.append(edge[0]).append('\t').append(edge[1]).append('\n');
		}
		chooserAnswer = Files.writeString(dir.resolve("modnet.txt"), text).toFile();
		click(west(DynControlPanel.class), "Import Dynamic Network");
	}

	static boolean alive(String node, int time) {
		boolean middle = time == 1 || time == 2;
		return node.equals("a6") ? middle : node.startsWith("g") ? !middle : true;
	}

	static void clique(List<String[]> edges, String... nodes) {
		for (int i = 0; i < nodes.length; i++)
			for (int j = i + 1; j < nodes.length; j++)
				edges.add(new String[] {nodes[i], nodes[j]});
	}

	/** Per time step, the clusters as "shape ID:size", sorted. */
	static String describe(Map<Double, Cluster[]> time_clusters) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<Double, Cluster[]> entry : time_clusters.entrySet()) {
			TreeSet<String> clusters = new TreeSet<String>();
			for (Cluster cluster : entry.getValue())
				clusters.add(cluster.getShapeID() + ":" + cluster.getNetwork().getNodeCount());
			text.append(text.length() == 0 ? "" : " ").append(entry.getKey()).append('=').append(clusters);
		}
		return text.toString();
	}

	static String names(Cluster cluster) {
		List<String> names = new ArrayList<String>();
		for (CyNode node : cluster.getNetwork().getNodeList())
			names.add(cluster.getNetwork().getRow(node).get(CyNetwork.NAME, String.class));
		Collections.sort(names);
		return names.toString();
	}

	static String rows(JTable table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
		return rows.toString();
	}

	static XYSeriesCollection dataset(Container panel) {
		return (XYSeriesCollection) ((ChartPanel) find(panel, ChartPanel.class, null)).getChart().getXYPlot()
				.getDataset();
	}

	static String series(XYSeriesCollection dataset) {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeries(i);
			List<Integer> values = new ArrayList<Integer>();
			for (int j = 0; j < series.getItemCount(); j++)
				values.add(series.getY(j).intValue());
			all.add(series.getKey() + "=" + values);
		}
		return String.join(", ", all);
	}

	static JTable table(Container panel, int index) {
		List<Component> tables = new ArrayList<Component>();
		collect(panel, JTable.class, tables);
		return (JTable) tables.get(index);
	}

	CyNetworkView view(CyNetwork network) {
		return service(CyNetworkViewManager.class).getNetworkViews(network).iterator().next();
	}

	<S> S service(Class<S> type) {
		return context.getService(context.getServiceReference(type));
	}

	void runMenu(String title) throws Exception {
		ServiceReference<?>[] references = context.getServiceReferences(TaskFactory.class.getName(),
				"(title=" + title + ")");
		TaskFactory factory = (TaskFactory) context.getService(references[0]);
		SwingUtilities.invokeAndWait(() -> service(TaskManager.class).execute(factory.createTaskIterator()));
	}

	List<Component> components(CytoPanelName name) {
		CytoPanel cytoPanel = service(CySwingApplication.class).getCytoPanel(name);
		List<Component> components = new ArrayList<Component>();
		for (int i = 0; i < cytoPanel.getCytoPanelComponentCount(); i++)
			components.add(cytoPanel.getComponentAt(i));
		return components;
	}

	<P> P west(Class<P> type) {
		for (Component c : components(CytoPanelName.WEST))
			if (type.isInstance(c))
				return type.cast(c);
		return null;
	}

	<P> P east(Class<P> type) {
		for (Component c : components(CytoPanelName.EAST))
			if (type.isInstance(c))
				return type.cast(c);
		return null;
	}

	void click(Container container, String text) throws Exception {
		AbstractButton button = (AbstractButton) find(container, AbstractButton.class, text);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	static Component find(Container container, Class<?> type, String text) {
		List<Component> found = new ArrayList<Component>();
		collect(container, type, found);
		for (Component c : found)
			if (text == null || text.equals(((AbstractButton) c).getText()))
				return c;
		return null;
	}

	static void collect(Container container, Class<?> type, List<Component> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				collect((Container) c, type, found);
		}
	}

	String lastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.remove(messages.size() - 1);
		}
	}

	/** Closes each modal dialog: records a message, answers a file chooser with chooserAnswer. */
	void answerDialogs() {
		while (!Thread.currentThread().isInterrupted()) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
					JOptionPane pane = (JOptionPane) find((JDialog) window, JOptionPane.class, null);
					JFileChooser chooser = (JFileChooser) find((JDialog) window, JFileChooser.class, null);
					SwingUtilities.invokeLater(() -> {
						if (chooser != null) {
							chooser.setSelectedFile(chooserAnswer);
							chooser.approveSelection();
						} else {
							synchronized (messages) {
								messages.add(pane == null ? null : String.valueOf(pane.getMessage()));
							}
							window.dispose();
						}
					});
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
