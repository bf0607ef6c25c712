// Stand-in for the Cytoscape API (host, not rebuilt): whether a network is saved with the session.
package org.cytoscape.model;

public enum SavePolicy {
	SESSION_FILE, DO_NOT_SAVE
}
