/*
 * Runs the differential algorithms directly on DiffUtil rather than through clicks: DynDiffStru on
 * one background and diseased pair, DynDiffStruMulti across several samples, TimeDiff on one
 * network, and CreateDiffTask.CreateNetwork for the diameter the panel reports. Expected results
 * are maps from an edge or node name to start-to-end runs, built with runs. CreateDiffTask is
 * assembled from the private fields of the open factory's createDiffAction, so it works with the
 * same factories, managers and panel as the running app.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.AppHost;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.CreateDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.CreateDiffTask;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.DynDiffStru;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.DynDiffStruMulti;
import org.cytoscape.DiffNetAnalysis.internal.diff.algorithm.TimeDiff;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The rules the differential algorithms and the diameter rest on.
 */
class DiffRulesTest {

	@RegisterExtension
	final AppHost host = new AppHost();
	/**
	 * Kept as a field because the diameter test reads createDiffAction out of it.
	 */
	TaskFactory open;
	DiffControlPanel<Object, Object> panel;
	DiffUtil<Object> diffUtil;

	/** The panel and its data as CyActivator made them; the panel is not open. */
	@BeforeEach
	void findThePanel() throws Exception {
		open = host.menu("Open Differential Network Panel");
		panel = AppHost.field(open, "diffControlPanel");
		diffUtil = AppHost.field(panel, "diffUtil");
	}

	/**
	 * Takes start, end pairs, so the argument count must be even; the LinkedHashMap keeps the runs
	 * in the order given.
	 */
	static LinkedHashMap<String, String> runs(String... startEnd) {
		LinkedHashMap<String, String> runs = new LinkedHashMap<String, String>();
		for (int i = 0; i < startEnd.length; i += 2)
			runs.put(startEnd[i], startEnd[i + 1]);
		return runs;
	}

	@Test
	void anEdgeIsDifferentialInTheIntervalsWhereTheBackgroundLacksIt() throws Exception {
		// Both networks have both edges, but never in the same interval.
		DynNetwork<Object> bg = host.importDynamicNetwork("bg_net_a at time 0", "B\tC", "bg_net_a at time 1", "A\tB").getNetwork();
		// Background: B-C at 0, A-B at 1; diseased: A-B at 0, A-B and B-C at 1.
		DynNetwork<Object> dis = host.importDynamicNetwork("dis_one at time 0", "A\tB", "dis_one at time 1", "A\tB", "B\tC").getNetwork();
		DynDiffStru<Object> diff = new DynDiffStru<Object>(diffUtil, bg, dis);
		// Fills the result maps; getDiff_edge and getDiff_node read them afterwards.
		diff.getDiff_element();
		HashMap<String, LinkedHashMap<String, String>> edges = new HashMap<String, LinkedHashMap<String, String>>();
		edges.put("A_B", runs("0", "1"));
		edges.put("B_C", runs("1", "2"));
		// A-B is differential only at 0 and B-C only at 1, the steps where the background lacks
		// them.
		assertEquals(edges, diff.getDiff_edge());
		// B ends A-B at 0 and B-C at 1, so its two touching steps merge into one run 0-2.
		assertEquals(runs("0", "2"), diff.getDiff_node().get("B"));
	}

	@Test
	void samplesAreJoinedByAndAndEachSampleKeepsItsOwnIntervals() throws Exception {
		diffUtil.setSelectBGNets(Arrays.asList(host.importDynamicNetwork(DiffJobsTest.BG).getNetwork()));
		// First sample: A-B, C-D at 0; A-C, A-D at 1; A-C at 2; DIS1 is the second.
		diffUtil.setSelectDisNets(Arrays.asList(host.importDynamicNetwork("dis_two at time 0", "A\tB", "C\tD",
				"dis_two at time 1", "A\tC", "A\tD", "dis_two at time 2", "A\tC").getNetwork(),
				host.importDynamicNetwork(DiffJobsTest.DIS1).getNetwork()));
		diffUtil.setDynTimeCount(Arrays.asList(3, 3));
		DynDiffStruMulti<Object> multi = new DynDiffStruMulti<Object>(diffUtil);
		multi.getDoubleDiff_element();
		// A_C is differential at 1 and 2 in the first sample and at 2 in the second; A_D only in the first.
		assertEquals(runs("2", "3"), multi.getEdge_time().get("A_C"));
		// A-D is only in the first sample, so the join drops it.
		assertFalse(multi.getEdge_time().containsKey("A_D"));
		// C ends C-D at 0 and A-C at 2; the gap at 1 keeps two separate runs.
		assertEquals(runs("0", "1", "2", "3"), multi.getNode_time().get("C"));
		// Per sample and edge, one character per time step, here absent at 0 and present at 1 and
		// 2 in the first sample's own result.
		assertEquals(Arrays.asList('0', '1', '1'),
				diffUtil.getDynMultiEdgeExp().get("dis_sample0_differential_network").get("A_C"));
	}

