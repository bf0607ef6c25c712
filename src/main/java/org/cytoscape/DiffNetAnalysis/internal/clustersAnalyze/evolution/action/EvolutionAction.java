/*
 * Starts cluster evolution discovery for the current network after a chain of checks, each of
 * which ends in a warning dialog and a return: a current network with at least one node, a dynamic
 * view, stored clusters for every step in the control panel's time range, and no existing result
 * for this network. It then runs the tasks of an EvolutionTaskFactory through the TaskManager,
 * passing a copy of the stored clusters and the shared thresholds. A listener built here receives
 * the completion event, registers a new EvolutionPanel with its own discard action, and brings
 * that panel to the front.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.AbstractVizAction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event.EvolutionCompletedEvent;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.event.EvolutionCompletedListener;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvolutionPanel;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.TaskManager;

/**
 * Perform the generation of cluster evolution events
 */
public class EvolutionAction extends AbstractVizAction {

	private final ClusterEvolutionUtil clusterEvolutionUtil;
	private final CyApplicationManager applicationManager;
    private final DynNetworkViewManager dynNetworkViewManager;
    private final int resultId;
    private CyServiceRegistrar registrar;
    
    /**
     * Replaced on each run by a fresh copy of the shared map, so later changes to the shared map's
     * entries do not reach a task already started.
     */
    private LinkedHashMap<Double, Cluster[]> time_clusters;	
    private final DiffControlPanel diffControlPanel;
    private final TaskManager taskManager;
    private final ClusterUtil clusterUtil;
    
	public EvolutionAction(final String title, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager netViewManager,
	        final DynNetworkViewManager dynNetworkViewManager, final int resultId, final CyServiceRegistrar registrar,
			final ClusterEvolutionUtil clusterEvolutionUtil, final DiffControlPanel diffControlPanel,
			final TaskManager taskManager, final ClusterUtil clusterUtil) {

		super(title, applicationManager, swingApplication, netViewManager, "network");
		this.clusterEvolutionUtil = clusterEvolutionUtil;
		this.applicationManager = applicationManager;
		this.dynNetworkViewManager = dynNetworkViewManager;
		this.resultId = resultId;
		this.registrar = registrar;
		this.diffControlPanel = diffControlPanel;
		this.taskManager = taskManager;
		this.clusterUtil = clusterUtil;
		
		time_clusters = new LinkedHashMap<Double, Cluster[]>();
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
    	final CyNetwork currentNetwork = applicationManager.getCurrentNetwork();
        if (currentNetwork == null) {
        	JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }  
        
    	// An empty network gets the same message as a missing one.
    	if(currentNetwork.getNodeCount() < 1) {
    		JOptionPane.showMessageDialog(null, "Network has not been loaded", "Error", JOptionPane.WARNING_MESSAGE);
    		return;
    	}

        
        DynNetworkView dynNetworkView = this.dynNetworkViewManager
                .getDynNetworkView(applicationManager.getCurrentNetworkView());
        
        // A null result here means the current view is not a dynamic network view, and the action
        // stops.
        if (dynNetworkView == null) {
        	JOptionPane.showMessageDialog(null, "The operation need to be executed in a dynamic network!", "Error",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
                
        // Shallow copy: the map is new, but its Cluster arrays are the same objects the shared
        // util holds.
        time_clusters = new LinkedHashMap<>(clusterEvolutionUtil.getTime_clusters());
        double minTime = diffControlPanel.getMinTime();
    	double maxTime = diffControlPanel.getMaxTime();
        if (time_clusters.size() <= 0) {
        	JOptionPane.showMessageDialog(null, "Please perform cluster analysis first!", "Error",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Each step from minTime up to and including maxTime - 1, the steps that GED compares, must
        // have clusters, matched by exact Double key. For example, min 0 and max 5 check 0.0 to 4.0.
        for (double time = minTime; time <= maxTime - 1.0; time++) {
        	if (!time_clusters.containsKey(time)) {
            	JOptionPane.showMessageDialog(null, "Time information does not match, please select the correct network!",
                        "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        
        // Blocks a second run while this network's SUID is still in the shared list; discarding
        // the earlier result removes it.
        if (clusterEvolutionUtil.getSUIDofNetworks().contains(currentNetwork.getSUID())) {
        	String netName = currentNetwork.getRow(currentNetwork).get(CyNetwork.NAME, String.class).toString();
        	JOptionPane.showMessageDialog(null, "Please discard the previous result of network " + netName + "!", "Error",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        
		// Create and show the result panel.
		final EvolutionCompletedListener listener = new EvolutionCompletedListener() {
			
			// Called directly from EvolutionTask.run once GED finishes, on the thread that runs
			// the task.
			@Override
			public void handleEvent(final EvolutionCompletedEvent e) {
				
				EvolutionPanel evolutionPanel = null;
				
				// A panel is built only for a successful event; otherwise evolutionPanel stays
				// null and the CytoPanel is left as it was.
				if (e.isSuccessful()) {
					// Each result panel gets its own discard action, bound to the network that was
					// current when this run started.
					final DiscardEvoResultAction discardEvoResultAction = 
			                new DiscardEvoResultAction("Discard Result",
			                        EvolutionAction.this.applicationManager,
			                        EvolutionAction.this.swingApplication,
			                        EvolutionAction.this.netViewManager,
			                        EvolutionAction.this.resultId,
			                        EvolutionAction.this.registrar,
			                        EvolutionAction.this.clusterEvolutionUtil,
			                        currentNetwork);
					
					evolutionPanel = new EvolutionPanel(e.getEvnets(), e.getTime_events(), clusterEvolutionUtil,
							currentNetwork, resultId, diffControlPanel, discardEvoResultAction, e.getEvent_clusters(), e.getTime_event_clusters(),
							clusterUtil, registrar);
					
					// Registering the panel as a CytoPanelComponent service hands it to Cytoscape;
					// the code below then selects it in the east CytoPanel and docks that panel if
					// it was hidden.
					registrar.registerService(evolutionPanel, CytoPanelComponent.class, new Properties());
					
					
				} 

				if (evolutionPanel != null) {
					CytoPanel cytoPanel = clusterEvolutionUtil.getEastCytoPanel();
					int index = cytoPanel.indexOfComponent(evolutionPanel);
					cytoPanel.setSelectedIndex(index);
					if (cytoPanel.getState() == CytoPanelState.HIDE) {
						cytoPanel.setState(CytoPanelState.DOCK);
					}
				}

			}
		};
		
		// The thresholds are read at this point, so changing them later does not affect this run.
		EvolutionTaskFactory evolutionTaskFactory = new EvolutionTaskFactory(time_clusters,
				diffControlPanel, clusterEvolutionUtil.getThreshold_a(),
				clusterEvolutionUtil.getThreshold_b(), listener, clusterEvolutionUtil);
				
		this.taskManager.execute(evolutionTaskFactory.createTaskIterator());
		
	}

}
