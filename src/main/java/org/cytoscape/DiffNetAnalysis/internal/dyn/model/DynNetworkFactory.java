package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;

/**
 * Builds dynamic networks element by element. Times are decimal strings; an element is alive in
 * [start, end).
 */
public interface DynNetworkFactory<T> {

	/** Makes a new network named label (made unique); start and end may be null (no bound), directed is "1" or "0". */
	DynNetwork<T> addedGraph(String id, String label, String start, String end, String directed);

	/** Adds the node with this id, or reuses it if the id was added before, alive over [start, end). */
	CyNode addedNode(DynNetwork<T> dynNetwork, String id, String label, String start, String end);

	/** Adds the edge with this id between two node ids, or reuses it if the id was added before, alive over [start, end). */
	CyEdge addedEdge(DynNetwork<T> dynNetwork, String id, String label, String source, String target, String start, String end);

	/** Registers the network once every element is added. */
	void finalizeNetwork(DynNetwork<T> dynNetwork);

	/** Sets the node's attribute to value over [start, end) at once, and keeps the node table column of that name. */
	void setAttributesUpdate(DynNetwork<T> dynNetwork, CyNode node, String attrName, String value, String type, String start, String end);
}
