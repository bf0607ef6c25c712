/*
 * Drives the cluster analysis panels end to end, as a user would, through an AppHost that JUnit
 * builds afresh for each test. Before every test both panels are opened. Each test then imports
 * networks and presses buttons on the west ClusterAnalyzePanel through click. It reads results
 * from panels docked in the east and from the dialog messages the host records. importModnet
 * builds the four-step modnet text from cliques filtered by alive. describe, names, rows and
 * series turn clusters, tables and chart datasets into strings, so that one assertEquals compares
 * a whole result.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import static org.cytoscape.DiffNetAnalysis.internal.AppHost.dataset;
import static org.cytoscape.DiffNetAnalysis.internal.AppHost.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.AppHost;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.GraphMetrics.GenerateClusterChart;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvolutionPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GraphMetricsResultsPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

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

	/**
	 * JUnit creates a new test instance for each test method by default, so each test gets its own
	 * host, panels and imported networks.
	 */
	@RegisterExtension
	final AppHost host = new AppHost();

	@BeforeEach
	void openThePanels() throws Exception {
		// Both panels must be open before a test presses their buttons; click looks for buttons on
		// the west ClusterAnalyzePanel.
		host.runMenu("Open Cluster Analysis Panel");
		host.runMenu("Open Dynamic Network Panel");
	}

	@Test
	void mcodeFindsTheModulesOfEveryTimeStepAndDiscardAllowsANewRun() throws Exception {
		// The file holds the single line "s", so it is imported as a plain network and Analyze
		// must refuse it with the dynamic-network message.
		host.importNetwork(host.write("static.txt", "s"));
		click("MCODE");
		click("Analyze");
		assertEquals("The operation need to be executed in a dynamic network!", host.lastMessage());

		// Importing modnet makes it the network that the next Analyze runs on.
		importModnet();
		click("Analyze");
		ResultPanel result = host.east(ResultPanel.class);
		assertEquals("modnet", result.getTitle());
		// shape IDs: B 1, A 2, D 3 at time 0; A with a6 4, the halves of B 5 and 6 at times 1-2
		assertEquals("0.0=[1:14, 2:5, 3:4] 1.0=[3:4, 4:6, 5:4, 6:4] 2.0=[3:4, 4:6, 5:4, 6:4] "
				+ "3.0=[1:14, 2:5, 3:4]", describe(result.getTime_clusters()));
		// D never changes, so it keeps shape ID 3 at every time; at time 2 that ID must still hold
		// exactly d1-d4.
		for (Cluster cluster : result.getTime_clusters().get(2.0))
			if (cluster.getShapeID() == 3)
				assertEquals("[d1, d2, d3, d4]", names(cluster));
		// The first table of the result has six rows, as many as the distinct shape IDs 1-6 in the
		// description above.
		assertEquals(6, table(result, 0).getRowCount());

		// While the result panel of modnet stays open, a second run on it is refused; after
		// Discard removes the panel from the east, Analyze runs again, and assertNotSame shows
		// that a new panel was built.
		click("Analyze");
		assertEquals("Please discard the previous result of network modnet!", host.lastMessage());
		host.click(result, "Discard Result");
		assertNull(host.east(ResultPanel.class));
		click("Analyze");
		assertNotSame(result, host.east(ResultPanel.class));
		assertNotNull(host.east(ResultPanel.class));
	}

	@Test
	void fagecAndIpcaChosenInTheParametersFindClusters() throws Exception {
		importModnet();
		// Each algorithm runs in turn, and its result is discarded afterwards, because a second
		// result on modnet would be refused.
		for (String algorithm : new String[] {ParameterSet.FAGEC, ParameterSet.IPCA}) {
			host.west(ClusterAnalyzePanel.class).getCurrentParamsCopy().setAlgorithm(algorithm);
			click("Analyze");
			ResultPanel result = host.east(ResultPanel.class);
			// The algorithm name is the failure message, so a failing run names the algorithm.
			assertTrue(table(result, 0).getRowCount() > 0, algorithm);
			host.click(result, "Discard Result");
		}
	}

	@Test
	void evolutionRefusesClustersThatLackTheLastStepOfTheCurrentNetwork() throws Exception {
		// The network "short" has three steps ending at time 2, and modnet ends at time 3. MCODE
		// analyses short, then modnet becomes current without being analysed, so Evolution sees
		// clusters whose last step does not match.
		host.importDynamicNetwork("short at time 0", "d1\td2", "short at time 1", "d1\td2", "short at time 2", "d1\td2");
		click("MCODE");
		click("Analyze");
		importModnet();
		click("Evolution");
		assertEquals("Time information does not match, please select the correct network!", host.lastMessage());
	}

	@Test
	void evolutionFindsTheEventsBetweenTimeStepsExportsAndDiscards() throws Exception {
		importModnet();
		click("Evolution");
		// Evolution before any cluster analysis is refused.
		assertEquals("Please perform cluster analysis first!", host.lastMessage());
		click("MCODE");
		click("Analyze");
		click("Evolution");
		EvolutionPanel evolution = host.east(EvolutionPanel.class);
		// A grows and shrinks back, B splits into and merges from its halves, the rest continues
		assertEquals("[Continuing=6, Growing=3, Shrinking=3, Splitting=2, Merging=2, Forming=0, Dissolving=0]",
				rows(table(evolution, 0)));
		// 16 = 6 + 3 + 3 + 2 + 2: the second table has as many rows as the events counted in the
		// first.
		assertEquals(16, table(evolution, 1).getRowCount());

		click("Evolution");
		// Like Analyze, a second Evolution on a network is refused while its panel is still open.
		assertEquals("Please discard the previous result of network modnet!", host.lastMessage());
		File events = new File(host.dir, "events.txt");
		// The export goes to events.txt in the host's directory and is read back line by line.
		host.click(evolution, "Export", events);
		List<String> lines = Files.readAllLines(events.toPath());
		// The first line heads the first transition. The line checked next lists D with shape ID
		// 3, each name followed by two spaces.
		assertEquals("modnet at time 0.0 - time 1.0 : ", lines.get(0));
		assertTrue(lines.contains("cluster: 3: d1  d2  d3  d4  "));
		host.click(evolution, "Discard Result");
		assertNull(host.east(EvolutionPanel.class));
		click("Evolution");
		assertNotNull(host.east(EvolutionPanel.class));
	}

	@Test
	void chartsPlotTheCheckedAttributesOfTheSelectedClustersOfOneOrSeveralNetworks() throws Exception {
		click("MCODE");
		importModnet();
		click("Analyze");
		ResultPanel first = host.east(ResultPanel.class);
		// Importing modnet again makes a second network, which the later assertion shows is named
		// modnet_1.
		importModnet();
		click("Analyze");
		ResultPanel second = null;
		// The second result panel is the east ResultPanel that is not the first one.
		for (Component c : host.components(CytoPanelName.EAST))
			if (c instanceof ResultPanel && c != first)
				second = (ResultPanel) c;
		// second is assigned in the loop, so the lambda needs this copy that is never reassigned.
		ResultPanel secondPanel = second;
		JTable attributes = host.west(ClusterAnalyzePanel.class).getAttributesTable();
		// The Swing components are changed on the event dispatch thread. The first two attribute
		// rows are checked in column 1, and the first row of each result is selected.
		SwingUtilities.invokeAndWait(() -> {
			attributes.setValueAt(true, 0, 1);
			attributes.setValueAt(true, 1, 1);
			table(first, 0).setRowSelectionInterval(0, 0);
			table(secondPanel, 0).setRowSelectionInterval(0, 0);
		});
		click("Cluster Attribute Visualization");
		XYSeriesCollection one = dataset(host.east(GraphMetricsResultsPanel.class));
		// The first row is B: 8 b nodes plus 6 g nodes give 14. Its edges are 6 + 6 in the b
		// cliques, 15 in the g clique and 48 g-b, which gives 75. B is absent at times 1-2, so the
		// middle values are 0.
		assertEquals("Cluster1 Nodes=[14, 0, 0, 14], Cluster1 Edges=[75, 0, 0, 75]", series(one));

		// In several-network mode the chart takes the networks of the selected views, so both
		// views are selected first.
		host.applicationManager.setSelectedNetworkViews(Arrays.asList(host.view(first.getNetwork()),
				host.view(second.getNetwork())));
		click("from multiple Networks");
		click("Cluster Attribute Visualization");
		XYSeriesCollection several = null;
		// The new chart is the east GraphMetricsResultsPanel whose dataset is not the first
		// chart's.
		for (Component c : host.components(CytoPanelName.EAST))
			if (c instanceof GraphMetricsResultsPanel && dataset(c) != one)
				several = dataset(c);
		// With several networks, each series key gains the name of its network.
		assertEquals("Cluster1 Nodes in modnet network=[14, 0, 0, 14], Cluster1 Edges in modnet network=[75, 0, 0, 75], "
				+ "Cluster1 Nodes in modnet_1 network=[14, 0, 0, 14], Cluster1 Edges in modnet_1 network=[75, 0, 0, 75]",
				series(several));
	}

	@Test
	void aChartPlotsThePointsOfAHashMapInTimeOrder() {
		// A HashMap promises no order of keys, so the five points come out at times 0-4 only if
		// the chart orders the times itself.
		HashMap<Double, Cluster[]> time_clusters = new HashMap<Double, Cluster[]>();
		for (double time = 0; time < 5; time++)
			time_clusters.put(time, new Cluster[0]);
		// The second argument is null; one attribute, "Nodes", is plotted for one empty Cluster.
		GenerateClusterChart<Object> chart = new GenerateClusterChart<Object>(time_clusters, null,
				Arrays.asList("Nodes"), Arrays.asList(new Cluster()));
		chart.generateTimeSeries();
		List<Double> times = new ArrayList<Double>();
		for (int i = 0; i < chart.getDataset().getSeries(0).getItemCount(); i++)
			times.add(chart.getDataset().getSeries(0).getX(i).doubleValue());
		assertEquals(Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0), times);
	}

	/**
	 * The edge list is built once. Then one block per time step 0-3 is written: a header "modnet
	 * at time t", followed by the tab-separated edges whose two ends are both alive at t.
	 */
	void importModnet() throws Exception {
		StringBuilder text = new StringBuilder();
		List<String[]> edges = new ArrayList<String[]>();
		clique(edges, "a1", "a2", "a3", "a4", "a5", "a6");
		clique(edges, "b1", "b2", "b3", "b4");
		clique(edges, "b5", "b6", "b7", "b8");
		clique(edges, "g1", "g2", "g3", "g4", "g5", "g6");
		// Every g is joined to every b, which gives 48 edges, so g holds B together; without g at
		// times 1-2, B falls into its two cliques.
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
		host.importDynamicNetwork(text.toString());
	}

	/**
	 * a6 lives only at times 1 and 2, each g only at times 0 and 3, and every other node always;
	 * for example, alive("g3", 1) is false.
	 */
	static boolean alive(String node, int time) {
		boolean middle = time == 1 || time == 2;
		return node.equals("a6") ? middle : node.startsWith("g") ? !middle : true;
	}

	/**
	 * Each unordered pair is added once, so n nodes give n(n-1)/2 edges; for example, 6 nodes give
	 * 15.
	 */
	static void clique(List<String[]> edges, String... nodes) {
		for (int i = 0; i < nodes.length; i++)
			for (int j = i + 1; j < nodes.length; j++)
				edges.add(new String[] {nodes[i], nodes[j]});
	}

	/** Per time step, the clusters as "shape ID:size", sorted. */
	static String describe(Map<Double, Cluster[]> time_clusters) {
		StringBuilder text = new StringBuilder();
		// Times follow the map's own iteration order. The TreeSet sorts the "ID:size" strings as
		// text, and the size is the cluster's node count.
		for (Map.Entry<Double, Cluster[]> entry : time_clusters.entrySet()) {
			TreeSet<String> clusters = new TreeSet<String>();
			for (Cluster cluster : entry.getValue())
				clusters.add(cluster.getShapeID() + ":" + cluster.getNetwork().getNodeCount());
			text.append(text.length() == 0 ? "" : " ").append(entry.getKey()).append('=').append(clusters);
		}
		return text.toString();
	}

	/**
	 * The names are sorted, so the result does not depend on the order of the network's node list.
	 */
	static String names(Cluster cluster) {
		List<String> names = new ArrayList<String>();
		for (CyNode node : cluster.getNetwork().getNodeList())
			names.add(cluster.getNetwork().getRow(node).get(CyNetwork.NAME, String.class));
		Collections.sort(names);
		return names.toString();
	}

	/**
	 * Each row is written as its column 0 "=" its column 1.
	 */
	static String rows(JTable table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
		return rows.toString();
	}

	/**
	 * The Y values are cut to int, so the result reads as whole counts.
	 */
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

	/**
	 * This returns the JTable at that position among those that find returns for the panel.
	 */
	static JTable table(Component panel, int index) {
		return find(panel, JTable.class).get(index);
	}

	/**
	 * This presses a button, by its text, on the west ClusterAnalyzePanel.
	 */
	void click(String text) throws Exception {
		host.click(host.west(ClusterAnalyzePanel.class), text);
	}
}
