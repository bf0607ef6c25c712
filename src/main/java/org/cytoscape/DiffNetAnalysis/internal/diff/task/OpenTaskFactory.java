/*
 * Produces tasks that open the differential control panel. Each iterator holds a single new
 * OpenTask built from the same shared registrar, DiffUtil, panel and action. The factory is ready
 * only while DiffUtil says the panel is not open, which is the reverse of the close factory's
 * readiness check.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.task;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.action.CreateDiffAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.work.TaskFactory;
import org.cytoscape.work.TaskIterator;

public class OpenTaskFactory implements TaskFactory {
	
	private final CySwingApplication swingApplication;
	private final CyServiceRegistrar registrar;
	private final DiffUtil diffUtil;
	private final DiffControlPanel diffControlPanel;
	private final CreateDiffAction createDiffAction;
	
	public OpenTaskFactory(final CySwingApplication swingApplication, final CyServiceRegistrar registrar,
			final DiffUtil diffUtil, final DiffControlPanel diffControlPanel, final CreateDiffAction createDiffAction) {
		this.swingApplication = swingApplication;
		this.registrar = registrar;
		this.diffUtil = diffUtil;
		this.diffControlPanel = diffControlPanel;
		this.createDiffAction = createDiffAction;
	}
	
	@Override
	public TaskIterator createTaskIterator() {
		// Because a fresh task is built on each call, the lock inside OpenTask is never shared
		// between iterators.
		return new TaskIterator(
				new OpenTask(swingApplication, registrar, diffUtil, diffControlPanel, createDiffAction));
	}

	@Override
	public boolean isReady() {
		return !diffUtil.isOpened();
	}

}
