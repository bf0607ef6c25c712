/*
 * Measures how much each selected centrality of every node varies over time, and shows the results
 * in a new panel. run gathers the proteins through ProteinUtil, then calls compute for each
 * centrality name in centrInTable. compute turns the node's dynamic attribute intervals into one
 * value per unit time step from the network's minimum to maximum time, with gaps as 0. It returns
 * the population standard deviation of those values, which run stores on each Protein through that
 * centrality's setter. After all names are processed, run registers a ResultPanel and brings it
 * forward in the east panel.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.DiscardResultAction;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyzeTask<T, C> implements Task{

	  private final ProteinUtil pUtil;
	  private final int analyze;
	  /**
	   * Identifier forwarded to the ResultPanel created at the end of run.
	   */
	  private final int resultId;
	  private boolean interrupted;
	  private CyNetwork network;
	  
	private static final Logger logger = LoggerFactory
			.getLogger(AnalyzeTask.class);
	  
	private HashMap<String, ArrayList<Protein>> proteinSet; 
	private String results;
	private CyActivator <T, C>cyactivator;
	
	CyNetworkView networkView;
	private DynNetwork<T> dynamicNetwork;
	/**
	 * Centrality names to compute, processed in list order and also passed to the ResultPanel.
	 */
	private ArrayList<String> centrInTable;
	DiscardResultAction  discardResultAction;

	  /**
	   * Only stores its arguments; all work happens in run.
	   */
	  public AnalyzeTask(DiscardResultAction discardResultAction, DynNetwork<T> dynamicNetwork, ArrayList<String> centrInTable,
			  CyNetwork network, CyNetworkView networkView, int analyze, int resultId,
	                     ProteinUtil pUtil, CyActivator<T, C> cyActivator) {
		  
		  
		  this.discardResultAction=discardResultAction;
		  this.networkView=networkView;
		  this.network = network;
	      this.analyze = analyze;
	      this.resultId = resultId;
	      this.pUtil = pUtil;
	      
	      results="<html>";
	      
	      this.centrInTable=centrInTable; 
	      this.dynamicNetwork=dynamicNetwork;
	      this.cyactivator= cyActivator;
	 
	    }

	public void run(TaskMonitor taskMonitor) throws Exception {

        // A missing monitor is rejected before any work, since every branch below writes progress
        // and status to it.
        if (taskMonitor == null)
            throw new IllegalStateException("Task Monitor is not set.");

        boolean success = true;
        boolean outofmemory =false;
		ArrayList<Protein> resultAll = new ArrayList<Protein>();
		// resultAll starts empty and is handed to getPlist with the network. Whatever it holds
		// afterwards is the list each centrality is computed over and the list given to the
		// ResultPanel.
		pUtil.getPlist(network, resultAll);
        
        pUtil.resetLoading();

		 try {

			// Names are matched exactly. A name with no branch is skipped without error, and a
			// name listed twice is computed twice, with the second result overwriting the first.
			for (String centr: centrInTable) {

				if (centr.equals("CC")){
					
					 // Progress resets to 0 at the start of each centrality and is not advanced
					 // while compute runs.
					 taskMonitor.setProgress(0.0);
					 taskMonitor.setStatusMessage("Standard Deviation of CC Ranking...");
					 
					// compute returns an entry for every protein in resultAll, so each lookup
					// below finds the value the setter stores on that protein.
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "CC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setCC(x);
			    		 
			    	 }	
				}
				
				else if (centr.equals("BC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of BC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "BC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setBC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("DC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of DC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "DC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setDC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("EC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of EC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "EC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setEC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("LAC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of LAC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "LAC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setLAC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("NC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of NC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "NC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setNC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("SC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of SC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "SC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setSC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("IC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of IC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "IC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setIC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("DC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of DC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "DC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setDC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("SC-1")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of SC-1 Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "SC-1");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setSC_1(x);
			    		 
			    	 }	
				}
				else if (centr.equals("RC")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of RC Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "RC");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setRC(x);
			    		 
			    	 }	
				}
				else if (centr.equals("EC-1")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of EC-1 Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "EC-1");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setEC_1(x);
			    		 
			    	 }	
				}
				else if (centr.equals("CC-1")){
					taskMonitor.setProgress(0.0);
					taskMonitor.setStatusMessage("Standard Deviation of CC-1 Ranking...");
					HashMap<Protein, Double> computeResult = this.compute(resultAll, "CC-1");
			    	 for (Protein p: resultAll){
			    		 Double x = computeResult.get(p); 
			    		 p.setCC_1(x);
			    		 
			    	 }	
				}
			}
			
		} catch (Exception e) {
			// Any exception from compute, such as one for a node whose attribute has no intervals,
			// is rethrown with this message and the original as its cause.
			throw new Exception("Error while executing the analysis", e);
		} catch(OutOfMemoryError oe){
			success = false;
			outofmemory = true;
			// The OutOfMemoryError is turned into an ordinary Exception that carries the error as
			// its cause.
			throw new Exception("Out of memory while executing the analysis", oe);

		}

		// Reached only when every centrality was computed: a failed run shows no result panel.
		ResultPanel resultsPanel = new ResultPanel(
				discardResultAction, resultAll, centrInTable, pUtil, network, networkView, resultId);

		// Registering the panel as a CytoPanelComponent service is what adds it to the Cytoscape
		// desktop.
		cyactivator.getCyServiceRegistrar().registerService(resultsPanel,CytoPanelComponent.class, new Properties());
		cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setState(CytoPanelState.DOCK);
		// Docks the east panel and selects the tab at the index where resultsPanel was found, so
		// the new results are in front.
		cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setSelectedIndex(cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).indexOfComponent(resultsPanel));

	}

	// For each protein, the standard deviation of the centrality over all time steps,
	// counting steps without an interval as 0.
	public HashMap<Protein, Double> compute(ArrayList<Protein> proteins, String centrality) {

		HashMap<Protein, Double> computeResult = new HashMap<Protein, Double>();
		for (Protein prot : proteins) {

			CyNode node = prot.getN();

			LinkedHashMap<Double, Double> timeValues = new LinkedHashMap<Double, Double>();
			ArrayList<Double> values = new ArrayList<>();

			// The first interval's start marks where recorded values begin. An attribute with an
			// empty interval list makes get(0) throw IndexOutOfBoundsException.
			final double firstStart = dynamicNetwork.getDynAttribute(node, centrality).getIntervalList()
					.get(0).getStart();
			// recordEnd tracks the end of the last interval written; starting it at firstStart
			// sends the first interval down the direct branch below.
			double recordEnd = firstStart;
			double lastEnd = dynamicNetwork.getMinTime();

			// Steps from the network's minimum time up to the first interval are filled with 0,
			// one key per unit step. Each time step is stored once, and later writes to the same
			// key overwrite it.
			for (double g = dynamicNetwork.getMinTime(); g < firstStart; g++)
				timeValues.put(g, 0.0);

			for (DynInterval<T> interval : dynamicNetwork.getDynAttribute(node, centrality).getIntervalList()) {

				double value;
				// On-values are read as Double or Integer; an Integer is widened to double.
				if (interval.getOnValue() instanceof Double)
					value = (Double) interval.getOnValue();
				else
					value = (Integer) interval.getOnValue() * 1.0;

				// The first interval, and any interval starting exactly where the previous one
				// ended, is written directly. Otherwise the gap from the previous end to this
				// start is filled with 0 first; for example, intervals [1,3) and [4,5) leave step
				// 3 as a 0 gap. An interval starting before recordEnd gets no gap and overwrites
				// the overlapping steps.
				if ((recordEnd != firstStart && interval.getStart() == recordEnd) || recordEnd == firstStart) {
					for (double k = interval.getStart(); k < interval.getEnd(); k++)
						timeValues.put(k, value);
					recordEnd = interval.getEnd();
					lastEnd = interval.getEnd();
				} else {
					for (double m = recordEnd; m < interval.getStart(); m++)
						timeValues.put(m, 0.0);

					for (double n = interval.getStart(); n < interval.getEnd(); n++)
						timeValues.put(n, value);

					recordEnd = interval.getEnd();
					lastEnd = interval.getEnd();

				}

			}

			// Steps from the last interval's end up to the network's maximum time are padded with
			// 0, so proteins whose intervals lie inside that range are measured over the same
			// number of steps.
			for (double h = lastEnd; h < this.dynamicNetwork.getMaxTime(); h++) {
				timeValues.put(h, 0.0);
			}

			// Only the values are kept; their order does not affect the mean or deviation.
			Iterator it = timeValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				Double v = (Double) pair.getValue();
				values.add(v);
			}

			double mean = 0.0;
			double std = 0.0;
			for (int z = 0; z < values.size(); z++) {

				mean += values.get(z);

			}

			// Divides by the number of steps; if no step was recorded this is 0/0, and both mean
			// and std come out NaN.
			mean = mean / values.size();
			
			for (int jj = 0; jj < values.size(); jj++) {
				std += ((values.get(jj) - mean) * (values.get(jj) - mean));
			}

			// Population standard deviation, dividing by N, not N − 1. Example: minTime 0, maxTime
			// 5, intervals [1,3) with 2 and [4,5) with 6 give steps 0,2,2,0,6. The mean is 2, the
			// squared deviations sum to 4+0+0+4+16 = 24, 24/5 = 4.8, and std ≈ 2.19.
			std = Math.sqrt(std / values.size());

			computeResult.put(prot, std);
		}
		
		return computeResult;
	}
	
	
	public void cancel() {
	
		
	}

	public String getTitle() {
		return "Analysis";
	}



}
