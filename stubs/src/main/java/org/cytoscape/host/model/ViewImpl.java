// Stand-in for Cytoscape (host, not rebuilt): the view of one object: its visual property values (nothing is drawn).
package org.cytoscape.host.model;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;

/**
 * Keeps each visual property value in this view's own map, with an SUID taken from the shared
 * counter when the view is made.
 */
public class ViewImpl<S> implements View<S> {
	private final Long suid = SUIDFactory.getNextSUID();
	private final S model;
	private final Map<VisualProperty<?>, Object> values = new HashMap<VisualProperty<?>, Object>();

	public ViewImpl(S model) {
		this.model = model;
	}

	@Override
	public Long getSUID() {
		return suid;
	}

	@Override
	public S getModel() {
		return model;
	}

	@Override
	public <T, V extends T> void setVisualProperty(VisualProperty<? extends T> visualProperty, V value) {
		values.put(visualProperty, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getVisualProperty(VisualProperty<T> visualProperty) {
		return values.containsKey(visualProperty) ? (T) values.get(visualProperty) : visualProperty.getDefault();
	}
}
