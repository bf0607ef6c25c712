package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import javax.swing.JPanel;

/**
 * Options panel of IPCA; the cluster panel only declares a field of this type and offers no
 * IPCA choice, so it has no options.
 */
@SuppressWarnings("serial")
public class IPCApanel extends JPanel {
}
