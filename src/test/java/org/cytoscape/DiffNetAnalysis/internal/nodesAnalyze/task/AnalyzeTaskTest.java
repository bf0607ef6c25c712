/*
 * Runs the ranking task directly against a two-node dynamic network whose centrality columns are
 * set by hand. A started framework backs the event helper, the Swing application and the
 * registrar, and an activator subclass hands the last two to the task. The task runs inside
 * invokeAndWait on the Swing thread with a monitor that ignores everything, and its result table
 * is then read out of the first east-panel component. A second task, asked for a column no node
 * has, must throw and leave the east panel at one component.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactoryImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.DiscardResultAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.host.CyApplicationManagerImpl;
import org.cytoscape.host.CyEventHelperImpl;
import org.cytoscape.host.CyServiceRegistrarImpl;
import org.cytoscape.host.CySwingApplicationImpl;
import org.cytoscape.host.ExampleHost;
import org.cytoscape.host.model.ModelServices;
import org.cytoscape.model.CyNode;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskMonitor;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * The ranking's rule: a centrality sampled at every unit time from the network's first to its last
 * time, 0 where the node has no value, and its population standard deviation.
 */
class AnalyzeTaskTest {

	@Test
	void rankingShowsTheStandardDeviationOverTimeOfEachColumnIncludingCentroidAndNothingWhenItFails() throws Exception {
		BundleContext context = ExampleHost.startFramework();
		CyEventHelperImpl eventHelper = new CyEventHelperImpl(context);
		CyApplicationManagerImpl applicationManager = new CyApplicationManagerImpl(eventHelper);
		ModelServices services = new ModelServices(eventHelper, applicationManager);
		CySwingApplicationImpl swingApplication = new CySwingApplicationImpl(context, eventHelper);
		CyServiceRegistrarImpl registrar = new CyServiceRegistrarImpl(context);
		// Only these two getters are overridden, and they return the test's registrar and Swing
		// application.
		CyActivator<Object, Object> activator = new CyActivator<Object, Object>() {
			public CyServiceRegistrar getCyServiceRegistrar() {
				return registrar;
			}

			public CySwingApplication getCySwingAppication() {
				return swingApplication;
			}
		};
		DynNetworkFactoryImpl<Object> networkSink = new DynNetworkFactoryImpl<Object>(services.networkFactory,
				services.rootNetworkManager, new DynNetworkManagerImpl<Object>(services.networkManager),
				services.networkNaming);
		DynNetwork<Object> net = networkSink.addedGraph("net", "net", null, null, "0");
		CyNode a = networkSink.addedNode(net, "A", "A", "0", "4");
		CyNode b = networkSink.addedNode(net, "B", "B", "0", "4");
		// A: DC 2, 0, 4, 0 at the times 0 to 3 (a gap and nothing after 3); B: CC-1 1, 1, 3, 3
		networkSink.setAttributesUpdate(net, a, "DC", "2.0", "real", "0", "1");
		// A's DC has no value on [1,2) or [3,4), and the ranking counts those samples as 0.
		networkSink.setAttributesUpdate(net, a, "DC", "4.0", "real", "2", "3");
		networkSink.setAttributesUpdate(net, b, "DC", "1.0", "real", "0", "4");
		networkSink.setAttributesUpdate(net, a, "CC-1", "-1.0", "real", "0", "4");
		// B's CC-1 is 1 before time 2 and 3 from time 2 on: the mean is 2, every sample is 1 away,
		// so the deviation is 1.
		networkSink.setAttributesUpdate(net, b, "CC-1", "1.0", "real", "0", "2");
		networkSink.setAttributesUpdate(net, b, "CC-1", "3.0", "real", "2", "4");
		networkSink.finalizeNetwork(net);

		ProteinUtil pUtil = new ProteinUtil();
		DiscardResultAction discard = new DiscardResultAction("Discard Result", 1, applicationManager,
				swingApplication, services.networkViewManager, registrar, pUtil);
		// The ranked columns are DC then CC-1, which become table columns 1 and 2 after the name.
		AnalyzeTask<Object, Object> task = new AnalyzeTask<Object, Object>(discard, net,
				new ArrayList<String>(Arrays.asList("DC", "CC-1")), net.getNetwork(), null, 0, 1, pUtil, activator);
		// The run and the table reads happen on the Swing event thread; a checked exception is
		// rethrown unchecked because a Runnable cannot throw it.
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run(new TaskMonitor() {
					public void setTitle(String title) {
					}

					public void setProgress(double progress) {
					}

					public void setStatusMessage(String statusMessage) {
					}
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// The ranking table sits in the viewport of the scroll pane that is the result panel's
			// first child.
			JTable table = (JTable) ((javax.swing.JScrollPane) ((ResultPanel) swingApplication
					.getCytoPanel(CytoPanelName.EAST).getComponentAt(0)).getComponent(0)).getViewport().getView();
			// mean 1.5, squares 0.25 + 2.25 + 6.25 + 2.25 over 4
			assertEquals(Arrays.asList("A", Math.sqrt(11 / 4.0), 0.0),
					Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2)));
			// B's constant DC gives 0 and its CC-1 deviation is 1, just as A's constant CC-1 gave
			// 0 above.
			assertEquals(Arrays.asList("B", 0.0, 1.0),
					Arrays.asList(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));
		});

		// No node has BC over time: the run fails, and no second result panel is shown
		AnalyzeTask<Object, Object> failing = new AnalyzeTask<Object, Object>(discard, net,
				new ArrayList<String>(Arrays.asList("DC", "BC")), net.getNetwork(), null, 0, 1, pUtil, activator);
		// The failing run is made and checked on the event thread, as the first run was.
		SwingUtilities.invokeAndWait(() -> {
			assertThrows(Exception.class, () -> failing.run(new TaskMonitor() {
				public void setTitle(String title) {
				}

				public void setProgress(double progress) {
				}

				public void setStatusMessage(String statusMessage) {
				}
			}));
			// The count is still one because the failed run added no panel beside the first
			// result.
			assertEquals(1, swingApplication.getCytoPanel(CytoPanelName.EAST).getCytoPanelComponentCount());
		});
	}
}
