// Stand-in for the Cytoscape API (host, not rebuilt): the app adapter, a type that is only passed on.
package org.cytoscape.app.swing;

public interface CySwingAppAdapter {
}
