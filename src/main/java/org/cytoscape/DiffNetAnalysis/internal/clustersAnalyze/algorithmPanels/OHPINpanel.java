package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import javax.swing.JPanel;

/**
 * Options panel of OH-PIN; the cluster panel only declares a field of this type and offers no
 * OH-PIN choice, so it has no options.
 */
@SuppressWarnings("serial")
public class OHPINpanel extends JPanel {
}
