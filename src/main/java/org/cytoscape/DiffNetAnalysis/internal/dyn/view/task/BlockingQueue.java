package org.cytoscape.DiffNetAnalysis.internal.dyn.view.task;

/**
 * Lets one view update run at a time: lock waits until the previous holder has called unlock.
 */
public class BlockingQueue {

	private boolean locked = false;

	public synchronized void lock() {
		boolean interrupted = false;
		while (locked) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		locked = true;
		if (interrupted)
			Thread.currentThread().interrupt();
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}
}
