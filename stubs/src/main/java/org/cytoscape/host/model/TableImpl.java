// Stand-in for Cytoscape (host, not rebuilt): an in-memory table. The table of a subnetwork sees the columns
// of its root's (shared) table besides its own, so shared values such as "name" are one in all subnetworks.
package org.cytoscape.host.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class TableImpl implements CyTable {
	private final TableImpl sharedTable;
	private final Map<String, Column> columns = new LinkedHashMap<String, Column>();
	private final Map<Object, Row> rows = new LinkedHashMap<Object, Row>();

	/** @param sharedTable the root's table whose columns this table shows too, or null. */
	public TableImpl(TableImpl sharedTable) {
		this.sharedTable = sharedTable;
	}

	/** An ArrayList: callers cast it so. Shared columns come first. */
	@Override
	public Collection<CyColumn> getColumns() {
		ArrayList<CyColumn> result = new ArrayList<CyColumn>();
		if (sharedTable != null)
			result.addAll(sharedTable.getColumns());
		result.addAll(columns.values());
		return result;
	}

	@Override
	public CyColumn getColumn(String columnName) {
		Column column = columns.get(columnName);
		if (column == null && sharedTable != null)
			return sharedTable.getColumn(columnName);
		return column;
	}

	@Override
	public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable) {
		createColumn(columnName, type, isImmutable, null);
	}

	@Override
	public <T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable, T defaultValue) {
		if (getColumn(columnName) != null)
			throw new IllegalArgumentException("column already exists: " + columnName);
		columns.put(columnName, new Column(columnName, type, defaultValue));
	}

	@Override
	public void deleteColumn(String columnName) {
		if (columns.remove(columnName) != null) {
			for (Row row : rows.values())
				row.values.remove(columnName);
		} else if (sharedTable != null) {
			sharedTable.deleteColumn(columnName);
		}
	}

	/** The row of that key, made when first asked for. */
	@Override
	public CyRow getRow(Object primaryKey) {
		Row row = rows.get(primaryKey);
		if (row == null) {
			row = new Row(primaryKey);
			rows.put(primaryKey, row);
		}
		return row;
	}

	/** Removes the rows of these keys (the shared table's rows stay). */
	public void deleteRows(Collection<?> primaryKeys) {
		for (Object primaryKey : primaryKeys)
			rows.remove(primaryKey);
	}

	private static final class Column implements CyColumn {
		private final String name;
		private final Class<?> type;
		private final Object defaultValue;

		Column(String name, Class<?> type, Object defaultValue) {
			this.name = name;
			this.type = type;
			this.defaultValue = defaultValue;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Class<?> getType() {
			return type;
		}
	}

	private final class Row implements CyRow {
		private final Object primaryKey;
		private final Map<String, Object> values = new HashMap<String, Object>();

		Row(Object primaryKey) {
			this.primaryKey = primaryKey;
			if (columns.containsKey(CyIdentifiable.SUID))
				values.put(CyIdentifiable.SUID, primaryKey);
		}

		/** The value set, else the column's default; null for a column the table does not have. */
		@Override
		public <T> T get(String columnName, Class<? extends T> type) {
			Column column = columns.get(columnName);
			if (column == null) {
				if (sharedTable != null && sharedTable.getColumn(columnName) != null)
					return sharedTable.getRow(primaryKey).get(columnName, type);
				return null;
			}
			return type.cast(values.containsKey(columnName) ? values.get(columnName) : column.defaultValue);
		}

		@Override
		public <T> void set(String columnName, T value) {
			Column column = columns.get(columnName);
			if (column == null) {
				if (sharedTable != null && sharedTable.getColumn(columnName) != null) {
					sharedTable.getRow(primaryKey).set(columnName, value);
					return;
				}
				throw new IllegalArgumentException("no such column: " + columnName);
			}
			if (value != null && !column.type.isInstance(value))
				throw new IllegalArgumentException("column " + columnName + " holds " + column.type.getName()
						+ ", not " + value.getClass().getName());
			values.put(columnName, value);
		}
	}
}
