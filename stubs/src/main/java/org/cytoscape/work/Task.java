// Stand-in for the Cytoscape API (host, not rebuilt): one unit of work run by a TaskManager.
package org.cytoscape.work;

public interface Task {
	void run(TaskMonitor taskMonitor) throws Exception;

	void cancel();
}
