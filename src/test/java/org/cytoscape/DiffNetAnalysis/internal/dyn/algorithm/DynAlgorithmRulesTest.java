package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the dynamic network constructions rest on: when a gene is active, when an edge is, which
 * genes the time-dependence filter keeps and which edges the subcellular filter removes.
 */
class DynAlgorithmRulesTest {

	ModelServices services;
	DynUtil dynUtil;
	LinkedHashMap<String, ArrayList<Double>> nodeGen = new LinkedHashMap<String, ArrayList<Double>>();

	@BeforeEach
	void setUp() {
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		services = new ModelServices(eventHelper, new CyApplicationManagerImpl(eventHelper));
		dynUtil = new DynUtil(null, null, services.rootNetworkManager);
		dynUtil.setNodeGen(nodeGen);
	}

	CyNetwork network(String... edges) {
		CyNetwork network = services.networkFactory.createNetwork();
		network.getRow(network).set(CyNetwork.NAME, "net.txt");
		HashMap<String, CyNode> nodes = new HashMap<String, CyNode>();
		for (String edge : edges) {
			String[] ends = edge.split("-");
			for (String end : ends) {
				if (!nodes.containsKey(end)) {
					nodes.put(end, network.addNode());
					network.getRow(nodes.get(end)).set(CyNetwork.NAME, end);
				}
			}
			network.addEdge(nodes.get(ends[0]), nodes.get(ends[1]), false);
		}
		return network;
	}

	void gene(String name, Double... values) {
		nodeGen.put(name, new ArrayList<Double>(Arrays.asList(values)));
	}

	@Test
	void activityByFixedThresholdAndByThreeSigma() {
		CyNetwork network = network("A-B", "B-C");
		gene("A", 0.2, 0.6, 0.9, 0.4, 0.7);
		gene("B", 1.0, 2.0, 3.0, 2.0, 1.0);
		gene("C", 1.0, 1.0, 1.0, 1.0, 1.0);
		gene("X", 5.0, 5.0, 5.0, 5.0, 5.0);
		dynUtil.setThreshold(0.6);
		HashMap<String, LinkedHashMap<String, String>> fixed = new TCPIN(dynUtil, network).getDyn_node();
		// runs of values >= 0.6, end exclusive; genes not in the network get no node
		assertEquals("{1=3, 4=5}", fixed.get("A").toString());
		assertEquals("{0=5}", fixed.get("B").toString());
		assertEquals("[A, B, C]", new TreeSet<String>(fixed.keySet()).toString());
		HashMap<String, LinkedHashMap<String, String>> sigma = new APIN(dynUtil, network).getDyn_node();
		// B: mean 1.8, sigma 0.748, threshold 1.8 + 3 * 0.748 * (1 - 1 / 1.56) = 2.61, so only 3.0
		assertEquals("{2=3}", sigma.get("B").toString());
		// a flat series has sigma 0, so its mean is the threshold and it is active throughout
		assertEquals("{0=5}", sigma.get("C").toString());
	}

	@Test
	void edgeIsActiveOnlyWhenBothEndsAre() {
		CyNetwork network = network("A-B", "B-C", "C-D");
		gene("A", 1.0, 1.0, 0.0, 0.0, 1.0);
		gene("B", 1.0, 0.0, 0.0, 1.0, 1.0);
		gene("C", 0.0, 1.0, 1.0, 0.0, 0.0);
		dynUtil.setThreshold(0.5);
		TCPIN tcpin = new TCPIN(dynUtil, network);
		tcpin.getDyn_node();
		tcpin.getDyn_edge();
		assertEquals("{0=1, 4=5}", tcpin.getEdge_time().get("A_B").toString());
		// B and C are never active together; D has no expression
		assertEquals("[A_B]", tcpin.getEdge_time().keySet().toString());
		assertEquals("[A]", tcpin.getEdgeS_source().toString());
		assertEquals("[B]", tcpin.getEdgeS_target().toString());
	}

	@Test
	void timeDependenceFilterKeepsDependentGenesAndHighNoise() {
		CyNetwork network = network("W-L", "L-H");
		double[] low = { 0.21, 0.28, 0.22, 0.25, 0.29, 0.20, 0.27, 0.23, 0.26, 0.21, 0.24, 0.28 };
		Double[] wave = new Double[12], lowNoise = new Double[12], highNoise = new Double[12];
		for (int t = 0; t < 12; t++) {
			wave[t] = 0.3 + 0.2 * Math.sin(2 * Math.PI * t / 8) + 0.01 * (t % 3);
			lowNoise[t] = low[t];
			highNoise[t] = low[t] + 0.7;
		}
		gene("W", wave);
		gene("L", lowNoise);
		gene("H", highNoise);
		dynUtil.setOrderP(2);
		// W follows its own past (kept although its mean is below 0.5), L is noise with a mean
		// below 0.5 (dropped), H is noise with a higher mean (kept)
		assertEquals("[H, W]", new TreeSet<String>(new NFAPIN(dynUtil, network).getDyn_node().keySet()).toString());
		// the F test's p-value: 9.547 is the 0.99 quantile of F(2, 7)
		assertEquals(0.99, new APIN(dynUtil, network).cdf(9.547, 2, 7), 1e-4);
	}

	@Test
	void subcellularFilterRemovesEdgesWhoseEndsShareNoLocation() {
		CyNetwork network = network("A-B", "B-C", "C-D", "D-X");
		gene("A", 1.0, 2.0);
		LinkedHashMap<String, ArrayList<String>> subcell = new LinkedHashMap<String, ArrayList<String>>();
		subcell.put("A", new ArrayList<String>(Arrays.asList("nucleus")));
		subcell.put("B", new ArrayList<String>(Arrays.asList("nucleus", "cytoplasm")));
		subcell.put("C", new ArrayList<String>(Arrays.asList("cytoplasm")));
		subcell.put("D", new ArrayList<String>(Arrays.asList("membrane")));
		dynUtil.setNodeSubcell(subcell);
		new Steps(dynUtil, network).NodeSubCellFlt();
		// C-D goes; D-X stays, since X has no location
		TreeSet<String> edges = new TreeSet<String>();
		for (CyEdge edge : network.getEdgeList()) {
			edges.add(network.getRow(edge.getSource()).get(CyNetwork.NAME, String.class) + "-"
					+ network.getRow(edge.getTarget()).get(CyNetwork.NAME, String.class));
		}
		assertEquals("[A-B, B-C, D-X]", edges.toString());
	}
}
