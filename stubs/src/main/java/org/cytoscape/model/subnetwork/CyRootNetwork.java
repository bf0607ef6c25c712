// Stand-in for the Cytoscape API (host, not rebuilt): the root that holds every node and edge of its subnetworks.
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.SavePolicy;

public interface CyRootNetwork extends CyNetwork {
	CySubNetwork addSubNetwork(SavePolicy policy);
}
