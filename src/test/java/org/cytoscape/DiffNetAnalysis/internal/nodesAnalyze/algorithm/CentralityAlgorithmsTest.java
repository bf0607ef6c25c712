package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.Test;

/**
 * Each centrality on small graphs whose values are worked out by hand: the kite A-B, A-C, B-C,
 * C-D with a lone node E, and the path A-B-C.
 */
class CentralityAlgorithmsTest {

	private final ProteinUtil pUtil = new ProteinUtil();

	@Test
	void shortestPathCentralitiesOfTheKite() {
		// C is on the only shortest paths from A and B to D
		assertValues(new BC(null, pUtil), Protein::getBC, kite(), 0, 0, 2, 0, 0);
		// A reaches 3 nodes at distances 1, 1, 2; E reaches none
		assertValues(new CC(null, pUtil), Protein::getCC, kite(), 3 / 4.0, 3 / 4.0, 1, 3 / 5.0, 0);
	}

	@Test
	void neighbourhoodCentralitiesOfTheKite() {
		assertValues(new DC(null, pUtil), Protein::getDC, kite(), 2, 2, 3, 1, 0);
		// C's neighbours A, B, D hold the one edge A-B among them: degrees 1, 1, 0
		assertValues(new LAC(null, pUtil), Protein::getLAC, kite(), 1, 1, 2 / 3.0, 0, 0);
		// the triangle edges score 1 each (one common neighbour, smaller degree-1 is 1); C-D scores 0
		assertValues(new NC(null, pUtil), Protein::getNC, kite(), 2, 2, 2, 0, 0);
	}

	@Test
	void informationCentralityIsTheResistanceClosenessInTheComponent() {
		// resistance 2/3 between triangle nodes, 1 on C-D; 4 nodes in the component, E alone
		assertValues(new IC(null, pUtil), Protein::getIC, kite(), 4 / (2 / 3.0 + 2 / 3.0 + 5 / 3.0),
				4 / (2 / 3.0 + 2 / 3.0 + 5 / 3.0), 4 / (2 / 3.0 + 2 / 3.0 + 1), 4 / (5 / 3.0 + 5 / 3.0 + 1), 0);
	}

	@Test
	void spectralCentralitiesOfThePath() {
		// eigenvalues sqrt 2, 0, -sqrt 2 with eigenvectors (1/2, 1/sqrt 2, 1/2), (1, 0, -1)/sqrt 2
		// and (1/2, -1/sqrt 2, 1/2)
		assertValues(new EC(null, pUtil), Protein::getEC, graph("A-B", "B-C"), 0.5, Math.sqrt(0.5), 0.5);
		double c = Math.cosh(Math.sqrt(2));
		assertValues(new SC(null, pUtil), Protein::getSC, graph("A-B", "B-C"), 0.5 + c / 2, c, 0.5 + c / 2);
	}

	private CyNetwork kite() {
		return graph("A-B", "A-C", "B-C", "C-D", "E");
	}

	// nodes are made in the order their names first appear
	private CyNetwork graph(String... edges) {
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		CyNetwork network = new ModelServices(eventHelper, new CyApplicationManagerImpl(eventHelper)).networkFactory
				.createNetwork();
		Map<String, CyNode> nodes = new HashMap<String, CyNode>();
		for (String edge : edges) {
			CyNode source = null;
			for (String name : edge.split("-")) {
				CyNode node = nodes.get(name);
				if (node == null) {
					node = network.addNode();
					network.getRow(node).set(CyNetwork.NAME, name);
					nodes.put(name, node);
				}
				if (source != null)
					network.addEdge(source, node, false);
				source = node;
			}
		}
		return network;
	}

	private void assertValues(Algorithm algorithm, ToDoubleFunction<Protein> value, CyNetwork network,
			double... expected) {
		ArrayList<Protein> proteins = new ArrayList<Protein>();
		pUtil.getPlist(network, proteins);
		algorithm.run(network, proteins, false);
		Map<String, Double> expectedByName = new LinkedHashMap<String, Double>();
		Map<String, Double> actualByName = new LinkedHashMap<String, Double>();
		for (int i = 0; i < proteins.size(); i++) {
			expectedByName.put(proteins.get(i).getName(), Math.round(expected[i] * 1e6) / 1e6);
			actualByName.put(proteins.get(i).getName(), Math.round(value.applyAsDouble(proteins.get(i)) * 1e6) / 1e6);
		}
		assertEquals(expectedByName, actualByName, algorithm.getClass().getSimpleName());
	}
}
