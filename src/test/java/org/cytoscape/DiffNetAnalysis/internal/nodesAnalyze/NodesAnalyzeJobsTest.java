/*
 * Drives the node analysis panel end to end in the example host, which the registered extension
 * builds afresh for each test. Before each test the panel is opened from the menu and looked up on
 * the west side; after each test the host's message list must be empty. Each test imports
 * tab-separated dynamic network text and clicks centrality checkboxes and action buttons by label
 * or action class. It then reads the results back from the node table, the chart datasets and the
 * ranking table on the east side.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

import static org.cytoscape.DiffNetAnalysis.internal.AppHost.dataset;
import static org.cytoscape.DiffNetAnalysis.internal.AppHost.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.cytoscape.DiffNetAnalysis.internal.AppHost;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GraphMetricsResultsPanel;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.GraphMetrics.GraphMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.AnalyzeAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.AnalyzeAction2;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.mainpanel.NodesAnalyPanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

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
	/**
	 * Two windows, A-B at time 0 and B-C at time 1, so the whole network is the path A-B-C.
	 */
	private static final String NET_B = "netB at time 0\nA\tB\nnetB at time 1\nB\tC\n";

	@RegisterExtension
	final AppHost host = new AppHost();
	private NodesAnalyPanel panel;

	@BeforeEach
	void openTheDynamicPanel() throws Exception {
		host.runMenu("Open Dynamic Network Panel");
		panel = host.west(NodesAnalyPanel.class);
	}

	/** A warning means the job failed: it was closed so that the test ends, and is reported. */
	@AfterEach
	void noWarning() {
		assertEquals(new ArrayList<Object>(), host.messages);
	}

	@Test
	void computesTheCheckedCentralitiesOfEveryTimeWindow() throws Exception {
		CyNetwork net = importDynamicNetwork(NET_A);
		host.click(panel, "Select All Centralities");
		host.click(panel, GraphMetricsAction.class);

		for (String column : Arrays.asList("BC", "CC", "DC", "EC", "LAC", "NC"))
			assertNotNull(net.getDefaultNodeTable().getColumn(column), column);
		// the row holds the value of the last window, [2,3)
		CyNode d = node(net, "D");
		// Window [2,3) contains E, so all five nodes and all six edges are in it, and D's
		// neighbours are B, C and E.
		assertEquals(3.0, net.getRow(d).get("DC", Double.class));
		// E reaches A, B and C only through D, and each of those three pairs gives D one unit of
		// betweenness.
		assertEquals(3.0, net.getRow(d).get("BC", Double.class));
		// D is at distance 1 from B, C and E and at distance 2 from A: 4/(1+1+1+2) = 0.8.
		assertEquals(0.8, net.getRow(d).get("CC", Double.class));
		// Among D's neighbours only B-C is an edge, giving degrees 1, 1 and 0, whose average 2/3
		// is rounded.
		assertEquals(0.67, net.getRow(d).get("LAC", Double.class));
	}

	@Test
	void plotsCentralitiesOfSelectedNodesOfOneAndOfSeveralNetworks() throws Exception {
		CyNetwork netA = importDynamicNetwork(NET_A);
		host.click(panel, "Degree Centrality(DC)");
		host.click(panel, "Betweenness Centrality(BC)");
		host.click(panel, GraphMetricsAction.class);
		netA.getRow(node(netA, "D")).set(CyNetwork.SELECTED, true);
		host.click(panel, AnalyzeAction.class);

		XYSeriesCollection one = dataset(host.east(GraphMetricsResultsPanel.class));
		XYSeries degree = one.getSeries("Degree");
		// There is one Y value per window: D's degree is 2 in windows 0 and 1, where E is absent,
		// and 3 once E joins.
		assertEquals(Arrays.asList(2.0, 2.0, 3.0), Arrays.asList(degree.getY(0).doubleValue(),
				degree.getY(1).doubleValue(), degree.getY(2).doubleValue()));
		assertEquals(3.0, one.getSeries("Betweenness").getY(2).doubleValue());

		CyNetwork netB = importDynamicNetwork(NET_B);
		host.click(panel, GraphMetricsAction.class);
		netB.getRow(node(netB, "B")).set(CyNetwork.SELECTED, true);
		CyNetworkViewManager viewManager = host.service(CyNetworkViewManager.class);
		List<CyNetworkView> views = new ArrayList<CyNetworkView>(viewManager.getNetworkViews(netA));
		views.addAll(viewManager.getNetworkViews(netB));
		// The multi-network plot is given both views, with one selected node in each network.
		host.applicationManager.setSelectedNetworkViews(views);
		host.click(panel, "from multiple networks");
		host.click(panel, AnalyzeAction.class);

		CytoPanel east = host.service(CySwingApplication.class).getCytoPanel(CytoPanelName.EAST);
		assertEquals(2, east.getCytoPanelComponentCount());
		Component several = east.getComponentAt(1);
		// Four series, matching D and B, each with the two centralities still ticked.
		assertEquals(4, dataset(several).getSeriesCount());

		host.click(several, "Close");
		assertEquals(1, east.getCytoPanelComponentCount());
	}

	@Test
	void ranksNodesByTheStandardDeviationOfEveryComputedCentrality() throws Exception {
		importDynamicNetwork(NET_A);
		host.click(panel, "Degree Centrality(DC)");
		host.click(panel, GraphMetricsAction.class);
		host.click(panel, AnalyzeAction2.class);

		Component result = host.east(ResultPanel.class);
		JTable table = AppHost.find(result, JTable.class).get(0);
		assertEquals(5, table.getRowCount());
		// Largest first. Over the times 0, 1, 2, D has degree 2, 2, 3 and E 0, 0, 1; A, B and C
		// keep theirs.
		assertEquals(Math.sqrt(2.0) / 3, (Double) table.getValueAt(0, 1), 1e-9);
		// D's degrees 2, 2, 3 have mean 7/3 and squared deviations 1/9, 1/9 and 4/9, so the
		// deviation is √(2/9) = √2/3; E's 0, 0, 1 give the same.
		assertEquals(Math.sqrt(2.0) / 3, (Double) table.getValueAt(1, 1), 1e-9);
		assertEquals(Arrays.asList("D", "E"), Arrays.asList(table.getValueAt(0, 0), table.getValueAt(1, 0)));
		assertEquals(0.0, (Double) table.getValueAt(4, 1));

		host.click(result, "Discard Result");
		// Discarding removes the ranking panel, so looking it up again gives null.
		assertNull(host.east(ResultPanel.class));
	}

	private CyNetwork importDynamicNetwork(String text) throws Exception {
		// Unwraps the imported dynamic view to its plain network.
		return host.importDynamicNetwork(text).getNetwork().getNetwork();
	}
}
