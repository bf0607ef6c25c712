package org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree;

/**
 * A query interval of double times, with no value. Callers use it raw, so it fits wherever a
 * DynInterval<T> is expected.
 */
public class DynIntervalDouble<T> extends DynInterval<T> {

	public DynIntervalDouble(double start, double end) {
		super(start, end);
	}
}
