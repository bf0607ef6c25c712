/*
 * Checks GED's event rules on clusters built by hand. before and after are placed at times 0 and 1
 * by compute, and timeRange supplies a fixed range of 0-2. clique builds every cluster on one
 * shared network and looks nodes up by name, so the same name means the same node in both
 * snapshots. compute runs GED with the two thresholds, and pairs and range print the cluster pairs
 * of an event as name ranges.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.Test;

/**
 * GED's event rules on clusters built by hand at times 0 and 1 (the panel's range is 0-2).
 */
class GEDTest {

	/**
	 * An event helper that discards every event.
	 */
	final CyEventHelper eventHelper = new CyEventHelper() {
		public <E extends CyEvent<?>> void fireEvent(E event) {
		}

		public void flushPayloadEvents() {
		}
	};
	final CyApplicationManagerImpl applicationManager = new CyApplicationManagerImpl(eventHelper);
	final ModelServices model = new ModelServices(eventHelper, applicationManager);
	final ClusterUtil clusterUtil = new ClusterUtil(null, model.rootNetworkManager, eventHelper, model.networkViewManager);
	/**
	 * The overrides give GED a range of 0 to 2 without a working control panel behind it.
	 */
	final DiffControlPanel<Object, Object> timeRange = new DiffControlPanel<Object, Object>(null, applicationManager,
			null, clusterUtil, null) {
		public double getMinTime() {
			return 0;
		}

		public double getMaxTime() {
			return 2;
		}
	};
	/**
	 * A single network holds the nodes of every cluster in both snapshots.
	 */
	final CyNetwork network = model.networkFactory.createNetwork();

	// x1-x4 stays; y1-y4 gains y5; z1-z8 keeps only z1-z4; w1-w3 goes and v1-v3 comes
	final Cluster[] before = {clique("x1", "x2", "x3", "x4"), clique("y1", "y2", "y3", "y4"),
			clique("z1", "z2", "z3", "z4", "z5", "z6", "z7", "z8"), clique("w1", "w2", "w3")};
	final Cluster[] after = {clique("x1", "x2", "x3", "x4"), clique("y1", "y2", "y3", "y4", "y5"),
			clique("z1", "z2", "z3", "z4"), clique("v1", "v2", "v3")};

	@Test
	void pairsPassingBothInclusionsContinueGrowOrShrinkAndOneSidedPairsSplitOrMerge() {
		// y1-y4 in y1-y5: 1 one way, 4/5 of the nodes holding 16/20 of the degree the other way
		GED ged = compute(before, after, 0.5, 0.5);
		// The TreeMap sorts the event names, so the string does not depend on the map's own order.
		assertEquals("{Continuing=1, Dissolving=0, Forming=0, Growing=1, Merging=0, Shrinking=1, Splitting=1}",
				new TreeMap<String, Long>(ged.getEvents()).toString());
		// With one transition, the events at time 0.0 are the whole count. Time 1.0 has an entry,
		// but it counts no continuing cluster.
		assertEquals(ged.getEvents(), ged.getTime_events().get(0.0));
		assertEquals(0L, ged.getTime_events().get(1.0).get("Continuing"));
		assertEquals("[z1-z8 -> z1-z4]", pairs(ged, "Splitting"));

		// Swapping the snapshots turns the split of z into a merge.
		ged = compute(after, before, 0.5, 0.5);
		assertEquals("{Continuing=1, Dissolving=0, Forming=0, Growing=1, Merging=1, Shrinking=1, Splitting=0}",
				new TreeMap<String, Long>(ged.getEvents()).toString());
		assertEquals("[z1-z4 -> z1-z8]", pairs(ged, "Merging"));
	}

	@Test
	void belowTenPercentEveryPairSharingTooLittleDissolvesAndForms() {
		// 16 pairs, of which only the three that share nodes pass
		GED ged = compute(before, after, 0.05, 0.05);
		// 4 × 4 = 16 pairs; the 16 - 3 = 13 pairs that share no node each count once as Dissolving
		// and once as Forming, and x is the one that continues.
		assertEquals(13L, ged.getEvents().get("Dissolving"));
		assertEquals(13L, ged.getEvents().get("Forming"));
		assertEquals(1L, ged.getEvents().get("Continuing"));
	}

	/**
	 * A LinkedHashMap keeps the times in insertion order, 0.0 then 1.0.
	 */
	GED compute(Cluster[] first, Cluster[] next, double a, double b) {
		LinkedHashMap<Double, Cluster[]> time_clusters = new LinkedHashMap<Double, Cluster[]>();
		time_clusters.put(0.0, first);
		time_clusters.put(1.0, next);
		GED ged = new GED(time_clusters, timeRange, a, b);
		ged.compute();
		return ged;
	}

	/**
	 * Nodes are reused by name, each new node is joined to the earlier ones, and the cluster takes
	 * both the node SUIDs and a graph of those nodes.
	 */
	Cluster clique(String... names) {
		List<CyNode> nodes = new ArrayList<CyNode>();
		ArrayList<Long> suids = new ArrayList<Long>();
		for (String name : names) {
			CyNode node = null;
			for (CyNode n : network.getNodeList())
				if (name.equals(network.getRow(n).get(CyNetwork.NAME, String.class)))
					node = n;
			if (node == null) {
				node = network.addNode();
				network.getRow(node).set(CyNetwork.NAME, name);
			}
			// The check skips pairs already joined in either direction; for example, z1-z4 in
			// after reuses the edges made for z1-z8.
			for (CyNode other : nodes)
				if (network.getAdjacentEdgeList(node, org.cytoscape.model.CyEdge.Type.ANY).stream()
						.noneMatch(e -> e.getSource() == other || e.getTarget() == other))
					network.addEdge(other, node, false);
			nodes.add(node);
			suids.add(node.getSUID());
		}
		Cluster cluster = new Cluster();
		cluster.setALNodes(suids);
		cluster.setGraph(clusterUtil.createGraph(network, nodes));
		return cluster;
	}

	static String pairs(GED ged, String event) {
		List<String> pairs = new ArrayList<String>();
		for (org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterPair pair : ged.getEvent_clusters()
				.get(event))
			pairs.add(range(pair.getFirst()) + " -> " + range(pair.getNext()));
		return Arrays.toString(pairs.toArray());
	}

	/**
	 * The names are sorted as text and the first and last are joined; for example, z1 to z8 gives
	 * "z1-z8".
	 */
	static String range(Cluster cluster) {
		List<String> names = new ArrayList<String>();
		for (CyNode node : cluster.getNetwork().getNodeList())
			names.add(cluster.getNetwork().getRow(node).get(CyNetwork.NAME, String.class));
		names.sort(null);
		return names.get(0) + "-" + names.get(names.size() - 1);
	}
}
