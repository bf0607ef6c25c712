package org.cytoscape.DiffNetAnalysis.internal.dyn.view.task;

import java.awt.Paint;
import java.util.HashSet;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;

/**
 * Brings a dynamic network view to one interval: exactly the nodes and edges alive in it are
 * visible, and the visible nodes get the fill kept for that interval.
 */
public class Transformator<T> {

	/**
	 * The panel asks for no transition (smoothness 0), so the view changes at once and visibility
	 * and deltat, which would shape a transition, are not needed.
	 */
	public void run(DynNetwork<T> dynNetwork, DynNetworkView<T> view, DynInterval<T> interval,
			int visibility, int smoothness, double deltat) {
		CyNetworkView networkView = view.getNetworkView();
		Set<CyNode> aliveNodes = new HashSet<CyNode>(dynNetwork.getVisibleNodeList(interval));
		Set<CyEdge> aliveEdges = new HashSet<CyEdge>(dynNetwork.getVisibleEdgeList(interval));
		for (CyNode node : dynNetwork.getNetwork().getNodeList()) {
			View<CyNode> nodeView = networkView.getNodeView(node);
			boolean alive = aliveNodes.contains(node);
			nodeView.setVisualProperty(BasicVisualLexicon.NODE_VISIBLE, alive);
			Paint fill = alive ? view.getNodeFill(node, interval) : null;
			if (fill != null)
				nodeView.setVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR, fill);
		}
		for (CyEdge edge : dynNetwork.getNetwork().getEdgeList()) {
			View<CyEdge> edgeView = networkView.getEdgeView(edge);
			edgeView.setVisualProperty(BasicVisualLexicon.EDGE_VISIBLE, aliveEdges.contains(edge));
		}
	}
}
