package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

import org.cytoscape.model.CyNetworkManager;

/**
 * Registers finished dynamic networks: their Cytoscape network joins the session's networks.
 */
public class DynNetworkManagerImpl<T> implements DynNetworkManager<T> {

	private final CyNetworkManager networkManager;

	public DynNetworkManagerImpl(CyNetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	public void addDynNetwork(DynNetwork<T> dynNetwork) {
		networkManager.addNetwork(dynNetwork.getNetwork());
	}
}
