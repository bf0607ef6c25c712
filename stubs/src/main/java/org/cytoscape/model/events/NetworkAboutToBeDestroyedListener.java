// Stand-in for the Cytoscape API (host, not rebuilt): listens for NetworkAboutToBeDestroyedEvent.
package org.cytoscape.model.events;

import org.cytoscape.event.CyListener;

public interface NetworkAboutToBeDestroyedListener extends CyListener {
	void handleEvent(NetworkAboutToBeDestroyedEvent e);
}
