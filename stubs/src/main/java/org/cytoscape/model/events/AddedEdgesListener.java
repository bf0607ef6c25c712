// Stand-in for the Cytoscape API (host, not rebuilt): listens for AddedEdgesEvent.
package org.cytoscape.model.events;

import org.cytoscape.event.CyListener;

public interface AddedEdgesListener extends CyListener {
	void handleEvent(AddedEdgesEvent e);
}
