// Stand-in for the Cytoscape API (host, not rebuilt): listens for RemovedEdgesEvent.
package org.cytoscape.model.events;

import org.cytoscape.event.CyListener;

public interface RemovedEdgesListener extends CyListener {
	void handleEvent(RemovedEdgesEvent e);
}
