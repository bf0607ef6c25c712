package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * One cluster found by an algorithm: its member nodes, its graph, its score and its picture. The
 * shape ID names the same cluster across time steps.
 */
public class Cluster {

	private ArrayList<Long> alNodes;
	private ClusterGraph graph;
	private double clusterScore;
	private Long seedNode;
	private Image image;
	private int shapeID;
	/** Edges with both ends in the cluster. */
	private int inDegree;
	/** Sum of the members' degrees in the analysed network. */
	private int totalDegree;
	/** Inner edges per boundary edge; infinite when the cluster has no boundary edge. */
	private double modularity;

	public Cluster() {
		alNodes = new ArrayList<Long>();
	}

	public ArrayList<Long> getALNodes() {
		return alNodes;
	}

	public void setALNodes(ArrayList<Long> alNodes) {
		this.alNodes = alNodes;
	}

	public ClusterGraph getGraph() {
		return graph;
	}

	public void setGraph(ClusterGraph graph) {
		this.graph = graph;
	}

	/**
	 * The cluster's own network: its nodes and the edges among them.
	 */
	public CyNetwork getNetwork() {
		return graph.getSubNetwork();
	}

	public double getClusterScore() {
		return clusterScore;
	}

	public void setClusterScore(double clusterScore) {
		this.clusterScore = clusterScore;
	}

	public Long getSeedNode() {
		return seedNode;
	}

	public void setSeedNode(Long seedNode) {
		this.seedNode = seedNode;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getShapeID() {
		return shapeID;
	}

	public void setShapeID(int shapeID) {
		this.shapeID = shapeID;
	}

	public int getInDegree() {
		return inDegree;
	}

	public int getTotalDegree() {
		return totalDegree;
	}

	public double getModularity() {
		return modularity;
	}

	/**
	 * Counts, in the network the cluster was found in, the edges inside the cluster and the
	 * members' total degree; the modularity is inner edges / boundary edges, where boundary edges
	 * = total degree - 2 * inner edges.
	 */
	public void calModularity(final CyNetwork network) {
		final Set<CyNode> members = new HashSet<CyNode>();
		for (Long suid : alNodes) {
			final CyNode node = suid == null ? null : network.getNode(suid);
			if (node != null)
				members.add(node);
		}
		int in = 0;
		int total = 0;
		final Set<CyEdge> inner = new HashSet<CyEdge>();
		for (CyNode node : members) {
			final List<CyEdge> edges = network.getAdjacentEdgeList(node, CyEdge.Type.ANY);
			total += edges.size();
			for (CyEdge edge : edges) {
				if (members.contains(edge.getSource()) && members.contains(edge.getTarget()) && inner.add(edge))
					in++;
			}
		}
		inDegree = in;
		totalDegree = total;
		final int outDegree = total - 2 * in;
		modularity = outDegree == 0 ? Double.POSITIVE_INFINITY : (double) in / outDegree;
	}
}
