/*
 * Drives the app's dynamic-network jobs end to end through its GUI, inside a host that the AppHost
 * extension starts for each test. Each test imports a PPI edge list or opens the panel, uploads
 * expression and subcellular files, picks options and presses a construct, import or visualise
 * button, all by clicking the panel's buttons. Results are read back through the current network
 * view, where each job leaves its new dynamic network. Dialog messages are read from the host's
 * recorded list. Tests that construct more than once call makeCurrent on the source PPI before
 * each run.
 */
package org.cytoscape.DiffNetAnalysis.internal;

import static org.cytoscape.DiffNetAnalysis.internal.AppHost.name;
import static org.cytoscape.DiffNetAnalysis.internal.AppHost.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.host.CytoPanelImpl;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.osgi.framework.ServiceReference;

/**
 * The dynamic-network jobs as a user runs them in the example host, which starts the app through
 * CyActivator: open the panel from the Apps menu, upload files, choose, press the buttons. Modal
 * dialogs are answered by a watcher thread, which records their messages.
 */
class DynJobsTest {

	// A..F follow phase-shifted waves of period 8; G is low noise, H high noise.
	static final String EXPRESSION = "gene\tt0\tt1\tt2\tt3\tt4\tt5\tt6\tt7\tt8\tt9\tt10\tt11\n" + row("A", 0)
			+ row("B", 1) + row("C", 2) + row("D", 3) + row("E", 4) + row("F", 5)
			+ "G\t0.21\t0.28\t0.22\t0.25\t0.29\t0.20\t0.27\t0.23\t0.26\t0.21\t0.24\t0.28\n"
			+ "H\t0.95\t1.12\t0.91\t1.05\t1.18\t0.93\t1.09\t0.99\t1.15\t0.92\t1.02\t1.11\n";
	/**
	 * Ten undirected interactions among A..H; the later checks that ppi still has 10 edges show
	 * that the jobs leave the source network untouched.
	 */
	static final String[] PPI = { "A\tB", "B\tC", "C\tD", "D\tA", "A\tE", "E\tF", "F\tG", "G\tH", "H\tE", "B\tF" };
	/**
	 * B has two locations and F, G and H have none; C (cytoplasm) and D (membrane) share no
	 * location, and neither do D and A (nucleus), which is why the subcellular filter drops C-D
	 * and D-A.
	 */
	static final String SUBCELL = "A\tnucleus\nB\tnucleus\nB\tcytoplasm\nC\tcytoplasm\nD\tmembrane\nE\tnucleus\n";

	/**
	 * A fresh host for each test: before the test the framework is started, the panel and view
	 * manager are looked up and a new file directory is made, and after the test all of it is
	 * discarded.
	 */
	@RegisterExtension
	final AppHost host = new AppHost();

	/**
	 * Builds one tab-separated row of twelve values 1 + 0.8·sin(2π(t + phase)/8), so every value
	 * lies in [0.2, 1.8]; for phase 0, t = 2 gives sin(π/2) = 1 and the peak 1.8, and t = 10
	 * repeats it one period later.
	 */
	static String row(String gene, int phase) {
		StringBuilder row = new StringBuilder(gene);
		for (int t = 0; t < 12; t++) {
			row.append(String.format("\t%.4f", 1 + 0.8 * Math.sin(2 * Math.PI * (t + phase) / 8)));
		}
		return row + "\n";
	}

