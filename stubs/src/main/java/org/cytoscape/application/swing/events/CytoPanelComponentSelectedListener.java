// Stand-in for the Cytoscape API (host, not rebuilt): told when a tab of a CytoPanel is selected.
package org.cytoscape.application.swing.events;

import org.cytoscape.event.CyListener;

public interface CytoPanelComponentSelectedListener extends CyListener {
	void handleEvent(CytoPanelComponentSelectedEvent e);
}
