// Stand-in for Cytoscape (host, not rebuilt): a title no registered network has ("title", else "title_1", "title_2", ...).
package org.cytoscape.host.model;

import java.util.HashSet;
import java.util.Set;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.session.CyNetworkNaming;

/**
 * Each call rebuilds the set of titles from every registered network's own name cell, then tries
 * numbered suffixes only while the title is taken.
 */
public class NetworkNamingImpl implements CyNetworkNaming {
	private final CyNetworkManager networkManager;

	public NetworkNamingImpl(CyNetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	public String getSuggestedNetworkTitle(String desiredTitle) {
		Set<String> titles = new HashSet<String>();
		for (CyNetwork network : networkManager.getNetworkSet())
			titles.add(network.getRow(network).get(CyNetwork.NAME, String.class));
		String title = desiredTitle;
		for (int i = 1; titles.contains(title); i++)
			title = desiredTitle + "_" + i;
		return title;
	}
}
