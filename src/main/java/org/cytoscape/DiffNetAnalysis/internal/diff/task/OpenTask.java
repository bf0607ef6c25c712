/*
 * Shows the differential control panel. When DiffUtil reports the panel as not open, it registers
 * the panel with the service registrar as a side-panel component and as a current-view listener.
 * It then selects the panel's tab in the control CytoPanel that DiffUtil returns. Only
 * DiffUtil.isOpened() decides whether to register, so a repeat run registers the panel again
 * unless DiffUtil by then reports it as open.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.task;

import java.util.Properties;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.CreateDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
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
	private final DiffUtil diffUtil;
	private final DiffControlPanel diffControlPanel;
	private final CreateDiffAction createDiffAction;
	
	public OpenTask(final CySwingApplication swingApplication, final CyServiceRegistrar registrar,
			final DiffUtil diffUtil, final DiffControlPanel diffControlPanel, final CreateDiffAction createDiffAction) {
		this.swingApplication = swingApplication;
		this.registrar = registrar;
		this.diffUtil = diffUtil;
		this.diffControlPanel = diffControlPanel;
		this.createDiffAction = createDiffAction;
	}
	
	/**
	 * The open check and both registrations happen under one lock on this task instance, so
	 * overlapping calls of run on the same instance cannot both register.
	 */
	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {

		// Serialize concurrent runs of this task
		synchronized (this) {
			// If the Control Panel is already open, just select it
			if (!diffUtil.isOpened()) {
				registrar.registerService(diffControlPanel, CytoPanelComponent.class, new Properties());
				registrar.registerService(diffControlPanel, SetCurrentNetworkViewListener.class, new Properties());
			} 
			if (diffControlPanel != null) {
				// Get the index of the control panel
				CytoPanel cytoPanel = diffUtil.getControlCytoPanel();
				// The tab index is looked up on every run, so selection follows wherever the panel
				// currently sits among the CytoPanel's components.
				int index = cytoPanel.indexOfComponent(diffControlPanel);
				// Bring the control Panel to the front 
				cytoPanel.setSelectedIndex(index);
			}
		}
	}
	
	@Override
	public void cancel() {
		// Not used
		
	}


}
