/*
 * Swing action like CreateDynAction, but driven by the step flags from dynUtil.getStepSet rather
 * than by an algorithm and a scope. It checks that a network exists, that it has nodes, that its
 * view is not already dynamic and that expression data is loaded. Each failed check warns and
 * returns. When step "S3" is on, it also requires subcell data and queues a clone of the current
 * network. It then runs CreateDynTask_step on the network that is current after that point,
 * without narrowing it to a selection.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;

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
import org.cytoscape.model.CyNetwork;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

@SuppressWarnings({ "serial", "deprecation" }) public class CreateDynAction_step<T, C>  extends AbstractAction{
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
	private TaskManager taskMgr;
	private TaskIterator taskIterator;
	private TaskIterator taskIterator2;
	// Used only when step "S3" is enabled.
	private CloneNetworkTaskFactory cloneNetworkTaskFactory;

	public CreateDynAction_step(String title, DynUtil dynUtil, CyApplicationManager applicationManager,DynNetworkFactory networkSink,
			DynNetworkViewFactory<T> dynamicNetworkViewFactory, DynNetworkViewManager<T> dynNetworkViewManager, 
			DynLayoutFactory<T> dynLayoutFactory, DynVizMapFactory<T> vizMapFactory, DynControlPanel<T, C> dynControlPanel,
			TaskManager taskMgr, CloneNetworkTaskFactory cloneNetworkTaskFactory) {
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
	
	public void actionPerformed(ActionEvent e) {
		//Check if input parameters setting is correct
		HashMap<String, Boolean> stepSet = dynUtil.getStepSet();
		//Check the Network
		CyNetwork network = applicationManager.getCurrentNetwork();
		
		if (network == null) {
			System.err.println("Can't get a network.");
			javax.swing.JOptionPane.showMessageDialog(null,  "Network1 has not been loaded!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);	
			return;
		}
		if(network.getNodeCount() < 1){
			javax.swing.JOptionPane.showMessageDialog(null,  "Network2 has not been loaded!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);	
			return;
		}
			
		// As in CreateDynAction, a view already registered as dynamic is refused.
		DynNetworkView<T> dynview = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
		if (dynview != null) {
			javax.swing.JOptionPane.showMessageDialog(null,  "The operation need to be executed in a static network!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (dynUtil.getNodeGen() == null ){
			javax.swing.JOptionPane.showMessageDialog(null,  "Please upload gen expression data!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		} 
		
		else{
			// A loaded but empty expression map is treated the same as none at all.
			if (dynUtil.getNodeGen().size() == 0) {
			javax.swing.JOptionPane.showMessageDialog(null,  "Please upload gen expression data!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
			}
		}


			
		// The Boolean is compared with the boxed true, so only a value of true turns the step on.
		if (stepSet.get("S3").equals(true)) {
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
			// S3 deletes edges, so it runs on a clone of the current network, as TS-PIN does.
			taskMgr.execute(cloneNetworkTaskFactory.createTaskIterator(network));
			// Re-read after the clone has been handed to the task manager. The step task gets
			// whichever network is current at this moment.
			network = applicationManager.getCurrentNetwork();
		}
		
		// As in CreateDynAction, each run gets its own iterator, so a run still going is not handed
		// this run's task.
		taskIterator = new TaskIterator(new CreateDynTask_step<>(stepSet,
				network, dynUtil, applicationManager, networkSink, dynamicNetworkViewFactory, dynNetworkViewManager, dynLayoutFactory,
				vizMapFactory, dynControlPanel, taskMgr));
		
		// The step map goes to the task unchanged, so the task decides which steps run from the
		// same flags checked here.
		taskMgr.execute(taskIterator);
	}	
}
