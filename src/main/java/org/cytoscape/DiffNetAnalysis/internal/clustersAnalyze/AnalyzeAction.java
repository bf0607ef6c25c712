/*
 * Runs a clustering analysis on the current dynamic network when the action fires, and tracks
 * which networks changed since they were last analysed. actionPerformed checks the network and the
 * panel's parameters, records the selected nodes, picks an algorithm object by name, and hands it
 * with a mode code to an AnalyzeTaskFactory that the task manager runs. A completion listener
 * built in that method clears the dirty flag and docks a ResultPanel in the east CytoPanel. The
 * network event handlers set a per-SUID dirty flag that the next run reads. resultsCalculated
 * turns ClusterONE node-name sets into Cluster objects keyed by node SUID.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.EAGLE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.FAGEC;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.HCPIN;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.IPCA;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.MCODE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.OHPIN;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ValuedNodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.ResultViewerPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.ClusterONECytoscapeTask;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedEdgesListener;
import org.cytoscape.model.events.AddedNodesEvent;
import org.cytoscape.model.events.AddedNodesListener;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.events.RemovedEdgesEvent;
import org.cytoscape.model.events.RemovedEdgesListener;
import org.cytoscape.model.events.RemovedNodesEvent;
import org.cytoscape.model.events.RemovedNodesListener;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * This class performs the network analysis.
 */
