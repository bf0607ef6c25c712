/*
 * Checks ClusterONE's rules on small weighted graphs. graph builds a CyNetwork from "source target
 * weight" strings, with a Double "weight" edge column, and converts it through CyNetworkCache into
 * a Graph1. indices turns names into Graph1 node indices. The tests cover the cohesiveness
 * arithmetic and its incremental bookkeeping, growth from a seed, merging of overlapping sets, the
 * size and density filters of findClusters, significance, and the refusal of a text column as
 * weights.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONEAlgorithmParameters;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.MutableNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.NodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ValuedNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality.CohesivenessFunction;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.Test;

/**
 * The rules of ClusterONE on small weighted graphs read from a network's "weight" edge column.
 */
class ClusterONECytoscapeTaskTest {

	/** Makes a network of "source target weight" edges and converts it as the task does. */
	private static Graph1 graph(String... edges) throws NonNumericAttributeException {
		// An event helper that discards every event.
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		CyNetwork network = new ModelServices(eventHelper, new CyApplicationManagerImpl(eventHelper)).networkFactory.createNetwork();
		// The converter reads the weights from this column by name.
		network.getDefaultEdgeTable().createColumn("weight", Double.class, false);
		Map<String, CyNode> nodes = new HashMap<String, CyNode>();
		for (String edge : edges) {
			// Each edge string must have three space-separated fields: two names and a weight
			// parsed by Double.valueOf.
			String[] f = edge.split(" ");
			for (int i = 0; i < 2; i++) {
				// A node is created the first time its name appears; later edges reuse it.
				if (!nodes.containsKey(f[i])) {
					nodes.put(f[i], network.addNode());
					network.getRow(nodes.get(f[i])).set(CyNetwork.NAME, f[i]);
				}
			}
			CyEdge e = network.addEdge(nodes.get(f[0]), nodes.get(f[1]), false);
			network.getRow(e).set("weight", Double.valueOf(f[2]));
		}
		return new CyNetworkCache(null, null, null).convertCyNetworkToGraph(network, "weight");
	}

	/**
	 * The indices come in Graph1's ascending order, not in the order of the names given.
	 */
	private static List<Integer> indices(Graph1 graph, String... names) {
		List<String> wanted = Arrays.asList(names);
		List<Integer> result = new java.util.ArrayList<Integer>();
		for (int i = 0; i < graph.getNodeCount(); i++)
			if (wanted.contains(graph.getNodeName(i)))
				result.add(i);
		return result;
	}

	private static TreeSet<String> names(NodeSet set) {
		TreeSet<String> names = new TreeSet<String>();
		for (int u : set.getMembers())
			names.add(set.getGraph().getNodeName(u));
		return names;
	}

	/** Two cliques a-d (weight 2) and e-h (weight 1), a weak bridge d-e, and s hanging on a. */
	private static final String[] MODULES = { "a b 2", "a c 2", "a d 2", "b c 2", "b d 2", "c d 2",
			"e f 1", "e g 1", "e h 1", "f g 1", "f h 1", "g h 1", "d e 0.1", "s a 1" };

	@Test
	void cohesivenessCountsInternalBoundaryAndPenaltyAndFollowsAddAndRemove() throws Exception {
		// A triangle a-b-c of weight 1 each, with c-d of weight 2 hanging off c.
		Graph1 g = graph("a b 1", "b c 1", "a c 1", "c d 2");
		MutableNodeSet abc = new MutableNodeSet(g, indices(g, "a", "b", "c"));
		CohesivenessFunction f = new CohesivenessFunction(2.0);
		int c = indices(g, "c").get(0), d = indices(g, "d").get(0);

		// Cohesiveness is internal / (internal + boundary + penalty × size): for abc, internal 3,
		// boundary 2 (c-d) and penalty 2 × 3, so 3/11.
		assertEquals(3.0 / (3 + 2 + 2 * 3), f.calculate(abc), 1e-12);
		// Adding d makes c-d internal, so internal is 5, boundary 0 and penalty 2 × 4, giving
		// 5/13.
		assertEquals(5.0 / (5 + 0 + 2 * 4), f.getAdditionAffinity(abc, d), 1e-12);
		// Removing c leaves only a-b inside (1), a-c and b-c on the boundary (2), and a penalty of
		// 2 × 2, giving 1/7.
		assertEquals(1.0 / (1 + 2 + 2 * 2), f.getRemovalAffinity(abc, c), 1e-12);
		abc.add(d);
		// After the real add, calculate agrees with the affinity predicted above.
		assertEquals(5.0 / 13, f.calculate(abc), 1e-12);
		abc.remove(c);
		// After the removal, the running totals of the mutable set must equal those of a NodeSet
		// built from scratch on a, b and d: internal 1 (a-b) and boundary 4 (a-c, b-c, c-d).
		NodeSet abd = new NodeSet(g, indices(g, "a", "b", "d"));
		assertEquals(abd.getTotalInternalEdgeWeight(), abc.getTotalInternalEdgeWeight(), 1e-12);
		assertEquals(abd.getTotalBoundaryEdgeWeight(), abc.getTotalBoundaryEdgeWeight(), 1e-12);
	}

