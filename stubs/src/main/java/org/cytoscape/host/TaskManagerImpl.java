// Stand-in for Cytoscape (host, not rebuilt): runs the tasks of an iterator one after another on the calling
// thread, showing title, status and progress in a small window; a failing task is reported and ends the run.
package org.cytoscape.host;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;
import org.cytoscape.work.swing.DialogTaskManager;

public class TaskManagerImpl implements DialogTaskManager {
	private final Window owner;

	public TaskManagerImpl(Window owner) {
		this.owner = owner;
	}

	@Override
	public void execute(TaskIterator iterator) {
		Monitor monitor = quiet() ? null : new Monitor(owner);
		TaskMonitor taskMonitor = monitor != null ? monitor : new TaskMonitor() {
			public void setTitle(String title) {
			}

			public void setProgress(double progress) {
			}

			public void setStatusMessage(String statusMessage) {
			}
		};
		Exception failure = null;
		try {
			while (iterator.hasNext())
				iterator.next().run(taskMonitor);
		} catch (Exception e) {
			failure = e;
		} finally {
			if (monitor != null)
				monitor.dispose();
		}
		if (failure != null)
			report(failure);
	}

	/** No window and no dialog when there is no display or the JVM runs tests. */
	private static boolean quiet() {
		if (GraphicsEnvironment.isHeadless() || Boolean.getBoolean("java.awt.headless"))
			return true;
		try {
			Class.forName("org.junit.jupiter.api.Test");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private void report(Exception e) {
		if (quiet()) {
			e.printStackTrace();
			return;
		}
		JOptionPane.showMessageDialog(owner, e.getMessage() == null ? e.toString() : e.getMessage(),
				"Task failed", JOptionPane.ERROR_MESSAGE);
	}

	/** A small window that shows the running task's title, status and progress. */
	private static final class Monitor implements TaskMonitor {
		private final JWindow window;
		private final JLabel title = new JLabel(" ");
		private final JLabel status = new JLabel(" ");
		private final JProgressBar progress = new JProgressBar(0, 100);
		private final JPanel content = new JPanel(new BorderLayout(4, 4));

		Monitor(Window owner) {
			window = new JWindow(owner);
			content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
					BorderFactory.createEmptyBorder(6, 6, 6, 6)));
			content.add(title, BorderLayout.NORTH);
			content.add(status, BorderLayout.CENTER);
			content.add(progress, BorderLayout.SOUTH);
			progress.setIndeterminate(true);
			window.setContentPane(content);
			window.setSize(360, 80);
			window.setLocationRelativeTo(owner);
			window.setVisible(true);
		}

		void dispose() {
			window.dispose();
		}

		public void setTitle(String text) {
			title.setText(text);
			paintNow();
		}

		public void setStatusMessage(String text) {
			status.setText(text);
			paintNow();
		}

		public void setProgress(double value) {
			progress.setIndeterminate(value < 0);
			progress.setValue((int) Math.round(Math.max(0, Math.min(1, value)) * 100));
			paintNow();
		}

		/** A task that runs on the event thread blocks repainting, so the window paints itself at once. */
		private void paintNow() {
			if (SwingUtilities.isEventDispatchThread() && window.isShowing())
				content.paintImmediately(0, 0, content.getWidth(), content.getHeight());
		}
	}
}
