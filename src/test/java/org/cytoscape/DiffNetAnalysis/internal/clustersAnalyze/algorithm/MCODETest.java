package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ParameterSet;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MCODE's rules on small networks: node scoring, complex finding and the shape IDs that a
 * cluster keeps across time windows.
 */
class MCODETest {

	ModelServices model;
	ClusterUtil clusterUtil;
	MCODE<Object> mcode;

	@BeforeEach
	void setUp() {
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		model = new ModelServices(eventHelper, new CyApplicationManagerImpl(eventHelper));
		clusterUtil = new ClusterUtil(null, model.rootNetworkManager, eventHelper, model.networkViewManager);
		mcode = new MCODE<Object>(null, clusterUtil, null, null);
	}

	/** The clique a-e with the tail e-f-g. */
	CyNetwork cliqueWithTail() {
		return network("a-b", "a-c", "a-d", "a-e", "b-c", "b-d", "b-e", "c-d", "c-e", "d-e", "e-f", "f-g");
	}

	@Test
	void scoringWeighsEachNodeByItsDensestNeighbourhoodCore() {
		CyNetwork network = cliqueWithTail();
		mcode.scoreGraph(network, params(network, 1, new ParameterSet()));
		// a and e: the 4-core of their neighbourhood is the clique; f: the path e-f-g, a 1-core of
		// density 2/3; g has fewer neighbours than the degree cutoff 2
		assertEquals(4.0, score(network, "a"), 1e-9);
		assertEquals(4.0, score(network, "e"), 1e-9);
		assertEquals(2.0 / 3, score(network, "f"), 1e-9);
		assertEquals(0.0, score(network, "g"), 1e-9);
	}

	@Test
	void complexesGrowFromTheHeaviestSeedsAndMustHoldAKCore() {
		CyNetwork network = cliqueWithTail();
		Cluster[] clusters = mcode.run(network, params(network, 1, new ParameterSet()));
		assertEquals("[[a, b, c, d, e]]", names(clusters));
		assertEquals(5.0, clusters[0].getClusterScore(), 1e-9);

		// f weighs 2/3, within 90% of the seed's 4, so it joins; the haircut cuts it off again
		ParameterSet loose = new ParameterSet();
		loose.setNodeScoreCutoff(0.9);
		assertEquals("[[a, b, c, d, e]]", names(mcode.run(network, params(network, 2, loose))));
		loose.setHaircut(false);
		assertEquals("[[a, b, c, d, e, f]]", names(mcode.run(network, params(network, 3, loose))));

		// a path has no 2-core: no complex, and an empty array rather than null
		CyNetwork path = network("x-y", "y-z", "z-w");
		assertEquals(0, mcode.run(path, params(path, 4, loose)).length);
	}

	@Test
	void aClusterKeepsItsShapeIdInLaterWindows() {
		CyNetwork first = network("a-b", "b-c", "c-a", "x-y", "y-z", "z-x");
		CyNetwork later = network("b-a", "c-b", "a-c", "p-q", "q-r", "r-p");
		Cluster[] merged = mcode.Emerge(null, mcode.run(first, params(first, 1, new ParameterSet())));
		Cluster[] next = mcode.run(later, params(later, 1, new ParameterSet()));
		merged = mcode.Emerge(merged, next);
		// the same names and edges, in other directions, keep their ID; the new triangle gets 3
		assertEquals(3, merged.length);
		assertEquals(idOf(merged, "a"), idOf(next, "a"));
		assertEquals(3, idOf(next, "p"));
	}

	int params(CyNetwork network, int resultId, ParameterSet params) {
		clusterUtil.getCurrentParameters().setParams(params, resultId, network.getSUID());
		return resultId;
	}

	CyNetwork network(String... edges) {
		CyNetwork network = model.networkFactory.createNetwork();
		for (String edge : edges) {
			String[] ends = edge.split("-");
			network.addEdge(node(network, ends[0]), node(network, ends[1]), false);
		}
		return network;
	}

	static CyNode node(CyNetwork network, String name) {
		for (CyNode node : network.getNodeList())
			if (name.equals(network.getRow(node).get(CyNetwork.NAME, String.class)))
				return node;
		CyNode node = network.addNode();
		network.getRow(node).set(CyNetwork.NAME, name);
		return node;
	}

	double score(CyNetwork network, String name) {
		return mcode.nodeScores.get(node(network, name));
	}

	static String names(Cluster[] clusters) {
		List<List<String>> all = new ArrayList<List<String>>();
		for (Cluster cluster : clusters) {
			List<String> names = new ArrayList<String>();
			for (CyNode node : cluster.getNetwork().getNodeList())
				names.add(cluster.getNetwork().getRow(node).get(CyNetwork.NAME, String.class));
			Collections.sort(names);
			all.add(names);
		}
		return all.toString();
	}

	static int idOf(Cluster[] clusters, String member) {
		for (Cluster cluster : clusters)
			if (names(new Cluster[] {cluster}).contains(member))
				return cluster.getShapeID();
		return -1;
	}
}
