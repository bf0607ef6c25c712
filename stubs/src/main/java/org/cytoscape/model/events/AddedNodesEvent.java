// Stand-in for the Cytoscape API (host, not rebuilt): fired by a network (its source) after a change of its nodes or edges.
package org.cytoscape.model.events;

import org.cytoscape.event.AbstractCyEvent;
import org.cytoscape.model.CyNetwork;

public final class AddedNodesEvent extends AbstractCyEvent<CyNetwork> {
	public AddedNodesEvent(CyNetwork source) {
		super(source, AddedNodesListener.class);
	}
}
