// Stand-in for the Cytoscape API (host, not rebuilt): a visual property of a view, with its default value.
package org.cytoscape.view.model;

public interface VisualProperty<T> {
	String getIdString();

	T getDefault();
}
