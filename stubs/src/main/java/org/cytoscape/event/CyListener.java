// Stand-in for the Cytoscape API (host, not rebuilt): marker of every event listener.
package org.cytoscape.event;

public interface CyListener {
}
