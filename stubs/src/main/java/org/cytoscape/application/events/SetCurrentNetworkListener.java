// Stand-in for the Cytoscape API (host, not rebuilt): told when the current network changes.
package org.cytoscape.application.events;

import org.cytoscape.event.CyListener;

public interface SetCurrentNetworkListener extends CyListener {
	void handleEvent(SetCurrentNetworkEvent e);
}
