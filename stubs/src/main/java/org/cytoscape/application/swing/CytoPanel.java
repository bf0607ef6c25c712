// Stand-in for the Cytoscape API (host, not rebuilt): one tabbed side panel of the desktop.
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
	CytoPanelState getState();

	void setState(CytoPanelState state);

	int indexOfComponent(Component component);

	void setSelectedIndex(int index);

	int getCytoPanelComponentCount();

	Component getComponentAt(int index);
}
