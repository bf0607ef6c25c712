/*
 * Holds a node's SUID plus weight, degree and name fields.
 */
package org.cytoscape.DynDiffNet.internal.clustersAnalyze.algorithm;

class Node {
	
	Long suid;		
	int weight;
	int degree;
	String name;

	Node(Long suid) {
		this.suid = suid;
	}
}
