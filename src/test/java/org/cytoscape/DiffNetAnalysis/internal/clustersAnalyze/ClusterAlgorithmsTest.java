/*
 * Builds a small dynamic network in memory, without the OSGi framework, and runs each clustering
 * algorithm on it through AnalyzeTask, except for one case that calls an algorithm directly. setUp
 * wires a no-op event helper into model services, an application manager, the cluster utilities,
 * and a dynamic network with its view. analyze stores the parameters for the current result and
 * network, runs the task with a monitor that records progress, and returns the completion event.
 * modules flattens clusters into a sorted string, so results compare regardless of cluster order.
 * assertModulesPerTime checks each window's modules and that a module keeps one shape ID across
 * windows.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.EAGLE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.FAGEC;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.HCPIN;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.IPCA;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.MCODE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.OHPIN;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.TaskMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MCODE, EAGLE, TSN-PCD (HC-PIN), OH-PIN, FAG-EC and IPCA run by AnalyzeTask as the Analyze button
 * runs them, with progress up to 1, on a dynamic network whose modules are known: A (a1..a5) over [0, 2), B (b1..b5) over
 * [0, 1) and C (c1..c5) over [1, 2); A and B are K5 less the edge 4-5, C is a K5, and one edge
 * joins a4 to b4 while B lives and to c1 while C lives.
 */
class ClusterAlgorithmsTest {

	/**
	 * Module node names in the sorted order that modules() produces, so each constant equals one
	 * module's string.
	 */
	private static final String A = "a1 a2 a3 a4 a5";
	private static final String B = "b1 b2 b3 b4 b5";
	private static final String C = "c1 c2 c3 c4 c5";

	private CyApplicationManagerImpl applicationManager;
	private ModelServices services;
	private DynNetworkViewManagerImpl<Object> dynNetworkViewManager;
	private ClusterUtil clusterUtil;
	private ClusterEvolutionUtil<Object> clusterEvolutionUtil;

	@BeforeEach
	void setUp() {
		// Drops every event and flush, so no listener reacts while the network and view are built.
		final CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		applicationManager = new CyApplicationManagerImpl(eventHelper);
		services = new ModelServices(eventHelper, applicationManager);
		dynNetworkViewManager = new DynNetworkViewManagerImpl<Object>();
		clusterUtil = new ClusterUtil(null, services.rootNetworkManager, eventHelper, services.networkViewManager);
		clusterEvolutionUtil = new ClusterEvolutionUtil<Object>(null, eventHelper, services.networkViewManager);

		final DynNetworkFactoryImpl<Object> factory = new DynNetworkFactoryImpl<Object>(services.networkFactory,
				services.rootNetworkManager, new DynNetworkManagerImpl<Object>(services.networkManager),
				services.networkNaming);
		// The graph's own time string is "0"; the node and edge times below use "0", "1" and "2"
		// as interval bounds.
		final DynNetwork<Object> net = factory.addedGraph("modules", "modules", null, null, "0");
		// a4 misses a5 and b4 misses b5, so each of these modules has 9 of K5's 10 edges; C, with
		// no missing node, keeps all 10.
		module(factory, net, "a", "a4", "0", "2");
		module(factory, net, "b", "b4", "0", "1");
		module(factory, net, "c", null, "1", "2");
		// Each bridge edge lives only while its far module does: window 0 sees A joined to B by
		// a4-b4, and window 1 sees A joined to C by a4-c1.
		factory.addedEdge(net, "a4_b4", "a4_b4", "a4", "b4", "0", "1");
		factory.addedEdge(net, "a4_c1", "a4_c1", "a4", "c1", "1", "2");
		factory.finalizeNetwork(net);
		final DynNetworkViewFactory<Object> viewFactory = new DynNetworkViewFactory<Object>(dynNetworkViewManager,
				services.networkViewFactory, services.networkViewManager, applicationManager);
		// The view factory is given applicationManager, and analyze later takes the network to
		// analyse from that manager's current network.
		viewFactory.finalizeNetwork(viewFactory.createView(net));
	}

