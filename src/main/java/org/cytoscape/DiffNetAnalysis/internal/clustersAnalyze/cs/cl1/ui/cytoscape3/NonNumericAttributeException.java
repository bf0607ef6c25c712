package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

/**
 * Thrown when the edge column chosen for the weights does not hold numbers.
 */
public class NonNumericAttributeException extends Exception {

	private static final long serialVersionUID = 1L;

	public NonNumericAttributeException(String attributeName) {
		super("Edge attribute " + attributeName + " is not numeric");
	}
}
