// Stand-in for the Cytoscape API (host, not rebuilt): a visual style; the stand-in's styles map nothing.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualStyle {
	void apply(CyNetworkView networkView);
}
