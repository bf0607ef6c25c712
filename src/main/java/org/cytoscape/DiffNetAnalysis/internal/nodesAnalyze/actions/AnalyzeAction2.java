/*
 * Starts a node analysis on the current dynamic network and tracks which networks have changed
 * since an algorithm ran on them. actionPerformed checks that there is a current view, that the
 * current network has nodes, and that the view belongs to a dynamic network. It then gathers the
 * centrality columns already in the node table and hands them to an AnalyzeTask run by the task
 * manager. Every node or edge add or remove event goes through setDirty, which records the change
 * by network SUID. The current-network event refreshes the enabled state.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.task.AnalyzeTask;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.events.CytoPanelComponentSelectedEvent;
import org.cytoscape.application.swing.events.CytoPanelComponentSelectedListener;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedEdgesListener;
import org.cytoscape.model.events.AddedNodesEvent;
import org.cytoscape.model.events.AddedNodesListener;
import org.cytoscape.model.events.RemovedEdgesEvent;
import org.cytoscape.model.events.RemovedEdgesListener;
import org.cytoscape.model.events.RemovedNodesEvent;
import org.cytoscape.model.events.RemovedNodesListener;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

public class AnalyzeAction2<T, C> extends AbstractPAction implements
      SetCurrentNetworkListener, AddedNodesListener,
      AddedEdgesListener, RemovedNodesListener, RemovedEdgesListener,
      CytoPanelComponentSelectedListener {	
	
	 /**
	  * analyze starts at FIRST_TIME and this class never changes it; it is passed to AnalyzeTask
	  * together with FIND.
	  */
	 static final int FIRST_TIME = 0;
     static final int FIND = 1;
     static final int INTERRUPTED = 2;
     private HashMap networkManager;
     private boolean resultFound;
     private ResultPanel resultPanel;
     int analyze = FIRST_TIME;
     int resultCounter = 0;
     private String interruptedMessage = "";
     private int resultIndex;
     private final ProteinUtil pUtil;
     private ArrayList<String> centrInTable;
     private ArrayList<String> centraAll;
	private static final long serialVersionUID = 87924889404093104L;
	public static final int INTERRUPTION = 3;
	private final CyServiceRegistrar registrar;
	private final TaskManager taskManager;
	private TaskIterator taskIterator;
	/**
	 * Keyed by network SUID; it only holds entries for networks that pUtil reports as having an
	 * algorithm, so a missing key reads as not dirty.
	 */
	private Map<Long, Boolean> dirtyNetworks;
	private ResultPanel resultsPanel;
	private CyActivator<T, C> cyactivator;
	DynNetworkViewManagerImpl<T> dynNetViewManager;

	public AnalyzeAction2
	(String title, 
	CyApplicationManager applicationManager,
	CySwingApplication swingApplication,
	CyNetworkViewManager netViewManager, CyServiceRegistrar registrar,
			TaskManager taskManager, ProteinUtil util, DynNetworkViewManagerImpl<T> dynNetViewManager,
			CyActivator<T,C> cyActivator) {
		super(title, applicationManager, swingApplication ,netViewManager, "network");
		analyze = FIRST_TIME;
		this.registrar = registrar;
		this.taskManager = taskManager;
		pUtil = util;
		dirtyNetworks = new HashMap<>();
		this.dynNetViewManager = dynNetViewManager;
		this.cyactivator = cyActivator;
		this.centraAll=new ArrayList<String>();
		// Must run after centraAll is allocated. Calling it again would append duplicate names,
		// but the contains test in actionPerformed would give the same result.
		initcentraAll();
	}
	
	/**
	 * The column names that count as centrality results. Matching uses contains, so a column must
	 * equal one of these exactly, including case.
	 */
	public void initcentraAll(){
		centraAll.add("CC");
		centraAll.add("BC");
		centraAll.add("DC");
		centraAll.add("EC");
		centraAll.add("LAC");
		centraAll.add("NC");
		centraAll.add("SC"); 
		centraAll.add("IC");
		centraAll.add("SC-1");
		centraAll.add("RC");
		centraAll.add("EC-1");
		centraAll.add("CC-1");
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The checks run in order: a view must exist, then the network must have nodes, then the
		// view must map to a dynamic network. Each failure shows a warning and returns before any
		// task is built.
		CyNetworkView cyNetworkView = applicationManager.getCurrentNetworkView();
		if(cyNetworkView == null) {
			System.err.println("Can't get a network.");
			JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (applicationManager.getCurrentNetwork().getNodeCount()<1) {
			JOptionPane.showMessageDialog(null,
					"Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}  

		// Returns null when the view was not registered as dynamic, for example a plain static
		// network.
		DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(cyNetworkView);

		if(view == null) {
			JOptionPane.showMessageDialog(null, "The operation need to be executed in a dynamic network!", "Error",
					JOptionPane.WARNING_MESSAGE);
			return;
		}    	  
		DynNetwork<T> dynamicnetwork = view.getNetwork();
		
		// collect the centrality columns already computed in the node table
		centrInTable = new ArrayList<String>();
		ArrayList<CyColumn> columns=(ArrayList<CyColumn>) dynamicnetwork.getNetwork().getDefaultNodeTable().getColumns();
		// Keeps the node table's column order. For example, columns "name", "DC", "BC" give
		// centrInTable = ["DC", "BC"].
		for(int i=0;i<columns.size();i++){
			String name=columns.get(i).getName();
			if(centraAll.contains(name))
				centrInTable.add(name);
		}
		// Without at least one computed centrality column there is nothing to analyze, so no task
		// is started.
		if(centrInTable.isEmpty()){
			JOptionPane.showMessageDialog(null,"Please compute nodes centrality fristly!");
			return;
		}
		// A new discard action is built for each run and passed into the task.
		DiscardResultAction discardResultAction = new DiscardResultAction("Discard Result",FIND,applicationManager,swingApplication,netViewManager,registrar,pUtil);
		// Each run gets its own iterator, so a click while an earlier run is still executing does
		// not touch the iterator that run is consuming.
		taskIterator=new TaskIterator(
				new AnalyzeTask(discardResultAction, dynamicnetwork,centrInTable,
						dynamicnetwork.getNetwork(),
						applicationManager.getCurrentNetworkView(), analyze, FIND, pUtil,cyactivator));
		
		// actionPerformed only submits the task; the results are handled inside AnalyzeTask.
		taskManager.execute(taskIterator);
	}

	
	
	/**
	 * Networks that pUtil does not report as having an algorithm are ignored, so edits to them are
	 * never recorded. Clearing removes the entry instead of storing false.
	 */
	private void setDirty(CyNetwork net, boolean dirty) {
		if (pUtil.containsNetworkAlgorithm(net.getSUID())) {
			if (dirty) {
				dirtyNetworks.put(net.getSUID(), dirty);
			} else {
				dirtyNetworks.remove(net.getSUID());
			}
		}
	}

	@Override
	public void handleEvent(SetCurrentNetworkEvent e) {
		// Relies on the base class to recompute whether the action is enabled for the newly
		// selected network.
		updateEnableState();
	}

	@Override
	public void handleEvent(RemovedEdgesEvent e) {
		// All four structural events mark the source network dirty in the same way.
		setDirty(e.getSource(), true);
	}

	@Override
	public void handleEvent(RemovedNodesEvent e) {
		setDirty(e.getSource(), true);
	}

	@Override
	public void handleEvent(AddedEdgesEvent e) {
		setDirty(e.getSource(), true);
	}

	@Override
	public void handleEvent(AddedNodesEvent e) {
		setDirty(e.getSource(), true);
	}

	@Override
	public void handleEvent(CytoPanelComponentSelectedEvent e) {

	}


	/**
	 * Boolean.TRUE.equals treats an absent SUID as false and avoids unboxing null.
	 */
	private boolean isDirty(CyNetwork net) {
		return Boolean.TRUE.equals(dirtyNetworks.get(net.getSUID()));
	}

	

}
