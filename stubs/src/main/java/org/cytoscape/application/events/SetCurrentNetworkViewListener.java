// Stand-in for the Cytoscape API (host, not rebuilt): told when the current network view changes.
package org.cytoscape.application.events;

import org.cytoscape.event.CyListener;

public interface SetCurrentNetworkViewListener extends CyListener {
	void handleEvent(SetCurrentNetworkViewEvent e);
}
