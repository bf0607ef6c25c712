// Stand-in for the Cytoscape API (host, not rebuilt): suggests network titles.
package org.cytoscape.session;

public interface CyNetworkNaming {
	/** Returns the desired title, made unique among the titles of the registered networks. */
	String getSuggestedNetworkTitle(String desiredTitle);
}
