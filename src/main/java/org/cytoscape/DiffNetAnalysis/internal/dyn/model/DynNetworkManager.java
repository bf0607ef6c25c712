package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

/**
 * Registers the dynamic networks of the session.
 */
public interface DynNetworkManager<T> {

	/** Registers the dynamic network and its Cytoscape network. */
	void addDynNetwork(DynNetwork<T> dynNetwork);
}
