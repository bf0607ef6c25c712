/*
 * Runs the selected dynamic centrality algorithms on one network view as a single Cytoscape task,
 * skipping any whose result column already exists. The constructor stores the services and
 * parameter set supplied by the action and fills a fixed list of twelve result column names. run
 * scans the current network's default node table for columns named in that list. It then walks the
 * algorithm map and, for each entry set to true whose key matches an algorithm and whose column is
 * absent, builds that algorithm's object and calls its run method. The algorithms execute one
 * after another on the task's thread, in the order the map yields its entries.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.GraphMetrics;

import java.util.ArrayList;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicBC;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicCC2;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicCentroid;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicDegree;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicEC;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicEccentricity;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicIC;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicLAC;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicNC;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicRadiality;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicSC;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.DynamicStress;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

public class GraphMetricsTask <T> implements Task{

	/**
	 * These are held only to pass on to the algorithm constructors; DynamicCC2 and the last four
	 * algorithms take no appMgr, dynUtil or pUtil.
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
	
	private ParameterSet currentParamsCopy;
	private CyNetworkView view;
	
	/**
	 * Column names that mark an algorithm as already computed; filled once in the constructor and
	 * read only by run.
	 */
	private ArrayList<String> centraAll;
	
	public GraphMetricsTask(ParameterSet currentParamsCopy, CyNetworkView view, CyApplicationManager appMgr, DynNetworkViewManagerImpl<T> dynNetViewManager, CyNetworkViewManager cyNetworkViewManagerServiceRef, CyNetworkFactory cyNetworkFactoryServiceRef, CyRootNetworkManager cyRootNetworkManagerServiceRef, CyNetworkNaming cyNetworkNamingServiceRef, DynNetworkManagerImpl<T> dynNetManager, DynUtil dynUtil, ProteinUtil pUtil) {
		this.appMgr = appMgr;
		this.dynNetViewManager = dynNetViewManager;
		this.networkFactory = cyNetworkFactoryServiceRef;
		this.rootNetworkManager = cyRootNetworkManagerServiceRef;
		this.nameUtil = cyNetworkNamingServiceRef;
		this.dynNetworkManager = dynNetManager;
		this.cyNetworkViewManagerServiceRef = cyNetworkViewManagerServiceRef;
		this.dynUtil = dynUtil;
		this.pUtil = pUtil;
		this.currentParamsCopy = currentParamsCopy;
		this.view = view;
		
		centraAll = new ArrayList<String>();
		// This must complete before run, since the column scan filters against this list; with an
		// empty list, every selected algorithm would run even if its column existed.
		initcentraAll();
	}

	// Names of the node columns the centrality algorithms write their results to
	public void initcentraAll(){   
		centraAll.add("CC");
		centraAll.add("BC");
		centraAll.add("DC");
		centraAll.add("EC");
		centraAll.add("LAC");
		centraAll.add("NC");
		centraAll.add("SC");
		centraAll.add("IC");	
		
		// These belong, in order, to the algorithms selected by the literal keys Stress,
		// Radiality, Eccentricity and Centroid.
		centraAll.add("SC-1");
		centraAll.add("RC");
		centraAll.add("EC-1");
		centraAll.add("CC-1");
		
	}
	
	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		// A monitor is required because progress and status are written to it right below.
		if (taskMonitor == null)
			throw new IllegalStateException("Task Monitor is not set.");
		
		taskMonitor.setProgress(0.0); 
		taskMonitor.setStatusMessage("Dynamic Centrality analyzing...");
		
		// This list is built once, before any algorithm runs, so a column that an algorithm adds
		// during this loop is not seen by later checks in the same run.
		ArrayList<String> columnNames = new ArrayList<String>();
		// Collect the centrality columns that already exist so they are not computed again
		@SuppressWarnings("unchecked")
		ArrayList<CyColumn> columns = (ArrayList) appMgr.getCurrentNetwork().getDefaultNodeTable().getColumns();
		// Example: for a node table with columns name, BC and SC-1, columnNames ends as [BC,
		// SC-1], so the entries for ParameterSet.BC and Stress are skipped while the other
		// selected ones run.
		for(int i=0;i<columns.size();i++){
			String name = columns.get(i).getName();
			if(centraAll.contains(name)){
				columnNames.add(name);
			}
		}
		
		// Each entry is compared against every key below; an entry that is false or matches no key
		// does nothing. An exception thrown by an algorithm leaves this method, so algorithms
		// later in map order do not run.
		for(Map.Entry<String, Boolean> entry:currentParamsCopy.getAlgorithmSet().entrySet()){
			if(entry.getValue().equals(true)){
				// The first eight keys are the ParameterSet labels ("Betweenness", ...), not column
				// names: ParameterSet.BC selects DynamicBC and is skipped when "BC" exists.
				if(entry.getKey().equals(ParameterSet.BC) && (!columnNames.contains("BC") )){
					// Each algorithm object is created fresh and used once, and its run call
					// returns before the next check is made.
					new DynamicBC<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				if(entry.getKey().equals(ParameterSet.CC) && (!columnNames.contains("CC") )){
					new DynamicCC2<T>(dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager).run();
				}
				if(entry.getKey().equals(ParameterSet.DC) && (!columnNames.contains("DC") )){
					new DynamicDegree<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				if(entry.getKey().equals(ParameterSet.EC) && (!columnNames.contains("EC") )){
					new DynamicEC<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				if(entry.getKey().equals(ParameterSet.LAC) && (!columnNames.contains("LAC") )){
					new DynamicLAC<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				if(entry.getKey().equals(ParameterSet.NC) && (!columnNames.contains("NC") )){
					new DynamicNC<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				if(entry.getKey().equals(ParameterSet.SC) && (!columnNames.contains("SC") )){
					new DynamicSC<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				if(entry.getKey().equals(ParameterSet.IC) && (!columnNames.contains("IC") )){
					new DynamicIC<T>(appMgr, dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager, dynUtil, pUtil).run();
				}
				
				// These keys are string literals rather than ParameterSet constants, and each is
				// checked against a column name that differs from it, such as Stress against SC-1.
				if(entry.getKey().equals("Stress") && (!columnNames.contains("SC-1") )){  
					new DynamicStress<T>(dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager).run();
				}
			
				if(entry.getKey().equals("Radiality") && (!columnNames.contains("RC") )){
					new DynamicRadiality<T>(dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager).run();
				}
				if(entry.getKey().equals("Eccentricity") && (!columnNames.contains("EC-1") )){
					new DynamicEccentricity<T>(dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager).run();
				}
				if(entry.getKey().equals("Centroid") && (!columnNames.contains("CC-1") )){
					new DynamicCentroid<T>(dynNetViewManager, view, networkFactory, rootNetworkManager, nameUtil, dynNetworkManager).run();
				}
			

			}
		}
		
		
	}

	@Override
	public void cancel() {
		
	}
	

}
