// Stand-in for the Cytoscape API (host, not rebuilt): listens for RemovedNodesEvent.
package org.cytoscape.model.events;

import org.cytoscape.event.CyListener;

public interface RemovedNodesListener extends CyListener {
	void handleEvent(RemovedNodesEvent e);
}
