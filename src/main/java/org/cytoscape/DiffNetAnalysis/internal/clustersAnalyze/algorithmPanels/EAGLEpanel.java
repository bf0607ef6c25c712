/*
 * Builds one spinner for the clique size threshold, started at the default of a fresh ParameterSet
 * and bounded 2 to 1000, and lays it out as a label and field pair inside a collapsible panel. Its
 * listener looks up the enclosing ClusterAnalyzePanel on every change instead of keeping a
 * reference to it, so it can only write once this panel has been added somewhere under one.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.CollapsiblePanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.application.swing.CySwingApplication;

/**
 * Options of EAGLE. Each change is written into the parameters of the cluster panel that holds
 * this panel, which the next analysis copies.
 */
@SuppressWarnings("serial")
public class EAGLEpanel extends JPanel {

	private final CySwingApplication swingApplication;
	private final ClusterUtil clusterUtil;

	private final JSpinner cliqueSizeThreshold;

	public EAGLEpanel(final CySwingApplication swingApplication, final ClusterUtil clusterUtil) {
		this.swingApplication = swingApplication;
		this.clusterUtil = clusterUtil;

		// The int arguments make the model hold Integer values, which the listener's cast relies
		// on; a default below 2 or above 1000 would make the model constructor throw.
		cliqueSizeThreshold = new JSpinner(new SpinnerNumberModel(new ParameterSet().getCliqueSizeThreshold(), 2, 1000, 1));
		cliqueSizeThreshold.setToolTipText("Maximal cliques with fewer nodes are dropped; their nodes start alone");
		cliqueSizeThreshold.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				final ClusterAnalyzePanel mainPanel = (ClusterAnalyzePanel) SwingUtilities.getAncestorOfClass(
						ClusterAnalyzePanel.class, EAGLEpanel.this);
				// The lookup gives null while the panel is not yet inside a ClusterAnalyzePanel; a
				// change made then is not stored anywhere, though the spinner keeps showing it.
				if (mainPanel != null)
					mainPanel.getCurrentParamsCopy().setCliqueSizeThreshold((Integer) cliqueSizeThreshold.getValue());
			}
		});

		final JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel("Clique size threshold:"));
		fields.add(cliqueSizeThreshold);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(""));
		final CollapsiblePanel collapsiblePanel = new CollapsiblePanel("EAGLE Options");
		collapsiblePanel.getContentPane().add(fields, BorderLayout.NORTH);
		collapsiblePanel.setToolTipText("Customize parameters for EAGLE (Optional)");
		add(collapsiblePanel);
	}
}
