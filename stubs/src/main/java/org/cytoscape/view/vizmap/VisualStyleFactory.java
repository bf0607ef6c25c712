// Stand-in for the Cytoscape API (host, not rebuilt): the app only passes it on.
package org.cytoscape.view.vizmap;

public interface VisualStyleFactory {
}
