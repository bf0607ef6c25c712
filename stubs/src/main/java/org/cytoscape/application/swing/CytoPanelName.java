// Stand-in for the Cytoscape API (host, not rebuilt): where a CytoPanel sits in the desktop.
package org.cytoscape.application.swing;

public enum CytoPanelName {
	WEST, EAST, SOUTH
}
