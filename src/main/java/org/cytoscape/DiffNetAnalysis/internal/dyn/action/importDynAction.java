/*
 * Lets the user pick a text file, reads all of its lines into memory and hands them to a new
 * importDynTask run through the task manager. The file is read completely and closed before the
 * task is created, so the task receives only the list of lines, not the file. A headless
 * environment, a name whose extension is not txt, or a read error each end the action with a
 * warning dialog; cancelling the chooser does nothing.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.action;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

public class importDynAction<C, T> extends AbstractAction {

	String newNetName;
	LinkedHashMap<String, ArrayList<String>> time_node;
	LinkedHashMap<String, ArrayList<String>> time_edge;
	CyApplicationManager applicationManager;
	private DynNetwork<T> currentNetwork;
	private DynNetworkFactory<T> networkSink;

	private DynNetworkViewFactory<T> dynamicNetworkViewFactory;
	private DynNetworkViewManager<T> dynNetworkViewManager;

	private DynLayoutFactory<T> dynLayoutFactory;
	private DynVizMapFactory<T> vizMapFactory;
	private DynControlPanel<T, C> dynControlPanel;
	private VisualMappingManager visualMappingMgr;
	private TaskManager taskMgr;

	DynUtil dynUtil;
	private TaskIterator taskIterator;

	public importDynAction(
			String title,
			CyApplicationManager applicationManager,
			DynNetworkFactory networkSink,
			DynNetworkViewFactory<T> dynamicNetworkViewFactory,
			DynNetworkViewManager<T> dynNetworkViewManager,
			DynLayoutFactory<T> dynLayoutFactory,
			DynVizMapFactory<T> vizMapFactory,
			DynControlPanel<T, C> dynControlPanel,
			VisualMappingManager visualMappingMgr,
			DynUtil dynUtil,
			TaskManager taskMgr) {
		super(title);
		this.applicationManager = applicationManager;
		this.networkSink = networkSink;
		this.dynamicNetworkViewFactory = dynamicNetworkViewFactory;
		this.dynNetworkViewManager = dynNetworkViewManager;
		this.dynLayoutFactory = dynLayoutFactory;
		this.vizMapFactory = vizMapFactory;
		this.dynControlPanel = dynControlPanel;
		this.visualMappingMgr = visualMappingMgr;
		this.dynUtil = dynUtil;
		this.taskMgr = taskMgr;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ArrayList<String> everyRow = new ArrayList<String>();
		JFileChooser fc = new JFileChooser();
		int flag = 0;
		fc.setDialogTitle("Open File");
		try {
			// showOpenDialog blocks until the user closes the chooser; the HeadlessException path
			// covers environments without a display.
			flag = fc.showOpenDialog(null);
		} catch (HeadlessException head) {
			JOptionPane.showMessageDialog(null, "Open File Dialog ERROR!",
					"Interrupted", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Any result other than approve, such as cancel or error, ends the action without a
		// message.
		if (flag == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			// The text after the last dot is compared case-sensitively, so data.TXT is rejected; a
			// name with no dot yields the whole name, so of those only a file named txt passes.
			String fileType = f.getName().substring(
					f.getName().lastIndexOf(".") + 1);
			if (!fileType.equals("txt")) {
				JOptionPane.showMessageDialog(null,
						"Please Upload Text file!", "Interrupted",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// try-with-resources closes the reader on both success and failure; FileReader decodes
			// with the platform's default charset.
			try (BufferedReader br = new BufferedReader(new FileReader(f))) {

				String text = null;
				// readLine strips line terminators, and an empty file gives an empty list that is
				// still passed to the task.
				while ((text = br.readLine()) != null) {
					everyRow.add(text);
				}

				// Each import gets its own iterator, so a run still going is not handed this
				// import's task.
				taskIterator = new TaskIterator(new importDynTask(
						applicationManager, networkSink,
						dynamicNetworkViewFactory, dynNetworkViewManager,

						dynLayoutFactory, vizMapFactory, dynControlPanel,
						visualMappingMgr, dynUtil,

						taskMgr,
						everyRow));

				taskMgr.execute(taskIterator);

			} catch (IOException e1) {
				// On a read failure no task is queued; the stack trace goes to standard error and
				// the user sees a dialog.
				e1.printStackTrace();

				JOptionPane.showMessageDialog(null,
						"Read data ERROR!", "Interrupted",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}
}
