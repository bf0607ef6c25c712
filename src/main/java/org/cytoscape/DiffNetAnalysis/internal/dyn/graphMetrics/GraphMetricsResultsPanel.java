/*
 * Puts a time chart of centrality values in a tab of Cytoscape's east panel. The tab is titled
 * with the dynamic network's name or with a fixed text for several networks. The chart sits in the
 * centre and a Close button sits below it. Pressing Close unregisters the panel as a
 * CytoPanelComponent and hides the east panel once no other tab is left.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Shows a chart of centrality values over time in the east panel, with a button that closes it.
 */
public class GraphMetricsResultsPanel<T, C> extends JPanel implements CytoPanelComponent {

	private static final long serialVersionUID = 3264158234869785431L;

	private final CyActivator<T, C> cyActivator;
	private final String title;

	/**
	 * A chart of one dynamic network.
	 */
	public GraphMetricsResultsPanel(JFreeChart chart, CyActivator<T, C> cyActivator, XYSeriesCollection dataset,
			DynNetwork<T> dynNetwork) {
		// The title reads the "name" column of the network's own row, so a network named A gives
		// "Centralities of A".
		this(chart, cyActivator, dataset, "Centralities of "
				+ dynNetwork.getNetwork().getRow(dynNetwork.getNetwork()).get(CyNetwork.NAME, String.class));
	}

	/**
	 * A chart of several dynamic networks.
	 */
	public GraphMetricsResultsPanel(JFreeChart chart, CyActivator<T, C> cyActivator, XYSeriesCollection dataset) {
		this(chart, cyActivator, dataset, "Centralities of several networks");
	}

	private GraphMetricsResultsPanel(JFreeChart chart, CyActivator<T, C> cyActivator, XYSeriesCollection dataset,
			String title) {
		this.cyActivator = cyActivator;
		this.title = title;
		setLayout(new BorderLayout());
		add(new ChartPanel(chart), BorderLayout.CENTER);
		add(new JButton(new AbstractAction("Close") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		}), BorderLayout.SOUTH);
	}

	// takes the panel out of the east panel and hides that panel once it is empty
	private void close() {
		// Unregistering has to come before the count check; checked earlier, this tab would still
		// be counted and the east panel would never hide.
		cyActivator.getCyServiceRegistrar().unregisterService(this, CytoPanelComponent.class);
		CytoPanel cytoPanel = cyActivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST);
		if (cytoPanel.getCytoPanelComponentCount() == 0)
			cytoPanel.setState(CytoPanelState.HIDE);
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		// This must stay the same panel that close() inspects, or an empty panel would be left
		// visible.
		return CytoPanelName.EAST;
	}

	@Override
	public String getTitle() {
		// Fixed at construction, so renaming the network later does not change the tab title.
		return title;
	}

	@Override
	public Icon getIcon() {
		return null;
	}
}
