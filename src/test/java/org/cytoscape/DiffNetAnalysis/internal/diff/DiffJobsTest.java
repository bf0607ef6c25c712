/*
 * Drives the differential-network panel end to end through the AppHost extension: each test takes
 * the panel and its DiffUtil from the open-panel menu item, clicks buttons and menu items by their
 * labels, and checks what DiffUtil stored, the messages the host caught and the network behind the
 * current dynamic view. BG, DIS1 and DIS2 are line lists in the import format, a "name at time t"
 * header followed by tab-separated edges. The helpers edges and counts reduce a DynNetwork to
 * sorted name@start-end strings or to node/edge counts per time, so assertions compare plain
 * lists. Most algorithm tests fill DiffUtil through its setters instead of the upload dialog, then
 * click an algorithm button before "Create Differential Network".
 */
package org.cytoscape.DiffNetAnalysis.internal.diff;

import static org.cytoscape.DiffNetAnalysis.internal.AppHost.name;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.AppHost;
import org.cytoscape.DiffNetAnalysis.internal.diff.task.CloseTaskFactory;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.UploadDiffBioinfoPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.host.CytoPanelImpl;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.work.TaskFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of the differential-network panel, run through its buttons and menu items.
 */
class DiffJobsTest {

	/**
	 * Three time steps: A-B in each, B-C only at time 0 and C-D only at time 2; an import turns
	 * step t into the interval t to t+1.
	 */
	static final String[] BG = { "bg_net_a at time 0", "A\tB", "B\tC", "bg_net_a at time 1", "A\tB",
			"bg_net_a at time 2", "A\tB", "C\tD" };
	/**
	 * First diseased sample; against BG it shares C-D at time 0 and A-C at time 2 with DIS2, which
	 * drives the DynDiff result below.
	 */
	static final String[] DIS1 = { "dis_one at time 0", "A\tB", "B\tC", "C\tD", "dis_one at time 1", "A\tB", "B\tD",
			"dis_one at time 2", "A\tB", "C\tD", "A\tC" };
	/**
	 * Second diseased sample: C-D at time 0 and A-C at times 1 and 2, none of which BG has at
	 * those times.
	 */
	static final String[] DIS2 = { "dis_two at time 0", "A\tB", "C\tD", "dis_two at time 1", "A\tC",
			"dis_two at time 2", "A\tC" };

	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own AppHost and
	 * starts from a fresh app.
	 */
	@RegisterExtension
	final AppHost host = new AppHost();
	/**
	 * Set by findThePanel before each test; the same object the panel's buttons act on.
	 */
	DiffControlPanel<Object, Object> panel;
	/**
	 * The state the panel's buttons write into and the algorithms read; tests set it directly to
	 * skip the upload dialog.
	 */
	DiffUtil<Object> diffUtil;

	/** The panel and its data as CyActivator made them; the panel is not open. */
	@BeforeEach
	void findThePanel() throws Exception {
		// The panel already exists inside the open-panel task factory before it is opened, so its
		// private field is read by reflection.
		panel = AppHost.field(host.menu("Open Differential Network Panel"), "diffControlPanel");
		diffUtil = AppHost.field(panel, "diffUtil");
	}

	/** Each edge interval of the network as name@start-end, sorted. */
	static List<String> edges(DynNetwork<Object> network) {
		// Each interval of each edge becomes one entry, so an edge alive in two separate steps
		// appears twice.
		List<String> edges = new ArrayList<String>();
		for (CyEdge edge : network.getNetwork().getEdgeList())
			network.getEdgeIntervals(edge, CyNetwork.NAME).forEach(interval -> edges.add(network.getNetwork()
					.getRow(edge).get(CyNetwork.NAME, String.class) + "@" + (int) interval.getStart() + "-" + (int) interval.getEnd()));
		// Sorting makes the list independent of edge-list and interval order, so tests can compare
		// with a fixed list.
		Collections.sort(edges);
		return edges;
	}

	/**
	 * After a Create or Import click the new network's view becomes current, so this returns that
	 * job's result.
	 */
	DynNetwork<Object> current() {
		return host.currentDynamicView().getNetwork();
	}