	@Test
	void openAndCloseThePanelFromTheMenu() throws Exception {
		// The panel is not on the west CytoPanel until the open item runs, and the close item
		// reports itself not ready while the panel is closed.
		assertNull(panel());
		assertFalse(host.menu("Close Dynamic Network Panel").isReady());
		host.runMenu("Open Dynamic Network Panel");
		CytoPanel west = host.service(CySwingApplication.class).getCytoPanel(CytoPanelName.WEST);
		// Opening the panel also selects its tab.
		assertEquals(panel(), ((CytoPanelImpl) west).getTabbedPane().getSelectedComponent());
		assertFalse(host.menu("Open Dynamic Network Panel").isReady());
		// The panel is registered once as SetCurrentNetworkViewListener while open and not at all
		// once closed; the count is one again after reopening, so reopening does not register it
		// twice.
		assertEquals(1, viewListeners());
		host.runMenu("Close Dynamic Network Panel");
		assertNull(panel());
		assertEquals(0, viewListeners());
		host.runMenu("Open Dynamic Network Panel");
		assertNotNull(panel());
		assertEquals(1, viewListeners());
	}

	/** TS-PIN works on a copy of the network; a self-interaction stays one node with a loop there. */
	@Test
	void tsPinCopiesASelfInteraction() throws Exception {
		// The interaction A-A makes A its own neighbour; the imported network holds the nodes A
		// and B.
		CyNetwork ppi = host.importNetwork(host.write("ppi.txt", "A\tA", "A\tB"));
		host.runMenu("Open Dynamic Network Panel");
		upload(false, EXPRESSION);
		upload(true, SUBCELL);
		click("TS-PIN");
		click("Construct Dynamic Network");
		// The copy keeps the source's name, so it is found as the network named ppi.txt that is
		// not ppi itself.
		CyNetwork copy = null;
		for (CyNetwork network : host.service(CyNetworkManager.class).getNetworkSet())
			if (network != ppi && name(network).equals("ppi.txt"))
				copy = network;
		assertEquals(2, copy.getNodeCount());
		CyEdge loop = copy.getEdgeList().get(0);
		// The self-interaction stays one edge whose source and target are the same node, not an
		// edge to a second node named A.
		assertEquals(loop.getSource(), loop.getTarget());
	}

	@Test
	void constructWithEachAlgorithmOnEachScope() throws Exception {
		CyNetwork ppi = host.importNetwork(host.write("ppi.txt", PPI));
		host.runMenu("Open Dynamic Network Panel");
		// Each missing input is reported in turn: first the expression data, then the algorithm,
		// then, for TS-PIN, the subcellular data.
		click("Construct Dynamic Network");
		assertEquals("Please upload gen expression data!", host.lastMessage());
		upload(false, EXPRESSION);
		click("Construct Dynamic Network");
		assertEquals("An algorithm need to be selected!", host.lastMessage());
		click("TS-PIN");
		click("Construct Dynamic Network");
		assertEquals("Please upload node subcell data!", host.lastMessage());
		upload(true, SUBCELL);

		Map<String, Integer> edges = new HashMap<String, Integer>();
		// Each round first makes ppi current again, because the previous construction left its own
		// dynamic network current.
		for (String algorithm : new String[] { "TC-PIN", "NF-APIN", "TS-PIN", "DPIN" }) {
			makeCurrent(ppi);
			click(algorithm);
			click("Construct Dynamic Network");
			DynNetwork<?> dyn = currentDyn();
			// The label in the assertion names the algorithm that failed.
			assertTrue(name(dyn.getNetwork()).startsWith("ppi_dynamic"), algorithm);
			edges.put(algorithm, dyn.getNetwork().getEdgeCount());
		}
		// threshold 0.5: every edge but those of G (below 0.5 throughout); 3-sigma: A-B, B-C, C-D,
		// E-F (overlapping peaks) and the three edges of the noisy G and H; TS-PIN drops C-D (its
		// ends share no location) and G (time-independent, mean below 0.5).
		assertEquals(8, (int) edges.get("TC-PIN"));
		assertEquals(7, (int) edges.get("DPIN"));
		assertEquals(4, (int) edges.get("TS-PIN"));
		// The source network keeps all ten edges after four constructions.
		assertEquals(10, ppi.getEdgeCount());
		// DPIN: A (peak at t = 2 and 10) is active in [1, 4) and [9, 12)
		assertEquals("[1.0-4.0, 9.0-12.0]", intervals(currentDyn(), "A"));

		// DPIN is still the chosen algorithm from the loop's last round; with only A selected, the
		// result holds A alone.
		makeCurrent(ppi);
		ppi.getRow(node(ppi, "A")).set(CyNetwork.SELECTED, true);
		click("from selected nodes");
		click("Construct Dynamic Network");
		assertEquals(1, currentDyn().getNetwork().getNodeCount());
		makeCurrent(ppi);
		// A's neighbours in PPI are B, D and E, giving four nodes; of the edges among them (A-B,
		// D-A, A-E) DPIN keeps only A-B, since its seven edges are A-B, B-C, C-D, E-F and the
		// three edges of G and H.
		click("from selected nodes and their neighbors");
		click("Construct Dynamic Network");
		assertEquals(4, currentDyn().getNetwork().getNodeCount());
		assertEquals(1, currentDyn().getNetwork().getEdgeCount());
	}

