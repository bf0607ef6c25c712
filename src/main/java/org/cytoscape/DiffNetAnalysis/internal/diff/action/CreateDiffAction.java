/*
 * Checks that the inputs needed by the differential algorithm currently chosen in DiffUtil are
 * present and consistent, and if so starts a CreateDiffTask through the TaskManager.
 * actionPerformed tests the algorithm name against five known names. It shows a warning dialog and
 * returns at the first failed check. When every check passes, it builds a fresh TaskIterator
 * around a new task. The constructor only stores the collaborators, and each of them is handed
 * unchanged to every task, so the task reads the same DiffUtil state that was checked here.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.layout.model.DynLayoutFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewFactory;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.vizmapper.model.DynVizMapFactory;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;

public class CreateDiffAction<T, C> extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final DiffUtil<T> diffUtil;
    private final DynUtil dynUtil;


    /**
     * Apart from diffUtil, which supplies the selected algorithm and the inputs checked here, the
     * action does not use these collaborators itself; it only forwards them to each task it
     * creates.
     */
    CyApplicationManager applicationManager;
    private DynNetworkFactory<T> networkFactory;
    private DynNetworkViewFactory<T> dynNetworkViewFactory;
    private DynNetworkViewManager<T> dynNetworkViewManager;
    private DynLayoutFactory<T> dynLayoutFactory;
    private DynVizMapFactory<T> vizMapFactory;
    private DiffControlPanel<T, C> diffControlPanel;
    private TaskManager taskManager;
    /**
     * The iterator of the latest action; every action builds a new one.
     */
    private TaskIterator taskIterator;

    public CreateDiffAction(final String title, final DiffUtil<T> diffUtil,
                            final CyApplicationManager applicationManager,
                            DynNetworkFactory<T> networkFactory,
                            DynNetworkViewFactory<T> dynNetworkViewFactory,
                            DynNetworkViewManager<T> dynNetworkViewManager,
                            DynLayoutFactory<T> dynLayoutFactory,
                            DynVizMapFactory<T> vizMapFactory,
                            DiffControlPanel<T, C> diffControlPanel,
                            TaskManager taskManager,
                            DynUtil dynUtil) {
        super(title);
        this.diffUtil = diffUtil;
        this.applicationManager = applicationManager;
        this.networkFactory = networkFactory;
        this.dynNetworkViewFactory = dynNetworkViewFactory;
        this.dynNetworkViewManager = dynNetworkViewManager;
        this.dynLayoutFactory = dynLayoutFactory;
        this.vizMapFactory = vizMapFactory;
        this.diffControlPanel = diffControlPanel;
        this.taskManager = taskManager;
        this.dynUtil = dynUtil;

    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Initiate showing diff network process
        String theSelectedDiffAlgorithm = diffUtil.getTheSelectedDiffAlgorithm();//Choose from GUI ,the behaviour of one of the buttons(such as Diff,Timediff) on control_panel
        // With no algorithm chosen, nothing is checked and no task is started.
        if (theSelectedDiffAlgorithm == null) {
            JOptionPane.showMessageDialog(null, "An algorithm need to be selected!", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // DynDiff compares background dynamic networks with diseased ones, so both selections must
        // be non-null and non-empty before their event times can be read.
        if(theSelectedDiffAlgorithm == "DynDiff"){
            //Judge whether the background network and the diseased network are correctly uploaded
            if(diffUtil.getSelectBGNets() == null || diffUtil.getSelectDisNets() == null
                || diffUtil.getSelectBGNets().isEmpty() || diffUtil.getSelectDisNets().isEmpty()) {
                System.err.println("Can't get networks.");
                JOptionPane.showMessageDialog(null, "Please select background and diseased networks.", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }

            // Only the first background network sets the reference count of event times, and every
            // diseased network must match it exactly. Example: a background with 5 event times and
            // diseased networks with 5 and 4 times fails on the second one, and nothing is built.
            int BGtimeCount = diffUtil.getSelectBGNets().get(0).getEventTimeList().size();
            for(DynNetwork network : diffUtil.getSelectDisNets()){
                int timeCount = network.getEventTimeList().size();
                if(timeCount != BGtimeCount){
                    JOptionPane.showMessageDialog(null, "The background network and the diseased network are inconsistent.", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

        }
        else if(theSelectedDiffAlgorithm == "DynSampleDiff"){
            // This case needs the results of an earlier multi-sample build: the network name, the
            // edge and node expression data, and the source and target lists must all be non-null.
            // Emptiness is not checked.
            if(diffUtil.getDynMultiSampleNetName() == null || diffUtil.getDynMultiEdgeExp() == null || diffUtil.getDynMultiNodeExp() == null
                || diffUtil.getDynMultiEdgeS_source() == null || diffUtil.getDynMultiEdgeS_target() == null){
                JOptionPane.showMessageDialog(null, "Please build multiple dynamic differential networks first!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        else if(theSelectedDiffAlgorithm == "MultiDiff"){
            // Only the first static network of each list is used; an empty list becomes null, so
            // both cases lead to the same warning.
            CyNetwork BGstaticNet = diffUtil.getBGStaticNet().isEmpty() ? null : diffUtil.getBGStaticNet().get(0);
            CyNetwork DisStaticNet = diffUtil.getDisStaticNet().isEmpty() ? null : diffUtil.getDisStaticNet().get(0);
            // The checks run in a fixed order and stop at the first failure, so the user is told
            // about one missing input at a time: background network, diseased network, background
            // expression, then diseased expression.
            if(BGstaticNet == null || BGstaticNet.getNodeCount() < 1){
                JOptionPane.showMessageDialog(null, "Please upload the background static network!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            else if(DisStaticNet == null || DisStaticNet.getNodeCount() < 1){
                JOptionPane.showMessageDialog(null, "Please upload the diseased static network!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            else if((diffUtil.getNodeBGGene() == null || diffUtil.getNodeBGGene().size() < 1)){
                JOptionPane.showMessageDialog(null, "Please upload the background gene expression data!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            else{
                HashMap<String, LinkedHashMap<String, ArrayList<Double>>> nodeDisGene = diffUtil.getNodeDisGene();
                if(nodeDisGene == null || nodeDisGene.size() < 1){
                    JOptionPane.showMessageDialog(null, "Please upload the diseased gene expression data!", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // Each entry is the gene count of one diseased expression upload; a count below
                // one anywhere rejects the whole set.
                ArrayList<Integer> DisGeneCount = diffUtil.getDisGeneCount();
                for(int i=0; i<DisGeneCount.size(); i++){
                    if(DisGeneCount.get(i) < 1){
                        JOptionPane.showMessageDialog(null, "Error uploading diseased gene expression data, please upload again!", "Error", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
                List<Integer> BGtimeCount = diffUtil.getBGtimeCount();
                List<Integer> DisTimeCount = diffUtil.getDIStimeCount();
                // The single allowed entry then becomes the time count that every diseased upload
                // must share.
                if(BGtimeCount.size() > 1){
                    JOptionPane.showMessageDialog(null, "Please upload at most one background gene expression data file!", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                int timeCount = BGtimeCount.get(0);
                // Example: a background time count of 4 with diseased counts 4, 4 and 3 is
                // rejected on the third. Each Integer is unboxed against the int, so the values
                // compare numerically.
                for(int i=0; i<DisTimeCount.size(); i++){
                    if(DisTimeCount.get(i) != timeCount){
                        JOptionPane.showMessageDialog(null, "Disease gene time point mismatch, please upload again!", "Error", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
        }
        else if(theSelectedDiffAlgorithm == "SampleDiff"){
            // This is the same precondition as the dynamic sample case, read from the static
            // multi-sample getters.
            if(diffUtil.getMultiSampleNetName() == null || diffUtil.getMultiEdgeExp() == null || diffUtil.getMultiNodeExp() == null
                    || diffUtil.getMultiEdgeS_source() == null || diffUtil.getMultiEdgeS_target() == null){
                JOptionPane.showMessageDialog(null, "Please build multiple dynamic differential networks first!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        else if(theSelectedDiffAlgorithm == "TimeDiff"){
            // Only the first dynamic network is used; it must exist and have at least one node.
            if(diffUtil.getDynNetworks() == null || diffUtil.getDynNetworks().isEmpty() || diffUtil.getDynNetworks().get(0).getNetwork().getNodeCount() == 0){
                JOptionPane.showMessageDialog(null, "Please select a dynamic network first.", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // A single event time is also rejected, with the same message, so at least two time
            // points are present when the task starts.
            if(diffUtil.getDynNetworks().get(0).getEventTimeList().size() < 2 ){
                JOptionPane.showMessageDialog(null, "Please select a dynamic network first.", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }


        // Each run gets its own iterator.
        taskIterator = new TaskIterator(new CreateDiffTask<T, C>(theSelectedDiffAlgorithm,
                    diffUtil,
                    networkFactory,
                    dynNetworkViewFactory,
                    dynNetworkViewManager,
                    applicationManager,
                    dynLayoutFactory,
                    vizMapFactory,
                    diffControlPanel,
                    taskManager,
                    dynUtil
            ));

        // All checks above run in the calling thread and end in a dialog on failure. Only input
        // that passes reaches the TaskManager, which supplies the TaskMonitor that
        // CreateDiffTask.run refuses to work without.
        taskManager.execute(taskIterator);
    }
}
