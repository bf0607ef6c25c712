package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import javax.swing.JPanel;

/**
 * Options panel of FAG-EC; the cluster panel only declares a field of this type and offers no
 * FAG-EC choice, so it has no options.
 */
@SuppressWarnings("serial")
public class FAGECPanel extends JPanel {
}
