/*
 * Swing action that checks the current network and the data held in DynUtil, optionally narrows
 * the network, and then runs a CreateDynTask. The checks run in a fixed order: a network exists,
 * it has nodes, its view is not already dynamic, expression data is loaded, an algorithm is
 * chosen, and subcell data is loaded when the algorithm is "TS-PIN". Each failed check shows a
 * warning dialog and returns before any task is queued. The selected scope can replace the whole
 * network with a subnetwork built from the selected nodes, alone or with their neighbours.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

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
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

@SuppressWarnings({ "serial", "deprecation" }) public class CreateDynAction<T, C> extends AbstractAction{
	private static final long serialVersionUID = 1L;
	// Holds the chosen algorithm, the chosen scope and the uploaded expression and subcell data;
	// all of them are read again on each action.
	DynUtil dynUtil;
	CyApplicationManager applicationManager;
	private DynNetwork<T> currentNetwork;
	private DynNetworkFactory<T> networkSink;
	private DynNetworkViewFactory<T> dynamicNetworkViewFactory;
	private DynNetworkViewManager<T> dynNetworkViewManager;
	private DynLayoutFactory<T> dynLayoutFactory;
	private DynVizMapFactory<T> vizMapFactory;
	private DynControlPanel<T, C> dynControlPanel;
	private TaskManager taskMgr;
	private TaskIterator taskIterator;
	// The network factory and manager are not used here; they are passed on to CreateDynTask.
	private final CyNetworkFactory networkFactory;
	private final CyNetworkManager networkManager;

	public CreateDynAction(String title, DynUtil dynUtil, CyApplicationManager applicationManager,DynNetworkFactory networkSink,
			DynNetworkViewFactory<T> dynamicNetworkViewFactory, DynNetworkViewManager<T> dynNetworkViewManager, 
			DynLayoutFactory<T> dynLayoutFactory, DynVizMapFactory<T> vizMapFactory, DynControlPanel<T, C> dynControlPanel,
			TaskManager taskMgr, CyNetworkFactory networkFactory,	CyNetworkManager networkManager) {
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
		this.networkFactory = networkFactory;
		this.networkManager = networkManager;
		
	}
	
	public void actionPerformed(ActionEvent e) {
		//Check if input parameters setting is correct
		String theSelectedDynAlgorithm = dynUtil.gettheSelectedDynAlgorithm();
		// The scope must not be null, because it is compared with equals further down no matter
		// which algorithm was chosen.
		String theSelectedScope = dynUtil.gettheSelectedScope();
		//Check the Network
		CyNetwork network = applicationManager.getCurrentNetwork();
		if (network == null) {
			System.err.println("Can't get a network.");
			javax.swing.JOptionPane.showMessageDialog(null,  "Network3 has not been loaded!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);	
			return;
		}
		if(network.getNodeCount() < 1){
			javax.swing.JOptionPane.showMessageDialog(null,  "Network4 has not been loaded!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);	
			return;
		}
			
		// A view the dynamic view manager already knows is refused, so a dynamic network is always
		// built from a static one.
		DynNetworkView<T> dynview = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
		if (dynview != null) {
			javax.swing.JOptionPane.showMessageDialog(null,  "The operation need to be executed in a static network!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// A null or an empty expression map both lead to the same warning, and the action stops.
		if (dynUtil.getNodeGen() == null ){
			javax.swing.JOptionPane.showMessageDialog(null,  "Please upload gen expression data!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		} 
		else{
			if (dynUtil.getNodeGen().size() == 0) {
				javax.swing.JOptionPane.showMessageDialog(null,  "Please upload gen expression data!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		if (theSelectedDynAlgorithm == null){
			javax.swing.JOptionPane.showMessageDialog(null,  "An algorithm need to be selected!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		}
		else 
			if(theSelectedDynAlgorithm.equals("TS-PIN")){
			if (dynUtil.getNodeSubcell() == null) {
				javax.swing.JOptionPane.showMessageDialog(null,  "Please upload node subcell data!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
				return;
			}
			else{
				if (dynUtil.getNodeSubcell().size() == 0) {	
					javax.swing.JOptionPane.showMessageDialog(null,  "Please upload node subcell data!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}

		// The scope text must match exactly; any other value leaves network as the whole current
		// network.
		if (theSelectedScope.equals("from selected nodes")){
			// Selection is read from the current network's node table, so nodes count only if
			// their SELECTED value is true.
			List<CyNode> nodes = CyTableUtil.getNodesInState(applicationManager.getCurrentNetwork(), CyNetwork.SELECTED, true);

			// The selected nodes go through dynUtil.createGraph, and all nodes of the resulting
			// subnetwork go through createSubNetwork. The result, named " sub net ", becomes the
			// network given to the task.
			ClusterGraph pg =  dynUtil.createGraph(network, nodes);
			CyNetwork pNetwork = pg.getSubNetwork(); 
			
			String title = " sub net ";
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
			smallNetwork.getRow(smallNetwork).set("name", title);
			
			network = smallNetwork;
			// The size is checked only after the subnetwork has been built and named. So with no
			// selection, the empty " sub net " is still created before the warning appears.
			if( smallNetwork.getNodeCount() < 1){
				javax.swing.JOptionPane.showMessageDialog(null,  "Please select one or more nodes!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
				return;
			}			
		}

		// The scope strings are different, so at most one of the two narrowing blocks runs. Here,
		// network is still the current network.
		if (theSelectedScope.equals("from selected nodes and their neighbors")){
			// A neighbour is added only when it is not already in the list, while the selected
			// node itself is added without that check. contains scans the list, so the cost grows
			// with the square of its length.
			ArrayList<CyNode>nodeANDneighbor = new ArrayList<CyNode>();
			List<CyNode> nodes = CyTableUtil.getNodesInState(applicationManager.getCurrentNetwork(), CyNetwork.SELECTED, true);

			for (CyNode node:nodes){
				nodeANDneighbor.add(node);
				// Type.ANY takes neighbours over edges in either direction. The cast needs
				// getNeighborList to return an ArrayList; any other List type throws
				// ClassCastException.
				ArrayList<CyNode>neighber = (ArrayList<CyNode>) network.getNeighborList(node, CyEdge.Type.ANY);
				for (CyNode ngb: neighber){
					if(!nodeANDneighbor.contains((ngb))){
						nodeANDneighbor.add(ngb);
					}
				}
				
			}
			ClusterGraph pg = dynUtil.createGraph(network, nodeANDneighbor);
			CyNetwork pNetwork = pg.getSubNetwork(); 
			
			String title = " sub net ";
			CySubNetwork smallNetwork = dynUtil.createSubNetwork(pNetwork, pNetwork.getNodeList(), SavePolicy.SESSION_FILE);
			smallNetwork.getRow(smallNetwork).set("name", title);
	
			network = smallNetwork;
			if (smallNetwork.getNodeCount() < 1) {
				javax.swing.JOptionPane.showMessageDialog(null,
						"Please select one or more nodes!", "Error",
						javax.swing.JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// Each run gets its own iterator, so a run still going is not handed this run's task.
		taskIterator = new TaskIterator(new CreateDynTask(theSelectedDynAlgorithm,
				network, dynUtil, applicationManager, networkSink, dynamicNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				vizMapFactory, dynControlPanel, taskMgr, networkFactory,networkManager));
		
		// CreateDynTask gets the algorithm and the network as it stands after the checks: narrowed
		// if a scope matched, otherwise the current one.
		taskMgr.execute(taskIterator);
	}	
}
