// Stand-in for the Cytoscape API (host, not rebuilt): clones a network, with a view, and makes the clone current.
package org.cytoscape.task.create;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.TaskIterator;

public interface CloneNetworkTaskFactory {
	TaskIterator createTaskIterator(CyNetwork network);
}
