// Stand-in for Cytoscape (host, not rebuilt): a root network. Its node and edge tables are the shared tables
// (SUID, name) that its subnetworks see.
package org.cytoscape.host.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedNodesEvent;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CySubNetwork;

public class RootNetworkImpl extends NetworkImpl implements CyRootNetwork {
	private final List<CySubNetwork> subNetworks = new ArrayList<CySubNetwork>();

	public RootNetworkImpl(CyEventHelper eventHelper) {
		super(eventHelper, createSharedTable(), createSharedTable());
	}

	private static TableImpl createSharedTable() {
		TableImpl table = new TableImpl(null);
		table.createColumn(CyIdentifiable.SUID, Long.class, true);
		// Only SUID and name columns, while Cytoscape's default node and edge tables also carry
		// shared name and selected columns, and edges an interaction column.
		table.createColumn(NAME, String.class, false);
		return table;
	}

	CyNode createNode() {
		CyNode node = new NodeImpl();
		putNode(node);
		return node;
	}

	CyEdge createEdge(CyNode source, CyNode target, boolean directed) {
		if (!containsNode(source) || !containsNode(target))
			throw new IllegalArgumentException("source or target is not in the network");
		CyEdge edge = new EdgeImpl(source, target, directed);
		putEdge(edge);
		return edge;
	}

	@Override
	public CyNode addNode() {
		CyNode node = createNode();
		eventHelper.fireEvent(new AddedNodesEvent(this));
		return node;
	}

	@Override
	public CyEdge addEdge(CyNode source, CyNode target, boolean directed) {
		CyEdge edge = createEdge(source, target, directed);
		eventHelper.fireEvent(new AddedEdgesEvent(this));
		return edge;
	}

	/** Removes the edges from every subnetwork too. */
	@Override
	public boolean removeEdges(Collection<CyEdge> edges) {
		for (CySubNetwork subNetwork : subNetworks)
			subNetwork.removeEdges(edges);
		return super.removeEdges(edges);
	}

	@Override
	public CySubNetwork addSubNetwork(SavePolicy policy) {
		CySubNetwork subNetwork = new SubNetworkImpl(eventHelper, this);
		subNetworks.add(subNetwork);
		return subNetwork;
	}
}
