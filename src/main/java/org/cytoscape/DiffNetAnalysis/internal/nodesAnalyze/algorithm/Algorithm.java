package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.TaskMonitor;

/**
 * Base of the node centrality algorithms. run computes one centrality for every protein of the
 * input network and stores it on the protein.
 */
public abstract class Algorithm {

	protected Long networkID;
	protected ProteinUtil pUtil;
	protected CyNetwork currentNetwork;
	protected boolean isweight;
	protected ArrayList<Protein> vertex;
	protected TaskMonitor taskMonitor;

	public Algorithm(Long networkID, ProteinUtil pUtil) {
		this.networkID = networkID;
		this.pUtil = pUtil;
	}

	public abstract ArrayList<Protein> run(CyNetwork inputNetwork, ArrayList<Protein> vertex, boolean isweight);

	/**
	 * The graph of currentNetwork as neighbour lists by position in vertex: each neighbour once,
	 * edge direction and self-loops ignored.
	 */
	protected int[][] adjacency() {
		HashMap<CyNode, Integer> index = new HashMap<CyNode, Integer>();
		for (int i = 0; i < vertex.size(); i++)
			index.put(vertex.get(i).getN(), i);
		int[][] adj = new int[vertex.size()][];
		for (int i = 0; i < vertex.size(); i++) {
			LinkedHashSet<Integer> neighbours = new LinkedHashSet<Integer>();
			for (CyNode n : currentNetwork.getNeighborList(vertex.get(i).getN(), CyEdge.Type.ANY)) {
				Integer j = index.get(n);
				if (j != null && j != i)
					neighbours.add(j);
			}
			adj[i] = new int[neighbours.size()];
			int k = 0;
			for (int j : neighbours)
				adj[i][k++] = j;
		}
		return adj;
	}
}
