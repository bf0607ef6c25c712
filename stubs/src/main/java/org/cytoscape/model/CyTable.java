// Stand-in for the Cytoscape API (host, not rebuilt): a table of typed columns, rows keyed by SUID.
package org.cytoscape.model;

import java.util.Collection;

public interface CyTable {
	Collection<CyColumn> getColumns();

	CyColumn getColumn(String columnName);

	<T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

	<T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable, T defaultValue);

	void deleteColumn(String columnName);

	CyRow getRow(Object primaryKey);
}
