package org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynAttribute;

/**
 * A time interval of a dynamic network. An element or attribute value is alive in [start, end),
 * and onValue is the value it has there. A query interval (such as DynIntervalDouble) has no
 * value and no attribute.
 */
public class DynInterval<T> {

	private final DynAttribute<T> attribute;
	private final T onValue;
	private double start;
	private double end;

	public DynInterval(double start, double end) {
		this(null, null, start, end);
	}

	public DynInterval(DynAttribute<T> attribute, T onValue, double start, double end) {
		this.attribute = attribute;
		this.onValue = onValue;
		this.start = start;
		this.end = end;
	}

	/**
	 * Tells whether this interval [start, end) is alive in the query interval. A point query
	 * [t, t] asks for alive at t; a query [a, b] with a < b asks for an overlap with [a, b).
	 */
	public boolean overlaps(DynInterval<?> interval) {
		if (interval.getStart() == interval.getEnd())
			return start <= interval.getStart() && interval.getStart() < end;
		return start < interval.getEnd() && interval.getStart() < end;
	}

	/** The attribute this interval belongs to, or null for a query interval. */
	public DynAttribute<T> getAttribute() {
		return attribute;
	}

	public T getOnValue() {
		return onValue;
	}

	public double getStart() {
		return start;
	}

	public void setStart(double start) {
		this.start = start;
	}

	public double getEnd() {
		return end;
	}

	public void setEnd(double end) {
		this.end = end;
	}
}