	/** Nodes prefix1..prefix5, all joined but missing and prefix5. */
	private static void module(DynNetworkFactoryImpl<Object> factory, DynNetwork<Object> net, String prefix,
			String missing, String start, String end) {
		// Every node of a module lives over the module's whole interval.
		for (int i = 1; i <= 5; i++)
			factory.addedNode(net, prefix + i, prefix + i, start, end);
		for (int i = 1; i <= 5; i++) {
			for (int j = i + 1; j <= 5; j++) {
				// Skips only the pair (missing, prefix5): with missing "a4", i = 4 and j = 5 skips
				// a4-a5; a null missing never equals a name, so every pair is added.
				if (!(prefix + i).equals(missing) || j != 5)
					factory.addedEdge(net, prefix + i + "_" + prefix + j, prefix + i + "_" + prefix + j, prefix + i, prefix + j, start, end);
			}
		}
	}

	private AnalysisCompletedEvent analyze(Algorithm alg, int analyze, ParameterSet params) throws Exception {
		final CyNetwork network = applicationManager.getCurrentNetwork();
		// The parameters are stored under the same result id and network SUID that the task is
		// given, so the task finds them.
		final int resultId = clusterUtil.getCurrentResultId();
		clusterUtil.getCurrentParameters().setParams(params, resultId, network.getSUID());
		final List<AnalysisCompletedEvent> events = new ArrayList<AnalysisCompletedEvent>();
		final List<Double> progress = new ArrayList<Double>();
		// events::add collects the completion event that the task sends, and the monitor records
		// each progress value.
		new AnalyzeTask(network, analyze, resultId, alg, clusterUtil, events::add, clusterEvolutionUtil)
				.run(new TaskMonitor() {
					public void setTitle(String title) {
					}

					public void setProgress(double value) {
						progress.add(value);
					}

					public void setStatusMessage(String statusMessage) {
					}
				});
		// The first event must report success and no progress value may exceed 1; Collections.max
		// also needs at least one progress report and throws NoSuchElementException on an empty
		// list.
		assertTrue(events.get(0).isSuccessful());
		assertTrue(Collections.max(progress) <= 1.0, progress.toString());
		return events.get(0);
	}

	/** The clusters as their sorted node names, "|" between clusters, in sorted order. */
	private static String modules(List<Cluster> clusters) {
		// Sorting the names within each cluster and the clusters overall makes the string
		// independent of both orders; clusters with the same nodes collapse to one entry, so a
		// module found in two windows appears once.
		final TreeSet<String> modules = new TreeSet<String>();
		for (Cluster cluster : clusters) {
			final CyNetwork network = cluster.getNetwork();
			final TreeSet<String> names = new TreeSet<String>();
			for (CyNode node : network.getNodeList())
				names.add(network.getRow(node).get(CyNetwork.NAME, String.class));
			modules.add(String.join(" ", names));
		}
		return String.join("|", modules);
	}

	/** Each window's modules, and the same module keeps its shape ID. */
	private static void assertModulesPerTime(AnalysisCompletedEvent event) {
		final Map<Double, Cluster[]> time_clusters = event.getTime_clusters();
		// The window keys must iterate as exactly 0.0 and then 1.0.
		assertEquals(Arrays.asList(0.0, 1.0), new ArrayList<Double>(time_clusters.keySet()));
		assertEquals(A + "|" + B, modules(Arrays.asList(time_clusters.get(0.0))));
		assertEquals(A + "|" + C, modules(Arrays.asList(time_clusters.get(1.0))));
		// Across both windows A is found twice and B and C once each; modules() merges A's two
		// entries into one.
		assertEquals(A + "|" + B + "|" + C, modules(event.getClusters()));
		final Map<String, Integer> shapeIDs = new HashMap<String, Integer>();
		for (Cluster[] clusters : time_clusters.values()) {
			for (Cluster cluster : clusters) {
				final String module = modules(Collections.singletonList(cluster));
				// The first cluster seen for a module fixes its shape ID, and any later cluster
				// with the same nodes must match it.
				shapeIDs.putIfAbsent(module, cluster.getShapeID());
				assertEquals(shapeIDs.get(module), cluster.getShapeID(), module);
			}
		}
		// Three modules must have three distinct IDs, so no two different modules share a shape.
		assertEquals(3, new TreeSet<Integer>(shapeIDs.values()).size());
	}

