/*
 * Validates the current Cytoscape state and, when every check holds, queues one
 * centrality-analysis task. On each trigger it reads the current network, its view and the main
 * panel's parameter set. It then checks, in order, that a network with at least one node exists,
 * that the view has a dynamic counterpart, and that some algorithm is selected. The first failing
 * check shows a warning dialog and returns. Only when all checks pass does it hand the task
 * manager a GraphMetricsTask built from the stored services and that parameter set.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.GraphMetrics;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

public class GraphMetricsAction<C, T> extends AbstractAction{

	/**
	 * Most of these references are only passed through to each new task; the action itself uses
	 * appMgr, dynNetViewManager, pUtil, taskManager and taskIterator.
	 */
	private DynNetworkViewManagerImpl<T> dynNetViewManager;
	private CyNetworkFactory networkFactory;
	private CyRootNetworkManager rootNetworkManager;
	private CyNetworkNaming nameUtil;
	private DynNetworkManagerImpl<T> dynNetworkManager;
	CyNetworkViewManager cyNetworkViewManagerServiceRef;
	private CyApplicationManager appMgr;
	private DynUtil dynUtil;
	private ProteinUtil pUtil;
	private TaskIterator taskIterator;
	private TaskManager taskManager;
	

	/**
	 * The title becomes the action's display name through AbstractAction. Every other argument is
	 * stored unchanged with no null check, so a null service fails only later, when
	 * actionPerformed or the task uses it.
	 */
	public GraphMetricsAction(final TaskManager taskManager, final String title, 
			CyApplicationManager appMgr, DynNetworkViewManagerImpl<T> dynNetViewManager,
			CyNetworkViewManager cyNetworkViewManagerServiceRef, CyNetworkFactory cyNetworkFactoryServiceRef,
			CyRootNetworkManager cyRootNetworkManagerServiceRef, CyNetworkNaming cyNetworkNamingServiceRef,
			DynNetworkManagerImpl<T> dynNetManager, DynUtil dynUtil, ProteinUtil pUtil){
		super(title);
		this.taskManager = taskManager;
		this.appMgr = appMgr;
		this.dynNetViewManager = dynNetViewManager;
		this.networkFactory = cyNetworkFactoryServiceRef;
		this.rootNetworkManager = cyRootNetworkManagerServiceRef;
		this.nameUtil = cyNetworkNamingServiceRef;
		this.dynNetworkManager = dynNetManager;
		this.cyNetworkViewManagerServiceRef = cyNetworkViewManagerServiceRef;
		this.dynUtil = dynUtil;
		this.pUtil = pUtil;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		CyNetwork network =appMgr.getCurrentNetwork();
		CyNetworkView view = appMgr.getCurrentNetworkView();
		// The parameters are read once per click, and this same object is what the task receives.
		ParameterSet currentParamsCopy = pUtil.getMainPanel().getCurrentParamsCopy();
			
		if (network == null) {
			System.err.println("Can't get a network.");
			JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}else{
			// An empty network gets the same message as a missing one, so the user sees no
			// difference between the two cases.
			if(network.getNodeCount() < 1){
				JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// A view with no dynamic counterpart in the dynamic view manager yields null here, and the
		// action stops.
		DynNetworkView<T> dynview = this.dynNetViewManager.getDynNetworkView(view);
		if (dynview == null){
			JOptionPane.showMessageDialog(null, "The operation need to be executed in a dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// This passes when at least one algorithm entry is true; an empty algorithm set has no
		// true value and so shows the warning and stops here.
		Collection<Boolean> which = currentParamsCopy.getAlgorithmSet().values();
		if(!which.contains(true)){
			JOptionPane.showMessageDialog(null, "An algorithm need to be selected for analyzing", "Interrupted", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Each run gets its own iterator, so a second click while the first run is still executing
		// does not append to the iterator that run is consuming.
		taskIterator = new TaskIterator(new GraphMetricsTask<T>(currentParamsCopy, view, appMgr, dynNetViewManager, cyNetworkViewManagerServiceRef, 
				networkFactory, rootNetworkManager, nameUtil , dynNetworkManager, dynUtil, pUtil));
		// taskIterator is overwritten on each click, so the action keeps a reference only to the
		// most recent iterator.
		taskManager.execute(taskIterator);
	}

}
