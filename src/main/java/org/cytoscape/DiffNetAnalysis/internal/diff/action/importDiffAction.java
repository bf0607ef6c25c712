/*
 * Lets the user pick a file in a Swing dialog, reads the whole file into a list of lines and
 * starts an importDiffTask on the supplied TaskManager with those lines. The collaborators given
 * to the constructor are kept in fields and passed unchanged to every task this action creates;
 * the action itself does no parsing. A dialog failure, a declined dialog, a wrong extension or a
 * read error ends the action without starting a task, and each case but the declined dialog shows
 * a warning.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.action;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

/**
 * Swing action that asks for a text file, reads all its lines and hands them to an importDiffTask,
 * which builds the differential network from them.
 */
public class importDiffAction<C,T> extends AbstractAction {
    /**
     * Services kept only to be forwarded to each new importDiffTask.
     */
    CyApplicationManager applicationManager;
    private DynNetwork<T> currentNetwork;
    private DynNetworkFactory<T> networkSink;
    private DynNetworkViewFactory<T> dynNetworkViewFactory;
    private DynNetworkViewManager<T> dynNetworkViewManager;
    private DynLayoutFactory<T> dynLayoutFactory;
    private DynVizMapFactory<T> vizMapFactory;
    private DiffControlPanel<T,C> diffControlPanel;
    private TaskManager taskManager;
    DiffUtil diffUtil;
    /**
     * Overwritten on every import, so it only refers to the most recent task chain.
     */
    private TaskIterator taskIterator;

    /**
     * Only stores references and validates nothing, so a null taskManager shows up only when an
     * import is started.
     */
    public importDiffAction(String title,
            CyApplicationManager applicationManager, DynNetworkFactory networkSink,
            DynNetworkViewFactory<T> dynNetworkViewFactory,
            DynNetworkViewManager<T> dynNetworkViewManager,
            DynLayoutFactory<T> dynLayoutFactory,
            DynVizMapFactory<T> vizMapFactory,
            DiffControlPanel<T,C> diffControlPanel, DiffUtil diffUtil, TaskManager taskManager) {
        super(title);
        this.applicationManager = applicationManager;
        this.networkSink = networkSink;
        this.dynNetworkViewFactory = dynNetworkViewFactory;
        this.dynNetworkViewManager = dynNetworkViewManager;
        this.dynLayoutFactory = dynLayoutFactory;
        this.vizMapFactory = vizMapFactory;
        this.diffControlPanel = diffControlPanel;
        this.diffUtil = diffUtil;
        this.taskManager = taskManager;
    }

    /**
     * Runs once per action event: it collects all lines first, then schedules the import, and
     * reuses nothing from an earlier run except the overwritten taskIterator.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ArrayList<String> everyRow = new ArrayList<>();
        JFileChooser fc = new JFileChooser();
        int flag = 0;
        fc.setDialogTitle("Open File");
        try {
            // The return value equals APPROVE_OPTION only when a file was confirmed; any other
            // result falls through and the method ends silently.
            flag = fc.showOpenDialog(null);
        }catch (HeadlessException head){
            JOptionPane.showMessageDialog(null, "Open File Dialog ERROR!", "Interrupted", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // 1代表放弃
        if(flag == JFileChooser.APPROVE_OPTION){
            // The text after the last dot must be exactly "txt" (case-sensitive), and a name
            // without a dot is compared whole.
            File f = fc.getSelectedFile();
            // 判断文件格式是否满足要求
            if(!f.getName().substring(f.getName().lastIndexOf(".")+1).equals("txt")){
                JOptionPane.showMessageDialog(null, "Please Upload Text file!", "Interrupted", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // 读入数据
            try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                String text;
                // readLine strips line terminators and returns an empty string for a blank line,
                // so blank rows reach the task.
                while ((text=br.readLine())!=null){
                    everyRow.add(text);
                }
                // Each import gets its own iterator.
                taskIterator = new TaskIterator(new importDiffTask<C,T>(applicationManager,networkSink,dynNetworkViewFactory,
                            dynNetworkViewManager,dynLayoutFactory,vizMapFactory, diffControlPanel,diffUtil,taskManager,everyRow));
                // Scheduling sits inside the try after the read loop has finished, so a read error
                // partway through never starts an import with partial data.
                taskManager.execute(taskIterator);
            } catch (IOException e1) {
                // The failure goes to the console and to the user, and the action then ends
                // without a task.
                e1.printStackTrace();
                JOptionPane.showMessageDialog(null, "Read data ERROR!", "Interrupted", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
