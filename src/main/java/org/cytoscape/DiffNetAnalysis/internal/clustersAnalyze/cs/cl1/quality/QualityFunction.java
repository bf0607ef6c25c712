package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.MutableNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.NodeSet;

/**
 * A measure of how good a cluster a node set is.
 */
public interface QualityFunction {

	double calculate(NodeSet nodeSet);

	/** The quality the set would have after adding the given node. */
	double getAdditionAffinity(MutableNodeSet nodeSet, int node);

	/** The quality the set would have after removing the given member. */
	double getRemovalAffinity(MutableNodeSet nodeSet, int node);
}