	@Test
	void mcodeDrawsTheClustersOfEachWindow() throws Exception {
		// MCODE is checked only for both windows and at least one cluster, not for the exact
		// modules.
		final AnalysisCompletedEvent event = analyze(
				new MCODE<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager), AnalyzeTask.FIND, new ParameterSet());
		assertEquals(Arrays.asList(0.0, 1.0), new ArrayList<Double>(event.getTime_clusters().keySet()));
		assertTrue(event.getClusters().size() > 0);
	}

	@Test
	void eagleFindsTheModulesOfEachWindow() throws Exception {
		final ParameterSet params = new ParameterSet();
		params.setAlgorithm(ParameterSet.EAGLE);
		// The algorithm is named both in params and by the Algorithm instance that is passed.
		assertModulesPerTime(analyze(new EAGLE<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager),
				AnalyzeTask.CLIQUEBASED, params));
	}

	/** Two K4 sharing x: split with x in both, the extended modularity is 0.25; merged, 0. */
	@Test
	void eagleKeepsASharedNodeInBothModules() {
		// A plain network from the model factory, not a dynamic one, clustered directly with run
		// rather than through AnalyzeTask.
		final CyNetwork network = services.networkFactory.createNetwork();
		final Map<String, CyNode> nodes = new HashMap<String, CyNode>();
		for (String name : "x p1 p2 p3 q1 q2 q3".split(" ")) {
			nodes.put(name, network.addNode());
			network.getRow(nodes.get(name)).set(CyNetwork.NAME, name);
		}
		// Each 4-clique adds its 6 edges, 12 in all, and x is the only node in both cliques.
		for (String clique : new String[] { "x p1 p2 p3", "x q1 q2 q3" }) {
			final String[] names = clique.split(" ");
			for (int i = 0; i < names.length; i++) {
				for (int j = i + 1; j < names.length; j++)
					network.addEdge(nodes.get(names[i]), nodes.get(names[j]), false);
			}
		}
		final Cluster[] clusters = new EAGLE<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager)
				.run(network, clusterUtil.getCurrentResultId());
		// x appears in both clusters instead of being assigned to only one of them.
		assertEquals("p1 p2 p3 x|q1 q2 q3 x", modules(Arrays.asList(clusters)));
	}

	@Test
	void tsnPcdFindsTheModulesOfEachWindowWeakOrStrong() throws Exception {
		final ParameterSet params = new ParameterSet();
		params.setAlgorithm(ParameterSet.HCPIN);
		assertModulesPerTime(analyze(new HCPIN<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager),
				AnalyzeTask.FIND, params));
		// The same params are reused for the strong variant, with only the weak flag switched to
		// false.
		params.setWeakHCPIN(false);
		assertModulesPerTime(analyze(new HCPIN<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager),
				AnalyzeTask.FIND, params));
	}

	@Test
	void ohpinMergesTheOverlappingCliquesOfEachModule() throws Exception {
		final ParameterSet params = new ParameterSet();
		params.setAlgorithm(ParameterSet.OHPIN);
		assertModulesPerTime(analyze(new OHPIN<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager),
				AnalyzeTask.FIND, params));
	}

	@Test
	void fagecFindsTheModulesFromSingleNodesOrFromCliques() throws Exception {
		final ParameterSet params = new ParameterSet();
		params.setAlgorithm(ParameterSet.FAGEC);
		AnalysisCompletedEvent event = analyze(
				new FAGEC<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager), AnalyzeTask.FIND, params);
		assertEquals(A + "|" + B + "|" + C, modules(event.getClusters()));
		// From the maximal cliques, the two cliques of A (and of B) are modules already and stay
		// apart, overlapping.
		params.setOverlapped(true);
		event = analyze(new FAGEC<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager),
				AnalyzeTask.FINDCLIQUE, params);
		assertEquals("a1 a2 a3 a4|a1 a2 a3 a5|b1 b2 b3 b4|b1 b2 b3 b5|" + C, modules(event.getClusters()));
	}

	@Test
	void ipcaGrowsTheModulesFromSeeds() throws Exception {
		final ParameterSet params = new ParameterSet();
		params.setAlgorithm(ParameterSet.IPCA);
		final AnalysisCompletedEvent event = analyze(
				new IPCA<Object>(null, clusterUtil, applicationManager, dynNetworkViewManager), AnalyzeTask.FIND, params);
		assertEquals(A + "|" + B + "|" + C, modules(event.getClusters()));
	}
}
