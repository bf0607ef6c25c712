// Stand-in for the Cytoscape API (host, not rebuilt): a task manager that shows its progress in a dialog.
package org.cytoscape.work.swing;

import java.awt.Window;

import javax.swing.JDialog;

import org.cytoscape.work.TaskManager;

public interface DialogTaskManager extends TaskManager<JDialog, Window> {
}
