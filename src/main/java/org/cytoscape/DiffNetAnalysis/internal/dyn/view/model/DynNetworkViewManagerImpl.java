/*
 * Maps each Cytoscape network view to its dynamic view, with both methods synchronized on this
 * object.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.view.model;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.view.model.CyNetworkView;

/**
 * Holds the dynamic views by their Cytoscape network view.
 */
public class DynNetworkViewManagerImpl<T> implements DynNetworkViewManager<T> {

	private final Map<CyNetworkView, DynNetworkView<T>> dynNetworkViews = new HashMap<CyNetworkView, DynNetworkView<T>>();

	@Override
	public synchronized void addDynNetworkView(DynNetworkView<T> dynNetworkView) {
		// Registering a second dynamic view for the same network view replaces the first.
		dynNetworkViews.put(dynNetworkView.getNetworkView(), dynNetworkView);
	}

	@Override
	public synchronized DynNetworkView<T> getDynNetworkView(CyNetworkView networkView) {
		return dynNetworkViews.get(networkView);
	}
}
