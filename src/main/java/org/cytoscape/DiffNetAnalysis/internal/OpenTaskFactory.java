/*
 * Hands the task framework an OpenTask built from the objects this factory was constructed with.
 * It is ready only while DynUtil reports the panel closed, the opposite of CloseTaskFactory's
 * check, so the two are offered in turn.
 */
package org.cytoscape.DiffNetAnalysis.internal;

import org.cytoscape.DiffNetAnalysis.internal.dyn.action.CreateDynAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;

public class OpenTaskFactory implements TaskFactory {
	
	private final CySwingApplication swingApplication;
	private final CyServiceRegistrar registrar;
	
	private final DynUtil dynUtil;
	
	private final DynControlPanel dynControlPanel;
	private final CreateDynAction createDynAction;

	public OpenTaskFactory(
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
	public TaskIterator createTaskIterator() {
		// A new task is made on each call, but every one shares the single panel instance passed
		// to this factory.
		return new TaskIterator(new OpenTask(swingApplication, registrar, dynUtil, dynControlPanel, 
				createDynAction));
	}

	@Override
	public boolean isReady() {
		return !dynUtil.isOpened();
	}

}
