package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui;

import javax.swing.JPanel;

/**
 * A panel for viewing ClusterONE results; the cluster analysis keeps a field of this type only.
 */
public class ResultViewerPanel extends JPanel {

	private static final long serialVersionUID = 1L;
}
