package org.cytoscape.DiffNetAnalysis.internal;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;

/**
 * The subgraph DynUtil.createGraph builds: a subnetwork of the input's root holding the chosen
 * nodes and the edges between them.
 */
public class ClusterGraph {

	private final CySubNetwork subNetwork;

	public ClusterGraph(final CySubNetwork subNetwork) {
		this.subNetwork = subNetwork;
	}

	public CyNetwork getSubNetwork() {
		return subNetwork;
	}
}
