/*
 * Scores a node set by cohesiveness and predicts the score after adding or removing one node,
 * using only the set's running totals, so the set itself is never changed to test a move. Both
 * affinity methods split the node's strength into weight to current members ("in") and weight
 * elsewhere ("out"), then shift these between the internal and boundary totals.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.MutableNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.NodeSet;

/**
 * Cohesiveness of a node set: internal weight / (internal weight + boundary weight + node
 * penalty * size). The penalty stands for the unknown edges each member may have to the rest.
 */
public class CohesivenessFunction implements QualityFunction {

	/**
	 * Added to the denominator once per member; the no-argument constructor sets 0, so size then
	 * has no effect on the score.
	 */
	private final double nodePenalty;

	public CohesivenessFunction() {
		this(0.0);
	}

	public CohesivenessFunction(double nodePenalty) {
		this.nodePenalty = nodePenalty;
	}

	public double calculate(NodeSet nodeSet) {
		return cohesiveness(nodeSet.getTotalInternalEdgeWeight(), nodeSet.getTotalBoundaryEdgeWeight(), nodeSet.size());
	}

	/**
	 * Adding the node turns its edges to members from boundary to internal and makes its other
	 * edges boundary; e.g. internal 3, boundary 1, penalty 0, in 1, out 0 gives 4 / (4 + 0) = 1.0,
	 * up from 0.75.
	 */
	public double getAdditionAffinity(MutableNodeSet nodeSet, int node) {
		double in = nodeSet.getInWeight(node);
		double out = nodeSet.getGraph().getStrength(node) - in;
		return cohesiveness(nodeSet.getTotalInternalEdgeWeight() + in,
				nodeSet.getTotalBoundaryEdgeWeight() - in + out, nodeSet.size() + 1);
	}

	/**
	 * The mirror of addition: the member's edges to other members leave the internal total and
	 * become boundary, and its outside edges stop counting.
	 */
	public double getRemovalAffinity(MutableNodeSet nodeSet, int node) {
		double in = nodeSet.getInWeight(node);
		double out = nodeSet.getGraph().getStrength(node) - in;
		return cohesiveness(nodeSet.getTotalInternalEdgeWeight() - in,
				nodeSet.getTotalBoundaryEdgeWeight() + in - out, nodeSet.size() - 1);
	}

	/**
	 * A zero denominator, e.g. a lone node with no edges and penalty 0, scores 0 instead of
	 * dividing by zero.
	 */
	private double cohesiveness(double internal, double boundary, int size) {
		double total = internal + boundary + nodePenalty * size;
		return total == 0 ? 0.0 : internal / total;
	}
}
