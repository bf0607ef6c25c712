/*
 * Checks that a static network with expression data is current, optionally narrows it to the
 * selected nodes or to those nodes plus their neighbours, and hands the result to a VisualGenTask
 * run through the task manager. The action first asks the clone task factory for an iterator over
 * the current network and executes it, then re-reads the current network from the application
 * manager for every later check. Each failed check shows a warning dialog and returns before any
 * task is queued. The scope text from dynUtil picks the branch, and any other value leaves the
 * whole current network in use.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.ClusterGraph;
import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

/**
 * Swing action whose fields hold the collaborators that are passed on to each new VisualGenTask.
 */
public class VisualGenAction<T, C> extends AbstractAction  {
	private static final long serialVersionUID = 1L;
	DynUtil dynUtil;
	CyApplicationManager applicationManager;
	private DynNetwork<T> currentNetwork;
	private DynNetworkFactory<T> networkSink;
	private DynNetworkViewFactory<T> dynamicNetworkViewFactory;
	private DynNetworkViewManager<T> dynNetworkViewManager;
	private DynLayoutFactory<T> dynLayoutFactory;
	private DynVizMapFactory<T> vizMapFactory;
	private DynControlPanel<T, C> dynControlPanel;
	private TaskIterator taskIterator;
	private TaskManager taskMgr;
	private CloneNetworkTaskFactory cloneNetworkTaskFactory;

	public VisualGenAction(
			String title,
			DynUtil dynUtil,
			CyApplicationManager applicationManager,
			DynNetworkFactory networkSink,
			DynNetworkViewFactory<T> dynamicNetworkViewFactory,
			DynNetworkViewManager<T> dynNetworkViewManager,
			DynLayoutFactory<T> dynLayoutFactory,
			DynVizMapFactory<T> vizMapFactory,
			DynControlPanel<T, C> dynControlPanel,
			TaskManager taskMgr,
			CloneNetworkTaskFactory cloneNetworkTaskFactory) {
		super(title);
		this.dynUtil = dynUtil;
		this.applicationManager = applicationManager;
		this.networkSink = networkSink;
		this.dynamicNetworkViewFactory = dynamicNetworkViewFactory;
		this.dynNetworkViewManager = dynNetworkViewManager;
		this.dynLayoutFactory = dynLayoutFactory;
		this.vizMapFactory = vizMapFactory;
		this.dynControlPanel = dynControlPanel;
		this.taskMgr = taskMgr;
		this.cloneNetworkTaskFactory = cloneNetworkTaskFactory;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Read once per click and compared below against two exact strings, so scope text that
		// differs in any way, even in case, falls through to the whole network.
		String theSelectedScope = dynUtil.gettheSelectedScope();
		
		// when select the scope and run this action
		CyNetwork InputCyNetwork = applicationManager.getCurrentNetwork();
		TaskIterator taskIterator1 = cloneNetworkTaskFactory
				.createTaskIterator(InputCyNetwork);
		// A null iterator is taken to mean there is no network to clone, so nothing else runs.
		if (taskIterator1 == null) {
			System.out.println("Can't get a network");
			JOptionPane.showMessageDialog(null, "Network has not been loaded!",
					"Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		taskMgr.execute(taskIterator1);

		// Fetched again after the clone is executed rather than reusing InputCyNetwork; the node
		// selection below also reads the current network.
		CyNetwork network = applicationManager.getCurrentNetwork();
		if (network == null) {
			JOptionPane.showMessageDialog(null, "Network has not been loaded!",
					"Error", JOptionPane.WARNING_MESSAGE);
			System.err.println("Can't get a network.");
			return;
		}
		if (network.getNodeCount() < 1) {
			JOptionPane.showMessageDialog(null, "Network has not been loaded!",
					"Error", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// get current network view...
		DynNetworkView<T> dynview = dynNetworkViewManager
				.getDynNetworkView(applicationManager.getCurrentNetworkView());
		// A non-null result means the current view is already managed as a dynamic view, which
		// this action refuses to work on.
		if (dynview != null) {
			JOptionPane.showMessageDialog(null,
					"The operation need to be executed in a static network!",
					"Error", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Both a null and an empty gene collection stop here; the null test has to come first so
		// that size() is never called on null.
		if (dynUtil.getNodeGen() == null) {
			JOptionPane.showMessageDialog(null,
					"Please upload gen expression data!", "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (dynUtil.getNodeGen().size() == 0) {
			JOptionPane.showMessageDialog(null,
					"Please upload gen expression data!", "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}


		// Builds a ClusterGraph from the selected nodes, copies its node list into a new sub
		// network saved with the session, names it, and makes it the network handed to the task.
		if (theSelectedScope.equals("from selected nodes")) {
			// selecting key nodes
			List<CyNode> nodes = CyTableUtil.getNodesInState(
					applicationManager.getCurrentNetwork(), "selected", true);

			ClusterGraph pg = dynUtil.createGraph(network, nodes);
			CyNetwork pNetwork = pg.getSubNetwork();
			String title = " sub net ";

			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(),
					SavePolicy.SESSION_FILE);
			smallNetwork.getRow(smallNetwork).set(CyNetwork.NAME,title);
			network = smallNetwork;
			// The emptiness check follows the copy and the naming, so with nothing selected an
			// empty, named sub network is still created before the warning.
			if (smallNetwork.getNodeCount() < 1) {
				JOptionPane.showMessageDialog(null,
						"Please select one or more nodes!", "Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

		}

		if (theSelectedScope.equals("from selected nodes and their neighbors")) {
			// Collects the selected nodes and every neighbour over edges of any direction, without
			// duplicates; with A and B selected and both linked to C, the list grows A, then C,
			// then B, and C is skipped the second time.
			ArrayList<CyNode> nodeANDneighbor = new ArrayList<CyNode>();
			// selecting key nodes and nbs
			List<CyNode> nodes = CyTableUtil.getNodesInState(
					applicationManager.getCurrentNetwork(), "selected", true);

			for (CyNode node : nodes) {
				nodeANDneighbor.add(node);
				ArrayList<CyNode> neighber = (ArrayList<CyNode>) network
						.getNeighborList(node, CyEdge.Type.ANY);
				for (CyNode ngb : neighber) {
					if (!nodeANDneighbor.contains(ngb))
						nodeANDneighbor.add(ngb);
				}
			}

			// From here the steps match the selected-nodes branch, only with the widened node
			// list.
			ClusterGraph pg = dynUtil.createGraph(network, nodeANDneighbor);
			CyNetwork pNetwork = pg.getSubNetwork();
			String title = " sub net ";
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(),
					SavePolicy.SESSION_FILE);
			smallNetwork.getRow(smallNetwork).set(CyNetwork.NAME,title);
			network = smallNetwork;
			if (smallNetwork.getNodeCount() < 1) {
				JOptionPane.showMessageDialog(null,
						"Please select one or more nodes!", "Error",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

		}

		// Each click gets its own iterator, so a run still going is not handed this click's task.
		taskIterator = new TaskIterator(new VisualGenTask(dynUtil,
				network, applicationManager, networkSink,
				dynamicNetworkViewFactory, dynNetworkViewManager,
				dynLayoutFactory, vizMapFactory, dynControlPanel, taskMgr));

		// The task carries the chosen network, which is either the current one or the new sub
		// network.
		taskMgr.execute(taskIterator);

	}
}
