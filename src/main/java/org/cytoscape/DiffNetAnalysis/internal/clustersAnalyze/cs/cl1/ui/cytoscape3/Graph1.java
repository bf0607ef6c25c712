package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyNode;

/**
 * An undirected weighted graph made from a Cytoscape network for ClusterONE. Node i is the i-th
 * node of the node mapping; parallel edges add up their weights and loops are left out.
 */
public class Graph1 {

	private final List<CyNode> nodeMapping;
	private final String[] nodeNames;
	private final List<Map<Integer, Double>> neighbours = new ArrayList<Map<Integer, Double>>();

	public Graph1(List<CyNode> nodeMapping, String[] nodeNames) {
		this.nodeMapping = nodeMapping;
		this.nodeNames = nodeNames;
		for (int i = 0; i < nodeMapping.size(); i++)
			neighbours.add(new HashMap<Integer, Double>());
	}

	public void addEdge(int source, int target, double weight) {
		if (source == target)
			return;
		neighbours.get(source).merge(target, weight, Double::sum);
		neighbours.get(target).merge(source, weight, Double::sum);
	}

	public Iterable<CyNode> getNodeMapping() {
		return nodeMapping;
	}

	public int getNodeCount() {
		return nodeMapping.size();
	}

	public String getNodeName(int node) {
		return nodeNames[node];
	}

	/** The neighbours of a node with the weight of the edges to each. */
	public Map<Integer, Double> getNeighbours(int node) {
		return neighbours.get(node);
	}

	/** The total weight of the edges of a node. */
	public double getStrength(int node) {
		double strength = 0.0;
		for (double weight : neighbours.get(node).values())
			strength += weight;
		return strength;
	}
}
