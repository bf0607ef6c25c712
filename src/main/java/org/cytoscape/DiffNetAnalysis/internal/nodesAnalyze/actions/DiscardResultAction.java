package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Discards a node ranking result: removes the result panel whose button was pressed.
 */
public class DiscardResultAction extends AbstractPAction {

	private final CyServiceRegistrar registrar;

	/**
	 * resultId and pUtil are not needed: the panel is found from the pressed button.
	 */
	public DiscardResultAction(final String name, final int resultId, final CyApplicationManager applicationManager,
			final CySwingApplication swingApplication, final CyNetworkViewManager netViewManager,
			final CyServiceRegistrar registrar, final ProteinUtil pUtil) {

		super(name, applicationManager, swingApplication, netViewManager, "always");
		this.registrar = registrar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every ranking result has the same id, so the panel is the one that holds the button.
		final ResultPanel panel = (ResultPanel) SwingUtilities.getAncestorOfClass(ResultPanel.class,
				(Component) e.getSource());

		if (panel != null) {
			registrar.unregisterService(panel, CytoPanelComponent.class);
			CytoPanel cytoPanel = swingApplication.getCytoPanel(CytoPanelName.EAST);
			// The east panel is hidden only once no component of any kind remains in it.
			if (cytoPanel.getCytoPanelComponentCount() == 0) {
				cytoPanel.setState(CytoPanelState.HIDE);
			}
		}
	}

}
