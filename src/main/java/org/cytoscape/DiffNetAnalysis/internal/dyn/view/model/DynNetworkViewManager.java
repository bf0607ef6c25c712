package org.cytoscape.DiffNetAnalysis.internal.dyn.view.model;

import org.cytoscape.view.model.CyNetworkView;

/**
 * Holds the dynamic views by their Cytoscape network view.
 */
public interface DynNetworkViewManager<T> {

	void addDynNetworkView(DynNetworkView<T> dynNetworkView);

	/** The dynamic view of the network view, or null for a static one. */
	DynNetworkView<T> getDynNetworkView(CyNetworkView networkView);
}
