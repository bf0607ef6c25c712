// Stand-in for Cytoscape (host, not rebuilt): a subnetwork. Its nodes and edges are those of its root; its
// tables show the root's shared columns and keep their own "selected" and any column made on them.
package org.cytoscape.host.model;

import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedNodesEvent;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;

public class SubNetworkImpl extends NetworkImpl implements CySubNetwork {
	private final RootNetworkImpl rootNetwork;

	public SubNetworkImpl(CyEventHelper eventHelper, RootNetworkImpl rootNetwork) {
		super(eventHelper, createLocalTable(rootNetwork.getDefaultNodeTable()),
				createLocalTable(rootNetwork.getDefaultEdgeTable()));
		this.rootNetwork = rootNetwork;
	}

	private static TableImpl createLocalTable(CyTable sharedTable) {
		TableImpl table = new TableImpl((TableImpl) sharedTable);
		table.createColumn(SELECTED, Boolean.class, false, Boolean.FALSE);
		return table;
	}

	/** A new node of the root, added to this subnetwork. */
	@Override
	public CyNode addNode() {
		CyNode node = rootNetwork.createNode();
		putNode(node);
		eventHelper.fireEvent(new AddedNodesEvent(this));
		return node;
	}

	/** Adds a node of the root; false if it is here already. */
	@Override
	public boolean addNode(CyNode node) {
		if (!rootNetwork.containsNode(node))
			throw new IllegalArgumentException("the node is not in the root network");
		if (containsNode(node))
			return false;
		putNode(node);
		eventHelper.fireEvent(new AddedNodesEvent(this));
		return true;
	}

	@Override
	public CyEdge addEdge(CyNode source, CyNode target, boolean directed) {
		if (!containsNode(source) || !containsNode(target))
			throw new IllegalArgumentException("source or target is not in the network");
		CyEdge edge = rootNetwork.createEdge(source, target, directed);
		putEdge(edge);
		eventHelper.fireEvent(new AddedEdgesEvent(this));
		return edge;
	}

	/** Adds an edge of the root whose source and target are here; false if it is here already. */
	@Override
	public boolean addEdge(CyEdge edge) {
		if (!rootNetwork.containsEdge(edge))
			throw new IllegalArgumentException("the edge is not in the root network");
		if (!containsNode(edge.getSource()) || !containsNode(edge.getTarget()))
			throw new IllegalArgumentException("source or target is not in the network");
		if (containsEdge(edge))
			return false;
		putEdge(edge);
		eventHelper.fireEvent(new AddedEdgesEvent(this));
		return true;
	}

	@Override
	public CyRootNetwork getRootNetwork() {
		return rootNetwork;
	}
}
