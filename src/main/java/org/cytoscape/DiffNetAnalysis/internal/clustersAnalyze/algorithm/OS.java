/*
 * Holds a pair of clusters with a double score, os, that starts at zero.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;

class OS {
	Cluster c1;
	Cluster c2;
	double os = 0.0d;
	
	public OS(Cluster c1, Cluster c2){
		this.c1 = c1;
		this.c2 = c2;
	}
}
