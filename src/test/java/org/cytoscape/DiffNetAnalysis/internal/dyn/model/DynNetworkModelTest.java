/*
 * Checks the dynamic network model as a build task assembles it: timed nodes, edges and node
 * graphics go through the network and viz-map factories. The network, its view, its layout and its
 * viz map are then each created and finalized, in that order. setUp wires the factories and
 * managers over a host whose events are dropped, and build returns the dynamic view that the view
 * manager maps to the current network view. The tests then read registration, visibility at single
 * times and windows, interval lists, attribute updates made through a second factory, and playback
 * values from that model.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot.DynNetworkSnapshotImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The dynamic-network model as the build tasks (CreateDynTask.CreateNetwork and its copies) and
 * the centrality tasks (DynamicBC and its kin) use it.
 */
class DynNetworkModelTest {

	private CyApplicationManagerImpl applicationManager;
	private ModelServices services;
	private DynNetworkManagerImpl<Object> dynNetworkManager;
	private DynNetworkFactoryImpl<Object> networkSink;
	private DynNetworkViewManagerImpl<Object> dynNetworkViewManager;
	private DynNetworkViewFactory<Object> dynNetworkViewFactory;
	private DynVizMapFactory<Object> vizMapFactory;

	@BeforeEach
	void setUp() {
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		applicationManager = new CyApplicationManagerImpl(eventHelper);
		services = new ModelServices(eventHelper, applicationManager);
		dynNetworkManager = new DynNetworkManagerImpl<Object>(services.networkManager);
		networkSink = new DynNetworkFactoryImpl<Object>(services.networkFactory, services.rootNetworkManager,
				dynNetworkManager, services.networkNaming);
		dynNetworkViewManager = new DynNetworkViewManagerImpl<Object>();
		dynNetworkViewFactory = new DynNetworkViewFactory<Object>(dynNetworkViewManager, services.networkViewFactory,
				services.networkViewManager, applicationManager);
		vizMapFactory = new DynVizMapFactory<Object>();
	}

	/** A[1,3) A[4,5) B[1,5) C[2,3), edges A_B over A's intervals and B_C[2,3), built and viewed as CreateNetwork does. */
	private DynNetworkView<Object> build() {
		DynNetwork<Object> net = networkSink.addedGraph("net_dynamic", "net_dynamic", null, null, "0");
		networkSink.addedNode(net, "A", "A", "1", "3");
		// A repeated id adds the interval [4,5) to the existing A and returns it; "4.0" parses to
		// the same time as "4", so A's intervals start at 1.0 and 4.0.
		CyNode a = networkSink.addedNode(net, "A", "A", "4.0", "5.0");
		networkSink.addedNode(net, "B", "B", "1", "5");
		networkSink.addedNode(net, "C", "C", "2", "3");
		// A's fill is red over [1,2) and green over [2,3); no fill interval covers time 4.
		vizMapFactory.addedNodeGraphics(net, a, "ELLIPSE", null, null, null, "#FF0000", null, null, null, null, null, "1", "2");
		vizMapFactory.addedNodeGraphics(net, a, "ELLIPSE", null, null, null, "#00FF00", null, null, null, null, null, "2", "3");
		networkSink.addedEdge(net, "A_B", "A_B", "A", "B", "1", "3");
		// The second A_B follows A's second interval, so A_B stays one edge, alive in [1,3) and
		// [4,5).
		networkSink.addedEdge(net, "A_B", "A_B", "A", "B", "4.0", "5.0");
		networkSink.addedEdge(net, "B_C", "B_C", "B", "C", "2", "3");
		networkSink.finalizeNetwork(net);
		dynNetworkViewFactory.finalizeNetwork(dynNetworkViewFactory.createView(net));

		// This is null if the view factory has not registered the current view, which the first
		// test checks.
		DynNetworkView<Object> view = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
		DynLayoutFactory<Object> dynLayoutFactory = new DynLayoutFactory<Object>();
		dynLayoutFactory.createDynLayout(view.getNetworkView());
		// The layout and the viz map are each created and then finalized on the view, after the
		// network view exists.
		dynLayoutFactory.finalizeLayout(view);
		vizMapFactory.createDynVizMap(view.getNetwork(), view.getNetworkView());
		vizMapFactory.finalizeDynVizMap(view);
		return view;
	}

	/**
	 * Returns space-separated names; trim leaves an empty string for an empty list, which the
	 * visibility checks compare against.
	 */
	private static String names(CyNetwork network, List<? extends CyIdentifiable> elements) {
		StringBuilder names = new StringBuilder();
		for (CyIdentifiable element : elements)
			names.append(network.getRow(element).get(CyNetwork.NAME, String.class)).append(' ');
		return names.toString().trim();
	}

	@Test
	void buildRegistersTheNetworkAndMakesItsViewCurrent() {
		DynNetworkView<Object> view = build();

		assertNotNull(view, "the new view must be current and registered before finalizeNetwork returns");
		CyNetwork network = view.getNetwork().getNetwork();
		assertTrue(services.networkManager.getNetworkSet().contains(network));
		assertTrue(services.networkViewManager.getNetworkViewSet().contains(view.getNetworkView()));
		assertEquals("net_dynamic", network.getRow(network).get(CyNetwork.NAME, String.class));
		// The view manager answers null for a view it does not know.
		assertNull(dynNetworkViewManager.getDynNetworkView(null));
		// a repeated id adds an interval to the same node or edge
		assertEquals(3, network.getNodeCount());
		assertEquals(2, network.getEdgeCount());
		assertEquals("A_B B_C", names(network, network.getEdgeList()));
	}

