package org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;

/**
 * The visual map over time of dynamic networks: node fills per interval. They are kept per
 * network while it is built, shown at its first time when its view is made, and handed to the
 * dynamic view, which gives them to the playback at each time.
 */
public class DynVizMapFactory<T> {

	private final Map<DynNetwork<T>, Map<CyNode, List<DynInterval<Paint>>>> nodeFills = new HashMap<DynNetwork<T>, Map<CyNode, List<DynInterval<Paint>>>>();

	/**
	 * Keeps the fill (a colour as Color.decode reads it, e.g. "#FF0000") of the node over
	 * [start, end). The shape and the other graphics values are not kept.
	 */
	public synchronized void addedNodeGraphics(DynNetwork<T> dynNetwork, CyNode node, String shape, String height,
			String width, String size, String fill, String borderWidth, String borderColor, String transparency,
			String labelFont, String labelColor, String start, String end) {
		Map<CyNode, List<DynInterval<Paint>>> fills = nodeFills.get(dynNetwork);
		if (fills == null) {
			fills = new HashMap<CyNode, List<DynInterval<Paint>>>();
			nodeFills.put(dynNetwork, fills);
		}
		List<DynInterval<Paint>> nodeFill = fills.get(node);
		if (nodeFill == null) {
			nodeFill = new ArrayList<DynInterval<Paint>>();
			fills.put(node, nodeFill);
		}
		nodeFill.add(new DynInterval<Paint>(null, Color.decode(fill), Double.parseDouble(start), Double.parseDouble(end)));
	}

	/** Shows on the view the node fills alive at the network's first time. */
	public synchronized void createDynVizMap(DynNetwork<T> dynNetwork, CyNetworkView view) {
		Map<CyNode, List<DynInterval<Paint>>> fills = nodeFills.get(dynNetwork);
		if (fills == null)
			return;
		DynInterval<Paint> firstTime = new DynInterval<Paint>(dynNetwork.getMinTime(), dynNetwork.getMinTime());
		for (Map.Entry<CyNode, List<DynInterval<Paint>>> entry : fills.entrySet()) {
			View<CyNode> nodeView = view.getNodeView(entry.getKey());
			for (DynInterval<Paint> fill : entry.getValue())
				if (fill.overlaps(firstTime))
					nodeView.setVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR, fill.getOnValue());
		}
	}

	/** Hands the node fills of the view's network to the dynamic view. */
	public synchronized void finalizeDynVizMap(DynNetworkView<T> view) {
		Map<CyNode, List<DynInterval<Paint>>> fills = nodeFills.remove(view.getNetwork());
		if (fills != null)
			view.setNodeFills(fills);
	}
}
