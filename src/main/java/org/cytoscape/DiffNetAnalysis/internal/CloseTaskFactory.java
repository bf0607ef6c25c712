/*
 * Gives the task framework a CloseTask and also listens for networks about to be destroyed.
 * Readiness and the event handler both check DynUtil's opened state, so closing is offered only
 * while the panel is open.
 */
package org.cytoscape.DiffNetAnalysis.internal;

import java.util.Set;

import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;

public class CloseTaskFactory implements TaskFactory, NetworkAboutToBeDestroyedListener {
	
	private final CySwingApplication swingApplication;
	private final CyServiceRegistrar registrar;
	
	private final DynUtil dynUtil;

	public CloseTaskFactory(
			final CySwingApplication swingApplication, 
			final CyServiceRegistrar registrar, 
			final DynUtil dynUtil) {
		this.swingApplication = swingApplication;
		this.registrar = registrar;
		this.dynUtil = dynUtil;
	}

	@Override
	public TaskIterator createTaskIterator() {
		final TaskIterator taskIterator = new TaskIterator();
		// Each call makes a new CloseTask that shares this factory's registrar and DynUtil, so
		// every close acts on the same panel state.
		taskIterator.append(new CloseTask(registrar, dynUtil));
		
		return taskIterator;
	}

	@Override
	public boolean isReady() {
		return dynUtil.isOpened();
	}

	@Override
	public void handleEvent(NetworkAboutToBeDestroyedEvent e) {
		// While the panel is closed the event is ignored and DynUtil is never asked for results.
		if (dynUtil.isOpened()) {
			final CyNetwork network = e.getNetwork();
			// Results are looked up by the network's SUID, taken from the event's network before
			// it is destroyed.
			final Set<Integer> resultIds = dynUtil.getNetworkResults(network.getSUID());
			for (int id : resultIds) {
			}
		}
	}

}