	@Test
	void elementsAreAliveFromStartUpToEnd() {
		DynNetworkView<Object> view = build();
		DynNetwork<Object> net = view.getNetwork();
		CyNetwork network = net.getNetwork();

		// Event times are the distinct starts and ends of every interval, sorted; the min and max
		// times are the ends of this list.
		assertEquals(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0), net.getEventTimeList());
		assertEquals(1.0, net.getMinTime());
		assertEquals(5.0, net.getMaxTime());
		assertEquals("A B C", names(network, net.getVisibleNodeList(new DynIntervalDouble<Object>(2, 2))));
		assertEquals("A_B B_C", names(network, net.getVisibleEdgeList(new DynIntervalDouble<Object>(2, 2))));
		// Ends are exclusive: at 3, A's first interval and all of C, A_B and B_C have ended, which
		// leaves only B and no edge.
		assertEquals("B", names(network, net.getVisibleNodeList(new DynIntervalDouble<Object>(3, 3))));
		assertEquals("", names(network, net.getVisibleEdgeList(new DynIntervalDouble<Object>(3, 3))));
		assertEquals("A B", names(network, net.getVisibleNodeList(new DynIntervalDouble<Object>(4.9999999, 4.9999999))));
		// At 5 every interval has ended, while just below 5 A and B are still alive.
		assertEquals("", names(network, net.getVisibleNodeList(new DynIntervalDouble<Object>(5, 5))));
		// a window between two event times holds what is alive from its start up to its end
		assertEquals("B", names(network, net.getVisibleNodeList(new DynIntervalDouble<Object>(3, 4))));

		// At time 1 only A and B are alive; index 0 is taken as A, which the two NAME intervals
		// below confirm.
		CyNode a = net.getVisibleNodeList(new DynIntervalDouble<Object>(1, 1)).get(0);
		List<DynInterval<Object>> intervals = net.getNodeIntervals(a, CyNetwork.NAME);
		assertEquals(2, intervals.size());
		assertEquals(1.0, intervals.get(0).getStart());
		assertEquals(4.0, intervals.get(1).getStart());

		DynNetworkSnapshotImpl<Object> snapshot = new DynNetworkSnapshotImpl<Object>(view);
		DynIntervalDouble<Object> window = new DynIntervalDouble<Object>(4, 5);
		// The snapshot window [4,5) holds A, B and their edge A_B.
		snapshot.setInterval(window, 0, 0, 0);
		assertEquals(2, snapshot.getNodes().size());
		assertEquals(1, snapshot.getEdges().size());
	}

	@Test
	void timedAttributesTakeEffectAtOnceThroughAFreshFactory() {
		DynNetwork<Object> net = build().getNetwork();
		// B is the only node alive at time 3.
		CyNode b = net.getVisibleNodeList(new DynIntervalDouble<Object>(3, 3)).get(0);
		// DynamicBC makes its own factory and never finalizes
		DynNetworkFactory<Object> dynNetFactory = new DynNetworkFactoryImpl<>(services.networkFactory,
				services.rootNetworkManager, dynNetworkManager, services.networkNaming);

		// The first value creates a BC column typed Double from "real". The second value goes
		// before it, at [1,2), and the third hits [2,3) again, so the list ends with two intervals
		// in start order.
		dynNetFactory.setAttributesUpdate(net, b, "BC", "0.5", "real", "2.0", "3.0");
		dynNetFactory.setAttributesUpdate(net, b, "BC", "0.25", "real", "1.0", "2.0");
		dynNetFactory.setAttributesUpdate(net, b, "BC", "0.75", "real", "2.0", "3.0");

		assertEquals(Double.class, net.getNetwork().getDefaultNodeTable().getColumn("BC").getType());
		List<DynInterval<Object>> intervals = net.getDynAttribute(b, "BC").getIntervalList();
		assertEquals(2, intervals.size(), "the same interval again replaces its value");
		assertEquals(1.0, intervals.get(0).getStart());
		assertEquals(0.25, intervals.get(0).getOnValue());
		assertEquals(0.75, intervals.get(1).getOnValue());
		// A column that was never written gives no dynamic attribute.
		assertNull(net.getDynAttribute(b, "DC"));
		// The new intervals use only times 1, 2 and 3, which are already event times, so the list
		// stays at five.
		assertEquals(5, net.getEventTimeList().size());
	}

	@Test
	void playbackReadsFillsAndChangedValuesAtATime() {
		DynNetworkView<Object> view = build();
		CyNode a = view.getNetwork().getVisibleNodeList(new DynIntervalDouble<Object>(1, 1)).get(0);

		// Right after build, the node view shows A's first fill, red from the [1,2) graphics.
		assertEquals(Color.RED, view.getNetworkView().getNodeView(a).getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
		assertEquals(Color.GREEN, view.getNodeFill(a, new DynIntervalDouble<Object>(2, 2)));
		// No graphics interval covers time 4.
		assertNull(view.getNodeFill(a, new DynIntervalDouble<Object>(4, 4)));

		// the first search gives every value alive, later ones only those that became alive
		assertEquals(3, view.searchChangedNodesAttr(new DynIntervalDouble<Object>(2, 2)).size());
		// At 4 the only newly alive value is A's NAME over [4,5); B's value has been alive since
		// time 1.
		List<DynInterval<Object>> changed = view.searchChangedNodesAttr(new DynIntervalDouble<Object>(4, 4));
		assertEquals(1, changed.size());
		assertSame(a, changed.get(0).getAttribute().getElement());
		assertEquals(CyNetwork.NAME, changed.get(0).getAttribute().getName());
		assertEquals(3, view.getVisibleNodes());
	}
}
