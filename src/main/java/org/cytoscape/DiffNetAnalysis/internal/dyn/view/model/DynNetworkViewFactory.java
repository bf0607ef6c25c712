package org.cytoscape.DiffNetAnalysis.internal.dyn.view.model;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Makes the view of a dynamic network and registers it.
 */
public class DynNetworkViewFactory<T> {

	private final DynNetworkViewManager<T> dynNetworkViewManager;
	private final CyNetworkViewFactory networkViewFactory;
	private final CyNetworkViewManager networkViewManager;
	private final CyApplicationManager applicationManager;

	public DynNetworkViewFactory(DynNetworkViewManager<T> dynNetworkViewManager, CyNetworkViewFactory networkViewFactory,
			CyNetworkViewManager networkViewManager, CyApplicationManager applicationManager) {
		this.dynNetworkViewManager = dynNetworkViewManager;
		this.networkViewFactory = networkViewFactory;
		this.networkViewManager = networkViewManager;
		this.applicationManager = applicationManager;
	}

	public DynNetworkView<T> createView(DynNetwork<T> dynNetwork) {
		return new DynNetworkView<T>(dynNetwork, networkViewFactory.createNetworkView(dynNetwork.getNetwork()));
	}

	/**
	 * Registers the dynamic view and its network view, and makes that view current, before it
	 * returns: callers look the dynamic view up through the current network view.
	 */
	public void finalizeNetwork(DynNetworkView<T> dynNetworkView) {
		dynNetworkViewManager.addDynNetworkView(dynNetworkView);
		networkViewManager.addNetworkView(dynNetworkView.getNetworkView());
		applicationManager.setCurrentNetworkView(dynNetworkView.getNetworkView());
	}
}
