// Stand-in for the Cytoscape API (host, not rebuilt): the view of one model object, a map of visual property values.
package org.cytoscape.view.model;

import org.cytoscape.model.CyIdentifiable;

public interface View<S> extends CyIdentifiable {
	S getModel();

	<T, V extends T> void setVisualProperty(VisualProperty<? extends T> visualProperty, V value);

	/** Returns the value set, or the property's default when none is set. */
	<T> T getVisualProperty(VisualProperty<T> visualProperty);
}
