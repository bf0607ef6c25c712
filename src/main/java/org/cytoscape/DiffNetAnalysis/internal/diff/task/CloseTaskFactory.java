package org.cytoscape.DiffNetAnalysis.internal.diff.task;

import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;

// Creates the task that closes the control panel and listens for networks about to be destroyed
public class CloseTaskFactory implements TaskFactory, NetworkAboutToBeDestroyedListener {

	private final CySwingApplication swingApplication;
	private final CyServiceRegistrar registrar;
	private final DiffUtil diffUtil;
	
	public CloseTaskFactory(final CySwingApplication swingApplication, final CyServiceRegistrar registrar, final DiffUtil diffUtil) {
		this.swingApplication = swingApplication;
		this.registrar = registrar;
		this.diffUtil = diffUtil;
	}

	@Override
	public void handleEvent(NetworkAboutToBeDestroyedEvent e) {
		// Define what happens when a network is about to be destroyed
		// Only when the control panel is open
		if (diffUtil.isOpened()) {
			CyNetwork network = e.getNetwork();
			Set<Integer> resultIds = diffUtil.getNetworkResults(network.getSUID());
			for (int id: resultIds) {
				// At this moment, do nothing
			}
		}
	}
	
	@Override
	public TaskIterator createTaskIterator() {
		TaskIterator taskIterator = new TaskIterator();
		taskIterator.append(new CloseTask(registrar, diffUtil));
		return taskIterator;
	}

	@Override
	public boolean isReady() {
		return diffUtil.isOpened();
	}

}
