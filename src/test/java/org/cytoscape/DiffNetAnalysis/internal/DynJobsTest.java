package org.cytoscape.DiffNetAnalysis.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.host.CytoPanelImpl;
import org.cytoscape.host.ExampleHost;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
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
	static final String[] PPI = { "A\tB", "B\tC", "C\tD", "D\tA", "A\tE", "E\tF", "F\tG", "G\tH", "H\tE", "B\tF" };
	static final String SUBCELL = "A\tnucleus\nB\tnucleus\nB\tcytoplasm\nC\tcytoplasm\nD\tmembrane\nE\tnucleus\n";

	@TempDir
	Path dir;
	BundleContext context;
	CyApplicationManager applicationManager;
	final List<String> messages = new ArrayList<String>();
	File chooserAnswer;
	Thread watcher;

	static String row(String gene, int phase) {
		StringBuilder row = new StringBuilder(gene);
		for (int t = 0; t < 12; t++) {
			row.append(String.format("\t%.4f", 1 + 0.8 * Math.sin(2 * Math.PI * (t + phase) / 8)));
		}
		return row + "\n";
	}

	@BeforeEach
	void startHost() throws Exception {
		context = ExampleHost.startFramework();
		SwingUtilities.invokeAndWait(() -> new ExampleHost(context));
		applicationManager = service(CyApplicationManager.class);
		watcher = new Thread(this::answerDialogs);
		watcher.setDaemon(true);
		watcher.start();
	}

	@AfterEach
	void stopHost() throws Exception {
		watcher.interrupt();
		context.getBundle().stop();
	}

	@Test
	void openAndCloseThePanelFromTheMenu() throws Exception {
		assertNull(panel());
		assertFalse(menu("Close Dynamic Network Panel").isReady());
		runMenu("Open Dynamic Network Panel");
		CytoPanel west = service(CySwingApplication.class).getCytoPanel(CytoPanelName.WEST);
		assertEquals(panel(), ((CytoPanelImpl) west).getTabbedPane().getSelectedComponent());
		assertFalse(menu("Open Dynamic Network Panel").isReady());
		runMenu("Close Dynamic Network Panel");
		assertNull(panel());
		runMenu("Open Dynamic Network Panel");
		assertNotNull(panel());
	}

	@Test
	void constructWithEachAlgorithmOnEachScope() throws Exception {
		CyNetwork ppi = importNetwork("ppi.txt", PPI);
		runMenu("Open Dynamic Network Panel");
		click("Construct Dynamic Network");
		assertEquals("Please upload gen expression data!", lastMessage());
		upload(false, EXPRESSION);
		click("Construct Dynamic Network");
		assertEquals("An algorithm need to be selected!", lastMessage());
		click("TS-PIN");
		click("Construct Dynamic Network");
		assertEquals("Please upload node subcell data!", lastMessage());
		upload(true, SUBCELL);

		Map<String, Integer> edges = new HashMap<String, Integer>();
		for (String algorithm : new String[] { "TC-PIN", "NF-APIN", "TS-PIN", "DPIN" }) {
			makeCurrent(ppi);
			click(algorithm);
			click("Construct Dynamic Network");
			DynNetwork<?> dyn = currentDyn();
			assertTrue(name(dyn.getNetwork()).startsWith("ppi_dynamic"), algorithm);
			edges.put(algorithm, dyn.getNetwork().getEdgeCount());
		}
		// threshold 0.5: every edge but those of G (below 0.5 throughout); 3-sigma: A-B, B-C, C-D,
		// E-F (overlapping peaks) and the three edges of the noisy G and H; TS-PIN drops C-D (its
		// ends share no location) and G (time-independent, mean below 0.5).
		assertEquals(8, (int) edges.get("TC-PIN"));
		assertEquals(7, (int) edges.get("DPIN"));
		assertEquals(4, (int) edges.get("TS-PIN"));
		assertEquals(10, ppi.getEdgeCount());
		// DPIN: A (peak at t = 2 and 10) is active in [1, 4) and [9, 12)
		assertEquals("[1.0-4.0, 9.0-12.0]", intervals(currentDyn(), "A"));

		makeCurrent(ppi);
		ppi.getRow(node(ppi, "A")).set(CyNetwork.SELECTED, true);
		click("from selected nodes");
		click("Construct Dynamic Network");
		assertEquals(1, currentDyn().getNetwork().getNodeCount());
		makeCurrent(ppi);
		click("from selected nodes and their neighbors");
		click("Construct Dynamic Network");
		assertEquals(4, currentDyn().getNetwork().getNodeCount());
		assertEquals(1, currentDyn().getNetwork().getEdgeCount());
	}

	@Test
	void constructStepwise() throws Exception {
		CyNetwork ppi = importNetwork("ppi.txt", PPI);
		runMenu("Open Dynamic Network Panel");
		upload(false, EXPRESSION);
		upload(true, SUBCELL);
		click("S1: time-dependent genes");
		click("S3: subcellular filter");
		click("S21: fixed threshold");
		click("Construct Step-wise");
		DynNetwork<?> dyn = currentDyn();
		// S1 drops G (time-independent, mean below 0.5), S3 drops C-D and D-A
		assertNull(node(dyn.getNetwork(), "G"));
		assertEquals(6, dyn.getNetwork().getEdgeCount());
		assertEquals(10, ppi.getEdgeCount());
		makeCurrent(ppi);
		click("S3: subcellular filter");
		click("S22: 3-sigma threshold");
		click("Construct Step-wise");
		// as DPIN, less the two edges of G
		assertEquals(5, currentDyn().getNetwork().getEdgeCount());
	}

	@Test
	void importDynamicNetwork() throws Exception {
		runMenu("Open Dynamic Network Panel");
		chooserAnswer = write("net.csv", "x at time 0\nA\tB\n");
		click("Import Dynamic Network");
		assertEquals("Please Upload Text file!", lastMessage());
		chooserAnswer = write("net.txt", "mynet at time 0\nA\tB\nB\tC\nmynet at time 1\nA\tB\nC\tD\n"
				+ "mynet at time 2\nD\tE\n");
		click("Import Dynamic Network");
		DynNetwork<?> dyn = currentDyn();
		assertEquals("mynet", name(dyn.getNetwork()));
		assertEquals(5, dyn.getNetwork().getNodeCount());
		assertEquals(4, dyn.getNetwork().getEdgeCount());
		assertEquals("[0.0-1.0, 1.0-2.0]", intervals(dyn, "A"));
		assertEquals("[2.0-3.0]", intervals(dyn, "E"));
	}

	@Test
	void visualiseExpression() throws Exception {
		importNetwork("ppi.txt", PPI);
		runMenu("Open Dynamic Network Panel");
		upload(false, EXPRESSION);
		click("Visualize Gene Expression");
		DynNetwork<?> dyn = currentDyn();
		assertEquals(8, dyn.getNetwork().getNodeCount());
		assertEquals(10, dyn.getNetwork().getEdgeCount());
		assertEquals("[0.0-12.0]", intervals(dyn, "A"));
		// at time 0 A is at the middle of its range, B near its top
		CyNetworkView view = applicationManager.getCurrentNetworkView();
		assertEquals(new java.awt.Color(0x80, 0x80, 0), view.getNodeView(node(dyn.getNetwork(), "A"))
				.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		assertEquals(new java.awt.Color(0xDA, 0x25, 0), view.getNodeView(node(dyn.getNetwork(), "B"))
				.getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
	}

	<S> S service(Class<S> type) {
		return context.getService(context.getServiceReference(type));
	}

	TaskFactory menu(String title) throws Exception {
		ServiceReference<?>[] references = context.getServiceReferences(TaskFactory.class.getName(),
				"(title=" + title + ")");
		return (TaskFactory) context.getService(references[0]);
	}

	void runMenu(String title) throws Exception {
		TaskFactory factory = menu(title);
		SwingUtilities.invokeAndWait(() -> service(TaskManager.class).execute(factory.createTaskIterator()));
	}

	DynControlPanel<?, ?> panel() {
		CytoPanel west = service(CySwingApplication.class).getCytoPanel(CytoPanelName.WEST);
		for (int i = 0; i < west.getCytoPanelComponentCount(); i++) {
			if (west.getComponentAt(i) instanceof DynControlPanel) {
				return (DynControlPanel<?, ?>) west.getComponentAt(i);
			}
		}
		return null;
	}

	void click(String text) throws Exception {
		AbstractButton button = find(panel(), text);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	static AbstractButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container && find((Container) c, text) != null) {
				return find((Container) c, text);
			}
		}
		return null;
	}

	void upload(boolean subcell, String content) throws Exception {
		chooserAnswer = write(subcell ? "subcell.txt" : "expression.txt", content);
		click(subcell ? "Upload Subcellular Location Data" : "Upload Gene Expression Data");
	}

	File write(String name, String content) throws Exception {
		return Files.writeString(dir.resolve(name), content).toFile();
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
					JOptionPane pane = (JOptionPane) findType((JDialog) window, JOptionPane.class);
					JFileChooser chooser = (JFileChooser) findType((JDialog) window, JFileChooser.class);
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

	static Component findType(Container container, Class<?> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return c;
			}
			if (c instanceof Container && findType((Container) c, type) != null) {
				return findType((Container) c, type);
			}
		}
		return null;
	}

	CyNetwork importNetwork(String name, String... edges) {
		CyNetwork network = service(CyNetworkFactory.class).createNetwork();
		network.getRow(network).set(CyNetwork.NAME, name);
		for (String edge : edges) {
			String[] ends = edge.split("\t");
			network.addEdge(addedNode(network, ends[0]), addedNode(network, ends[1]), false);
		}
		service(CyNetworkManager.class).addNetwork(network);
		CyNetworkView view = service(CyNetworkViewFactory.class).createNetworkView(network);
		service(CyNetworkViewManager.class).addNetworkView(view);
		applicationManager.setCurrentNetwork(network);
		applicationManager.setCurrentNetworkView(view);
		return network;
	}

	static CyNode addedNode(CyNetwork network, String name) {
		if (node(network, name) == null) {
			network.getRow(network.addNode()).set(CyNetwork.NAME, name);
		}
		return node(network, name);
	}

	void makeCurrent(CyNetwork network) {
		applicationManager.setCurrentNetwork(network);
		applicationManager.setCurrentNetworkView(service(CyNetworkViewManager.class).getNetworkViews(network).iterator().next());
	}

	static CyNode node(CyNetwork network, String name) {
		for (CyNode node : network.getNodeList()) {
			if (name.equals(name(network, node))) {
				return node;
			}
		}
		return null;
	}

	static String name(CyNetwork network) {
		return network.getRow(network).get(CyNetwork.NAME, String.class);
	}

	static String name(CyNetwork network, CyNode node) {
		return network.getRow(node).get(CyNetwork.NAME, String.class);
	}

	/** The dynamic network of the current view, through the view manager the panel was given. */
	DynNetwork<?> currentDyn() throws Exception {
		Field field = DynControlPanel.class.getDeclaredField("dynNetworkViewManager");
		field.setAccessible(true);
		DynNetworkView<?> view = ((DynNetworkViewManager<?>) field.get(panel()))
				.getDynNetworkView(applicationManager.getCurrentNetworkView());
		return view.getNetwork();
	}

	static String intervals(DynNetwork<?> dyn, String node) {
		List<String> list = new ArrayList<String>();
		for (DynInterval<?> interval : dyn.getNodeIntervals(node(dyn.getNetwork(), node), CyNetwork.NAME)) {
			list.add(interval.getStart() + "-" + interval.getEnd());
		}
		return list.toString();
	}
}
