// Stand-in for the Cytoscape API (host, not rebuilt): an object with a session-unique id.
package org.cytoscape.model;

public interface CyIdentifiable {
	String SUID = "SUID";

	Long getSUID();
}
