// Stand-in for the Cytoscape API (host, not rebuilt): a column of a CyTable.
package org.cytoscape.model;

public interface CyColumn {
	String getName();

	Class<?> getType();
}