	@Test
	void openAndCloseThePanelFromTheMenu() throws Exception {
		TaskFactory open = host.menu("Open Differential Network Panel");
		CloseTaskFactory close = (CloseTaskFactory) host.menu("Close Differential Network Panel");
		// Before opening, only the open item is ready; opening flips both.
		assertTrue(open.isReady());
		assertFalse(close.isReady());
		host.runMenu("Open Differential Network Panel");
		// Opening stores the panel in DiffUtil and selects its tab in the west cyto-panel.
		assertSame(panel, diffUtil.getDiffControlPanel());
		assertSame(panel, ((CytoPanelImpl) host.service(CySwingApplication.class).getCytoPanel(CytoPanelName.WEST))
				.getTabbedPane().getSelectedComponent());
		assertFalse(open.isReady());

		// The panel follows the current view, and a network destroyed while it is open does no harm.
		DynNetworkView<Object> view = host.importDynamicNetwork(BG);
		host.applicationManager.setCurrentNetworkView(view.getNetworkView());
		// BG has time steps 0, 1 and 2, each one unit long, so the panel's time range ends at 3.0.
		assertEquals(3.0, panel.getMaxTime());
		// The destroy event is handed straight to the close factory while the panel is open; the
		// test only needs it to pass without throwing.
		close.handleEvent(new NetworkAboutToBeDestroyedEvent(view.getNetwork().getNetwork()));

		host.runMenu("Close Differential Network Panel");
		// Closing clears DiffUtil's panel reference, which re-enables the open item.
		assertNull(diffUtil.getDiffControlPanel());
		assertTrue(open.isReady());
	}

	@Test
	void selectTheInputsInTheThreeTabs() throws Exception {
		DynNetworkView<Object> bg = host.importDynamicNetwork(BG);
		DynNetworkView<Object> dis1 = host.importDynamicNetwork(DIS1);
		DynNetworkView<Object> dis2 = host.importDynamicNetwork(DIS2);
		// A plain network without time steps, used for the static inputs and for the refusal
		// below.
		CyNetwork staticNet = host.importNetwork(host.write("static_net.txt", "A\tB", "B\tC"));
		host.click(panel, "Select Data");
		UploadDiffBioinfoPanel<?> upload = null;
		// The upload dialog is a separate window, found as the one showing among all windows.
		for (Window window : Window.getWindows())
			if (window instanceof UploadDiffBioinfoPanel && window.isShowing())
				upload = (UploadDiffBioinfoPanel<?>) window;

		// A static network is refused as background network.
		host.click(upload, "Select Background Network");
		assertEquals(Arrays.asList("The operation need to be executed in dynamic network!"), host.messages);
		// The refused click stores nothing.
		assertTrue(diffUtil.getSelectBGNets().isEmpty());

		host.applicationManager.setSelectedNetworkViews(Arrays.asList(bg.getNetworkView()));
		host.click(upload, "Select Background Network");
		// The chosen networks come from the selected views, in selection order.
		assertEquals(Arrays.asList(bg.getNetwork()), diffUtil.getSelectBGNets());
		host.applicationManager.setSelectedNetworkViews(Arrays.asList(dis1.getNetworkView(), dis2.getNetworkView()));
		host.click(upload, "Select Diseased Network");
		assertEquals(Arrays.asList(dis1.getNetwork(), dis2.getNetwork()), diffUtil.getSelectDisNets());
		// One time count per diseased network; DIS1 and DIS2 each have three steps.
		assertEquals(Arrays.asList(3, 3), diffUtil.getDynTimeCount());

		host.applicationManager.setSelectedNetworks(Arrays.asList(staticNet));
		// Static choices read the selected networks, not views, and the same network may fill both
		// the background and the diseased slot.
		host.click(upload, "Select Static Background Network");
		host.click(upload, "Select Static Diseased Network");
		assertEquals(Arrays.asList(staticNet), diffUtil.getBGStaticNet());
		assertEquals(Arrays.asList(staticNet), diffUtil.getDisStaticNet());
		// Two value columns per gene give a background time count of 2.
		host.click(upload, "Upload Background Gene Expression Data File",
				host.write("bg.txt", "gene\tt0\tt1", "a\t0.5\t1.5", "B\t2\t0.1"));
		// Only gene A is kept, and the lower-case "a" in the file comes back as "A".
		assertEquals(Collections.singletonMap("A", Arrays.asList(0.5, 1.5)), diffUtil.getNodeBGGene());
		assertEquals(Arrays.asList(2), diffUtil.getBGtimeCount());
		// A second background file replaces the genes of the first.
		host.click(upload, "Upload Background Gene Expression Data File", host.write("bg_2.txt", "C\t0.1\t0.2"));
		// A second background file replaces the earlier map rather than adding to it.
		assertEquals(Collections.singletonMap("C", Arrays.asList(0.1, 0.2)), diffUtil.getNodeBGGene());
		host.click(upload, "Upload Diseased Gene Expression Data File",
				host.write("dis_1.txt", "A\t0.1\t0.2"), host.write("dis_2.txt", "A\t0.3\t0.4", "B\t0.5\t0.6"));
		// Diseased expression is keyed by file name; the keys go through a TreeSet so their order
		// is fixed before comparing.
		assertEquals(Arrays.asList("dis_1.txt", "dis_2.txt"), new ArrayList<String>(new java.util.TreeSet<String>(
				diffUtil.getNodeDisGene().keySet())));
		// One time count per diseased file, each with two value columns.
		assertEquals(Arrays.asList(2, 2), diffUtil.getDIStimeCount());

		host.applicationManager.setSelectedNetworkViews(Arrays.asList(dis1.getNetworkView()));
		host.click(upload, "Select A Dynamic Network");
		// The single-network slot for TimeDiff is filled from the selected view.
		assertEquals(Arrays.asList(dis1.getNetwork()), diffUtil.getDynNetworks());
	}