	@Test
	void constructStepwise() throws Exception {
		CyNetwork ppi = host.importNetwork(host.write("ppi.txt", PPI));
		host.runMenu("Open Dynamic Network Panel");
		upload(false, EXPRESSION);
		upload(true, SUBCELL);
		// The step options are picked by clicking their labels; this first run combines S1 and S3
		// with the fixed threshold.
		click("S1: time-dependent genes");
		click("S3: subcellular filter");
		click("S21: fixed threshold");
		click("Construct Step-wise");
		DynNetwork<?> dyn = currentDyn();
		// S1 drops G (time-independent, mean below 0.5), S3 drops C-D and D-A
		assertNull(node(dyn.getNetwork(), "G"));
		// Ten edges, less F-G and G-H because G is gone, less C-D and D-A, leaves 6.
		assertEquals(6, dyn.getNetwork().getEdgeCount());
		assertEquals(10, ppi.getEdgeCount());
		makeCurrent(ppi);
		// A second click on S3 clears that filter, so this run is S1 with the 3-sigma threshold
		// only.
		click("S3: subcellular filter");
		click("S22: 3-sigma threshold");
		click("Construct Step-wise");
		// as DPIN, less the two edges of G
		assertEquals(5, currentDyn().getNetwork().getEdgeCount());
	}

	@Test
	void importDynamicNetwork() throws Exception {
		host.runMenu("Open Dynamic Network Panel");
		// Only .txt files are accepted; the .csv file brings back a message instead.
		click("Import Dynamic Network", host.write("net.csv", "x at time 0\nA\tB\n"));
		assertEquals("Please Upload Text file!", host.lastMessage());
		// Each "name at time t" line opens time step t, and the edge lines under it belong to that
		// step.
		click("Import Dynamic Network", host.write("net.txt", "mynet at time 0\nA\tB\nB\tC\nmynet at time 1\nA\tB\nC\tD\n"
				+ "mynet at time 2\nD\tE\n"));
		DynNetwork<?> dyn = currentDyn();
		assertEquals("mynet", name(dyn.getNetwork()));
		// The nodes are A..E and the distinct edges are A-B, B-C, C-D and D-E; A-B, present at
		// times 0 and 1, counts once.
		assertEquals(5, dyn.getNetwork().getNodeCount());
		assertEquals(4, dyn.getNetwork().getEdgeCount());
		// Each step t spans [t, t + 1), and A's two steps stay two intervals rather than becoming
		// one [0.0-2.0].
		assertEquals("[0.0-1.0, 1.0-2.0]", intervals(dyn, "A"));
		assertEquals("[2.0-3.0]", intervals(dyn, "E"));

		// names with underscores, and a node alone at a time step on a line of its own, as the
		// export writes them
		click("Import Dynamic Network", host.write("under.txt", "my_net at time 0", "A_1\tB_2", "B_2\tC",
				"my_net at time 1", "A_1\tB_2", "solo_node"));
		// The nodes are A_1, B_2, C and solo_node; the edges are A_1-B_2 and B_2-C.
		dyn = currentDyn();
		assertEquals(4, dyn.getNetwork().getNodeCount());
		assertEquals(2, dyn.getNetwork().getEdgeCount());
		assertEquals("[0.0-1.0, 1.0-2.0]", intervals(dyn, "B_2"));
		// solo_node has no edge, yet it still gets the interval of time 1 alone.
		assertEquals("[1.0-2.0]", intervals(dyn, "solo_node"));
	}

