// Stand-in for Cytoscape (host, not rebuilt): the style of each view; the default style maps nothing.
package org.cytoscape.host.model;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;

public class VisualMappingManagerImpl implements VisualMappingManager {
	private final VisualStyle defaultVisualStyle = networkView -> {
	};
	private final Map<CyNetworkView, VisualStyle> visualStyles = new HashMap<CyNetworkView, VisualStyle>();

	/** The style set for the view, else the default style. */
	@Override
	public VisualStyle getVisualStyle(CyNetworkView networkView) {
		VisualStyle visualStyle = visualStyles.get(networkView);
		return visualStyle == null ? defaultVisualStyle : visualStyle;
	}

	@Override
	public VisualStyle getDefaultVisualStyle() {
		return defaultVisualStyle;
	}

	@Override
	public void setVisualStyle(VisualStyle visualStyle, CyNetworkView networkView) {
		visualStyles.put(networkView, visualStyle);
	}
}
