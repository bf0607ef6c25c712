// Stand-in for the Cytoscape API (host, not rebuilt): the view of a network, one View per node and edge.
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public interface CyNetworkView extends View<CyNetwork> {
	void updateView();

	void fitContent();

	View<CyNode> getNodeView(CyNode node);

	View<CyEdge> getEdgeView(CyEdge edge);

	Collection<View<CyNode>> getNodeViews();

	Collection<View<CyEdge>> getEdgeViews();
}
