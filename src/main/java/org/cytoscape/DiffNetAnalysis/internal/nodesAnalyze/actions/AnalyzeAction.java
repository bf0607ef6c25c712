/*
 * Plots per-node centrality values over time for a Cytoscape dynamic network, or compares them
 * across several selected dynamic networks. actionPerformed reads the one-or-multiple choice from
 * the nodes-analyze panel and checks the current or selected views against the dynamic view
 * manager. It gathers the centralities ticked in a copy of the main panel's parameters and checks
 * that each has a matching node-table column. It then builds a chart with GenerateChart or
 * GenerateChart2 and registers the chart panel in the EAST cytopanel. The node and edge add/remove
 * listeners mark their source network dirty in a SUID-keyed map, but only for networks that
 * ProteinUtil reports an algorithm for.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GenerateChart;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GenerateChart2;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GraphMetricsResultsPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetworkManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinGraph;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.ResultPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTableUtil;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedEdgesListener;
import org.cytoscape.model.events.AddedNodesEvent;
import org.cytoscape.model.events.AddedNodesListener;
import org.cytoscape.model.events.RemovedEdgesEvent;
import org.cytoscape.model.events.RemovedEdgesListener;
import org.cytoscape.model.events.RemovedNodesEvent;
import org.cytoscape.model.events.RemovedNodesListener;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * <p>
 * Analyze action with functionalities:Firstly get the custom parameters from control panel. Plot the nodes values in
 * table with simple 2D charts.
 * </p>
 */
