/*
 * Carries the outcome of a cluster analysis to listeners: a success flag, the list of clusters,
 * and a map from a time value to that time's clusters, kept in insertion order by LinkedHashMap.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.util.LinkedHashMap;
import java.util.List;

public class AnalysisCompletedEvent {

	private final boolean successful;
	private final List<Cluster> clusters;

	private LinkedHashMap<Double, Cluster[]> time_clusters;

	public AnalysisCompletedEvent(final boolean successful,
								  final List<Cluster> clusters, LinkedHashMap<Double, Cluster[]> time_clusters) {
		this.successful = successful;
		this.clusters = clusters;
		this.time_clusters = time_clusters;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public List<Cluster> getClusters() {
		return clusters;
	}

	public LinkedHashMap<Double, Cluster[]> getTime_clusters() {
		return time_clusters;
	}
}
