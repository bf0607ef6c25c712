/*
 * Handles a Swing action that plots the attributes of selected clusters over time, either for the
 * current dynamic network or across several selected ones. actionPerformed reads the mode chosen
 * in the cluster-analyze panel and runs a chain of checks, each of which stops with a warning
 * dialog. It then collects the checked attribute names from the attributes table and hands the
 * clusters' time data to GenerateClusterChart or GenerateClusterChart2. The resulting chart and
 * dataset go into a GraphMetricsResultsPanel, which is registered as a CytoPanel component and
 * then selected in the docked east panel. Cluster results must already exist for each network and
 * are looked up by network SUID through ClusterUtil.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.GraphMetrics.GenerateClusterChart;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.GraphMetrics.GenerateClusterChart2;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ResultPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics.GraphMetricsResultsPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManagerImpl;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.model.CyNetworkView;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeriesCollection;

public class ClusterMetricsAction<T, C> extends AbstractAction {

    /**
     * Source of both the analyze panel (mode and attributes table) and the per-network result
     * panels keyed by SUID.
     */
    private final ClusterUtil cluUtil;
    /**
     * Maps a Cytoscape view to its dynamic counterpart; a null result means the view is not
     * dynamic.
     */
    DynNetworkViewManagerImpl<T> dynNetViewManager;
    /**
     * Rebuilt on every action, so ticks from an earlier run never carry over.
     */
    private List<String> checkedAttributes;
    /**
     * Provides the service registrar and the Swing application used to show the chart.
     */
    private CyActivator<T, C> cyactivator;
    CyApplicationManager applicationManager;
    CyNetworkManager netMgr;
    /**
     * Compared against two exact mode strings; any other value makes actionPerformed do nothing.
     */
    private String plotOneOrMultipNet;
       
    public ClusterMetricsAction(CyApplicationManager applicationManager, CyNetworkManager netMgr,
                               ClusterUtil cluUtil, DynNetworkViewManagerImpl<T> dynNetViewManager, CyActivator<T, C> cyActivator)
    {
        this.applicationManager = applicationManager;
        this.netMgr = netMgr;
        this.cluUtil = cluUtil;
        this.dynNetViewManager = dynNetViewManager;
        cyactivator = cyActivator;
    }

   

    /*
     * Add the clusters information to GraphMetricsResultsPanel, create the corresponding graph and show it on the east CytoPanel
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Both branches below compare against exact text, so a changed label in the analyze panel
        // makes the action do nothing.
        plotOneOrMultipNet = cluUtil.getClusterAnalyzePanel().getOneOrMul();
        
        
        /** one network */
        if(plotOneOrMultipNet.equals("from one Network")) {
            /** check whether it is the dynamic network*/
            CyNetworkView cyNetworkView = applicationManager.getCurrentNetworkView();
            // Checks run in this order: a current view, a non-empty current network, a dynamic
            // view, at most one selected view, a cluster result, selected clusters, then at least
            // one checked attribute; the first failure shows a dialog and returns.
            if (cyNetworkView == null) {
                System.err.println("Can't get a network.");
                JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            if (applicationManager.getCurrentNetwork().getNodeCount() < 1) {
                JOptionPane.showMessageDialog(null, "Network has not been loaded!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            DynNetworkView<T> view = dynNetViewManager.getDynNetworkView(cyNetworkView);
            if (view == null) {
                JOptionPane.showMessageDialog(null, "The operation need to be executed in a dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            /** check over */
            
            applicationManager.getSelectedNetworks();
            List<CyNetworkView> theSelectedNetworkViews = applicationManager.getSelectedNetworkViews();

            // Zero selected views pass this check, and the current view found above is used.
            if (theSelectedNetworkViews.size() > 1) {
                JOptionPane.showMessageDialog(null,
                                              "Please select only one dynamic network!",
                                              "Error",
                                              JOptionPane.WARNING_MESSAGE);
                return;
            } 

            DynNetwork<T> dynamicnetwork = view.getNetwork();
            
            // Result panels are keyed by network SUID and exist only after cluster analysis has
            // run for this network.
            ResultPanel resultPanel = cluUtil.getResultPanel(applicationManager.getCurrentNetwork().getSUID());
            if(resultPanel==null) {
                JOptionPane.showMessageDialog(null, "Please analyze clusters fristly!!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            /** get the cluster infor*/
            HashMap<Double, Cluster[]> time_clusters = resultPanel.getTime_clusters();
        
            /** get the checked cluster attributes */
            JTable attributesTable = cluUtil.getClusterAnalyzePanel().getAttributesTable();
            checkedAttributes = new ArrayList<String>();
            // A row counts as checked when column 1 holds Boolean true; column 0 supplies the
            // attribute name passed to the chart generator.
            for(int i=0; i<attributesTable.getRowCount(); i++) {
                if(attributesTable.getValueAt(i,1).equals(new Boolean(true))) {
                    checkedAttributes.add(attributesTable.getValueAt(i,0).toString());
                }
            }
            
            if(resultPanel.getSelectedClusters()==null||resultPanel.getSelectedClusters().isEmpty()) {
                JOptionPane.showMessageDialog(null, "Please select a cluster to get the plot!");
                return;
            }

            List<Cluster> selectedClusters = new ArrayList<Cluster>();
            
            selectedClusters = resultPanel.getSelectedClusters();
            if(checkedAttributes.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Please select a cluster attribute from the table and then try to plot!");
                return;
            } 
            // The single-network generator receives the time map, the dynamic network and the
            // chosen clusters directly.
            GenerateClusterChart<T> chartGenerator = new GenerateClusterChart<T>(time_clusters, dynamicnetwork, checkedAttributes, selectedClusters);
            JFreeChart timeSeries = chartGenerator.generateTimeSeries();
            XYSeriesCollection dataset = chartGenerator.getDataset();
            GraphMetricsResultsPanel<T, C> resultsPanel = new GraphMetricsResultsPanel<T, C>(timeSeries, cyactivator, dataset, dynamicnetwork);
            // Registering the panel as a CytoPanelComponent service adds it to a CytoPanel; this
            // has to happen before indexOfComponent can find it below.
            cyactivator.getCyServiceRegistrar().registerService(resultsPanel, CytoPanelComponent.class, new Properties());
            
            // Dock the east panel and bring the new results tab to the front.
            cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setState(CytoPanelState.DOCK);
            cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setSelectedIndex(cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).indexOfComponent(resultsPanel));
        }
        
        /** multiple networks*/
        if(plotOneOrMultipNet.equals("from multiple Networks")) {
            /** check the networks have been selected*/
            applicationManager.getSelectedNetworks();
            List<CyNetworkView> theSelectedNetworkViews = applicationManager.getSelectedNetworkViews();

            // At least two selected views are needed; one or none shows a warning.
            if (theSelectedNetworkViews.size() <= 1) {
                JOptionPane.showMessageDialog(null, "Please select multiple dynamic networks!", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            /** check whether they are dyn network or have node(attributes)*/
            for(CyNetworkView view : theSelectedNetworkViews) {
                // Every view must map to a dynamic network with at least one node before any
                // result panel is read; the name used in messages comes from the network's own
                // name column.
                DynNetworkView<T> dynview = dynNetViewManager.getDynNetworkView(view);
                if (dynview == null) {
                    JOptionPane.showMessageDialog(null, "The operation need to be executed in dynamic network! ", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                } 
                CyNetwork net = dynview.getNetwork().getNetwork();
                String netname = net.getRow(net).get("name", String.class).toString();
                
                if(view.getModel().getNodeCount() < 1){
                    JOptionPane.showMessageDialog(null, "There is no node in " + netname, "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            
            /** the network should have clustered firstly*/
            for (CyNetworkView view : theSelectedNetworkViews) {
                // get dyn info
                DynNetworkView<T> dynview = dynNetViewManager.getDynNetworkView(view);
                // This pass and the later loops call methods on dynview and resultPanel without
                // null checks, relying on the earlier passes to have rejected such views.
                CyNetwork net = dynview.getNetwork().getNetwork();
                String netname = net.getRow(net).get("name", String.class).toString();
                ResultPanel resultPanel = cluUtil.getResultPanel(net.getSUID());
                if (resultPanel == null) {
                    JOptionPane.showMessageDialog(null, "Please analyze clusters of network "+netname+" fristly!!", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                } 
            }
            
            /** get the userselect attributes*/
            JTable attributesTable = cluUtil.getClusterAnalyzePanel().getAttributesTable();
            checkedAttributes = new ArrayList<String>();
            for(int i=0; i<attributesTable.getRowCount(); i++) {
                if(attributesTable.getValueAt(i,1).equals(new Boolean(true))) {
                    checkedAttributes.add(attributesTable.getValueAt(i,0).toString());
                }
            }
            /**each of the network need to user select cluster*/
            for (CyNetworkView view : theSelectedNetworkViews) {
                // get dyn info
                DynNetworkView<T> dynview = dynNetViewManager.getDynNetworkView(view);
                CyNetwork net = dynview.getNetwork().getNetwork();
                String netname = net.getRow(net).get("name", String.class).toString();
                ResultPanel resultPanel = cluUtil.getResultPanel(net.getSUID());
                // Every network needs at least one selected cluster; an empty selection on any of
                // them stops the plot.
                if(resultPanel.getSelectedClusters()==null||resultPanel.getSelectedClusters().isEmpty()) {
                    JOptionPane.showMessageDialog(null, "Please select a cluster on network " + netname + " cluster result panel!");
                    return;
                }
            }
            // The attribute check comes after the per-network cluster check, so cluster messages
            // take precedence.
            if(checkedAttributes.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Please select a cluster attribute from the table and then try to plot!");
                return;
            } 
            
            /** get all the selected net result panels*/
            ArrayList<ResultPanel> theSelectedNETResultPanels = new ArrayList<ResultPanel>();
            // Panels are collected in selection order, which becomes the order of the series in
            // the chart.
            for(CyNetworkView view : theSelectedNetworkViews) {
                DynNetworkView<T> dynview = dynNetViewManager.getDynNetworkView(view);
                CyNetwork net = dynview.getNetwork().getNetwork();
                ResultPanel resultPanel = cluUtil.getResultPanel(net.getSUID());
                theSelectedNETResultPanels.add(resultPanel);
            }
            GenerateClusterChart2<T> chartGenerator = new GenerateClusterChart2<T>(theSelectedNETResultPanels, checkedAttributes);
            JFreeChart timeSeries = chartGenerator.generateTimeSeries();
            XYSeriesCollection dataset = chartGenerator.getDataset();
            // No dynamic network is passed here because the chart spans all selected networks.
            GraphMetricsResultsPanel<T, C> resultsPanel = new GraphMetricsResultsPanel<T, C>(timeSeries, cyactivator, dataset);
            cyactivator.getCyServiceRegistrar().registerService(resultsPanel, CytoPanelComponent.class, new Properties());
            
            // Same docking and tab selection as in the single-network branch.
            cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setState(CytoPanelState.DOCK);
            cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).setSelectedIndex(cyactivator.getCySwingAppication().getCytoPanel(CytoPanelName.EAST).indexOfComponent(resultsPanel));

        }
    }
}
