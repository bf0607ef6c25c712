// Stand-in for Cytoscape (host, not rebuilt): keeps the current and selected networks and views.
package org.cytoscape.host;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkViewEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Holds the current and selected networks and views; setting a different current network or view
 * fires its event, but the selected lists are only copied and fire nothing, unlike Cytoscape,
 * which also fires SetSelectedNetworksEvent and SetSelectedNetworkViewsEvent.
 */
public class CyApplicationManagerImpl implements CyApplicationManager {
	private final CyEventHelper eventHelper;
	private CyNetwork currentNetwork;
	private CyNetworkView currentNetworkView;
	private List<CyNetwork> selectedNetworks = new ArrayList<CyNetwork>();
	private List<CyNetworkView> selectedNetworkViews = new ArrayList<CyNetworkView>();

	public CyApplicationManagerImpl(CyEventHelper eventHelper) {
		this.eventHelper = eventHelper;
	}

	@Override
	public CyNetwork getCurrentNetwork() {
		return currentNetwork;
	}

	/** Fires SetCurrentNetworkEvent when the current network changes. */
	@Override
	public void setCurrentNetwork(CyNetwork network) {
		if (network == currentNetwork)
			return;
		currentNetwork = network;
		eventHelper.fireEvent(new SetCurrentNetworkEvent(this, network));
	}

	@Override
	public CyNetworkView getCurrentNetworkView() {
		return currentNetworkView;
	}

	/** Fires SetCurrentNetworkViewEvent when the current view changes; its network becomes current. */
	@Override
	public void setCurrentNetworkView(CyNetworkView view) {
		if (view == currentNetworkView)
			return;
		currentNetworkView = view;
		if (view != null)
			setCurrentNetwork(view.getModel());
		eventHelper.fireEvent(new SetCurrentNetworkViewEvent(this, view));
	}

	@Override
	public List<CyNetwork> getSelectedNetworks() {
		return new ArrayList<CyNetwork>(selectedNetworks);
	}

	@Override
	public void setSelectedNetworks(List<CyNetwork> networks) {
		selectedNetworks = networks == null ? new ArrayList<CyNetwork>() : new ArrayList<CyNetwork>(networks);
	}

	@Override
	public List<CyNetworkView> getSelectedNetworkViews() {
		return new ArrayList<CyNetworkView>(selectedNetworkViews);
	}

	@Override
	public void setSelectedNetworkViews(List<CyNetworkView> views) {
		selectedNetworkViews = views == null ? new ArrayList<CyNetworkView>() : new ArrayList<CyNetworkView>(views);
	}
}
