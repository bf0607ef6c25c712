package org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model;

import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.view.model.CyNetworkView;

/**
 * The layout over time of a dynamic view. The networks built here carry no timed node
 * positions, so a dynamic view keeps the static layout the tasks apply afterwards (grid), and
 * there is nothing to create or to attach.
 */
public class DynLayoutFactory<T> {

	public void createDynLayout(CyNetworkView view) {
	}

	public void finalizeLayout(DynNetworkView<T> view) {
	}
}
