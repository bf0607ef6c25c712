// Stand-in for the Cytoscape API (host, not rebuilt): one row of a CyTable.
package org.cytoscape.model;

public interface CyRow {
	<T> T get(String columnName, Class<? extends T> type);

	<T> void set(String columnName, T value);
}
