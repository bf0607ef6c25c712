// Stand-in for Cytoscape (host, not rebuilt): a network view with one View per node and edge of its network,
// made when first asked for; updateView and fitContent draw nothing (no renderer).
package org.cytoscape.host.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public class NetworkViewImpl extends ViewImpl<CyNetwork> implements CyNetworkView {
	private final Map<CyNode, View<CyNode>> nodeViews = new HashMap<CyNode, View<CyNode>>();
	private final Map<CyEdge, View<CyEdge>> edgeViews = new HashMap<CyEdge, View<CyEdge>>();

	public NetworkViewImpl(CyNetwork network) {
		super(network);
	}

	@Override
	public void updateView() {
	}

	@Override
	public void fitContent() {
	}

	/** The node's view, or null when the node is not in the network. */
	@Override
	public View<CyNode> getNodeView(CyNode node) {
		if (getModel().getNode(node.getSUID()) != node)
			return null;
		View<CyNode> view = nodeViews.get(node);
		if (view == null) {
			view = new ViewImpl<CyNode>(node);
			nodeViews.put(node, view);
		}
		return view;
	}

	/** The edge's view, or null when the edge is not in the network. */
	@Override
	public View<CyEdge> getEdgeView(CyEdge edge) {
		if (!getModel().getAdjacentEdgeList(edge.getSource(), CyEdge.Type.ANY).contains(edge))
			return null;
		View<CyEdge> view = edgeViews.get(edge);
		if (view == null) {
			view = new ViewImpl<CyEdge>(edge);
			edgeViews.put(edge, view);
		}
		return view;
	}

	@Override
	public Collection<View<CyNode>> getNodeViews() {
		List<View<CyNode>> views = new ArrayList<View<CyNode>>();
		for (CyNode node : getModel().getNodeList())
			views.add(getNodeView(node));
		return views;
	}

	@Override
	public Collection<View<CyEdge>> getEdgeViews() {
		List<View<CyEdge>> views = new ArrayList<View<CyEdge>>();
		for (CyEdge edge : getModel().getEdgeList())
			views.add(getEdgeView(edge));
		return views;
	}
}
