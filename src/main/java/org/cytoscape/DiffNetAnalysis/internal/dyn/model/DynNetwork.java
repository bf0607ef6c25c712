package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/**
 * A dynamic network: a CyNetwork whose nodes, edges and attributes live in time intervals. A node
 * or edge is present where its "name" attribute is, and it is alive in [start, end) of each of
 * those intervals.
 */
public class DynNetwork<T> {

	private final CyNetwork network;
	private final boolean directed;

	private final Map<String, CyNode> nodes = new LinkedHashMap<String, CyNode>();
	private final Map<String, CyEdge> edges = new LinkedHashMap<String, CyEdge>();

	private final Map<String, DynAttribute<T>> graphAttributes = new LinkedHashMap<String, DynAttribute<T>>();
	private final Map<CyNode, Map<String, DynAttribute<T>>> nodeAttributes = new LinkedHashMap<CyNode, Map<String, DynAttribute<T>>>();
	private final Map<CyEdge, Map<String, DynAttribute<T>>> edgeAttributes = new LinkedHashMap<CyEdge, Map<String, DynAttribute<T>>>();

	// bounds of the node and edge intervals
	private final TreeSet<Double> eventTimes = new TreeSet<Double>();

	public DynNetwork(CyNetwork network, boolean directed) {
		this.network = network;
		this.directed = directed;
	}

	public CyNetwork getNetwork() {
		return network;
	}

	boolean isDirected() {
		return directed;
	}

	CyNode getNode(String id) {
		return nodes.get(id);
	}

	void putNode(String id, CyNode node) {
		nodes.put(id, node);
	}

	CyEdge getEdge(String id) {
		return edges.get(id);
	}

	void putEdge(String id, CyEdge edge) {
		edges.put(id, edge);
	}

	void addGraphAttribute(String attrName, T value, double start, double end) {
		getAttribute(graphAttributes, network, attrName).addInterval(value, start, end);
	}

	/** Adds a timed node value; a "name" value also makes the node present over [start, end). */
	void addNodeAttribute(CyNode node, String attrName, T value, double start, double end) {
		getAttribute(getAttributes(nodeAttributes, node), node, attrName).addInterval(value, start, end);
		if (CyNetwork.NAME.equals(attrName)) {
			eventTimes.add(start);
			eventTimes.add(end);
		}
	}

	/** Adds a timed edge value; a "name" value also makes the edge present over [start, end). */
	void addEdgeAttribute(CyEdge edge, String attrName, T value, double start, double end) {
		getAttribute(getAttributes(edgeAttributes, edge), edge, attrName).addInterval(value, start, end);
		if (CyNetwork.NAME.equals(attrName)) {
			eventTimes.add(start);
			eventTimes.add(end);
		}
	}

	private <K> Map<String, DynAttribute<T>> getAttributes(Map<K, Map<String, DynAttribute<T>>> attributes, K element) {
		Map<String, DynAttribute<T>> map = attributes.get(element);
		if (map == null) {
			map = new LinkedHashMap<String, DynAttribute<T>>();
			attributes.put(element, map);
		}
		return map;
	}

	private DynAttribute<T> getAttribute(Map<String, DynAttribute<T>> attributes, CyIdentifiable element, String attrName) {
		DynAttribute<T> attribute = attributes.get(attrName);
		if (attribute == null) {
			attribute = new DynAttribute<T>(element, attrName);
			attributes.put(attrName, attribute);
		}
		return attribute;
	}

	/** The distinct start and end times of the node and edge intervals, in ascending order. */
	public List<Double> getEventTimeList() {
		return new ArrayList<Double>(eventTimes);
	}

	public double getMinTime() {
		return eventTimes.isEmpty() ? Double.POSITIVE_INFINITY : eventTimes.first();
	}

	public double getMaxTime() {
		return eventTimes.isEmpty() ? Double.NEGATIVE_INFINITY : eventTimes.last();
	}

	/** The nodes alive in the interval (a point interval [t, t] gives those alive at t). */
	public List<CyNode> getVisibleNodeList(DynInterval<T> interval) {
		List<CyNode> visibleNodes = new ArrayList<CyNode>();
		for (CyNode node : nodes.values())
			if (isAlive(getNodeIntervals(node, CyNetwork.NAME), interval))
				visibleNodes.add(node);
		return visibleNodes;
	}

	/** The edges alive in the interval (a point interval [t, t] gives those alive at t). */
	public List<CyEdge> getVisibleEdgeList(DynInterval<T> interval) {
		List<CyEdge> visibleEdges = new ArrayList<CyEdge>();
		for (CyEdge edge : edges.values())
			if (isAlive(getEdgeIntervals(edge, CyNetwork.NAME), interval))
				visibleEdges.add(edge);
		return visibleEdges;
	}

	private boolean isAlive(List<DynInterval<T>> intervals, DynInterval<T> interval) {
		for (DynInterval<T> elementInterval : intervals)
			if (elementInterval.overlaps(interval))
				return true;
		return false;
	}

	/** The intervals of the node's attribute, ascending by start; empty if it has none. */
	public List<DynInterval<T>> getNodeIntervals(CyNode node, String attrName) {
		DynAttribute<T> attribute = getDynAttribute(node, attrName);
		return attribute == null ? Collections.<DynInterval<T>>emptyList() : attribute.getIntervalList();
	}

	/** The intervals of the edge's attribute, ascending by start; empty if it has none. */
	public List<DynInterval<T>> getEdgeIntervals(CyEdge edge, String attrName) {
		Map<String, DynAttribute<T>> attributes = edgeAttributes.get(edge);
		DynAttribute<T> attribute = attributes == null ? null : attributes.get(attrName);
		return attribute == null ? Collections.<DynInterval<T>>emptyList() : attribute.getIntervalList();
	}

	/** The timed attribute of the node, or null if the node never got it. */
	public DynAttribute<T> getDynAttribute(CyNode node, String attrName) {
		Map<String, DynAttribute<T>> attributes = nodeAttributes.get(node);
		return attributes == null ? null : attributes.get(attrName);
	}

	public String getNodeLabel(CyNode node) {
		return network.getRow(node).get(CyNetwork.NAME, String.class);
	}

	public Map<String, DynAttribute<T>> getGraphAttributes() {
		return graphAttributes;
	}

	public Map<CyNode, Map<String, DynAttribute<T>>> getNodeAttributes() {
		return nodeAttributes;
	}

	public Map<CyEdge, Map<String, DynAttribute<T>>> getEdgeAttributes() {
		return edgeAttributes;
	}
}
