/*
 * Creates a Cytoscape network per dynamic network and fills it element by element, keeping a
 * DynNetwork alongside that maps string ids to nodes and edges and records names and attributes
 * per time interval. Calls go addedGraph first, then nodes, then edges between those nodes, then
 * attribute updates, and finalizeNetwork last hands the network to the DynNetworkManager.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;

/**
 * Builds dynamic networks on new Cytoscape networks. It keeps no state of its own, so a freshly
 * made factory can update the attributes of any dynamic network.
 */
public class DynNetworkFactoryImpl<T> implements DynNetworkFactory<T> {

	private final CyNetworkFactory networkFactory;
	private final CyRootNetworkManager rootNetworkManager;
	private final DynNetworkManager<T> dynNetworkManager;
	private final CyNetworkNaming nameUtil;

	public DynNetworkFactoryImpl(CyNetworkFactory networkFactory, CyRootNetworkManager rootNetworkManager,
			DynNetworkManager<T> dynNetworkManager, CyNetworkNaming nameUtil) {
		this.networkFactory = networkFactory;
		this.rootNetworkManager = rootNetworkManager;
		this.dynNetworkManager = dynNetworkManager;
		this.nameUtil = nameUtil;
	}

	@Override
	@SuppressWarnings("unchecked")
	public DynNetwork<T> addedGraph(String id, String label, String start, String end, String directed) {
		CyNetwork network = networkFactory.createNetwork();
		// The suggested title may differ from label so that it stays unique; the root network gets
		// the same name so both show it.
		String name = nameUtil.getSuggestedNetworkTitle(label);
		network.getRow(network).set(CyNetwork.NAME, name);
		CyRootNetwork rootNetwork = rootNetworkManager.getRootNetwork(network);
		rootNetwork.getRow(rootNetwork).set(CyNetwork.NAME, name);

		// Only the string "1" makes the network directed; "0", null or any other text gives an
		// undirected one.
		DynNetwork<T> dynNetwork = new DynNetwork<T>(network, "1".equals(directed));
		// A null start or end becomes negative or positive infinity, so with both null the name
		// holds at every time.
		dynNetwork.addGraphAttribute(CyNetwork.NAME, (T) name,
				start == null ? Double.NEGATIVE_INFINITY : Double.parseDouble(start),
				end == null ? Double.POSITIVE_INFINITY : Double.parseDouble(end));
		return dynNetwork;
	}

	@Override
	@SuppressWarnings("unchecked")
	public CyNode addedNode(DynNetwork<T> dynNetwork, String id, String label, String start, String end) {
		CyNetwork network = dynNetwork.getNetwork();
		// A node id seen before returns the same CyNode, so adding "n1" over [0, 1) and again over
		// [2, 3) gives one node with two name intervals.
		CyNode node = dynNetwork.getNode(id);
		if (node == null) {
			node = network.addNode();
			dynNetwork.putNode(id, node);
		}
		network.getRow(node).set(CyNetwork.NAME, label);
		dynNetwork.addNodeAttribute(node, CyNetwork.NAME, (T) label, Double.parseDouble(start), Double.parseDouble(end));
		return node;
	}

	@Override
	@SuppressWarnings("unchecked")
	public CyEdge addedEdge(DynNetwork<T> dynNetwork, String id, String label, String source, String target,
			String start, String end) {
		CyNetwork network = dynNetwork.getNetwork();
		CyEdge edge = dynNetwork.getEdge(id);
		if (edge == null) {
			// Endpoints are looked up by node id, so nodes must be added first; an edge found by
			// id keeps its first endpoints even if a later call names others.
			edge = network.addEdge(dynNetwork.getNode(source), dynNetwork.getNode(target), dynNetwork.isDirected());
			dynNetwork.putEdge(id, edge);
		}
		network.getRow(edge).set(CyNetwork.NAME, label);
		dynNetwork.addEdgeAttribute(edge, CyNetwork.NAME, (T) label, Double.parseDouble(start), Double.parseDouble(end));
		return edge;
	}

	@Override
	public void finalizeNetwork(DynNetwork<T> dynNetwork) {
		dynNetworkManager.addDynNetwork(dynNetwork);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setAttributesUpdate(DynNetwork<T> dynNetwork, CyNode node, String attrName, String value, String type,
			String start, String end) {
		Object typedValue;
		// Type "real" gives a Double and "integer" an Integer, so value "3" becomes 3.0 or 3; any
		// other type keeps the string, and a value that does not parse throws
		// NumberFormatException before anything is written.
		if ("real".equals(type))
			typedValue = Double.valueOf(value);
		else if ("integer".equals(type))
			typedValue = Integer.valueOf(value);
		else
			typedValue = value;

		CyTable nodeTable = dynNetwork.getNetwork().getDefaultNodeTable();
		// The column takes the class of the first value written under this name and is made only
		// if missing.
		if (nodeTable.getColumn(attrName) == null)
			nodeTable.createColumn(attrName, typedValue.getClass(), false);
		dynNetwork.getNetwork().getRow(node).set(attrName, typedValue);
		dynNetwork.addNodeAttribute(node, attrName, (T) typedValue, Double.parseDouble(start), Double.parseDouble(end));
	}
}