public class AnalyzeAction<T, C> extends AbstractPAction implements SetCurrentNetworkListener, AddedNodesListener,
AddedEdgesListener, RemovedNodesListener, RemovedEdgesListener {

  /**
   * State codes for the analyze field; the constructor starts it at FIRST_TIME.
   */
  static final int FIRST_TIME = 0;
  static final int FIND = 1;
  static final int INTERRUPTED = 2;
  private HashMap networkManager;
  private boolean resultFound;
  private ResultPanel resultPanel;
  int analyze = 0;
  // show how many result found
  int resultCounter = 0;
  ParameterSet curParams;
  private String interruptedMessage = "";
  private int resultIndex;
  private final ProteinUtil pUtil;
  private static final long serialVersionUID = 87924889404093104L;
  public static final int INTERRUPTION = 3;
  private final CyServiceRegistrar registrar;

  private final TaskManager taskManager;
  private TaskIterator taskIterator;
  /**
   * Keyed by network SUID and holds only true values, because setDirty removes the key instead of
   * storing false.
   */
  private Map<Long, Boolean> dirtyNetworks;
  private ResultPanel resultsPanel;
  private ProteinGraph pg;
  DynNetworkManager dynNetworkManager;
  DiffControlPanel diffControlPanel;
  DynNetworkViewManagerImpl<T> dynNetViewManager;
  CySubNetwork visiSubNetwork;
  private List<String> checkedAttributes;
  private List<String> edgeCheckedAttributes;

  private CyActivator<T, C> cyactivator;
  /**
   * Maps the algorithm names ticked in the parameter set to node-table column names, for example
   * "Stress" to "SC-1"; a ticked name with no entry yields null, which never matches a collected
   * column.
   */
  private HashMap<String,String> CentralityName;
  /**
   * Column names that count as computed centrality results; any node-table column with one of
   * these names is treated as available for plotting.
   */
  private ArrayList<String> centraAll ;
  /**
   * Mode string compared exactly against "from one Network" and "from multiple Networks"; any
   * other value makes actionPerformed do nothing.
   */
  private String plotOneOrMultipNet;


  /**
   * Both lookup tables are filled here because every validation in actionPerformed reads them.
   */
  public AnalyzeAction(String title, CyApplicationManager applicationManager, CySwingApplication swingApplication,
      CyNetworkViewManager netViewManager, CyServiceRegistrar registrar, TaskManager taskManager,
      ParameterSet curParams, ProteinUtil util, DynNetworkManager dynNetworkManager,
      DiffControlPanel diffControlPanel, DynNetworkViewManagerImpl<T> dynNetViewManager, CyActivator<T, C> cyActivator) {
    super(title, applicationManager, swingApplication, netViewManager, "network");
    this.analyze = AnalyzeAction.FIRST_TIME;
    this.registrar = registrar;
    this.taskManager = taskManager;
    this.curParams = curParams;
    this.pUtil = util;
    this.dirtyNetworks = new HashMap<Long, Boolean>();
    this.dynNetworkManager = dynNetworkManager;
    this.diffControlPanel = diffControlPanel;
    this.dynNetViewManager = dynNetViewManager;
    this.cyactivator = cyActivator;
    CentralityName = new HashMap<String, String>();
    initCentralityName();

    this.centraAll = new ArrayList<String>();
    initcentraAll();

  }
  /**
   * Appends without clearing, so a second call would add duplicates; the contains checks give the
   * same answers either way.
   */
  public void initcentraAll(){
    centraAll.add("CC");
    centraAll.add("BC");
    centraAll.add("DC");
    centraAll.add("EC");
    centraAll.add("LAC");
    centraAll.add("NC");
    centraAll.add("SC");
    centraAll.add("IC");
    centraAll.add("SC-1");
    centraAll.add("RC");
    centraAll.add("EC-1");
    centraAll.add("CC-1");

  }
  /**
   * Each value should also appear in centraAll, or a ticked centrality can never pass the column
   * check.
   */
  private void initCentralityName() {
    CentralityName.put("Betweenness", "BC");
    CentralityName.put("Closeness", "CC");
    CentralityName.put("Degree", "DC");
    CentralityName.put("Eigenvector", "EC");
    CentralityName.put("LAC", "LAC");
    CentralityName.put("Network", "NC");
    CentralityName.put("Subgragh", "SC");
    CentralityName.put("Information", "IC");
    CentralityName.put("Stress", "SC-1");
    CentralityName.put("Radiality", "RC");
    CentralityName.put("Eccentricity", "EC-1");
    CentralityName.put("Centroid", "CC-1");

  }

  @Override
  public void actionPerformed(final ActionEvent actionevent) {
    // The mode is read again on every click, so switching it in the panel takes effect on the next
    // plot.
    this.plotOneOrMultipNet = pUtil.getNodesAnalyzePanel().getOneOrMul();

    if (this.plotOneOrMultipNet.equals("from one Network")) {


      // The single-network branch works on the current view, not on the selection list.
      final CyNetworkView theCurrentNetworkView = applicationManager.getCurrentNetworkView();


      /*
       * check that a current network has been selected
       */
      if (theCurrentNetworkView == null) {
        System.err.println("Can't get a network.");
        JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
        return;
      }

      // An empty current network gets the same message as having no network at all.
      if (applicationManager.getCurrentNetwork().getNodeCount()<1) {
        JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
        return;
      }

      // Views the dynamic view manager does not know return null, so plain static networks are
      // rejected here.
      DynNetworkView<T> dynNetView = this.dynNetViewManager.getDynNetworkView(theCurrentNetworkView);
      if (dynNetView == null) {
        JOptionPane.showMessageDialog(null, "The operation need to be executed in a dynamic network!", "Error",
            JOptionPane.WARNING_MESSAGE);
        return;
      }

      applicationManager.getSelectedNetworks();
      List<CyNetworkView> theSelectedNetworkViews = applicationManager.getSelectedNetworkViews();

      // Zero or one selected view passes, and the plot still uses the current view even if nothing
      // is selected.
      if (theSelectedNetworkViews.size() > 1) {
        JOptionPane.showMessageDialog(null, "Please select only one dynamic network!", "Error",
            JOptionPane.WARNING_MESSAGE);
        return;
      }

      DynNetwork<T> dynNet = dynNetView.getNetwork();

      checkedAttributes = new ArrayList<String>();
      edgeCheckedAttributes = new ArrayList<String>();
      // Only entries whose value is true are collected, in the iteration order of the algorithm
      // map.
      ParameterSet currentParamsCopy = this.pUtil.getMainPanel().getCurrentParamsCopy();
      Iterator<Entry<String, Boolean>> iterator = currentParamsCopy.getAlgorithmSet().entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, Boolean> ee = iterator.next();
        if (ee.getValue().equals(true))
          checkedAttributes.add(ee.getKey());
      }

      /* check the nodes have been plot or selected or not */
      boolean checkFlag = true;

      // Collects which centrality columns exist; names becomes a space-separated list for the
      // message, e.g. columns BC and DC give "BC DC ".
      ArrayList<String> columnNames=new ArrayList<String>();
      String names="";
      ArrayList<CyColumn> columns=(ArrayList) dynNet.getNetwork().getDefaultNodeTable().getColumns();
      for(int i=0;i<columns.size();i++){
        String name=columns.get(i).getName();
        if(centraAll.contains(name)){
          columnNames.add(name);
          names=names+name+" ";
        }

      }
      // Any ticked centrality without its column clears checkFlag, e.g. ticking Betweenness and
      // Stress with only BC present fails on "SC-1".
      for (String checked : checkedAttributes) {
        if (!(columnNames.contains(CentralityName.get(checked)))) {
          checkFlag = false;

        }
      }

      // Selection is read from the dynamic network's underlying CyNetwork; the edge selection is
      // passed along, but edgeCheckedAttributes stays empty in this branch.
      List<CyNode> selectedNodes = CyTableUtil.getNodesInState(dynNet.getNetwork(), CyNetwork.SELECTED, true);
      List<CyEdge> selectedEdges=CyTableUtil.getEdgesInState(dynNet.getNetwork(), CyNetwork.SELECTED, true);

      // Checks run in order, so only the first failing condition is reported; the extra size and
      // emptiness tests in later branches always hold once reached.
      if(columnNames.isEmpty()){
        JOptionPane.showMessageDialog(null, "Please compute nodes centrality fristly!");

      }else if (checkedAttributes.isEmpty()) {
        JOptionPane.showMessageDialog(null, "Please select a centrality from the table and then try to plot!");
      }
      else if(!checkFlag&& columnNames.size()!=0){
        JOptionPane.showMessageDialog(null, "Please check centralities from "+names+" !");

      }
      else if (selectedNodes.isEmpty() && !checkedAttributes.isEmpty()) {
        JOptionPane.showMessageDialog(null, "You checked a centrality. Please select a node to get the plot!");

      } else {

        // The chart receives algorithm names, not column names, together with the selected nodes
        // and edges.
        GenerateChart<T> chartGenerator = new GenerateChart<T>(dynNet, this.checkedAttributes, this.edgeCheckedAttributes,
            selectedNodes,selectedEdges);
        JFreeChart timeSeries = chartGenerator.generateTimeSeries();
        XYSeriesCollection dataset =chartGenerator.getDataset();
        GraphMetricsResultsPanel<T, C> resultsPanel = new GraphMetricsResultsPanel<T, C>(timeSeries,this.cyactivator
            ,dataset,dynNet);

        // Registering as a CytoPanelComponent adds a new panel on every successful plot; docking
        // EAST and selecting its index brings that panel to the front.
        cyactivator.getCyServiceRegistrar().registerService(resultsPanel, CytoPanelComponent.class, new Properties());
        cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setState(CytoPanelState.DOCK);
        cyactivator
            .getCySwingAppication()
            .getCytoPanel(CytoPanelName.EAST)
            .setSelectedIndex(
                cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST)
                .indexOfComponent(resultsPanel));
      }

    }

    // A separate if rather than else, but the mode string can match only one of the two values, so
    // at most one branch runs.
    if (this.plotOneOrMultipNet.equals("from multiple Networks")) {
      applicationManager.getSelectedNetworks();
      List<CyNetworkView> theSelectedNetworkViews = applicationManager.getSelectedNetworkViews();
      // Comparison needs at least two selected views; one or none is rejected.
      if (theSelectedNetworkViews.size()<=1) {
        JOptionPane.showMessageDialog(null, "Please select multiple dynamic networks!", "Error",
            JOptionPane.WARNING_MESSAGE);
        return;
      }

      // First pass: every selected view must be dynamic and non-empty, and the first failure ends
      // the action.
      for (CyNetworkView view : theSelectedNetworkViews){
        DynNetworkView<T> dynview = this.dynNetViewManager.getDynNetworkView(view);
        if (dynview == null) {
          JOptionPane.showMessageDialog(null,
              "The operation need to be executed in dynamic network! ", "Error",
              JOptionPane.WARNING_MESSAGE);
          return;
        }
        CyNetwork net=dynview.getNetwork().getNetwork();
        // The network's display name comes from the NAME column of its own row and is used only in
        // messages.
        String netname=net.getRow(net).get(CyNetwork.NAME,String.class).toString();
        if (view.getModel().getNodeCount()<1) {
          JOptionPane.showMessageDialog(null, "There is no node in "+netname, "Error",
              JOptionPane.WARNING_MESSAGE);
          return;
        }

      }

      // Same collection of ticked centralities as the single-network branch, shared by all
      // selected networks.
      checkedAttributes = new ArrayList<String>();
      edgeCheckedAttributes = new ArrayList<String>();
      ParameterSet currentParamsCopy = this.pUtil.getMainPanel().getCurrentParamsCopy();
      Iterator<Entry<String, Boolean>> iterator = currentParamsCopy.getAlgorithmSet().entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, Boolean> ee = iterator.next();
        if (ee.getValue().equals(true))
          checkedAttributes.add(ee.getKey());
      }

      // Checked before any per-network column test, so an empty tick list is reported once, not
      // per network.
      if (checkedAttributes.isEmpty()) {
        JOptionPane.showMessageDialog(null, "Please select a centrality from the table and then try to plot!",
            "Error", JOptionPane.WARNING_MESSAGE);
        return;
      }
      // Second pass: each network must hold a column for every ticked centrality. Unlike the
      // single-network branch, the message lists the missing algorithm names, e.g. "Stress Degree
      // ".
      for (CyNetworkView view : theSelectedNetworkViews){
        DynNetworkView<T> dynview = this.dynNetViewManager.getDynNetworkView(view);
        CyNetwork net=dynview.getNetwork().getNetwork();
        String netname=net.getRow(net).get(CyNetwork.NAME,String.class).toString();
        boolean checkFlag = true;

        ArrayList<String> columnNames=new ArrayList<String>();
        String names="";
        ArrayList<CyColumn> columns=(ArrayList) net.getDefaultNodeTable().getColumns();

        for(int i=0;i<columns.size();i++){
          String name=columns.get(i).getName();
          if(centraAll.contains(name)){
            columnNames.add(name);
            names=names+name+" ";
          }

        }
        String notHave="";
        for (String checked : checkedAttributes) {
          if (!(columnNames.contains(CentralityName.get(checked)))) {
            checkFlag = false;
            notHave=notHave+checked+" ";
          }
        }



        if(columnNames.isEmpty()){
          JOptionPane.showMessageDialog(null, "Please compute nodes centrality of network "+ netname +" fristly!", "Error",
              JOptionPane.WARNING_MESSAGE);

          return;
        }
        else if(!checkFlag&&columnNames.size()!=0){
          JOptionPane.showMessageDialog(null, "Please compute centralities "+notHave+" for network "+ netname +" fristly!", "Error",
              JOptionPane.WARNING_MESSAGE);
          return;

        }

      }
      // Third pass: each network needs at least one selected node, though the selections
      // themselves are not handed to GenerateChart2.
      for (CyNetworkView view : theSelectedNetworkViews){
        DynNetworkView<T> dynview = this.dynNetViewManager.getDynNetworkView(view);
        CyNetwork net=dynview.getNetwork().getNetwork();
        String netname=net.getRow(net).get(CyNetwork.NAME,String.class).toString();
        List<CyNode> selectedNodes = CyTableUtil.getNodesInState(net, CyNetwork.SELECTED, true);
        CyTableUtil.getEdgesInState(net, CyNetwork.SELECTED, true);

        if (selectedNodes.isEmpty()) {
          JOptionPane.showMessageDialog(null, "Please select one or more nodes from network "+netname+" to get the plot!", "Error",
              JOptionPane.WARNING_MESSAGE);
          return;
        }

      }



      // The order of networks for the chart follows the order of the selected views.
      ArrayList<DynNetwork<T>> theSelectedDynamicNetworks = new ArrayList<DynNetwork<T>>();

      for (CyNetworkView view : theSelectedNetworkViews){
        DynNetworkView<T> dynview = this.dynNetViewManager.getDynNetworkView(view);
        theSelectedDynamicNetworks.add(dynview.getNetwork());
      }




      // GenerateChart2 receives only the networks and the ticked names, and the results panel is
      // built without a single dynamic network.
      GenerateChart2<T> chartGenerator = new GenerateChart2<T>(theSelectedDynamicNetworks,this.checkedAttributes);
      JFreeChart timeSeries = chartGenerator.generateTimeSeries();
      XYSeriesCollection dataset =chartGenerator.getDataset();
      GraphMetricsResultsPanel<T, C> resultsPanel = new GraphMetricsResultsPanel<T, C>(timeSeries, this.cyactivator
          ,dataset);

      cyactivator.getCyServiceRegistrar().registerService(resultsPanel, CytoPanelComponent.class, new Properties());
      cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setState(CytoPanelState.DOCK);
      cyactivator
          .getCySwingAppication()
          .getCytoPanel(CytoPanelName.EAST)
          .setSelectedIndex(
              cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST)
              .indexOfComponent(resultsPanel));
    }



  }

  /**
   * Networks for which pUtil has no algorithm are ignored; dirty false removes the key rather than
   * storing false.
   */
  private void setDirty(CyNetwork net, boolean dirty) {
    if (this.pUtil.containsNetworkAlgorithm(net.getSUID())) {
      if (dirty)
        this.dirtyNetworks.put(net.getSUID(), dirty);
      else
        this.dirtyNetworks.remove(net.getSUID());
    }
  }

  /**
   * Switching the current network only refreshes whether this action is enabled.
   */
  @Override
  public void handleEvent(SetCurrentNetworkEvent e) {
    updateEnableState();
  }

  /**
   * Any structural change, whether edges or nodes are added or removed, marks the source network
   * dirty.
   */
  @Override
  public void handleEvent(final RemovedEdgesEvent rme) {
    setDirty(rme.getSource(), true);
  }

  /**
   * Node removal marks the source dirty like edge removal.
   */
  @Override
  public void handleEvent(final RemovedNodesEvent rme) {
    setDirty(rme.getSource(), true);
  }

  /**
   * Edge additions mark the source dirty as well.
   */
  @Override
  public void handleEvent(final AddedEdgesEvent ae) {
    setDirty(ae.getSource(), true);
  }

  /**
   * Node additions mark the source dirty as well.
   */
  @Override
  public void handleEvent(final AddedNodesEvent ae) {
    setDirty(ae.getSource(), true);
  }

  /**
   * A missing key and a false value both read as clean, so it returns true only after setDirty
   * stored true.
   */
  private boolean isDirty(CyNetwork net) {
    return Boolean.TRUE.equals(this.dirtyNetworks.get(net.getSUID()));
  }



}
