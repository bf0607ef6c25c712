/*
 * Removes the differential control panel from the application by unregistering it from the service
 * registrar under both interfaces that OpenTask registers it with: the side-panel component and
 * the current-view listener. The panel is fetched from DiffUtil when the task runs, so the task
 * does nothing if DiffUtil holds no panel.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.task;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

public class CloseTask implements Task {

	private final CyServiceRegistrar registrar;
	private final DiffUtil diffUtil;
	
	public CloseTask(final CyServiceRegistrar registrar, final DiffUtil diffUtil) {
		this.registrar = registrar;
		this.diffUtil = diffUtil;
		
	}
	
	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {

		DiffControlPanel diffControlPanel = diffUtil.getDiffControlPanel();
		/* If there is a DiffNetControlPanel, remove it */
		if (diffControlPanel != null) {
			registrar.unregisterService(diffControlPanel, CytoPanelComponent.class);
			registrar.unregisterService(diffControlPanel, SetCurrentNetworkViewListener.class);
		}

	}

	/**
	 * Cancelling has no effect, so the two unregister calls run to completion once started.
	 */
	public void cancel() {
		
	}

}
