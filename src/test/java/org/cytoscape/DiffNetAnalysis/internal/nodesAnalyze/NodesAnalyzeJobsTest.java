package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GraphMetricsResultsPanel;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.GraphMetrics.GraphMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.AnalyzeAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.AnalyzeAction2;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.mainpanel.NodesAnalyPanel;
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
import org.cytoscape.work.swing.DialogTaskManager;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * The three jobs of the node analysis panel, run in the example host as a user runs them: import a
 * dynamic network with the dynamic panel, tick centralities, press the panel's buttons.
 */
class NodesAnalyzeJobsTest {

	// Edges per time step. Nodes take part in each window [t, t+1) as the induced subgraph of the
	// whole network; netA's whole network is A-B, B-C, C-D, A-C, B-D, D-E.
	private static final String NET_A = "netA at time 0\nA\tB\nB\tC\nC\tD\n"
			+ "netA at time 1\nA\tB\nB\tC\nA\tC\nC\tD\n"
			+ "netA at time 2\nA\tB\nB\tD\nC\tD\nD\tE\n";
	private static final String NET_B = "netB at time 0\nA\tB\nnetB at time 1\nB\tC\n";

	private BundleContext context;
	private CyApplicationManager applicationManager;
	private CySwingApplication swingApplication;
	private NodesAnalyPanel panel;
	private final List<Object> warnings = new ArrayList<Object>();
	private Timer closeWarnings;

