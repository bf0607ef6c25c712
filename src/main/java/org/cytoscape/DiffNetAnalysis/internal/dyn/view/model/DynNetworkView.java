package org.cytoscape.DiffNetAnalysis.internal.dyn.view.model;

import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynAttribute;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;

/**
 * The view of a dynamic network: its CyNetworkView, and what the view shows as time moves.
 */
public class DynNetworkView<T> {

	private final DynNetwork<T> network;
	private final CyNetworkView view;

	// the interval of the previous search, per kind
	private DynInterval<T> graphsInterval;
	private DynInterval<T> nodesInterval;
	private DynInterval<T> edgesInterval;

	// the node fills given by DynVizMapFactory, per interval
	private Map<CyNode, List<DynInterval<Paint>>> nodeFills = new HashMap<CyNode, List<DynInterval<Paint>>>();

	public DynNetworkView(DynNetwork<T> network, CyNetworkView view) {
		this.network = network;
		this.view = view;
	}

	public DynNetwork<T> getNetwork() {
		return network;
	}

	public CyNetworkView getNetworkView() {
		return view;
	}

	public void updateView() {
		view.updateView();
	}

	/** The network attribute values alive in the interval that were not alive in the previous one searched. */
	public List<DynInterval<T>> searchChangedGraphsAttr(DynInterval<T> interval) {
		List<DynInterval<T>> changed = searchChanged(network.getGraphAttributes(), interval, graphsInterval);
		graphsInterval = new DynInterval<T>(interval.getStart(), interval.getEnd());
		return changed;
	}

	/** The node attribute values alive in the interval that were not alive in the previous one searched. */
	public List<DynInterval<T>> searchChangedNodesAttr(DynInterval<T> interval) {
		List<DynInterval<T>> changed = new ArrayList<DynInterval<T>>();
		for (Map<String, DynAttribute<T>> attributes : network.getNodeAttributes().values())
			changed.addAll(searchChanged(attributes, interval, nodesInterval));
		nodesInterval = new DynInterval<T>(interval.getStart(), interval.getEnd());
		return changed;
	}

	/** The edge attribute values alive in the interval that were not alive in the previous one searched. */
	public List<DynInterval<T>> searchChangedEdgesAttr(DynInterval<T> interval) {
		List<DynInterval<T>> changed = new ArrayList<DynInterval<T>>();
		for (Map<String, DynAttribute<T>> attributes : network.getEdgeAttributes().values())
			changed.addAll(searchChanged(attributes, interval, edgesInterval));
		edgesInterval = new DynInterval<T>(interval.getStart(), interval.getEnd());
		return changed;
	}

	private List<DynInterval<T>> searchChanged(Map<String, DynAttribute<T>> attributes, DynInterval<T> interval,
			DynInterval<T> previousInterval) {
		List<DynInterval<T>> changed = new ArrayList<DynInterval<T>>();
		for (DynAttribute<T> attribute : attributes.values())
			for (DynInterval<T> valueInterval : attribute.getIntervalList())
				if (valueInterval.overlaps(interval)
						&& (previousInterval == null || !valueInterval.overlaps(previousInterval)))
					changed.add(valueInterval);
		return changed;
	}

	/** The number of node views shown. */
	public int getVisibleNodes() {
		int visibleNodes = 0;
		for (View<CyNode> nodeView : view.getNodeViews())
			if (nodeView.getVisualProperty(BasicVisualLexicon.NODE_VISIBLE))
				visibleNodes++;
		return visibleNodes;
	}

	/** The number of edge views shown. */
	public int getVisibleEdges() {
		int visibleEdges = 0;
		for (View<CyEdge> edgeView : view.getEdgeViews())
			if (edgeView.getVisualProperty(BasicVisualLexicon.EDGE_VISIBLE))
				visibleEdges++;
		return visibleEdges;
	}

	public void setNodeFills(Map<CyNode, List<DynInterval<Paint>>> nodeFills) {
		this.nodeFills = nodeFills;
	}

	/** The fill of the node alive in the interval, or null if it has none there. */
	public Paint getNodeFill(CyNode node, DynInterval<T> interval) {
		List<DynInterval<Paint>> fills = nodeFills.get(node);
		if (fills != null)
			for (DynInterval<Paint> fill : fills)
				if (fill.overlaps(interval))
					return fill.getOnValue();
		return null;
	}
}
