// Stand-in for the Cytoscape API (host, not rebuilt): runs the tasks of an iterator.
package org.cytoscape.work;

public interface TaskManager<T, C> {
	void execute(TaskIterator iterator);
}
