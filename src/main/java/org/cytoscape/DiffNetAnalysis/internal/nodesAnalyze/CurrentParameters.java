package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

/**
 * Holds the node analysis parameters. The node analysis keeps no parameters per network, so
 * every copy starts from the defaults.
 */
public class CurrentParameters {

	private final ParameterSet defaultParams = new ParameterSet();

	/**
	 * @param networkID the network whose parameters are wanted; null for the defaults
	 * @return an independent copy that the caller may change
	 */
	public ParameterSet getParamsCopy(Long networkID) {
		return new ParameterSet(defaultParams);
	}
}
