// Stand-in for the Cytoscape API (host, not rebuilt): the visual properties the app sets on node and edge views.
package org.cytoscape.view.presentation.property;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;

/**
 * Holds three visual properties, each a fixed id string and default value; toString gives the id
 * string.
 */
public final class BasicVisualLexicon {
	public static final VisualProperty<Boolean> NODE_VISIBLE = new Property<Boolean>("NODE_VISIBLE", Boolean.TRUE);
	public static final VisualProperty<Boolean> EDGE_VISIBLE = new Property<Boolean>("EDGE_VISIBLE", Boolean.TRUE);
	public static final VisualProperty<Paint> NODE_FILL_COLOR = new Property<Paint>("NODE_FILL_COLOR", Color.WHITE);

	private BasicVisualLexicon() {
	}

	private static final class Property<T> implements VisualProperty<T> {
		private final String idString;
		private final T defaultValue;

		Property(String idString, T defaultValue) {
			this.idString = idString;
			this.defaultValue = defaultValue;
		}

		@Override
		public String getIdString() {
			return idString;
		}

		@Override
		public T getDefault() {
			return defaultValue;
		}

		@Override
		public String toString() {
			return idString;
		}
	}
}
