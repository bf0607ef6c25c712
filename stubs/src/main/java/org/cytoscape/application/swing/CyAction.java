// Stand-in for the Cytoscape API (host, not rebuilt): a Swing action of the desktop.
package org.cytoscape.application.swing;

import javax.swing.Action;

public interface CyAction extends Action {
}
