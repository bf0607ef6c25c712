// Stand-in for the Cytoscape API (host, not rebuilt): the layouts by name.
package org.cytoscape.view.layout;

public interface CyLayoutAlgorithmManager {
	/** Returns the layout of that name, or null. */
	CyLayoutAlgorithm getLayout(String name);
}
