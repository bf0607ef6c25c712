/*
 * Removes an evolution result when triggered. It looks up the panel for the stored network,
 * unregisters it as a CytoPanelComponent service, and drops the network's SUID from the shared
 * list so EvolutionAction can run again for that network. Once the east CytoPanel has no
 * components left, it is hidden.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action;

import java.awt.event.ActionEvent;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvolutionPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * discard the results of cluster evolution.
 */
public class DiscardEvoResultAction extends AbstractEAction {

	private final int resultId;
	private final CyServiceRegistrar registrar;
	private final ClusterEvolutionUtil clusterEvolutionUtil;
	private final CyNetwork network;
	
	public DiscardEvoResultAction(final String name, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager networkViewManager,
			final int resultId, final CyServiceRegistrar registrar,
			final ClusterEvolutionUtil clusterEvolutionUtil, final CyNetwork network) {

        super(name, applicationManager, swingApplication, networkViewManager, "always");
        this.resultId = resultId;
        this.registrar = registrar;
        this.clusterEvolutionUtil = clusterEvolutionUtil;
        this.network = network;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

        // Does nothing when no matching panel is found, for example when this result was already
        // discarded.
        final EvolutionPanel panel = clusterEvolutionUtil.getEvolutionPanel(1, network.getSUID());

        if (panel != null) {
            long networkSUID = panel.getNetworkSUID();
            panel.getResultId();
            registrar.unregisterService(panel, CytoPanelComponent.class);
            // Removing the SUID is what lets EvolutionAction's duplicate check pass for this
            // network again.
            clusterEvolutionUtil.removeSUIDofNetworks(networkSUID);
            CytoPanel cytoPanel = clusterEvolutionUtil.getEastCytoPanel();
            // The count is read after unregistering, so the CytoPanel is hidden only when this was
            // its last component.
            if (cytoPanel.getCytoPanelComponentCount() == 0) {
            	cytoPanel.setState(CytoPanelState.HIDE);
            }
        }

	}

}
