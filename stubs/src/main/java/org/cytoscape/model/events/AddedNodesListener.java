// Stand-in for the Cytoscape API (host, not rebuilt): listens for AddedNodesEvent.
package org.cytoscape.model.events;

import org.cytoscape.event.CyListener;

public interface AddedNodesListener extends CyListener {
	void handleEvent(AddedNodesEvent e);
}
