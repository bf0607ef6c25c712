// Stand-in for Cytoscape (host, not rebuilt): the desktop window with WEST, EAST and SOUTH CytoPanels around
// a centre area; a CytoPanelComponent registered as a service becomes a tab of the panel it names.
package org.cytoscape.host;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.event.CyEventHelper;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;

/**
 * Lays out the WEST and EAST tab panes beside the centre area and SOUTH below it, and tracks
 * CytoPanelComponent services: each one registered becomes a tab of the panel it names, and while
 * it is unregistering its tab is removed and the service released. The menu bar starts empty,
 * unlike Cytoscape's.
 */
public class CySwingApplicationImpl implements CySwingApplication {
	private final JFrame frame = new JFrame("Cytoscape stand-in");
	private final JPanel centre = new JPanel(new BorderLayout());
	private final Map<CytoPanelName, CytoPanelImpl> panels = new EnumMap<CytoPanelName, CytoPanelImpl>(CytoPanelName.class);
	private final Map<ServiceReference<?>, CytoPanelComponent> components = new HashMap<ServiceReference<?>, CytoPanelComponent>();

	public CySwingApplicationImpl(final BundleContext context, CyEventHelper eventHelper) {
		for (CytoPanelName name : CytoPanelName.values())
			panels.put(name, new CytoPanelImpl(eventHelper));
		panels.get(CytoPanelName.WEST).getTabbedPane().setPreferredSize(new Dimension(380, 600));
		panels.get(CytoPanelName.EAST).getTabbedPane().setPreferredSize(new Dimension(380, 600));
		panels.get(CytoPanelName.SOUTH).getTabbedPane().setPreferredSize(new Dimension(800, 220));

		JPanel middle = new JPanel(new BorderLayout());
		middle.add(centre, BorderLayout.CENTER);
		middle.add(panels.get(CytoPanelName.SOUTH).getTabbedPane(), BorderLayout.SOUTH);
		frame.getContentPane().add(panels.get(CytoPanelName.WEST).getTabbedPane(), BorderLayout.WEST);
		frame.getContentPane().add(middle, BorderLayout.CENTER);
		frame.getContentPane().add(panels.get(CytoPanelName.EAST).getTabbedPane(), BorderLayout.EAST);
		frame.setJMenuBar(new JMenuBar());
		frame.setSize(1400, 850);

		try {
			context.addServiceListener(event -> {
				ServiceReference<?> reference = event.getServiceReference();
				if (event.getType() == ServiceEvent.REGISTERED) {
					CytoPanelComponent component = (CytoPanelComponent) context.getService(reference);
					synchronized (components) {
						components.put(reference, component);
					}
					panels.get(component.getCytoPanelName()).add(component);
				} else if (event.getType() == ServiceEvent.UNREGISTERING) {
					CytoPanelComponent component;
					synchronized (components) {
						component = components.remove(reference);
					}
					if (component != null) {
						panels.get(component.getCytoPanelName()).remove(component);
						context.ungetService(reference);
					}
				}
			}, "(objectClass=" + CytoPanelComponent.class.getName() + ")");
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JFrame getJFrame() {
		return frame;
	}

	@Override
	public CytoPanel getCytoPanel(CytoPanelName name) {
		return panels.get(name);
	}

	/** The area between the CytoPanels, where the host shows its network list and node table. */
	public JPanel getCentrePanel() {
		return centre;
	}
}