	@BeforeEach
	void startApp() throws Exception {
		context = ExampleHost.startFramework();
		SwingUtilities.invokeAndWait(() -> {
			new ExampleHost(context);
			applicationManager = service(CyApplicationManager.class);
			swingApplication = service(CySwingApplication.class);
			panel = (NodesAnalyPanel) tab(CytoPanelName.WEST, NodesAnalyPanel.class);
			// A warning means the job failed: it is closed so that the test ends, and reported.
			closeWarnings = new Timer(200, e -> {
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class) : null;
					if (pane != null) {
						warnings.add(pane.getMessage());
						window.dispose();
					}
				}
			});
			closeWarnings.start();
		});
	}

	@AfterEach
	void noWarning() {
		closeWarnings.stop();
		assertEquals(new ArrayList<Object>(), warnings);
	}

	@Test
	void computesTheCheckedCentralitiesOfEveryTimeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CyNetwork net = importDynamicNetwork("netA", NET_A);
			press(panel, "Select All Centralities");
			press(panel, GraphMetricsAction.class);

			for (String column : Arrays.asList("BC", "CC", "DC", "EC", "LAC", "NC"))
				assertNotNull(net.getDefaultNodeTable().getColumn(column), column);
			// the row holds the value of the last window, [2,3)
			CyNode d = node(net, "D");
			assertEquals(3.0, net.getRow(d).get("DC", Double.class));
			assertEquals(3.0, net.getRow(d).get("BC", Double.class));
			assertEquals(0.8, net.getRow(d).get("CC", Double.class));
			assertEquals(0.67, net.getRow(d).get("LAC", Double.class));
		});
	}

	@Test
	void plotsCentralitiesOfSelectedNodesOfOneAndOfSeveralNetworks() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CyNetwork netA = importDynamicNetwork("netA", NET_A);
			press(panel, "Degree Centrality(DC)");
			press(panel, "Betweenness Centrality(BC)");
			press(panel, GraphMetricsAction.class);
			netA.getRow(node(netA, "D")).set(CyNetwork.SELECTED, true);
			press(panel, AnalyzeAction.class);

			XYSeriesCollection one = dataset(tab(CytoPanelName.EAST, GraphMetricsResultsPanel.class));
			XYSeries degree = one.getSeries("Degree");
			assertEquals(Arrays.asList(2.0, 2.0, 3.0), Arrays.asList(degree.getY(0).doubleValue(),
					degree.getY(1).doubleValue(), degree.getY(2).doubleValue()));
			assertEquals(3.0, one.getSeries("Betweenness").getY(2).doubleValue());

			CyNetwork netB = importDynamicNetwork("netB", NET_B);
			press(panel, GraphMetricsAction.class);
			netB.getRow(node(netB, "B")).set(CyNetwork.SELECTED, true);
			CyNetworkViewManager viewManager = service(CyNetworkViewManager.class);
			List<CyNetworkView> views = new ArrayList<CyNetworkView>(viewManager.getNetworkViews(netA));
			views.addAll(viewManager.getNetworkViews(netB));
			applicationManager.setSelectedNetworkViews(views);
			press(panel, "from multiple networks");
			press(panel, AnalyzeAction.class);

			CytoPanel east = swingApplication.getCytoPanel(CytoPanelName.EAST);
			assertEquals(2, east.getCytoPanelComponentCount());
			Component several = east.getComponentAt(1);
			assertEquals(4, dataset(several).getSeriesCount());

			press(several, "Close");
			assertEquals(1, east.getCytoPanelComponentCount());
		});
	}

	@Test
	void ranksNodesByTheStandardDeviationOfEveryComputedCentrality() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			importDynamicNetwork("netA", NET_A);
			press(panel, "Degree Centrality(DC)");
			press(panel, GraphMetricsAction.class);
			press(panel, AnalyzeAction2.class);

			Component result = tab(CytoPanelName.EAST, ResultPanel.class);
			JTable table = find(result, JTable.class);
			assertEquals(5, table.getRowCount());
			// Largest first. Over the times 0, 1, 2, D has degree 2, 2, 3 and E 0, 0, 1; A, B and C
			// keep theirs.
			assertEquals(Math.sqrt(2.0) / 3, (Double) table.getValueAt(0, 1), 1e-9);
			assertEquals(Math.sqrt(2.0) / 3, (Double) table.getValueAt(1, 1), 1e-9);
			assertEquals(Arrays.asList("D", "E"), Arrays.asList(table.getValueAt(0, 0), table.getValueAt(1, 0)));
			assertEquals(0.0, (Double) table.getValueAt(4, 1));

			press(result, "Discard Result");
			assertNull(tab(CytoPanelName.EAST, ResultPanel.class));
		});
	}

	// Imports the text with the dynamic panel's import button, answering its file chooser.
	private CyNetwork importDynamicNetwork(String name, String text) {
		try {
			File file = new File(Files.createTempDirectory("nodes").toFile(), name + ".txt");
			Files.writeString(file.toPath(), text);
			TaskFactory open = (TaskFactory) context.getService(context.getServiceReferences(TaskFactory.class.getName(),
					"(title=Open Dynamic Network Panel)")[0]);
			service(DialogTaskManager.class).execute(open.createTaskIterator());
			Timer answer = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
					if (chooser != null) {
						((Timer) e.getSource()).stop();
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				}
			});
			answer.start();
			CytoPanel west = swingApplication.getCytoPanel(CytoPanelName.WEST);
			for (int i = 0; i < west.getCytoPanelComponentCount(); i++)
				if (button(west.getComponentAt(i), "Import Dynamic Network") != null)
					press(west.getComponentAt(i), "Import Dynamic Network");
			return applicationManager.getCurrentNetwork();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static CyNode node(CyNetwork network, String name) {
		for (CyNode node : network.getNodeList())
			if (name.equals(network.getRow(node).get(CyNetwork.NAME, String.class)))
				return node;
		return null;
	}

	private static XYSeriesCollection dataset(Component chartTab) {
		return (XYSeriesCollection) find(chartTab, ChartPanel.class).getChart().getXYPlot().getDataset();
	}

	private <S> S service(Class<S> type) {
		return context.getService(context.getServiceReference(type));
	}

	private Component tab(CytoPanelName name, Class<?> type) {
		CytoPanel cytoPanel = swingApplication.getCytoPanel(name);
		for (int i = 0; i < cytoPanel.getCytoPanelComponentCount(); i++)
			if (type.isInstance(cytoPanel.getComponentAt(i)))
				return cytoPanel.getComponentAt(i);
		return null;
	}

	private static void press(Component root, Object textOrActionClass) {
		AbstractButton button = button(root, textOrActionClass);
		if (button == null)
			throw new AssertionError("no button " + textOrActionClass);
		button.doClick();
	}

	// the button with this text, or whose action is of this class
	private static AbstractButton button(Component root, Object textOrActionClass) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		collect(root, AbstractButton.class, buttons);
		for (AbstractButton button : buttons)
			if (textOrActionClass.equals(button.getText())
					|| (button.getAction() != null && textOrActionClass.equals(button.getAction().getClass())))
				return button;
		return null;
	}

	private static <X> X find(Component root, Class<X> type) {
		List<X> found = new ArrayList<X>();
		collect(root, type, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <X> void collect(Component component, Class<X> type, List<X> found) {
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				collect(child, type, found);
	}
}
