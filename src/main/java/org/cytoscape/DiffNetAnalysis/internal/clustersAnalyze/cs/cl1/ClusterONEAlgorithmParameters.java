package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1;

/**
 * Parameters of one ClusterONE run: clusters smaller than the minimum size or sparser than the
 * minimum density are dropped, the node penalty is added to each cluster's boundary weight per
 * member, and clusters whose overlap score exceeds the threshold are merged.
 */
public class ClusterONEAlgorithmParameters {

	private int minSize = 3;
	private double minDensity = 0.3;
	private double nodePenalty = 2.0;
	private double overlapThreshold = 0.8;

	public int getMinSize() {
		return minSize;
	}

	public void setMinSize(int minSize) {
		this.minSize = minSize;
	}

	public double getMinDensity() {
		return minDensity;
	}

	public void setMinDensity(double minDensity) {
		this.minDensity = minDensity;
	}

	public double getNodePenalty() {
		return nodePenalty;
	}

	public void setNodePenalty(double nodePenalty) {
		this.nodePenalty = nodePenalty;
	}

	public double getOverlapThreshold() {
		return overlapThreshold;
	}

	public void setOverlapThreshold(double overlapThreshold) {
		this.overlapThreshold = overlapThreshold;
	}
}
