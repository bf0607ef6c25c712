/*
 * Checks that moving the differential panel's time slider changes which nodes and edges of the
 * current dynamic view are visible and what the panel's labels say. shown folds the visible
 * element names, sorted, and every panel label not starting with "Sample" into one string per
 * slider position. The DynDiff result from BG, DIS1 and DIS2 is stepped through each slider value;
 * then the panel is reopened over the background view, and a Create whose background and diseased
 * inputs are the same network yields an empty result.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.AppHost;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The time slider of the differential-network panel moves the current dynamic view.
 */
class DiffPlaybackTest {

	@RegisterExtension
	final AppHost host = new AppHost();

	/** The names of the visible nodes and edges of the view, and the panel's labels. */
	String shown(DiffControlPanel<?, ?> panel) {
		// Visibility is read from the view's NODE_VISIBLE and EDGE_VISIBLE properties, which the
		// slider sets.
		CyNetworkView view = host.applicationManager.getCurrentNetworkView();
		CyNetwork network = view.getModel();
		TreeSet<String> names = new TreeSet<String>();
		for (CyNode node : network.getNodeList())
			if (view.getNodeView(node).getVisualProperty(BasicVisualLexicon.NODE_VISIBLE))
				names.add(network.getRow(node).get(CyNetwork.NAME, String.class));
		for (CyEdge edge : network.getEdgeList())
			if (view.getEdgeView(edge).getVisualProperty(BasicVisualLexicon.EDGE_VISIBLE))
				names.add(network.getRow(edge).get(CyNetwork.NAME, String.class));
		StringBuilder shown = new StringBuilder(names.toString());
		// Labels starting with "Sample" are left out, so only the time, diameter and count labels
		// are compared.
		for (JLabel label : AppHost.find(panel, JLabel.class))
			if (!label.getText().startsWith("Sample"))
				shown.append(" ").append(label.getText());
		return shown.toString();
	}

	@Test
	void theSliderShowsWhatIsAliveAtEachTime() throws Exception {
		DiffControlPanel<Object, Object> panel = AppHost.field(host.menu("Open Differential Network Panel"),
				"diffControlPanel");
		DiffUtil<Object> diffUtil = AppHost.field(panel, "diffUtil");
		diffUtil.setSelectBGNets(Arrays.asList(host.importDynamicNetwork(DiffJobsTest.BG).getNetwork()));
		diffUtil.setSelectDisNets(Arrays.asList(host.importDynamicNetwork(DiffJobsTest.DIS1).getNetwork(),
				host.importDynamicNetwork(DiffJobsTest.DIS2).getNetwork()));
		diffUtil.setDynTimeCount(Arrays.asList(3, 3));
		host.click(panel, "DynDiff");
		host.click(panel, "Create Differential Network");

		// C_D is alive in [0,1) and A_C in [2,3); the last time shows the last interval.
		JSlider slider = AppHost.find(panel, JSlider.class).get(0);
		List<String> shown = new ArrayList<String>();
		// The slider runs from 0 to 3, one past the last time step.
		for (int time = slider.getMinimum(); time <= slider.getMaximum(); time++) {
			final int value = time;
			// Set on the event thread with invokeAndWait so the slider's listeners finish before
			// the view is read.
			SwingUtilities.invokeAndWait(() -> slider.setValue(value));
			shown.add(shown(panel));
		}
		// Time 1 shows nothing because no edge is differential there; time 3 still shows the last
		// interval, 2 to 3.
		assertEquals(Arrays.asList(
				"[C, C_D, D] Time: 0.0 Diameter: 1.0 Nodes: 2 Edges: 1",
				"[] Time: 1.0 Diameter: 0.0 Nodes: 0 Edges: 0",
				"[A, A_C, C] Time: 2.0 Diameter: 1.0 Nodes: 2 Edges: 1",
				"[A, A_C, C] Time: 3.0 Diameter: 1.0 Nodes: 2 Edges: 1"), shown);

		// Opened while a dynamic view is current, the panel shows that view at its first time.
		CyNetworkView background = host.view(diffUtil.getSelectBGNets().get(0).getNetwork());
		SwingUtilities.invokeAndWait(() -> {
			host.applicationManager.setCurrentNetworkView(background);
			// Packing the frame lays out the panel before it is opened.
			host.service(CySwingApplication.class).getJFrame().pack();
		});
		host.runMenu("Open Differential Network Panel");
		// Here the diameter label reads "-" while the counts come from the background view at time
		// 0.
		assertEquals("[A, A_B, B, B_C, C] Time: 0.0 Diameter: - Nodes: 3 Edges: 2", shown(panel));
		// A differential network without edges has no time range: the slider is off, not stuck.
		diffUtil.setSelectDisNets(diffUtil.getSelectBGNets());
		host.click(panel, "Create Differential Network");
		assertEquals("[] Time: - Diameter: - Nodes: 0 Edges: 0", shown(panel));
	}
}
