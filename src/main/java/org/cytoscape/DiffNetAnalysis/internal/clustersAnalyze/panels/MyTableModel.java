/*
 * Backs a two-column Swing table where column 0 shows each name read-only and column 1 holds a
 * check box. The row count comes from the names list passed in. A parallel Boolean list sized once
 * in the constructor holds the check states. Only column 1 is editable; setValueAt writes it and
 * fires a cell update so the table redraws that cell.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The cluster attributes: a name per row and a check box saying whether to plot it.
 */
@SuppressWarnings("serial")
public class MyTableModel extends AbstractTableModel {

	private final String[] columnNames = {"Attribute", "Plot"};
	private final ArrayList<String> names;
	private final ArrayList<Boolean> checked;

	/**
	 * The names list is kept by reference, not copied. Every check box starts unchecked.
	 */
	public MyTableModel(final ArrayList<String> names) {
		this.names = names;
		checked = new ArrayList<Boolean>();
		for (int i = 0; i < names.size(); i++)
			checked.add(Boolean.FALSE);
	}

	public int getRowCount() {
		return names.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(final int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(final int column) {
		return column == 0 ? String.class : Boolean.class;
	}

	public Object getValueAt(final int row, final int column) {
		// Any column other than 0 reads the check state.
		return column == 0 ? names.get(row) : checked.get(row);
	}

	public boolean isCellEditable(final int row, final int column) {
		return column == 1;
	}

	public void setValueAt(final Object value, final int row, final int column) {
		if (column == 1) {
			// Column 1 is declared Boolean, so the table's editor supplies a Boolean here.
			checked.set(row, (Boolean) value);
			fireTableCellUpdated(row, column);
		}
	}
}
