// Stand-in for Cytoscape (host, not rebuilt): the nodes, edges and default tables of a network, in insertion order.
package org.cytoscape.host.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.events.RemovedEdgesEvent;

public abstract class NetworkImpl implements CyNetwork {
	protected final CyEventHelper eventHelper;
	private final Long suid = SUIDFactory.getNextSUID();
	private final Map<Long, CyNode> nodes = new LinkedHashMap<Long, CyNode>();
	private final Map<Long, CyEdge> edges = new LinkedHashMap<Long, CyEdge>();
	private final Map<CyNode, List<CyEdge>> adjacentEdges = new HashMap<CyNode, List<CyEdge>>();
	private final TableImpl networkTable = new TableImpl(null);
	private final TableImpl nodeTable;
	private final TableImpl edgeTable;

	protected NetworkImpl(CyEventHelper eventHelper, TableImpl nodeTable, TableImpl edgeTable) {
		this.eventHelper = eventHelper;
		this.nodeTable = nodeTable;
		this.edgeTable = edgeTable;
		networkTable.createColumn(CyIdentifiable.SUID, Long.class, true);
		// Only SUID and name columns, while Cytoscape's default network table also carries shared
		// name and selected columns.
		networkTable.createColumn(NAME, String.class, false);
	}

	@Override
	public Long getSUID() {
		return suid;
	}

	public boolean containsNode(CyNode node) {
		return nodes.get(node.getSUID()) == node;
	}

	public boolean containsEdge(CyEdge edge) {
		return edges.get(edge.getSUID()) == edge;
	}

	protected void putNode(CyNode node) {
		nodes.put(node.getSUID(), node);
		adjacentEdges.put(node, new ArrayList<CyEdge>());
	}

	protected void putEdge(CyEdge edge) {
		edges.put(edge.getSUID(), edge);
		adjacentEdges.get(edge.getSource()).add(edge);
		if (edge.getTarget() != edge.getSource())
			adjacentEdges.get(edge.getTarget()).add(edge);
	}

	@Override
	public List<CyNode> getNodeList() {
		return new ArrayList<CyNode>(nodes.values());
	}

	@Override
	public List<CyEdge> getEdgeList() {
		return new ArrayList<CyEdge>(edges.values());
	}

	@Override
	public int getNodeCount() {
		return nodes.size();
	}

	@Override
	public int getEdgeCount() {
		return edges.size();
	}

	@Override
	public CyNode getNode(long suid) {
		return nodes.get(suid);
	}

	/** The node at the other end of each adjacent edge of that type: one entry per edge. */
	@Override
	public List<CyNode> getNeighborList(CyNode node, CyEdge.Type type) {
		List<CyNode> neighbors = new ArrayList<CyNode>();
		for (CyEdge edge : getAdjacentEdgeList(node, type))
			neighbors.add(edge.getSource() == node ? edge.getTarget() : edge.getSource());
		return neighbors;
	}

	/** INCOMING and OUTGOING take directed edges only; a self-loop is listed once. */
	@Override
	public List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type) {
		List<CyEdge> result = new ArrayList<CyEdge>();
		List<CyEdge> adjacent = adjacentEdges.get(node);
		if (adjacent == null)
			return result;
		for (CyEdge edge : adjacent) {
			boolean matches;
			switch (type) {
			case INCOMING:
				matches = edge.isDirected() && edge.getTarget() == node;
				break;
			case OUTGOING:
				matches = edge.isDirected() && edge.getSource() == node;
				break;
			case DIRECTED:
				matches = edge.isDirected();
				break;
			case UNDIRECTED:
				matches = !edge.isDirected();
				break;
			default:
				matches = true;
			}
			if (matches)
				result.add(edge);
		}
		return result;
	}

	/** Removes those of the edges that are in this network, with their rows; fires RemovedEdgesEvent. */
	@Override
	public boolean removeEdges(Collection<CyEdge> edgesToRemove) {
		List<Long> removed = new ArrayList<Long>();
		for (CyEdge edge : edgesToRemove) {
			if (!containsEdge(edge))
				continue;
			edges.remove(edge.getSUID());
			adjacentEdges.get(edge.getSource()).remove(edge);
			adjacentEdges.get(edge.getTarget()).remove(edge);
			removed.add(edge.getSUID());
		}
		if (removed.isEmpty())
			return false;
		edgeTable.deleteRows(removed);
		// Only RemovedEdgesEvent is fired, after the removal; Cytoscape also fires
		// AboutToRemoveEdgesEvent before any edge is removed.
		eventHelper.fireEvent(new RemovedEdgesEvent(this));
		return true;
	}

	@Override
	public CyRow getRow(CyIdentifiable entry) {
		if (entry instanceof CyNode)
			return nodeTable.getRow(entry.getSUID());
		if (entry instanceof CyEdge)
			return edgeTable.getRow(entry.getSUID());
		return networkTable.getRow(entry.getSUID());
	}

	@Override
	public CyTable getDefaultNetworkTable() {
		return networkTable;
	}

	@Override
	public CyTable getDefaultNodeTable() {
		return nodeTable;
	}

	@Override
	public CyTable getDefaultEdgeTable() {
		return edgeTable;
	}
}
