/*
 * Builds a four-node dynamic network over a host whose events go nowhere, runs the distance-based
 * dynamic centrality tasks on its current view, and checks each node's values window by window.
 * Setup adds timed nodes and edges, finalizes the network, then creates and finalizes a view,
 * which becomes the current view handed to every task. values reads each node's timed column back
 * as one bracketed list per node.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The centralities computed from distances in each event-time window, on a dynamic network that is
 * the path A-B-C in [0,1) and the square A-B-C-D-A in [1,2).
 */
class DynamicShortestPathCentralitiesTest {

	private ModelServices services;
	private CyApplicationManagerImpl applicationManager;
	private DynNetworkManagerImpl<Object> dynNetworkManager;
	private DynNetworkViewManagerImpl<Object> dynNetworkViewManager;
	private CyNetworkView view;
	private DynNetwork<Object> net;

	@BeforeEach
	void build() {
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		applicationManager = new CyApplicationManagerImpl(eventHelper);
		services = new ModelServices(eventHelper, applicationManager);
		dynNetworkManager = new DynNetworkManagerImpl<Object>(services.networkManager);
		DynNetworkFactoryImpl<Object> networkSink = new DynNetworkFactoryImpl<Object>(services.networkFactory,
				services.rootNetworkManager, dynNetworkManager, services.networkNaming);
		dynNetworkViewManager = new DynNetworkViewManagerImpl<Object>();
		DynNetworkViewFactory<Object> viewFactory = new DynNetworkViewFactory<Object>(dynNetworkViewManager,
				services.networkViewFactory, services.networkViewManager, applicationManager);

		net = networkSink.addedGraph("net", "net", null, null, "0");
		for (String node : new String[] { "A", "B", "C" })
			networkSink.addedNode(net, node, node, "0", "2");
		// D is alive only from time 1, so it has one value, for [1,2), while A, B and C have one
		// value per window.
		networkSink.addedNode(net, "D", "D", "1", "2");
		networkSink.addedEdge(net, "A_B", "A_B", "A", "B", "0", "2");
		networkSink.addedEdge(net, "B_C", "B_C", "B", "C", "0", "2");
		// C_D and D_A start at 1, so the square is closed only in the second window.
		networkSink.addedEdge(net, "C_D", "C_D", "C", "D", "1", "2");
		networkSink.addedEdge(net, "D_A", "D_A", "D", "A", "1", "2");
		networkSink.finalizeNetwork(net);
		// Both steps must finish before the next line, which reads the new view back as the
		// current one.
		viewFactory.finalizeNetwork(viewFactory.createView(net));
		view = applicationManager.getCurrentNetworkView();
	}

	@Test
	void closenessStressRadialityEccentricityAndCentroidPerWindow() {
		new DynamicCC2<Object>(dynNetworkViewManager, view, services.networkFactory, services.rootNetworkManager,
				services.networkNaming, dynNetworkManager).run();
		new DynamicStress<Object>(dynNetworkViewManager, view, services.networkFactory, services.rootNetworkManager,
				services.networkNaming, dynNetworkManager).run();
		new DynamicRadiality<Object>(dynNetworkViewManager, view, services.networkFactory,
				services.rootNetworkManager, services.networkNaming, dynNetworkManager).run();
		new DynamicEccentricity<Object>(dynNetworkViewManager, view, services.networkFactory,
				services.rootNetworkManager, services.networkNaming, dynNetworkManager).run();
		new DynamicCentroid<Object>(dynNetworkViewManager, view, services.networkFactory,
				services.rootNetworkManager, services.networkNaming, dynNetworkManager).run();

		// Path: A reaches B, C at 1, 2; the only pair A, C goes through B; the diameter is 2;
		// B is closer than A to B and C. Square: every node reaches 3 at 1, 1, 2 and lies on one
		// of the two shortest paths between its two neighbours; closeness splits evenly.
		assertEquals("[0.67, 0.75] [1.0, 0.75] [0.67, 0.75] [0.75]", values("CC"));
		// The expected closeness is the other-node count over the distance sum: A in the path
		// gives 2/(1+2) ≈ 0.67, B gives 2/2 = 1, and a square node gives 3/(1+1+2) = 0.75.
		assertEquals("[0.0, 1.0] [1.0, 1.0] [0.0, 1.0] [1.0]", values("SC-1"));
		// The radiality figures match summing diameter + 1 − distance over the other nodes and
		// dividing by their count: A gives (2 + 1)/2 = 1.5, B gives (2 + 2)/2 = 2, and a square
		// node gives (2 + 2 + 1)/3 ≈ 1.67.
		assertEquals("[1.5, 1.67] [2.0, 1.67] [1.5, 1.67] [1.67]", values("RC"));
		// The expected eccentricity is one over the largest distance: 1/2 everywhere except B in
		// the path, which gets 1/1.
		assertEquals("[0.5, 0.5] [1.0, 0.5] [0.5, 0.5] [0.5]", values("EC-1"));
		// The centroid figures match the least, over other nodes w, of nodes closer to the node
		// minus nodes closer to w: A against B gives 1 − 2 = −1, and in the square every pair
		// splits evenly, giving 0.
		assertEquals("[-1.0, 0.0] [1.0, 0.0] [-1.0, 0.0] [0.0]", values("CC-1"));
	}

	/** DynamicCC runs CC on the nodes of each window and the edges between them, as DynamicCC2. */
	@Test
	void closenessOfTheNodeAnalysisPerWindow() {
		// Runs on a fresh setup, so DynamicCC is the only task that writes the CC column checked
		// below.
		new DynamicCC<Object>(applicationManager, dynNetworkViewManager, view, services.networkFactory,
				services.rootNetworkManager, services.networkNaming, dynNetworkManager,
				new DynUtil(null, null, services.rootNetworkManager), new ProteinUtil()).run();
		assertEquals("[0.67, 0.75] [1.0, 0.75] [0.67, 0.75] [0.75]", values("CC"));
	}

	// the values of A, B, C and D, window by window
	private String values(String column) {
		// Keyed by name in node-list order, which the expected strings take to be A, B, C, D.
		Map<String, String> byNode = new LinkedHashMap<String, String>();
		for (CyNode node : net.getNetwork().getNodeList()) {
			StringBuilder values = new StringBuilder();
			for (DynInterval<Object> interval : net.getDynAttribute(node, column).getIntervalList())
				values.append(values.length() == 0 ? "" : ", ").append(interval.getOnValue());
			byNode.put(net.getNetwork().getRow(node).get(CyNetwork.NAME, String.class), "[" + values + "]");
		}
		return String.join(" ", byNode.values());
	}
}
