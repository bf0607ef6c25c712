package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui;

/**
 * Formats the figures of a cluster (weights, densities, p-values) for display.
 */
public class PValueRenderer {

	/**
	 * Three decimals; scientific notation when asked, or for a non-zero value too small to show
	 * with three decimals (small p-values).
	 */
	public static String formatValue(double value, boolean scientific) {
		if (scientific || (value != 0 && Math.abs(value) < 0.001))
			return String.format("%.3e", value);
		return String.format("%.3f", value);
	}
}
