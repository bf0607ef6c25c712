package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

/**
 * The parameters of one cluster analysis: the chosen algorithm, the scope, the selected nodes and
 * the options of each algorithm. A copy is taken for every result, so later edits in the panel do
 * not change a result already computed.
 */
public class ParameterSet implements Cloneable {

	// Algorithm names; ClusterAnalyzePanel compares them with these literals.
	public static final String MCODE = "MCODE";
	public static final String EAGLE = "EAGLE";
	public static final String HCPIN = "HC-PIN";
	public static final String ClusterONE = "ClusterONE";
	public static final String FAGEC = "FAG-EC";
	public static final String OHPIN = "OH-PIN";
	public static final String IPCA = "IPCA";

	// Scopes
	public static final String NETWORK = "NETWORK";
	public static final String SELECTION = "SELECTION";

	private String algorithm;
	private String scope;
	private Long[] selectedNodes;
	/** Side of the cluster images, in pixels. */
	private int defaultRowHeight;

	// MCODE
	private boolean includeLoops;
	private int degreeCutoff;
	private int kCore;
	private int maxDepthFromStart;
	private double nodeScoreCutoff;
	private boolean haircut;
	private boolean fluff;
	private double fluffNodeDensityCutoff;

	// Read by AnalyzeAction and AnalyzeTask; their options panels belong to the other algorithms.
	private boolean weakHCPIN;
	private boolean overlapped;
	private boolean weakFAGEC;

	// parameters of the other algorithms
	/** EAGLE, OH-PIN, FAG-EC: the smallest maximal clique used. */
	private int cliqueSizeThreshold;
	/** HC-PIN, FAG-EC, IPCA: the smallest cluster reported. */
	private int complexSizeThreshold;
	/** OH-PIN: the overlap score from which two clusters are merged. */
	private double overlapScoreThreshold;
	/** IPCA: the longest shortest path inside a cluster. */
	private int shortestPathLength;
	/** IPCA: the interaction probability a node needs to join a cluster. */
	private double tinThreshold;

	public ParameterSet() {
		setDefaultParams();
	}

	/**
	 * Sets every parameter to its default; no algorithm is chosen.
	 */
	public void setDefaultParams() {
		algorithm = "";
		scope = NETWORK;
		selectedNodes = new Long[0];
		defaultRowHeight = 80;

		includeLoops = false;
		degreeCutoff = 2;
		kCore = 2;
		maxDepthFromStart = 100;
		nodeScoreCutoff = 0.2;
		haircut = true;
		fluff = false;
		fluffNodeDensityCutoff = 0.1;

		weakHCPIN = true;
		overlapped = false;
		weakFAGEC = true;

		// defaults of the other algorithms
		cliqueSizeThreshold = 3;
		complexSizeThreshold = 3;
		overlapScoreThreshold = 0.5;
		shortestPathLength = 2;
		tinThreshold = 0.5;
	}

	/**
	 * Returns a copy with the same values; the selected-node array is shared, as it is replaced,
	 * never changed.
	 */
	public ParameterSet copy() {
		try {
			return (ParameterSet) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public Long[] getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(Long[] selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public int getDefaultRowHeight() {
		return defaultRowHeight;
	}

	public boolean isIncludeLoops() {
		return includeLoops;
	}

	public void setIncludeLoops(boolean includeLoops) {
		this.includeLoops = includeLoops;
	}

	public int getDegreeCutoff() {
		return degreeCutoff;
	}

	public void setDegreeCutoff(int degreeCutoff) {
		this.degreeCutoff = degreeCutoff;
	}

	public int getKCore() {
		return kCore;
	}

	public void setKCore(int kCore) {
		this.kCore = kCore;
	}

	public int getMaxDepthFromStart() {
		return maxDepthFromStart;
	}

	public void setMaxDepthFromStart(int maxDepthFromStart) {
		this.maxDepthFromStart = maxDepthFromStart;
	}

	public double getNodeScoreCutoff() {
		return nodeScoreCutoff;
	}

	public void setNodeScoreCutoff(double nodeScoreCutoff) {
		this.nodeScoreCutoff = nodeScoreCutoff;
	}

	public boolean isHaircut() {
		return haircut;
	}

	public void setHaircut(boolean haircut) {
		this.haircut = haircut;
	}

	public boolean isFluff() {
		return fluff;
	}

	public void setFluff(boolean fluff) {
		this.fluff = fluff;
	}

	public double getFluffNodeDensityCutoff() {
		return fluffNodeDensityCutoff;
	}

	public void setFluffNodeDensityCutoff(double fluffNodeDensityCutoff) {
		this.fluffNodeDensityCutoff = fluffNodeDensityCutoff;
	}

	public boolean isWeakHCPIN() {
		return weakHCPIN;
	}

	public void setWeakHCPIN(boolean weakHCPIN) {
		this.weakHCPIN = weakHCPIN;
	}

	public boolean isOverlapped() {
		return overlapped;
	}

	public void setOverlapped(boolean overlapped) {
		this.overlapped = overlapped;
	}

	public boolean isWeakFAGEC() {
		return weakFAGEC;
	}

	public void setWeakFAGEC(boolean weakFAGEC) {
		this.weakFAGEC = weakFAGEC;
	}

	// accessors of the other algorithms' parameters
	public int getCliqueSizeThreshold() {
		return cliqueSizeThreshold;
	}

	public void setCliqueSizeThreshold(int cliqueSizeThreshold) {
		this.cliqueSizeThreshold = cliqueSizeThreshold;
	}

	public int getComplexSizeThreshold() {
		return complexSizeThreshold;
	}

	public void setComplexSizeThreshold(int complexSizeThreshold) {
		this.complexSizeThreshold = complexSizeThreshold;
	}

	public double getOverlapScoreThreshold() {
		return overlapScoreThreshold;
	}

	public int getShortestPathLength() {
		return shortestPathLength;
	}

	public double getTinThreshold() {
		return tinThreshold;
	}
}