	@Test
	void createWithEachAlgorithm() throws Exception {
		// A harmless mistake: no algorithm chosen yet.
		host.click(panel, "Create Differential Network");
		// Create without a chosen algorithm only shows this message.
		assertEquals(Arrays.asList("An algorithm need to be selected!"), host.messages);

		diffUtil.setSelectBGNets(Arrays.asList(host.importDynamicNetwork(BG).getNetwork()));
		diffUtil.setSelectDisNets(Arrays.asList(host.importDynamicNetwork(DIS1).getNetwork(),
				host.importDynamicNetwork(DIS2).getNetwork()));
		// One time count per diseased network, both three steps.
		diffUtil.setDynTimeCount(Arrays.asList(3, 3));
		host.click(panel, "DynDiff");
		host.click(panel, "Create Differential Network");
		DynNetwork<Object> dynDiff = current();
		assertEquals("bg_Multi_Differential_network", name(dynDiff.getNetwork()));
		// DynDiff keeps an edge in an interval only when every diseased sample has it there and
		// the background does not: C-D at time 0 is in both samples and not in BG, A-C at time 2
		// likewise; at time 1 the samples share no edge.
		assertEquals(Arrays.asList("A_C@2-3", "C_D@0-1"), edges(dynDiff));
		// At time 0 the only edge is C-D, so the diameter is one hop; time 1 has no edges.
		assertEquals(1.0, panel.getDiameter(0));
		assertEquals(0.0, panel.getDiameter(1));

		host.click(panel, "DynSampleDiff");
		// The sample chooser is the first combo box in the panel; it is changed on the event
		// thread via invokeAndWait.
		JComboBox<?> samples = AppHost.find(panel, JComboBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> samples.setSelectedItem("dis_sample1_differential_network"));
		host.click(panel, "Create Differential Network");
		// This sample alone differs from BG by C-D at time 0 and A-C at times 1 and 2; the two
		// touching A-C steps merge into one interval 1-3.
		assertEquals(Arrays.asList("A_C@1-3", "C_D@0-1"), edges(current()));
		// The sample chosen before Create is still selected after it.
		assertEquals("dis_sample1_differential_network", samples.getSelectedItem());

		// MultiDiff: A and B active at time 0 in the background; each diseased file moves them.
		CyNetwork staticNet = host.importNetwork(host.write("static_net.txt", "A\tB", "B\tC", "C\tD", "A\tC"));
		diffUtil.setBGStaticNet(Arrays.asList(staticNet));
		diffUtil.setDisStaticNet(Arrays.asList(staticNet));
		// Rows are genes A to D, four time values each: in the background A and B are high only at
		// time 0, C and D only at time 3.
		diffUtil.setBGNodeGene(genes("0.9 0.1 0.1 0.1", "0.9 0.1 0.1 0.1", "0.1 0.1 0.1 0.9", "0.1 0.1 0.1 0.9"));
		HashMap<String, LinkedHashMap<String, ArrayList<Double>>> disGenes = new HashMap<String, LinkedHashMap<String, ArrayList<Double>>>();
		disGenes.put("dis_1.txt", genes("0.9 0.9 0.1 0.1", "0.9 0.9 0.1 0.1", "0.1 0.9 0.9 0.1", "0.1 0.1 0.9 0.1"));
		disGenes.put("dis_2.txt", genes("0.9 0.9 0.1 0.1", "0.9 0.1 0.1 0.1", "0.1 0.9 0.9 0.1", "0.1 0.1 0.9 0.9"));
		diffUtil.setDisNodeGene(disGenes);
		// One gene count and one time count per diseased file, matching the four values per row.
		diffUtil.setDisGeneCount(new ArrayList<Integer>(Arrays.asList(4, 4)));
		diffUtil.setBGtimeCount(Arrays.asList(4));
		diffUtil.setDIStimeCount(Arrays.asList(4, 4));
		host.click(panel, "MultiDiff");
		host.click(panel, "Create Differential Network");
		assertEquals("static_Multiple-Difference_network", name(current().getNetwork()));
		// In both diseased files A and C are 0.9 at time 1 and C and D are 0.9 at time 2, while
		// the background has 0.1 for those genes then; A-B at time 1 is missing because B is 0.1
		// at time 1 in dis_2.txt.
		assertEquals(Arrays.asList("A_C@1-2", "C_D@2-3"), edges(current()));

		host.click(panel, "SampleDiff");
		SwingUtilities.invokeAndWait(() -> samples.setSelectedItem("static_1_sample_differential network"));
		host.click(panel, "Create Differential Network");
		// The result matches dis_1.txt alone: at time 1 A, B and C are all 0.9 there, giving A-B,
		// A-C and B-C, and at time 2 C and D give C-D.
		assertEquals(Arrays.asList("A_B@1-2", "A_C@1-2", "B_C@1-2", "C_D@2-3"), edges(current()));

		// TimeDiff: edges new in each interval after the first.
		diffUtil.setSelectDynNets(Arrays.asList(host.importDynamicNetwork("time_net_x at time 0", "A\tB",
				"time_net_x at time 1", "A\tB", "B\tC", "time_net_x at time 2", "C\tD", "time_net_x at time 3", "A\tB", "A\tD").getNetwork()));
		host.click(panel, "TimeDiff");
		host.click(panel, "Create Differential Network");
		assertEquals("time_net_time_differential_x", name(current().getNetwork()));
		// An edge new at step k is placed in the interval k-1 to k: B-C at step 1 gives 0-1, C-D
		// at 2 gives 1-2, A-D at 3 gives 2-3; A-B coming back at step 3 is not marked.
		assertEquals(Arrays.asList("A_D@2-3", "B_C@0-1", "C_D@1-2"), edges(current()));
	}

