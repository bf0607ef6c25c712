/*
 * Runs when the user discards a result. It looks up the result's panel in the cluster util, drops
 * the stored result and the network's algorithm entry, and unregisters the panel from the results
 * CytoPanel. The CytoPanel is hidden once no component is left in it.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.event.ActionEvent;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Discards a cluster result: removes its panel and forgets the result, so the network can be
 * analysed again.
 */
@SuppressWarnings("serial")
public class DiscardResultAction extends AbstractVizAction {

	private final int resultId;
	private final CyServiceRegistrar registrar;
	private final ClusterUtil clusterUtil;

	public DiscardResultAction(final String name, final int resultId, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager netViewManager,
			final CyServiceRegistrar registrar, final ClusterUtil clusterUtil) {
		super(name, applicationManager, swingApplication, netViewManager, "always");
		this.resultId = resultId;
		this.registrar = registrar;
		this.clusterUtil = clusterUtil;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// A null panel means the result is already gone, so a second discard does nothing.
		final ResultPanel panel = clusterUtil.getResultPanel(resultId);
		if (panel != null) {
			clusterUtil.removeNetworkResult(resultId);
			// The network must be read from the panel before it is unregistered. The algorithm
			// entry is keyed by the network's SUID.
			clusterUtil.removeNetworkAlgorithm(panel.getNetwork().getSUID());
			// Unregistering as a CytoPanelComponent is what takes the panel out of the east
			// CytoPanel.
			registrar.unregisterService(panel, CytoPanelComponent.class);
			final CytoPanel cytoPanel = clusterUtil.getResultsCytoPanel();
			// Counted after the unregister, so discarding the last result hides the empty panel.
			if (cytoPanel.getCytoPanelComponentCount() == 0)
				cytoPanel.setState(CytoPanelState.HIDE);
		}
	}
}
