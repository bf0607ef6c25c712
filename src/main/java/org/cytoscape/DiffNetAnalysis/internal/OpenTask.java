/*
 * Shows the plugin's control panel. It registers the panel with the service registrar when DynUtil
 * reports it not yet opened, then selects the panel's tab in the control CytoPanel.
 * OpenTaskFactory builds it with shared objects, and CloseTask removes the registrations again.
 * Only the registrar, DynUtil and the panel are used when it runs.
 */
package org.cytoscape.DiffNetAnalysis.internal;

import java.util.Properties;

import org.cytoscape.DiffNetAnalysis.internal.dyn.action.CreateDynAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

public class OpenTask implements Task {

	private final CySwingApplication swingApplication;
	private final CyServiceRegistrar registrar;
	
	private final DynUtil dynUtil;
	
	private final DynControlPanel dynControlPanel;
	private final CreateDynAction createDynAction;
	
	public OpenTask(
			final CySwingApplication swingApplication, 
			final CyServiceRegistrar registrar, 
			final DynUtil dynUtil, 
			final DynControlPanel dynControlPanel,
			final CreateDynAction createDynAction) {
		this.swingApplication = swingApplication;
		this.registrar = registrar;
		this.dynUtil = dynUtil;
		this.dynControlPanel = dynControlPanel;
		this.createDynAction = createDynAction;
	}

	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		// Locking on this instance serialises calls to this one task object only; separate
		// OpenTask instances do not exclude each other.
		synchronized (this) {
			// When DynUtil already reports the panel opened, registration is skipped and only the
			// tab selection below runs.
			if (!dynUtil.isOpened()) {
				// Register the control panel as a tab and as a network view listener
				registrar.registerService(dynControlPanel, CytoPanelComponent.class, new Properties());
				// The same panel object is registered under both interfaces. CloseTask removes
				// both.
				registrar.registerService(dynControlPanel, SetCurrentNetworkViewListener.class, new Properties());
			}
		
			// Selection runs whether or not registration just happened, looking the panel up in
			// the CytoPanel that DynUtil supplies.
			if (dynControlPanel != null) {
				final CytoPanel cytoPanel = dynUtil.getControlCytoPanel();
				int index = cytoPanel.indexOfComponent(dynControlPanel);
				cytoPanel.setSelectedIndex(index);
			}
		}
	}
	
	@Override
	public void cancel() {
		// Nothing
	}
	
}
