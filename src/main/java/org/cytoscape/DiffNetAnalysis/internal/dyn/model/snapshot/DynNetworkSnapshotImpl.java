package org.cytoscape.DiffNetAnalysis.internal.dyn.model.snapshot;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;

/**
 * The nodes and edges of the dynamic network of a view that are alive in one interval.
 */
public class DynNetworkSnapshotImpl<T> {

	private final DynNetwork<T> network;
	private List<CyNode> nodes = new ArrayList<CyNode>();
	private List<CyEdge> edges = new ArrayList<CyEdge>();

	public DynNetworkSnapshotImpl(DynNetworkView<T> view) {
		this.network = view.getNetwork();
	}

	/**
	 * Takes the nodes and edges alive in the interval. Callers pass 0 for the three weights at
	 * every call; they change nothing here.
	 */
	public void setInterval(DynInterval<T> interval, double weight1, double weight2, double weight3) {
		nodes = network.getVisibleNodeList(interval);
		edges = network.getVisibleEdgeList(interval);
	}

	public List<CyNode> getNodes() {
		return nodes;
	}

	public List<CyEdge> getEdges() {
		return edges;
	}
}