	@Test
	void growthAddsAndRemovesUntilNoStepRaisesCohesiveness() throws Exception {
		Graph1 g = graph(MODULES);
		CohesivenessFunction f = new CohesivenessFunction(2.0);
		// from s the set takes in the heavy clique, then s itself goes out again
		assertEquals(new TreeSet<String>(Arrays.asList("a", "b", "c", "d")),
				names(ClusterONECytoscapeTask.grow(g, indices(g, "s").get(0), f)));
		// From f the set stays e-h: efgh scores 6 / (6 + 0.1 + 8), and adding d would give 6.1 /
		// (6.1 + 6 + 10), which is lower.
		assertEquals(new TreeSet<String>(Arrays.asList("e", "f", "g", "h")),
				names(ClusterONECytoscapeTask.grow(g, indices(g, "f").get(0), f)));
	}

	@Test
	void overlappingSetsMergeAndSmallOrSparseClustersAreDropped() throws Exception {
		Graph1 g = graph(MODULES);
		NodeSet abcd = new NodeSet(g, indices(g, "a", "b", "c", "d"));
		NodeSet abcs = new NodeSet(g, indices(g, "a", "b", "c", "s"));
		NodeSet efgh = new NodeSet(g, indices(g, "e", "f", "g", "h"));
		List<NodeSet> sets = Arrays.asList(abcd, abcs, efgh);
		// overlap of abcd and abcs: 3 * 3 / (4 * 4) = 0.5625
		assertEquals(3, ClusterONECytoscapeTask.merge(sets, 0.6).size());
		// At 0.5 the overlap 0.5625 is high enough, so abcd and abcs become a-d plus s, and efgh
		// stays alone.
		List<TreeSet<Integer>> merged = ClusterONECytoscapeTask.merge(sets, 0.5);
		assertEquals(2, merged.size());
		assertEquals(new TreeSet<Integer>(indices(g, "a", "b", "c", "d", "s")), merged.get(0));

		ClusterONEAlgorithmParameters parameters = new ClusterONEAlgorithmParameters();
		// With default parameters, s is not in either cluster; member names come in the order
		// shown.
		List<ValuedNodeSet> clusters = ClusterONECytoscapeTask.findClusters(g, parameters);
		assertEquals(2, clusters.size());
		assertEquals(Arrays.asList("a", "b", "c", "d"), Arrays.asList(clusters.get(0).getMemberNames()));
		assertEquals(Arrays.asList("e", "f", "g", "h"), Arrays.asList(clusters.get(1).getMemberNames()));
		// Each module has 4 nodes, so a minimum size of 5 drops both.
		parameters.setMinSize(5);
		assertEquals(0, ClusterONECytoscapeTask.findClusters(g, parameters).size());
		parameters.setMinSize(3);
		parameters.setMinDensity(1.5); // a-d has density 2, e-h density 1
		assertEquals(1, ClusterONECytoscapeTask.findClusters(g, parameters).size());
	}

	@Test
	void pValueIsSmallForAModuleAndLargeForNodesThatLookOutward() throws Exception {
		Graph1 g = graph(MODULES);
		// e-h has almost all its weight inside, while b, f and s each have most of theirs going
		// outward.
		double module = new NodeSet(g, indices(g, "e", "f", "g", "h")).getSignificance();
		double outward = new NodeSet(g, indices(g, "b", "f", "s")).getSignificance();
		assertTrue(module < 0.05, "module p = " + module);
		assertTrue(outward > 0.5, "outward p = " + outward);
	}

	@Test
	void aTextColumnIsRefusedAsWeights() throws Exception {
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		CyNetwork network = new ModelServices(eventHelper, new CyApplicationManagerImpl(eventHelper)).networkFactory.createNetwork();
		// A String column, not a numeric one.
		network.getDefaultEdgeTable().createColumn("label", String.class, false);
		// Converting with a non-numeric weight column throws NonNumericAttributeException.
		assertThrows(NonNumericAttributeException.class,
				() -> new CyNetworkCache(null, null, null).convertCyNetworkToGraph(network, "label"));
	}
}
