// Stand-in for the Cytoscape API (host, not rebuilt): the visual style of each network view.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualMappingManager {
	VisualStyle getVisualStyle(CyNetworkView networkView);

	VisualStyle getDefaultVisualStyle();

	void setVisualStyle(VisualStyle visualStyle, CyNetworkView networkView);
}
