// Stand-in for Cytoscape (host, not rebuilt): a node; the same object in every network of its root.
package org.cytoscape.host.model;

import org.cytoscape.model.CyNode;

public final class NodeImpl implements CyNode {
	private final Long suid = SUIDFactory.getNextSUID();

	@Override
	public Long getSUID() {
		return suid;
	}
}
