/*
 * Immutable ordered pair of clusters, first then next, which the evolution results group under
 * event names and the export prints as "cluster first - Cluster next".
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;

/**
 * Cluster pair
 */
public class ClusterPair {
	
	private final Cluster first;
	private final Cluster next;
	
	public ClusterPair(Cluster first, Cluster next) {
		this.first = first;
		this.next = next;

	}

	public Cluster getFirst() {
		return first;
	}
	
	public Cluster getNext() {
		return next;
	}
	

}
