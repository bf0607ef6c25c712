/*
 * Runs ClusterONE through the cluster analysis task on a dynamic network built in memory, with no
 * host UI. Three 4-cliques live over different intervals, and a bridge joins two of them. The test
 * wires ClusterONE and its option panel with stub services. The event helper drops every event,
 * and the registrar hands out the swing application or the application manager. Then it runs the
 * first task of AnalyzeTaskFactory directly on this thread. The AnalysisCompletedEvent that the
 * listener collects must hold the modules of each time, and the shape ID must be kept for the
 * clique that lasts.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JFrame;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.AnalysisCompletedEvent;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.AnalyzeTaskFactory;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.ClusterONEPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.TaskManagerImpl;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskMonitor;
import org.junit.jupiter.api.Test;

/**
 * ClusterONE run by the cluster analysis task, as AnalyzeAction starts it, on a dynamic network
 * with a module that lasts and one that is replaced by another.
 */
class ClusterONETest {

	/**
	 * The names are returned as a sorted set, so comparisons ignore the order of the node list.
	 */
	private static TreeSet<String> names(Cluster cluster) {
		TreeSet<String> names = new TreeSet<String>();
		for (CyNode node : cluster.getNetwork().getNodeList())
			names.add(cluster.getNetwork().getRow(node).get(CyNetwork.NAME, String.class));
		return names;
	}

	/**
	 * All nodes and all pairwise edges share the same start and end. Edge IDs and labels are
	 * "X_Y", with X before Y in argument order.
	 */
	private static void clique(DynNetworkFactoryImpl<Object> sink, DynNetwork<Object> net, String start, String end,
			String... nodes) {
		for (String node : nodes)
			sink.addedNode(net, node, node, start, end);
		for (int i = 0; i < nodes.length; i++)
			for (int j = i + 1; j < nodes.length; j++)
				sink.addedEdge(net, nodes[i] + "_" + nodes[j], nodes[i] + "_" + nodes[j], nodes[i], nodes[j], start, end);
	}