	/** With nothing differential the new network is empty, and the panel shows it: no time to slide. */
	@Test
	void createWithNothingDifferential() throws Exception {
		host.click(panel, "Import Differential Network", host.write("net.txt", BG));
		// The imported network is used as both background and diseased input, so no edge can be
		// differential.
		diffUtil.setSelectBGNets(Arrays.asList(current()));
		diffUtil.setSelectDisNets(Arrays.asList(current()));
		diffUtil.setDynTimeCount(Arrays.asList(3));
		host.click(panel, "DynDiff");
		host.click(panel, "Create Differential Network");
		assertEquals("bg_Multi_Differential_network", name(current().getNetwork()));
		// An empty result has no time range, so the slider is disabled.
		assertFalse(AppHost.find(panel, JSlider.class).get(0).isEnabled());
	}

	/** Expression rows for the genes A, B, C, D in this order. */
	static LinkedHashMap<String, ArrayList<Double>> genes(String... rows) {
		// A LinkedHashMap keeps the genes in row order; for example genes("0.9 0.1") gives
		// {A=[0.9, 0.1]}.
		LinkedHashMap<String, ArrayList<Double>> genes = new LinkedHashMap<String, ArrayList<Double>>();
		for (int i = 0; i < rows.length; i++) {
			ArrayList<Double> values = new ArrayList<Double>();
			for (String value : rows[i].split(" "))
				values.add(Double.valueOf(value));
			// The i-th row is named by the letter i places after A.
			genes.put(String.valueOf((char) ('A' + i)), values);
		}
		return genes;
	}

