/*
 * Cytoscape task that clones the application's current network. It asks the clone factory for a
 * task iterator, passes that iterator to the task manager and then shows a message dialog. If the
 * factory gives no iterator, it warns and returns without cloning. The control panel it receives
 * is only stored.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

@SuppressWarnings("hiding") public class CloneInputNetworkTask<T, C> implements Task {
	CloneNetworkTaskFactory cloneNetworkTaskFactory;
	CyApplicationManager applicationManager;
	private TaskManager taskManager;
	private DynControlPanel<T, C> dynControlPanel;
	
	public CloneInputNetworkTask(CloneNetworkTaskFactory cloneNetworkTaskFactory, CyApplicationManager applicationManager, TaskManager taskManager,  DynControlPanel<T, C> dynControlPanel) {
		this.applicationManager = applicationManager;
		this.cloneNetworkTaskFactory = cloneNetworkTaskFactory;
		this.taskManager = taskManager;
		this.dynControlPanel = dynControlPanel;
	}

	public void run(TaskMonitor taskMonitor) throws Exception {
		// The task manager must supply a monitor; without one the task stops before any progress
		// or status is reported.
		if (taskMonitor == null){
			throw new IllegalStateException("Task Monitor is not set.");
		}

		taskMonitor.setProgress(0.0);
		taskMonitor.setStatusMessage("The InputNetwork Cloning...");
		
		CyNetwork InputNetwork = applicationManager.getCurrentNetwork();
		// The clone works on whichever network is current when the task runs, not when the task
		// was created.
		TaskIterator taskIterator = this.cloneNetworkTaskFactory.createTaskIterator(InputNetwork);
		
		// With no iterator there is nothing to execute, so the task shows a warning and returns.
		if(taskIterator == null){
			System.out.println("Can't get a network.");
			javax.swing.JOptionPane.showMessageDialog(null,  "CloneNetwork has not been loaded!", "Error", javax.swing.JOptionPane.WARNING_MESSAGE);	

			return;
		}

		// The clone runs as separate tasks under the task manager, not inside this task's own
		// progress.
		taskManager.execute(taskIterator);
		javax.swing.JOptionPane.showMessageDialog(null,  "clone network!!!!!!", "Right", javax.swing.JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Does nothing, so cancelling this task does not stop a clone already handed to the task
	 * manager.
	 */
	public void cancel() {
	}
}
