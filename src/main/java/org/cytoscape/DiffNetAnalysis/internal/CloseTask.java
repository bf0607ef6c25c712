/*
 * Takes the plugin's control panel out of the application by unregistering it from the service
 * registrar. The panel is asked for from DynUtil when the task runs, not when it is built, so if
 * DynUtil returns no panel, nothing happens.
 */
package org.cytoscape.DiffNetAnalysis.internal;

import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

public class CloseTask implements Task {

	private final CyServiceRegistrar registrar;
	
	private final DynUtil dynUtil;

	public CloseTask(CyServiceRegistrar registrar, DynUtil dynUtil) {
		this.registrar = registrar;
		this.dynUtil = dynUtil;
	}

	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		// Remove the control panel tab
		final DynControlPanel dynControlPanel = dynUtil.getDynControlPanel();
		// Both registrations that OpenTask made, the tab and the network view listener, are removed.
		if (dynControlPanel != null) {
			registrar.unregisterService(dynControlPanel, CytoPanelComponent.class);
			registrar.unregisterService(dynControlPanel, SetCurrentNetworkViewListener.class);
		}
	}
	
	/**
	 * Cancellation has no effect, so a started run always finishes both unregister calls.
	 */
	@Override
	public void cancel() {
	}

}