	@Test
	void visualiseExpression() throws Exception {
		host.importNetwork(host.write("ppi.txt", PPI));
		host.runMenu("Open Dynamic Network Panel");
		upload(false, EXPRESSION);
		click("Visualize Gene Expression");
		DynNetwork<?> dyn = currentDyn();
		// The visualisation keeps every node and edge of the imported PPI: eight genes and ten
		// edges.
		assertEquals(8, dyn.getNetwork().getNodeCount());
		assertEquals(10, dyn.getNetwork().getEdgeCount());
		// With twelve expression columns, A spans [0, 12) as a single interval.
		assertEquals("[0.0-12.0]", intervals(dyn, "A"));
		// at time 0 A is at the middle of its range, B near its top
		CyNetworkView view = host.applicationManager.getCurrentNetworkView();
		// From row(): at t = 0, A is 1 + 0.8·sin 0 = 1.0, the middle of [0.2, 1.8], and B is 1 +
		// 0.8·sin(π/4) ≈ 1.566.
		assertEquals(new java.awt.Color(0x80, 0x80, 0), view.getNodeView(node(dyn.getNetwork(), "A"))
				.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		assertEquals(new java.awt.Color(0xDA, 0x25, 0), view.getNodeView(node(dyn.getNetwork(), "B"))
				.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
	}

	/** How often the panel is registered as a network view listener. */
	int viewListeners() throws Exception {
		// OSGi returns null rather than an empty array when no service matches, hence the
		// empty-array substitute below.
		ServiceReference<?>[] references = host.context.getServiceReferences(SetCurrentNetworkViewListener.class.getName(), null);
		int count = 0;
		for (ServiceReference<?> reference : references == null ? new ServiceReference<?>[0] : references)
			if (host.context.getService(reference) == host.dynControlPanel)
				count++;
		return count;
	}

	/**
	 * Null while the panel is closed; the host's click then finds no button under a null root and
	 * throws AssertionError.
	 */
	DynControlPanel<?, ?> panel() {
		return host.west(DynControlPanel.class);
	}

	void click(String text, File... files) throws Exception {
		host.click(panel(), text, files);
	}

	void upload(boolean subcell, String content) throws Exception {
		// The flag picks both the button and the file name; the file is written to the test's
		// directory, and the watcher hands it to the chooser that the button opens.
		click(subcell ? "Upload Subcellular Location Data" : "Upload Gene Expression Data",
				host.write(subcell ? "subcell.txt" : "expression.txt", content));
	}

	/**
	 * Sets both the current network and its first view, which the next construction is based on.
	 */
	void makeCurrent(CyNetwork network) {
		host.applicationManager.setCurrentNetwork(network);
		host.applicationManager.setCurrentNetworkView(host.view(network));
	}

	/**
	 * The dynamic network behind the current network view, as the view manager maps it.
	 */
	DynNetwork<?> currentDyn() {
		return host.currentDynamicView().getNetwork();
	}

	/**
	 * Lists the node's NAME intervals as start-end pairs in List.toString form, for example
	 * "[0.0-1.0, 1.0-2.0]".
	 */
	static String intervals(DynNetwork<?> dyn, String node) {
		List<String> list = new ArrayList<String>();
		for (DynInterval<?> interval : dyn.getNodeIntervals(node(dyn.getNetwork(), node), CyNetwork.NAME)) {
			list.add(interval.getStart() + "-" + interval.getEnd());
		}
		return list.toString();
	}
}
