// Stand-in for the Cytoscape API (host, not rebuilt): a tab of a CytoPanel has been selected.
package org.cytoscape.application.swing.events;

import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.event.AbstractCyEvent;

public final class CytoPanelComponentSelectedEvent extends AbstractCyEvent<CytoPanel> {
	public CytoPanelComponentSelectedEvent(CytoPanel source) {
		super(source, CytoPanelComponentSelectedListener.class);
	}
}
