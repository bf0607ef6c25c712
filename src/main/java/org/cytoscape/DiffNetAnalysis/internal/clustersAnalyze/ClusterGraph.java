package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import org.cytoscape.model.subnetwork.CySubNetwork;

/**
 * The graph of a cluster: a subnetwork of the analysed network's root holding the cluster's nodes
 * and every edge among them. Nodes and edges are the parent's own objects.
 */
public class ClusterGraph {

	private final CySubNetwork subNetwork;

	public ClusterGraph(final CySubNetwork subNetwork) {
		this.subNetwork = subNetwork;
	}

	public CySubNetwork getSubNetwork() {
		return subNetwork;
	}
}
