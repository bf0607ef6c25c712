package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the parameters last used for each network and those of each result. What is stored is a
 * copy, so later edits in the panel do not reach a result.
 */
public class CurrentParameters {

	private final Map<Long, ParameterSet> currentParams = new HashMap<Long, ParameterSet>();
	private final Map<Integer, ParameterSet> resultParams = new HashMap<Integer, ParameterSet>();

	/**
	 * A copy of the parameters last used on the network; defaults for null or an unknown network.
	 */
	public ParameterSet getParamsCopy(final Long networkID) {
		final ParameterSet params = networkID == null ? null : currentParams.get(networkID);
		return params == null ? new ParameterSet() : params.copy();
	}

	/**
	 * Stores a copy of the parameters for the result and as the network's current parameters.
	 */
	public void setParams(final ParameterSet newParams, final int resultId, final Long networkID) {
		final ParameterSet params = newParams.copy();
		currentParams.put(networkID, params);
		resultParams.put(resultId, params);
	}

	public ParameterSet getResultParams(final int resultId) {
		return resultParams.get(resultId);
	}

	public void removeResultParams(final int resultId) {
		resultParams.remove(resultId);
	}

	public Map<Long, ParameterSet> getAllParamSets() {
		return currentParams;
	}
}
