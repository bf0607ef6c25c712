// Stand-in for the Cytoscape API (host, not rebuilt): the desktop window and its CytoPanels.
package org.cytoscape.application.swing;

import javax.swing.JFrame;

public interface CySwingApplication {
	JFrame getJFrame();

	CytoPanel getCytoPanel(CytoPanelName name);
}
