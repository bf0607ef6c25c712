// Stand-in for the Cytoscape API (host, not rebuilt): the file chooser helper, a type that is only passed on.
package org.cytoscape.util.swing;

public interface FileUtil {
}
