// Stand-in for Cytoscape (host, not rebuilt): a CytoPanel as a tabbed pane; selecting a tab fires CytoPanelComponentSelectedEvent.
package org.cytoscape.host;

import java.awt.Component;

import javax.swing.JTabbedPane;

import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.application.swing.events.CytoPanelComponentSelectedEvent;
import org.cytoscape.event.CyEventHelper;

public class CytoPanelImpl implements CytoPanel {
	private final JTabbedPane tabs = new JTabbedPane();
	private CytoPanelState state = CytoPanelState.DOCK;

	public CytoPanelImpl(final CyEventHelper eventHelper) {
		tabs.addChangeListener(e -> eventHelper.fireEvent(new CytoPanelComponentSelectedEvent(this)));
		showState();
	}

	/** The tabbed pane that the desktop lays out. */
	public JTabbedPane getTabbedPane() {
		return tabs;
	}

	void add(CytoPanelComponent component) {
		tabs.addTab(component.getTitle(), component.getIcon(), component.getComponent());
		showState();
	}

	void remove(CytoPanelComponent component) {
		tabs.remove(component.getComponent());
		showState();
	}

	@Override
	public CytoPanelState getState() {
		return state;
	}

	@Override
	public void setState(CytoPanelState state) {
		this.state = state;
		showState();
	}

	/** The panel shows while it is not hidden and holds a tab (a floating panel stays docked here). */
	private void showState() {
		tabs.setVisible(state != CytoPanelState.HIDE && tabs.getTabCount() > 0);
		if (tabs.getParent() != null) {
			tabs.getParent().revalidate();
			tabs.getParent().repaint();
		}
	}

	@Override
	public int indexOfComponent(Component component) {
		return tabs.indexOfComponent(component);
	}

	@Override
	public void setSelectedIndex(int index) {
		tabs.setSelectedIndex(index);
	}

	@Override
	public int getCytoPanelComponentCount() {
		return tabs.getTabCount();
	}

	@Override
	public Component getComponentAt(int index) {
		return tabs.getComponentAt(index);
	}
}
