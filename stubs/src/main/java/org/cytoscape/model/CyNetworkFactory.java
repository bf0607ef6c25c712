// Stand-in for the Cytoscape API (host, not rebuilt): makes a new root network and returns its one subnetwork.
package org.cytoscape.model;

public interface CyNetworkFactory {
	CyNetwork createNetwork();
}
