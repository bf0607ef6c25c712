// Stand-in for the Cytoscape API (host, not rebuilt): the current and the selected networks and views.
package org.cytoscape.application;

import java.util.List;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

public interface CyApplicationManager {
	CyNetwork getCurrentNetwork();

	void setCurrentNetwork(CyNetwork network);

	CyNetworkView getCurrentNetworkView();

	void setCurrentNetworkView(CyNetworkView view);

	List<CyNetwork> getSelectedNetworks();

	void setSelectedNetworks(List<CyNetwork> networks);

	List<CyNetworkView> getSelectedNetworkViews();

	void setSelectedNetworkViews(List<CyNetworkView> views);
}
