package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The choices of the node analysis panel: the checked centralities and whether one or several
 * networks are plotted.
 */
public class ParameterSet {

	// scope of the plot
	public static final String NETWORK = "network";
	public static final String SELECTION = "selection";

	// Centrality labels, the keys of the algorithm set. The actions and charts map each label to
	// the node column its algorithm writes ("Betweenness" -> "BC", ...).
	public static final String BC = "Betweenness";
	public static final String CC = "Closeness";
	public static final String DC = "Degree";
	public static final String EC = "Eigenvector";
	public static final String LAC = "LAC";
	public static final String NC = "Network";
	public static final String SC = "Subgragh";
	public static final String IC = "Information";

	// kinds of action buttons added to the panel
	public static final int ANALYZE = 1;
	public static final int OPENEPLIST = 2;

	private String scope;
	private Map<String, Boolean> algorithmSet;

	public ParameterSet() {
		algorithmSet = new LinkedHashMap<String, Boolean>();
		setDefaultParams();
	}

	/**
	 * Copy constructor: the copy has its own algorithm set.
	 */
	public ParameterSet(ParameterSet other) {
		scope = other.scope;
		algorithmSet = new LinkedHashMap<String, Boolean>(other.algorithmSet);
	}

	/**
	 * One network and no centrality checked.
	 */
	public void setDefaultParams() {
		scope = NETWORK;
		algorithmSet.clear();
	}

	public String getScope() {
		return scope;
	}

	/**
	 * The live map of centrality label to checked state; the panel's checkboxes write into it.
	 */
	public Map<String, Boolean> getAlgorithmSet() {
		return algorithmSet;
	}
}
