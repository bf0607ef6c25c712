// Stand-in for the Cytoscape API (host, not rebuilt): whether a CytoPanel is hidden, floating or docked.
package org.cytoscape.application.swing;

public enum CytoPanelState {
	HIDE, FLOAT, DOCK
}
