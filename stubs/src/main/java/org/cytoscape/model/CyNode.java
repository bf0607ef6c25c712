// Stand-in for the Cytoscape API (host, not rebuilt): a node, shared by the networks of one root.
package org.cytoscape.model;

public interface CyNode extends CyIdentifiable {
}
