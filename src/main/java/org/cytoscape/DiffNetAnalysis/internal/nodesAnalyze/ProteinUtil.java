package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.mainpanel.NodesAnalyPanel;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * App-wide utility of the node analysis: collects the proteins of a network, keeps the parameters
 * and the node analysis panel.
 */
public class ProteinUtil {

	private final CurrentParameters currentParameters;
	private final Map<Long, Algorithm> networkAlgorithms;
	private NodesAnalyPanel nodesAnalyzePanel;

	public ProteinUtil() {
		currentParameters = new CurrentParameters();
		networkAlgorithms = new HashMap<Long, Algorithm>();
	}

	/**
	 * Appends one Protein per node of the network, holding the node itself and its name.
	 */
	public void getPlist(CyNetwork network, ArrayList<Protein> proteins) {
		for (CyNode node : network.getNodeList()) {
			proteins.add(new Protein(node, network.getRow(node).get(CyNetwork.NAME, String.class)));
		}
	}

	/**
	 * The node analysis draws no images while it runs, so there is no loading state to reset.
	 */
	public void resetLoading() {
	}

	public CurrentParameters getCurrentParameters() {
		return currentParameters;
	}

	public void setNodesAnalyzePanel(NodesAnalyPanel nodesAnalyzePanel) {
		this.nodesAnalyzePanel = nodesAnalyzePanel;
	}

	public NodesAnalyPanel getNodesAnalyzePanel() {
		return nodesAnalyzePanel;
	}

	/**
	 * The same panel as getNodesAnalyzePanel.
	 */
	public NodesAnalyPanel getMainPanel() {
		return nodesAnalyzePanel;
	}

	public boolean containsNetworkAlgorithm(Long suid) {
		return networkAlgorithms.containsKey(suid);
	}
}