	@Test
	void timeDiffMarksAnEdgeOnlyWhereItFirstAppears() throws Exception {
		// Steps: 0 A-B; 1 B-C; 2 B-C, A-B; 3 C-D.
		diffUtil.setSelectDynNets(Arrays.asList(host.importDynamicNetwork("time_net_x at time 0", "A\tB",
				"time_net_x at time 1", "B\tC", "time_net_x at time 2", "B\tC", "A\tB", "time_net_x at time 3", "C\tD")
				.getNetwork()));
		TimeDiff<Object> timeDiff = new TimeDiff<Object>(diffUtil);
		timeDiff.getDiff_element();
		HashMap<String, LinkedHashMap<String, String>> edges = new HashMap<String, LinkedHashMap<String, String>>();
		edges.put("B_C", runs("0", "1"));
		edges.put("C_D", runs("2", "3"));
		// B-C first appears at step 1 and is placed at 0-1; C-D at step 3 gives 2-3; A-B at step 2
		// returns from step 0 and is not marked.
		assertEquals(edges, timeDiff.getDiff_edge());
		// Sources of the marked edges in their order: B of B-C, then C of C-D.
		assertEquals(Arrays.asList("B", "C"), timeDiff.getDiff_EdgeS_source());
	}

	@Test
	void theDiameterIsTheLongestFiniteHopDistanceAtEachTime() throws Exception {
		// [0,1): the path A-B-C-D; [1,2): A-B and C-D, not connected; [2,4): A-B.
		HashMap<String, LinkedHashMap<String, String>> nodes = new HashMap<String, LinkedHashMap<String, String>>();
		nodes.put("A", runs("0", "4"));
		nodes.put("B", runs("0", "4"));
		nodes.put("C", runs("0", "2"));
		nodes.put("D", runs("0", "2"));
		HashMap<String, LinkedHashMap<String, String>> edges = new HashMap<String, LinkedHashMap<String, String>>();
		// Time 0 has the path A-B-C-D, time 1 the separate pairs A-B and C-D, times 2 and 3 only
		// A-B.
		edges.put("A_B", runs("0", "4"));
		edges.put("B_C", runs("0", "1"));
		edges.put("C_D", runs("0", "2"));
		CreateDiffAction<Object, Object> create = AppHost.field(open, "createDiffAction");
		// The source and target lists pair up position by position as A-B, B-C and C-D.
		new CreateDiffTask<Object, Object>("DynDiff", diffUtil, AppHost.field(create, "networkFactory"),
				AppHost.field(create, "dynNetworkViewFactory"), host.dynNetworkViewManager, host.applicationManager,
				AppHost.field(create, "dynLayoutFactory"), AppHost.field(create, "vizMapFactory"), panel,
				host.service(TaskManager.class), AppHost.field(create, "dynUtil")).CreateNetwork("path_net_x", nodes, edges,
						new ArrayList<String>(Arrays.asList("A", "B", "C")), new ArrayList<String>(Arrays.asList("B", "C", "D")));
		List<Double> diameters = new ArrayList<Double>();
		for (int time = 0; time < 4; time++)
			diameters.add(panel.getDiameter(time));
		// Time 0: A to D takes three hops. Time 1: A and C are not connected, so the longest
		// finite distance is one hop. Times 2 and 3 have one edge.
		assertEquals(Arrays.asList(3.0, 1.0, 1.0, 1.0), diameters);
	}
}
