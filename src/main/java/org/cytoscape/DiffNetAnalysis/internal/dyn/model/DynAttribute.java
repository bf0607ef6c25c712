package org.cytoscape.DiffNetAnalysis.internal.dyn.model;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.model.CyIdentifiable;

/**
 * The timed values of one attribute of one node, edge or network: one interval per value, kept in
 * ascending order of start.
 */
public class DynAttribute<T> {

	private final CyIdentifiable element;
	private final String name;
	private final List<DynInterval<T>> intervalList = new ArrayList<DynInterval<T>>();

	public DynAttribute(CyIdentifiable element, String name) {
		this.element = element;
		this.name = name;
	}

	/**
	 * Adds the value over [start, end). A value given again for the same start and end replaces
	 * the earlier one.
	 */
	public DynInterval<T> addInterval(T onValue, double start, double end) {
		int index = intervalList.size();
		for (int i = 0; i < intervalList.size(); i++) {
			DynInterval<T> interval = intervalList.get(i);
			if (interval.getStart() == start && interval.getEnd() == end) {
				intervalList.remove(i);
				index = i;
				break;
			}
			if (interval.getStart() > start) {
				index = i;
				break;
			}
		}
		DynInterval<T> interval = new DynInterval<T>(this, onValue, start, end);
		intervalList.add(index, interval);
		return interval;
	}

	/** The intervals in ascending order of start. */
	public List<DynInterval<T>> getIntervalList() {
		return intervalList;
	}

	/** The node, edge or network the attribute belongs to. */
	public CyIdentifiable getElement() {
		return element;
	}

	/** The attribute name, which is also its column name. */
	public String getName() {
		return name;
	}
}
