// Stand-in for the Cytoscape API (host, not rebuilt): the tasks of one job, in order.
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TaskIterator {
	private final List<Task> tasks = new ArrayList<Task>();
	private int next = 0;

	public TaskIterator(Task... tasks) {
		this.tasks.addAll(Arrays.asList(tasks));
	}

	public void append(Task task) {
		tasks.add(task);
	}

	public boolean hasNext() {
		return next < tasks.size();
	}

	public Task next() {
		return tasks.get(next++);
	}
}
