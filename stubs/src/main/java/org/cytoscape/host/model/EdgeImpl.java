// Stand-in for Cytoscape (host, not rebuilt): an edge; the same object in every network of its root.
package org.cytoscape.host.model;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;

public final class EdgeImpl implements CyEdge {
	private final Long suid = SUIDFactory.getNextSUID();
	private final CyNode source;
	private final CyNode target;
	private final boolean directed;

	public EdgeImpl(CyNode source, CyNode target, boolean directed) {
		this.source = source;
		this.target = target;
		this.directed = directed;
	}

	@Override
	public Long getSUID() {
		return suid;
	}

	@Override
	public CyNode getSource() {
		return source;
	}

	@Override
	public CyNode getTarget() {
		return target;
	}

	@Override
	public boolean isDirected() {
		return directed;
	}
}