	@Test
	void analysisFindsTheModulesOfEachTimeAndKeepsTheShapeOfTheLastingOne() throws Exception {
		// An event helper that discards every event and flush.
		CyEventHelper eventHelper = new CyEventHelper() {
			public <E extends CyEvent<?>> void fireEvent(E event) {
			}

			public void flushPayloadEvents() {
			}
		};
		CyApplicationManagerImpl applicationManager = new CyApplicationManagerImpl(eventHelper);
		ModelServices services = new ModelServices(eventHelper, applicationManager);
		DynNetworkFactoryImpl<Object> sink = new DynNetworkFactoryImpl<Object>(services.networkFactory,
				services.rootNetworkManager, new DynNetworkManagerImpl<Object>(services.networkManager), services.networkNaming);
		DynNetworkViewManagerImpl<Object> dynNetworkViewManager = new DynNetworkViewManagerImpl<Object>();
		DynNetworkViewFactory<Object> viewFactory = new DynNetworkViewFactory<Object>(dynNetworkViewManager,
				services.networkViewFactory, services.networkViewManager, applicationManager);
		DynNetwork<Object> net = sink.addedGraph("modules", "modules", null, null, "0");
		// ABCD lives from 1 to 3, EFGH from 1 to 2 and IJKL from 2 to 3, and the bridge D-E from 1
		// to 2. The assertions below show results only at times 1.0 and 2.0.
		clique(sink, net, "1", "3", "A", "B", "C", "D");
		clique(sink, net, "1", "2", "E", "F", "G", "H");
		clique(sink, net, "2", "3", "I", "J", "K", "L");
		sink.addedEdge(net, "D_E", "D_E", "D", "E", "1", "2");
		sink.finalizeNetwork(net);
		// The network is finalised before its view is built and finalised.
		viewFactory.finalizeNetwork(viewFactory.createView(net));

		// A swing application with no frame and no panels.
		final CySwingApplication swingApplication = new CySwingApplication() {
			public JFrame getJFrame() {
				return null;
			}

			public CytoPanel getCytoPanel(CytoPanelName name) {
				return null;
			}
		};
		// Registrations are ignored. getService returns the swing application for
		// CySwingApplication and the application manager for any other class, so a request for an
		// unrelated type fails the cast.
		CyServiceRegistrar registrar = new CyServiceRegistrar() {
			public void registerService(Object service, Class<?> serviceClass, Properties properties) {
			}

			public void unregisterService(Object service, Class<?> serviceClass) {
			}

			public <S> S getService(Class<S> serviceClass) {
				return serviceClass.cast(serviceClass == CySwingApplication.class ? swingApplication : applicationManager);
			}
		};
		TaskManagerImpl taskManager = new TaskManagerImpl(null);
		ClusterUtil clusterUtil = new ClusterUtil(swingApplication, services.rootNetworkManager, eventHelper,
				services.networkViewManager);
		// as AnalyzeAction builds it
		ClusterONE<Object> clusterONE = new ClusterONE<Object>(taskManager, services.networkViewManager, null,
				applicationManager, services.newNetworkSelectedNodesAndEdgesTaskFactory, services.visualMappingManager,
				null, services.visualStyleFactory, services.discreteMappingFactory, services.continuousMappingFactory,
				registrar, services.networkViewFactory, services.networkManager, services.rootNetworkManager,
				dynNetworkViewManager, clusterUtil);
		// as ClusterAnalyzePanel builds the options of ClusterONE
		ClusterAnalyzePanel.ClusterONE = new ClusterONEPanel(null, applicationManager, services.networkViewManager,
				services.newNetworkSelectedNodesAndEdgesTaskFactory, taskManager, swingApplication,
				services.visualMappingManager, clusterONE, registrar);

		// the panel converts a network as the algorithm does
		assertEquals(12, ClusterAnalyzePanel.ClusterONE.convertCyNetworkToGraph(applicationManager.getCurrentNetwork(), null)
				.getNodeCount());

		// The listener and the monitor fill these lists, so the test can check them after the run.
		final List<AnalysisCompletedEvent> events = new ArrayList<AnalysisCompletedEvent>();
		final List<Double> progress = new ArrayList<Double>();
		// The arguments are the network, 0, the current result ID, the algorithm, the util, a
		// listener that collects each event, and an evolution util. Only the first task is taken
		// and run.
		new AnalyzeTaskFactory(applicationManager.getCurrentNetwork(), 0, clusterUtil.getCurrentResultId(),
				clusterONE, clusterUtil, e -> events.add(e),
				new ClusterEvolutionUtil(swingApplication, eventHelper, services.networkViewManager)).createTaskIterator()
				.next().run(new TaskMonitor() {
					public void setTitle(String title) {
					}

					public void setProgress(double value) {
						progress.add(value);
					}

					public void setStatusMessage(String statusMessage) {
					}
				});
		// No progress value passed to the monitor may exceed 1.0; the list is printed on failure.
		assertTrue(Collections.max(progress) <= 1.0, progress.toString());

		// A single, successful event holds three clusters in its flat list, although the two times
		// hold four, two each.
		assertEquals(1, events.size());
		assertTrue(events.get(0).isSuccessful());
		List<Cluster> all = events.get(0).getClusters();
		assertEquals(3, all.size());
		Cluster[] first = events.get(0).getTime_clusters().get(1.0);
		Cluster[] second = events.get(0).getTime_clusters().get(2.0);
		// The key set is compared as a list, so the map must iterate times in ascending order.
		assertEquals(Arrays.asList(1.0, 2.0), new ArrayList<Double>(events.get(0).getTime_clusters().keySet()));
		assertEquals(2, first.length);
		assertEquals(2, second.length);
		// At each time, ABCD is the first cluster.
		assertEquals(new TreeSet<String>(Arrays.asList("A", "B", "C", "D")), names(first[0]));
		assertEquals(new TreeSet<String>(Arrays.asList("E", "F", "G", "H")), names(first[1]));
		assertEquals(new TreeSet<String>(Arrays.asList("A", "B", "C", "D")), names(second[0]));
		assertEquals(new TreeSet<String>(Arrays.asList("I", "J", "K", "L")), names(second[1]));
		// ABCD keeps its shape ID from time 1 to time 2, while IJKL, which takes EFGH's place,
		// gets a different ID.
		assertEquals(first[0].getShapeID(), second[0].getShapeID());
		assertTrue(second[1].getShapeID() != first[1].getShapeID());
	}
}
