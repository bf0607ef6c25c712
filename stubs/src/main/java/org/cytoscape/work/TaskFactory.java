// Stand-in for the Cytoscape API (host, not rebuilt): makes the tasks of one job.
package org.cytoscape.work;

public interface TaskFactory {
	TaskIterator createTaskIterator();

	boolean isReady();
}
