package org.cytoscape.DiffNetAnalysis.internal.dyn.view.task;

import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynAttribute;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.model.CyTable;

/**
 * A view update of a dynamic network view to the time chosen on the control panel. Subclasses set
 * timeInterval and run under the queue's lock, so that one update runs at a time.
 */
public abstract class AbstractDynNetworkViewTask<T, C> implements Runnable {

	protected final DiffControlPanel<T, C> panel;
	protected final DynNetworkView<T> view;
	protected final DynNetwork<T> dynNetwork;
	protected final Transformator<T> transformator;
	protected final BlockingQueue queue;

	protected DynInterval<T> timeInterval;
	protected volatile boolean cancelled = false;

	public AbstractDynNetworkViewTask(DiffControlPanel<T, C> panel, DynNetworkView<T> view,
			Transformator<T> transformator, BlockingQueue queue) {
		this.panel = panel;
		this.view = view;
		this.dynNetwork = view.getNetwork();
		this.transformator = transformator;
		this.queue = queue;
	}

	@Override
	public abstract void run();

	/**
	 * A task cancelled before it takes the queue's lock does not touch the view.
	 */
	public void cancel() {
		cancelled = true;
	}

	/** Writes the network attribute values that start to hold into the network table. */
	protected void updateGraphAttr(List<DynInterval<T>> intervals) {
		updateAttr(dynNetwork.getNetwork().getDefaultNetworkTable(), intervals);
	}

	/** Writes the node attribute values that start to hold into the node table. */
	protected void updateNodeAttr(List<DynInterval<T>> intervals) {
		updateAttr(dynNetwork.getNetwork().getDefaultNodeTable(), intervals);
	}

	/** Writes the edge attribute values that start to hold into the edge table. */
	protected void updateEdgeAttr(List<DynInterval<T>> intervals) {
		updateAttr(dynNetwork.getNetwork().getDefaultEdgeTable(), intervals);
	}

	private void updateAttr(CyTable table, List<DynInterval<T>> intervals) {
		for (DynInterval<T> interval : intervals) {
			DynAttribute<T> attribute = interval.getAttribute();
			table.getRow(attribute.getElement().getSUID()).set(attribute.getName(), interval.getOnValue());
		}
	}
}