@SuppressWarnings({"serial", "unchecked", "deprecation", "rawtypes"})
public class AnalyzeAction<T> extends AbstractVizAction implements SetCurrentNetworkListener, AddedNodesListener,
        AddedEdgesListener, RemovedNodesListener, RemovedEdgesListener, ClusterONECytoscapeTask.ResultListener {

    // Mode codes from checkParams that are passed to AnalyzeTaskFactory. INTERRUPTED and EXISTS
    // stop a run before any task starts. FIRST_TIME is also forced when clusterUtil holds no
    // algorithm for the network.
    static final int FIRST_TIME = 0;
    static final int RESCORE = 1;
    static final int REFIND = 2;
    static final int FIND = 3;
    static final int INTERRUPTED = 4;
    static final int FINDCLIQUE = 5;
    static final int CLIQUEBASED = 6;
    static final int EXISTS = 7;
    private HashMap networkManager;
    private boolean resultFound;
    private ResultPanel resultPanel;

    // Mode of the latest run, rewritten by each actionPerformed call. The completion listener
    // reads this field itself, not a copy, when it fires.
    int analyze = FIRST_TIME;
    int resultCounter = 0;
    ParameterSet curParams;
    // Set by checkParams each time it returns INTERRUPTED, and shown in the warning dialog.
    private String interruptedMessage = "";
    private int resultIndex;
    private final ClusterUtil clusterUtil;
    private static final long serialVersionUID = 87924889404093104L;
    public static final int INTERRUPTION = 3;
    private final CyServiceRegistrar registrar;
    private final TaskManager taskManager;//用于执行分析任务
    // Networks edited since their last finished analysis, keyed by SUID. Only true values are
    // stored, and a missing key counts as clean.
    private Map<Long, Boolean> dirtyNetworks;
    private DiffControlPanel diffControlPanel;
    private DynNetworkViewManagerImpl dynNetViewManager;
    AnalysisCompletedListener listener;
    // Clusters built by the latest resultsCalculated call; each call replaces the array rather
    // than adding to it.
    Cluster[] tempclusters;
    int SID=1;
    LinkedHashMap<Double, Cluster[]> time_clusters;

    private VisualMappingManager visualMappingManager;
    private CyRootNetworkManager rootmanager;
    private ResultViewerPanel resultViewer;
    private DialogTaskManager dialogTaskManager;
    private FileUtil fileUtil;
    private NewNetworkSelectedNodesAndEdgesTaskFactory networkSelectedNodesAndEdgesTaskFactory;
    private NetworkAboutToBeDestroyedListener networkAboutToBeDestroyedListener;
    private VisualStyleFactory visualstyleFactory;
    private VisualMappingFunctionFactory visumapFactory;
    private VisualMappingFunctionFactory continuousMappingFactory;
    private CyNetworkViewFactory networkViewFactory;
    private CyNetworkManager networkMgr;
    private final ClusterEvolutionUtil clusterEvolutionUtil;


    public AnalyzeAction(final String title, final CyApplicationManager applicationManager,
                         final CySwingApplication swingApplication,
                         final CyNetworkViewManager netViewManager, final CyServiceRegistrar registrar, final TaskManager taskManager,
                         final ParameterSet curParams, final ClusterUtil util, final DynNetworkViewManagerImpl dynNetViewManager,
                         final DiffControlPanel diffControlPanel, VisualMappingManager visualMappingManager, CyRootNetworkManager rootmanager,
                         DialogTaskManager dialogTaskManager,
                         FileUtil fileUtil,
                         NewNetworkSelectedNodesAndEdgesTaskFactory networkSelectedNodesAndEdgesTaskFactory,
                         NetworkAboutToBeDestroyedListener networkAboutToBeDestroyedListener,
                         VisualStyleFactory visualstyleFactory,
                         VisualMappingFunctionFactory visumapFactory,
                         VisualMappingFunctionFactory continuousMappingFactory,
                         CyNetworkViewFactory networkViewFactory,
                         CyNetworkManager networkMgr,
                         final ClusterEvolutionUtil clusterEvolutionUtil
    ) {
        super(title, applicationManager, swingApplication, netViewManager, "network");

        analyze = FIRST_TIME;

        this.registrar = registrar;
        this.taskManager = taskManager;
        this.curParams = curParams;
        this.clusterUtil = util;
        this.dirtyNetworks = new HashMap<Long, Boolean>();
        this.dynNetViewManager = dynNetViewManager;
        this.diffControlPanel = diffControlPanel;
        this.visualMappingManager = visualMappingManager;
        this.rootmanager=rootmanager;
        this.dialogTaskManager=dialogTaskManager;
        this.fileUtil=fileUtil;
        this.networkSelectedNodesAndEdgesTaskFactory=networkSelectedNodesAndEdgesTaskFactory;
        this.networkAboutToBeDestroyedListener=networkAboutToBeDestroyedListener;
        this.visualstyleFactory=visualstyleFactory;
        this.visumapFactory=visumapFactory;
        this.continuousMappingFactory=continuousMappingFactory;
        this.networkViewFactory=networkViewFactory;
        this.networkMgr=networkMgr;
        this.clusterEvolutionUtil=clusterEvolutionUtil;
    }

    // Starts one analysis of the current network. Each guard before the parameters are recorded
    // shows a message and returns without starting a task. If all guards pass, it fills the
    // selected-node list, derives the mode, records parameters and algorithm in clusterUtil, and
    // queues the analysis task. Results arrive later through the listener built here.
    public void actionPerformed(final ActionEvent ae) {
        resultFound = false;
        CurrentParameters resultParaSet = null;

        final CyNetwork network = applicationManager.getCurrentNetwork();
        final CyNetworkView networkView = applicationManager.getCurrentNetworkView();
        final ParameterSet currentParamsCopy = this.getMainPanel().getCurrentParamsCopy();//把menu中的参数搞下来

        if (network == null) {
            System.err.println("Can't get a network.");
            return;
        }
        // A network with no nodes is refused before the dynamic view is looked up.
        if(network.getNodeCount()<1)
        {
            JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only networks shown through a dynamic view can be analysed, because checkNetNodes needs
        // the DynNetwork behind that view.
        DynNetworkView dynview = dynNetViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
        if (dynview == null) {
            JOptionPane.showMessageDialog(null, "The operation need to be executed in a dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
            return;
        }
        DynNetwork dynNetwork=dynview.getNetwork();
        // clusterUtil lists the networks that still hold a result. A network keeps one result
        // until that result is discarded.
        if(clusterUtil.getSUIDofNetworks().contains(network.getSUID())){
            String networkName = network.getRow(network).get("name", String.class).toString();
            JOptionPane.showMessageDialog(null, "Please discard the previous result of network " + networkName + "!", "Error", JOptionPane.WARNING_MESSAGE);

            return;
        }


        // Set the selectedNodes option
        {
            // Collects SUIDs of nodes whose "selected" column is true. The set removes duplicates,
            // and the array takes the set's iteration order, so no order is guaranteed. An empty
            // array makes checkParams interrupt when the scope is the selection.
            final List<CyNode> nodes = network.getNodeList();
            final Set<Long> selectedNodes = new HashSet<Long>();

            for (final CyNode n : nodes) {
                if (network.getRow(n).get("selected", Boolean.class)) {
                    selectedNodes.add(n.getSUID());
                }
            }
            final Long selectedNodesRGI[] = new Long[selectedNodes.size()];
            int c = 0;
            for (final java.util.Iterator i = selectedNodes.iterator(); i.hasNext(); ) {
                final Long nodeID = (Long) i.next();
                selectedNodesRGI[c++] = nodeID;
            }
            currentParamsCopy.setSelectedNodes(selectedNodesRGI);
        }

        Algorithm alg1 = null;


        // Dirty state and the empty-subnetwork check are taken before checkParams. checkNoNodes is
        // acted on only for EAGLE and ClusterONE.
        final boolean dirty = isDirty(network);//判断这个网络在上次分析后是否被修改过
        boolean checkNoNodes = checkNetNodes(dynNetwork);
        analyze = checkParams(currentParamsCopy, dirty);
        // Either stop code shows interruptedMessage and starts nothing.
        if ((analyze == INTERRUPTED)||(analyze==EXISTS)){
            JOptionPane.showMessageDialog(swingApplication.getJFrame(), interruptedMessage, "Interrupted",
                    JOptionPane.WARNING_MESSAGE);

        } else {

            // detectparalleledges returns the parallel or self-loop edges. They are selected in
            // the network on either answer so the user can see them, and only "No" cancels.
            // Closing the dialog returns neither option, so the run continues as with "Yes".
            final ArrayList de = clusterUtil.detectparalleledges(network);
            //判断网络里面是不是有平行边或者是有连接本身的边
            if (de.size() != 0) {
                final int choise = JOptionPane.showConfirmDialog(swingApplication.getJFrame(),
                        "There are parallel edges or loops in the network! \n Do you still contine?", "WARNING",
                        JOptionPane.YES_NO_OPTION);
                if (choise == JOptionPane.NO_OPTION) {
                    clusterUtil.setSelected(de, network);
                    return;
                }
                clusterUtil.setSelected(de, network);
            }

            // The result id is read before the task starts. The discard action and result panel
            // built in the listener share it.
            int resultId = clusterUtil.getCurrentResultId();

            // Stores this run's parameter copy under the result id and the network SUID.
            clusterUtil.getCurrentParameters().setParams(currentParamsCopy, resultId, network.getSUID());

            // A network with no algorithm recorded from an earlier run is treated as a first run,
            // which overrides the mode from checkParams.
            if (clusterUtil.containsNetworkAlgorithm(network.getSUID())) {
                clusterUtil.getCurrentParameters().getParamsCopy(network.getSUID());
            } else {
                clusterUtil.getCurrentParameters().getParamsCopy(null);
                analyze = FIRST_TIME;
            }



            // The algorithm is chosen by exact name through separate if tests. A name that matches
            // none leaves alg1 null, and ClusterONE has its own branch further down.
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.MCODE)) {
                alg1 = new MCODE(null, clusterUtil, applicationManager, dynNetViewManager);
            }
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.EAGLE)) {
                // EAGLE refuses dynamic networks where any unit time step has no nodes or no
                // edges. This return comes after the parameters were recorded but before an
                // algorithm is.
                if (checkNoNodes) {
                    JOptionPane.showMessageDialog(null, "This network has empty subnetworks at some point in time!", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                } else {
                alg1 = new EAGLE(null, clusterUtil, applicationManager, dynNetViewManager);
                }
            }
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.HCPIN)) {
                alg1 = new HCPIN(null, clusterUtil, applicationManager, dynNetViewManager);
            }
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.OHPIN)) {
                alg1 = new OHPIN(null, clusterUtil, applicationManager, dynNetViewManager);
            }
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.FAGEC)) {
                alg1 = new FAGEC(null, clusterUtil, applicationManager, dynNetViewManager);
            }
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.IPCA)) {
                alg1 = new IPCA(null, clusterUtil, applicationManager, dynNetViewManager);
            }
            // Records the chosen algorithm for this network. For ClusterONE it is still null here,
            // because that instance is created below.
            clusterUtil.addNetworkAlgorithm(network.getSUID(), alg1);

            // Final copy so the anonymous listener can capture the algorithm chosen above.
            final Algorithm alg2 = alg1;
            final AnalysisCompletedListener listener = new AnalysisCompletedListener() {
                // Runs when the task reports completion, and clears the dirty flag whether or not
                // the run succeeded. On success the network is marked as holding a result, so the
                // next actionPerformed refuses it until the result is discarded. A ResultPanel is
                // also registered as a CytoPanel service.
                public void handleEvent(final AnalysisCompletedEvent e) {
                    ResultPanel resultsPanel = null;
                    boolean resultFound = false;
                    setDirty(network, false);
                    if (e.isSuccessful()) {
                        resultFound = true;
                        clusterUtil.addNetworkResult(network.getSUID());
                        final DiscardResultAction discardResultAction = new DiscardResultAction("Discard Result",
                                resultId, applicationManager, swingApplication, netViewManager, registrar, clusterUtil);
                        resultsPanel = new ResultPanel(e.getTime_clusters(), e.getClusters(), alg2, clusterUtil, network
                                , networkView, resultId, discardResultAction, diffControlPanel);
                        registrar.registerService(resultsPanel, CytoPanelComponent.class, new Properties());
                    }
                    final CytoPanel cytoPanel = swingApplication.getCytoPanel(CytoPanelName.EAST);
                    // Parsed as resultFound || (analyze == INTERRUPTED && index >= 0). When it
                    // holds, the panel's tab is selected and a hidden east panel is docked. A
                    // failed run in any other mode changes nothing on screen.
                    if (resultFound || analyze == INTERRUPTED && cytoPanel.indexOfComponent(resultsPanel) >= 0) {
                        final int index = cytoPanel.indexOfComponent(resultsPanel);
                        cytoPanel.setSelectedIndex(index);
                        if (cytoPanel.getState() == CytoPanelState.HIDE) {
                            cytoPanel.setState(CytoPanelState.DOCK);
                        }
                    }
                }
            };


            // ClusterONE gets a fresh instance wired with the Cytoscape services it needs. The
            // else that ends this if covers every other algorithm name, so one task is queued for
            // each run that gets this far.
            if (currentParamsCopy.getAlgorithm().equals(ParameterSet.ClusterONE)) {
                if(checkNoNodes){
                    JOptionPane.showMessageDialog(null, "This network has empty subnetworks at some point in time!", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                else {

                alg1 = new ClusterONE(dialogTaskManager, netViewManager, fileUtil,applicationManager, networkSelectedNodesAndEdgesTaskFactory, visualMappingManager,
                        networkAboutToBeDestroyedListener, visualstyleFactory, visumapFactory, continuousMappingFactory, registrar,
                        networkViewFactory, networkMgr,rootmanager,dynNetViewManager,clusterUtil);

            final AnalyzeTaskFactory analyzeTaskFactory = new AnalyzeTaskFactory(network, analyze, resultId, alg1,
                    clusterUtil, listener,clusterEvolutionUtil);//这句话指定了一个新的线程去执行分析计算

            // The outcome is handled by the listener passed to the factory, not by this method.
            taskManager.execute(analyzeTaskFactory.createTaskIterator());
                }
            } else {

                final AnalyzeTaskFactory analyzeTaskFactory = new AnalyzeTaskFactory(network, analyze, resultId, alg1,
                        clusterUtil, listener,clusterEvolutionUtil);//这句话指定了一个新的线程去执行分析计算

                taskManager.execute(analyzeTaskFactory.createTaskIterator());
            }
        }
    }

    //返回true表示有空子图
    public boolean checkNetNodes(DynNetwork network) {
        // Walks the panel's time range in steps of one unit and returns true at the first step
        // whose interval has no visible node or no visible edge. For min 0 and max 2.5 it checks
        // [0,1], [1,2] and [2,3], so the last step runs past the maximum. If min is not below max,
        // no interval is checked and the result is false.
        double minTime=diffControlPanel.getMinTime();
        double maxTime=diffControlPanel.getMaxTime();
        // One interval object is reused and moved forward on each pass, start first and then end.
        DynIntervalDouble intervalDouble=new DynIntervalDouble(minTime,minTime);
        while (minTime<maxTime){
            intervalDouble.setStart(minTime);
            minTime++;
            intervalDouble.setEnd(minTime);
            List<CyNode> nodeList=network.getVisibleNodeList(intervalDouble);
            List<CyEdge> edgeList=network.getVisibleEdgeList(intervalDouble);
            if(nodeList.size()<1||edgeList.size()<1){
                return true;
            }
        }
        return false;
    }


    // Returns the run mode. It returns INTERRUPTED with interruptedMessage set when the selection
    // scope has no selected nodes or no algorithm is named. The loop over stored parameter sets
    // only prints values, so the mode depends on the algorithm name alone. MCODE, HCPIN, OHPIN,
    // IPCA and non-overlapping FAGEC give FIND, overlapping FAGEC gives FINDCLIQUE, and EAGLE
    // gives CLIQUEBASED. Any other name, ClusterONE included, returns -1.
    private int checkParams(final ParameterSet curParams, boolean dirty) {
        int analyze = -1;
        if (curParams.getScope().equals(ParameterSet.SELECTION) && curParams.getSelectedNodes().length < 1) {
            analyze = INTERRUPTED;
            interruptedMessage = "At least one nodes should be selected";
        } else {
            final String which = curParams.getAlgorithm();
            if (which.length() == 0) {
                analyze = INTERRUPTED;
                interruptedMessage = "An algorithm need to be selected for clustering";
            } else {
                if(!dirty) {
                    Collection clParaSets = clusterUtil.getCurrentParameters().getAllParamSets().values();
                    Iterator it =clParaSets.iterator();

                    while (it.hasNext()){
                        ParameterSet curParaSet = (ParameterSet) it.next();
                        if(curParams.isWeakHCPIN()){
                            System.out.println("curParams true");
                        }else{
                            System.out.println("curParams false");
                        }
                        if(curParaSet.isWeakHCPIN()){
                            System.out.println("curParaSet true");
                        }else{
                            System.out.println("curParaSet false");
                        }

                        System.out.println("curParams " + curParams.getNodeScoreCutoff());
                        System.out.println("curParaSet " + curParaSet.getNodeScoreCutoff());
                    }
                }
                // analyze is still -1 at this point, so this test holds on every path that reaches
                // it.
                if (dirty || (analyze != EXISTS)) {
                    if (which.equals(ParameterSet.MCODE)) {
                        analyze = FIND;
                    } else if (which.equals(ParameterSet.EAGLE)) {
                        analyze = CLIQUEBASED;
                    } else if (which.equals(ParameterSet.FAGEC)) {
                        if (curParams.isOverlapped()) {
                            analyze = FINDCLIQUE;
                        } else {
                            analyze = FIND;
                        }
                    } else if (which.equals(ParameterSet.HCPIN)) {
                        analyze = FIND;
                    } else if (which.equals(ParameterSet.OHPIN)) {
                        analyze = FIND;
                    }else if (which.equals(ParameterSet.IPCA)) {
                        analyze = FIND;
                    }
                }

            }
        }
        return analyze;
    }

    // Tracks only networks that have an algorithm recorded in clusterUtil, so edits made before a
    // network's first analysis are not remembered. Clearing removes the key instead of storing
    // false.
    private void setDirty(final CyNetwork net, final boolean dirty) {//更新网络状态
        if (clusterUtil.containsNetworkAlgorithm(net.getSUID())) {
            if (dirty) {
                this.dirtyNetworks.put(net.getSUID(), dirty);
            } else {
                this.dirtyNetworks.remove(net.getSUID());
            }
        }
    }

    // Re-evaluates whether the action is enabled each time the current network changes.
    public void handleEvent(final SetCurrentNetworkEvent e) {
        updateEnableState();
    }


    // Any node or edge addition or removal marks the source network dirty, subject to the tracking
    // rule in setDirty.
    public void handleEvent(final RemovedEdgesEvent e) {
        setDirty(e.getSource(), true);
    }

    public void handleEvent(final RemovedNodesEvent e) {
        setDirty(e.getSource(), true);
    }

    public void handleEvent(final AddedEdgesEvent e) {
        setDirty(e.getSource(), true);
    }

    public void handleEvent(final AddedNodesEvent e) {
        setDirty(e.getSource(), true);
    }

    // Boolean.TRUE.equals maps both an absent key and a null value to false.
    private boolean isDirty(final CyNetwork net) {
        return Boolean.TRUE.equals(this.dirtyNetworks.get(net.getSUID()));
    }

    // Converts a ClusterONE result into Cluster objects for the current network and stores them in
    // tempclusters. A null result or null cluster list leaves tempclusters unchanged. Members are
    // matched through the "name" column, so the current network must be the one ClusterONE ran on.
    public void resultsCalculated(ClusterONECytoscapeTask task, ClusterONECytoscapeTask.Result result) {//结果的处理

        if ((result != null) && (result.clusters != null)) {

            // compile name->ID correspondence
            HashMap<String, Long> name_SUID = new HashMap<String, Long>();
            // Maps node names to SUIDs. If two nodes share a name, the one iterated last wins. A
            // member name with no matching node adds null to alNodes.
            CyNetwork network = this.applicationManager.getCurrentNetwork();
            for (final java.util.Iterator i = network.getNodeList().iterator(); i.hasNext(); ) {
                final CyNode node = (CyNode) i.next();
                Long nodeSUID = new Long(node.getSUID().longValue());
                String nodeName = network.getRow(node).get("name", String.class);
                name_SUID.put(nodeName, nodeSUID);
            }

            ArrayList<ValuedNodeSet> clusters = result.clusters;

            ArrayList<Cluster> alClusters = new ArrayList<Cluster>();


            for (ValuedNodeSet nodeSet : clusters) {
                String s[] = nodeSet.getMemberNames();
                ArrayList<Long> alNodes = new ArrayList<Long>();
                Cluster newCluster = new Cluster();
                for (int i = 0; i < s.length; i++) {
                    alNodes.add(name_SUID.get(s[i]));
                }
                newCluster.setALNodes(alNodes);
                ClusterGraph gpCluster = this.createClusterGraph(alNodes, network);
                newCluster.setGraph(gpCluster);
                // The score is fixed at 0, and modularity is then computed against the whole
                // network.
                newCluster.setClusterScore(0);//评分
                // The first member becomes the seed node, so each node set needs at least one
                // member or get(0) throws.
                newCluster.setSeedNode(alNodes.get(0));
                newCluster.calModularity(network);
                alClusters.add(newCluster);
            }

            System.out.println("测试C##+++++++++++++++++++++++++ result.clusters的大小 : " + result.clusters.size());
            // Copies the list into an array in the same order as result.clusters.
            tempclusters = new Cluster[alClusters.size()];
            for (int c = 0; c < tempclusters.length; c++) {
                tempclusters[c] = alClusters.get(c);
            }
        }
    }

    // Resolves each SUID to its node in inputNetwork and has clusterUtil build the cluster
    // subgraph from that node set. The set drops repeated ids.
    public ClusterGraph createClusterGraph(ArrayList<Long> alNode, CyNetwork inputNetwork) {
        Set nodes = new HashSet();
        for (Long id : alNode) {
            CyNode n = inputNetwork.getNode(id);
            nodes.add(n);
        }
        return this.clusterUtil.createGraph(inputNetwork, nodes);
    }
}