	@Test
	void importAndExportAsText() throws Exception {
		host.click(panel, "Import Differential Network", host.write("net.csv", BG));
		// Only text files are accepted; a .csv gets this message and nothing is imported.
		assertEquals(Arrays.asList("Please Upload Text file!"), host.messages);
		assertNull(host.applicationManager.getCurrentNetworkView());

		host.click(panel, "Import Differential Network", host.write("net.txt", BG));
		DynNetwork<Object> imported = current();
		assertEquals("bg_net_a", name(imported.getNetwork()));
		// Each time step is its own interval, so A-B in three steps gives three entries rather
		// than one merged interval.
		assertEquals(Arrays.asList("A_B@0-1", "A_B@1-2", "A_B@2-3", "B_C@0-1", "C_D@2-3"), edges(imported));

		File exported = new File(host.dir, "exported.txt");
		host.click(panel, "Export Dynamic Network", exported);
		// Export writes the times as doubles, "0.0" rather than "0", and the round trip below
		// shows the importer accepts that form.
		assertEquals(Arrays.asList("bg_net_a at time 0.0", "A\tB", "B\tC", "bg_net_a at time 1.0", "A\tB",
				"bg_net_a at time 2.0", "A\tB", "C\tD"), Files.readAllLines(exported.toPath()));
		host.click(panel, "Import Differential Network", exported);
		// Importing the export gives back the same edge intervals.
		assertEquals(edges(imported), edges(current()));
	}

	/** Node names with "_" come back whole: the edge attaches to its own two nodes. */
	@Test
	void importNodeNamesWithUnderscores() throws Exception {
		host.click(panel, "Import Differential Network", host.write("under.txt", "und_net at time 0", "A_1\tB", "B\tC_2"));
		// An edge name is its source and target names joined by "_", so "A_1_B" still parses back
		// to the nodes A_1 and B.
		assertEquals(Arrays.asList("A_1_B@0-1", "B_C_2@0-1"), edges(current()));
		CyEdge edge = current().getNetwork().getEdgeList().get(0);
		assertEquals("A_1", current().getNetwork().getRow(edge.getSource()).get(CyNetwork.NAME, String.class));
	}

	/** A time step without rows is exported as a bare header and comes back as an empty step. */
	@Test
	void reimportAnExportWithAnEmptyTimeStepAndALoneNode() throws Exception {
		// Step 1 has no rows, and the lone "E" is a node without an edge.
		DynNetwork<Object> original = host.importDynamicNetwork("gap_net at time 0", "A\tB", "gap_net at time 1",
				"gap_net at time 2", "B\tC", "C\tD", "E").getNetwork();
		// Time 0 has A, B and one edge; time 1 nothing; time 2 the nodes B, C, D, E and two edges.
		assertEquals(Arrays.asList("2/1", "0/0", "4/2"), counts(original));
		File exported = new File(host.dir, "gap.txt");
		host.click(panel, "Export Dynamic Network", exported);
		assertEquals("gap_net at time 2.0", Files.readAllLines(exported.toPath()).get(3));
		host.click(panel, "Import Differential Network", exported);
		assertEquals(counts(original), counts(current()));
	}

	/** Nodes/edges alive at the times 0, 1 and 2. */
	static List<String> counts(DynNetwork<Object> network) {
		List<String> counts = new ArrayList<String>();
		// Each time t is queried as the point interval t to t, so only what is alive at that
		// instant is counted.
		for (double t = 0; t < 3; t++)
			counts.add(network.getVisibleNodeList(new DynIntervalDouble<Object>(t, t)).size() + "/"
					+ network.getVisibleEdgeList(new DynIntervalDouble<Object>(t, t)).size());
		return counts;
	}
}
