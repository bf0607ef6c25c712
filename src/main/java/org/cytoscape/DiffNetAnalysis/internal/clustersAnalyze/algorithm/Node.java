package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm;

/**
 * Internal class for node data structure used by this algorithm.
 * 
 */
class Node
{
	Long suid;
	int weight;
	int degree;
	String name;

	/**
	 * Only suid is set; weight and degree start at 0 and name at null.
	 */
	Node(Long suid)
	{
		this.suid = suid;
	}
}
