// Stand-in for the Cytoscape API (host, not rebuilt): an edge between two nodes.
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {
	enum Type {
		ANY, INCOMING, OUTGOING, DIRECTED, UNDIRECTED
	}

	CyNode getSource();

	CyNode getTarget();

	boolean isDirected();
}
