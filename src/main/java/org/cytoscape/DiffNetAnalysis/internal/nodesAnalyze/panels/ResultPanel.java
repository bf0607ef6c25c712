/*
 * Builds a read-only, sortable table from the proteins, where each key in centralityColumns picks,
 * through value, the Protein field that fills a column. The table starts sorted on its first value
 * column, largest first, with the discard button below it. getCytoPanelName places the panel in
 * the east panel, and getTitle reads the network's name on each call.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.Protein;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions.DiscardResultAction;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

/**
 * Shows the ranking of the nodes in the east panel: one row per node, one column per analysed
 * centrality holding the standard deviation of that centrality over time, largest first.
 */
public class ResultPanel extends JPanel implements CytoPanelComponent {

	private static final long serialVersionUID = -2434571405233823517L;

	private final CyNetwork network;

	public ResultPanel(DiscardResultAction discardResultAction, ArrayList<Protein> proteins,
			ArrayList<String> centralityColumns, ProteinUtil pUtil, CyNetwork network, CyNetworkView networkView,
			int resultId) {
		this.network = network;
		setLayout(new BorderLayout());

		// One column more than centralityColumns, for the node name: keys ["BC", "CC"] give
		// "Node", "SD of BC", "SD of CC".
		String[] header = new String[centralityColumns.size() + 1];
		header[0] = "Node";
		for (int i = 0; i < centralityColumns.size(); i++)
			header[i + 1] = "SD of " + centralityColumns.get(i);
		DefaultTableModel model = new DefaultTableModel(header, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Declaring Double makes the row sorter compare the values as numbers, so 10.0
				// ranks above 9.5 rather than below it as text would.
				return column == 0 ? String.class : Double.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Protein p : proteins) {
			// The name first, then one value per key, in header order.
			Object[] row = new Object[header.length];
			row[0] = p.getName();
			for (int i = 0; i < centralityColumns.size(); i++)
				row[i + 1] = value(p, centralityColumns.get(i));
			model.addRow(row);
		}
		JTable table = new JTable(model);
		// This creates the sorter that getRowSorter returns below; users can also re-sort by
		// clicking a header.
		table.setAutoCreateRowSorter(true);
		// With no value columns there is no column 1 to sort on.
		if (header.length > 1)
			table.getRowSorter().setSortKeys(
					Collections.singletonList(new RowSorter.SortKey(1, SortOrder.DESCENDING)));

		add(new JScrollPane(table), BorderLayout.CENTER);
		// DiscardResultAction finds this panel as the pressed button's ancestor, so the button
		// must stay inside it.
		add(new JButton(discardResultAction), BorderLayout.SOUTH);
	}

	// the value the ranking task stored for the given centrality column
	private static double value(Protein p, String column) {
		switch (column) {
		case "BC": return p.getBC();
		case "CC": return p.getCC();
		case "DC": return p.getDC();
		case "EC": return p.getEC();
		case "LAC": return p.getLAC();
		case "NC": return p.getNC();
		case "SC": return p.getSC();
		case "IC": return p.getIC();
		case "SC-1": return p.getSC_1();
		case "RC": return p.getRC();
		case "EC-1": return p.getEC_1();
		case "CC-1": return p.getCC_1();
		// An unknown key gives NaN, which the table shows in that cell.
		default: return Double.NaN;
		}
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.EAST;
	}

	@Override
	public String getTitle() {
		return "Node Ranking of " + network.getRow(network).get(CyNetwork.NAME, String.class);
	}

	@Override
	public Icon getIcon() {
		return null;
	}
}
