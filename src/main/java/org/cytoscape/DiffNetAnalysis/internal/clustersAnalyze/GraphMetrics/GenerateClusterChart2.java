/*
 * Turns the per-time cluster snapshots held by several result panels into one line chart of
 * cluster attributes over time. The constructor only stores the selected result panels and the
 * checked attribute names. generateTimeSeries then walks every panel, every selected cluster in it
 * and every checked attribute, builds one XY series per combination from that panel's
 * time-to-clusters map, and wraps the series in a spline-rendered XYPlot. getDataset exposes the
 * collection built by the most recent generateTimeSeries call, so it returns null before that
 * call.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.GraphMetrics;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ResultPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class GenerateClusterChart2<T> {
    /**
     * Panels are read in list order, so the series of the first panel come first in the dataset
     * and in the legend.
     */
    private ArrayList<ResultPanel> theSelectedNETResultPanels;
    private List<String> checkedAttributes;
    /**
     * Rebuilt from scratch on each generateTimeSeries call and kept for getDataset.
     */
    private XYSeriesCollection dataset;
    
    public GenerateClusterChart2(ArrayList<ResultPanel> theSelectedNETResultPanels, List<String> checkedAttributes) {
        this.theSelectedNETResultPanels = theSelectedNETResultPanels;
        this.checkedAttributes = checkedAttributes;
    }
    
    /**
     * Each series gets one point per time key of its panel's map. The exception is modularity,
     * where a positive-infinite value adds no point.
     */
    public JFreeChart generateTimeSeries() {
        dataset = new XYSeriesCollection();
        int totalClusterSize=0;
        for(ResultPanel clusterpanel : theSelectedNETResultPanels) {
            int clusterCount = clusterpanel.getSelectedClusters().size();
            totalClusterSize +=clusterCount;
        }
        // The array is sized in a first pass so that index j, advanced once per cluster and
        // attribute below, stays within bounds; for example, panels with 3 and 1 selected clusters
        // and 2 checked attributes give 8 slots and 8 series.
        XYSeries attributeSeries[] = new XYSeries[totalClusterSize*checkedAttributes.size()];
        
        int j=0;
        for(ResultPanel clusterpanel : theSelectedNETResultPanels) {
            String netName = clusterpanel.getTitle();
            ArrayList<Cluster> theSelectedClusters = clusterpanel.getSelectedClusters();
            for(Cluster cluster:theSelectedClusters) {
                int shapeID = cluster.getShapeID();
                String name = "Cluster"+String.valueOf(shapeID)+"in"+netName+"_";
                // Every cluster of one panel reads the same time map; the selected cluster is
                // matched in each snapshot by its shape ID.
                HashMap<Double, Cluster[]> time_clusters = clusterpanel.getTime_clusters();
                
                for(int i=0; i<checkedAttributes.size(); i++) {
                    // autoSort is true, so points are kept in time order, whatever the iteration
                    // order of time_clusters. Duplicate x values are allowed.
                    attributeSeries[j]= new XYSeries("Cluster"+String.valueOf(shapeID)+" "+checkedAttributes.get(i)+" in "+netName+" network",true,true);
                    
                    /** time vs clusters */
                    if(checkedAttributes.get(i).equals("Nodes")) {
	                    // "Nodes" plots the node count of the matched cluster's network at each
	                    // time.
	                    Iterator iterator = time_clusters.entrySet().iterator();
	        		    while(iterator.hasNext()) {
	        		        Map.Entry entries = (Map.Entry) iterator.next();
	        
	        		        double time = (Double) entries.getKey();
	        		        Cluster[] clusters = (Cluster[])entries.getValue();
	        		        
	        		        // Index the snapshot's clusters by shape ID so the selected cluster
	        		        // can be found at this time; if two clusters in one snapshot share an
	        		        // ID, the later one in the array wins.
	        		        HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();
	        		        
	        		        for(int x=0; x<clusters.length; x++) {
	                                        id_cluster.put(clusters[x].getShapeID(), clusters[x]);
	        		        }
	        		        if(id_cluster.containsKey(shapeID)) {
	        		            attributeSeries[j].add(time, id_cluster.get(shapeID).getNetwork().getNodeCount());
	        		        } else {
	        		            // A time at which no cluster carries this shape ID adds a zero
	        		            // point, so the line drops to 0 instead of breaking.
	        		            attributeSeries[j].add(time, 0.0);
	        		        }
	        		    }
                    }
                    
                    // "Edges" plots the edge count of the matched cluster's network, with the same
                    // zero rule for absent clusters.
                    if(checkedAttributes.get(i).equals("Edges")) {
                        Iterator iterator = time_clusters.entrySet().iterator();
                        while(iterator.hasNext()) {
                            Map.Entry entries = (Map.Entry) iterator.next();
                            double time = (Double) entries.getKey();
                            Cluster[] clusters = (Cluster[]) entries.getValue();
                            
                            HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();

                            for(int x=0; x<clusters.length; x++) {
                                    id_cluster.put(clusters[x].getShapeID(), clusters[x]);
                            }
                            
                            if(id_cluster.containsKey(shapeID)) {
                                attributeSeries[j].add(time, id_cluster.get(shapeID).getNetwork().getEdgeCount()) ;
                            } else {
                                attributeSeries[j].add(time, 0.0);
                            }
                        }
                    }
                    
                    // "InDeg" plots the matched cluster's in-degree as reported by getInDegree.
                    if(checkedAttributes.get(i).equals("InDeg")) {
                        Iterator iterator = time_clusters.entrySet().iterator();
                        while(iterator.hasNext()) {
                            Map.Entry entries = (Map.Entry) iterator.next();
                            double time = (Double) entries.getKey();
                            Cluster[] clusters = (Cluster[]) entries.getValue();
                            HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();

                            for(int x=0; x<clusters.length; x++) {
                                    id_cluster.put(clusters[x].getShapeID(), clusters[x]);
                            }
                            
                            if(id_cluster.containsKey(shapeID)) {
                                attributeSeries[j].add(time, id_cluster.get(shapeID).getInDegree());
                            } else {
                                attributeSeries[j].add(time, 0.0);
                            }
                        }
                    } 
                    
                    if(checkedAttributes.get(i).equals("OutDeg")) {
                        Iterator iterator = time_clusters.entrySet().iterator();
                        while(iterator.hasNext()){
                            Map.Entry entries = (Map.Entry) iterator.next();
                            double time = (Double) entries.getKey();
                            Cluster[] clusters = (Cluster[]) entries.getValue();
                            
                            HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();

                            for(int x=0; x<clusters.length; x++) {
                                id_cluster.put(clusters[x].getShapeID(), clusters[x]);
                            }
                            
                            if(id_cluster.containsKey(shapeID)) {
                                // Out-degree is derived as total degree minus twice the in-degree;
                                // for example, a total degree of 10 and an in-degree of 3 give 4.
                                int outDegree = id_cluster.get(shapeID).getTotalDegree()-2*id_cluster.get(shapeID).getInDegree();
                                attributeSeries[j].add(time, outDegree);
                            } else {
                                attributeSeries[j].add(time, 0.0);
                            }
                        }
                    }
                    
                    
                    if(checkedAttributes.get(i).equals("Modularity")) {
                        
                        Iterator iterator = time_clusters.entrySet().iterator();
                        while(iterator.hasNext()){
                            Map.Entry entries = (Map.Entry) iterator.next();
                            double time = (Double) entries.getKey();
                            Cluster[] clusters = (Cluster[]) entries.getValue();
                            
                            HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();

                            for(int x=0; x<clusters.length; x++) {
                                    id_cluster.put(clusters[x].getShapeID(), clusters[x]);
                            }
                            
                            if(id_cluster.containsKey(shapeID)) {
                                // A positive-infinite modularity adds no point, so the spline
                                // skips that time, while a missing cluster still adds 0.0.
                                if(id_cluster.get(shapeID).getModularity()!= Double.POSITIVE_INFINITY) {
                                    attributeSeries[j].add(time, id_cluster.get(shapeID).getModularity());
                                }
                                
                            } else {
                                attributeSeries[j].add(time, 0.0);
                            }
                        }
                    }
                    
                    
                    // Each index is written and added exactly once; an attribute name that matches
                    // none of the five branches leaves its series empty, but the series still
                    // appears in the dataset and the legend.
                    dataset.addSeries(attributeSeries[j++]);
                }
                                        
            }
            
            
        }
        
        // The domain axis is time; its auto range spans at least 1 unit even when all points share
        // one time.
        final NumberAxis numberaxis = new NumberAxis("Time");
        numberaxis.setAutoRangeMinimumSize(1D);
        final Font axisfont1 = new Font("SansSerif", Font.PLAIN, 20);
        numberaxis.setLabelFont(axisfont1);
        final NumberAxis numberaxis1 = new NumberAxis("Cluster Attribute Value");
        // Keep zero in range so the 0.0 points of absent clusters stay in view.
        numberaxis1.setAutoRangeIncludesZero(true);
        final Font axisfont2 = new Font("SansSerif", Font.PLAIN, 20);
        numberaxis1.setLabelFont(axisfont2);
        // Precision 4 sets how many interpolated segments are drawn between consecutive data
        // points.
        XYSplineRenderer xysplinerenderer = new XYSplineRenderer(4);
        XYPlot xyplot = new XYPlot(dataset, numberaxis, numberaxis1, xysplinerenderer);
        // Legend fonts are set per series index for every series now in the dataset.
        for(int i=0; i<dataset.getSeriesCount(); i++) {
            xysplinerenderer.setLegendTextFont(i, new Font("SansSerif", Font.PLAIN, 18));
        }
        xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.gray);
        xyplot.setRangeGridlinePaint(Color.gray);
        xyplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));
        // widen the computed range of the value axis by a small offset on both sides
        ValueAxis valueaxis = xyplot.getRangeAxis(); 
        // The XYPlot constructor has already fitted this axis to the data, so these bounds reflect
        // the series; a fitted range of 0 to 12 becomes -0.35 to 12.35, which keeps points on the
        // edges off the frame.
        double low = valueaxis.getLowerBound();
        double up = valueaxis.getUpperBound();
        valueaxis.setLowerBound(low-0.35);
        valueaxis.setUpperBound(up+0.35);
        
        // The final true creates a legend with one entry per series.
        JFreeChart jfreechart = new JFreeChart("Dynamic Cluster Attribute Visualization", JFreeChart.DEFAULT_TITLE_FONT, xyplot, true);
        final Font axisfont3 = new Font("SansSerif", Font.PLAIN, 18);
        jfreechart.getXYPlot().getDomainAxis().setTickLabelFont(axisfont3);
        jfreechart.getXYPlot().getRangeAxis().setTickLabelFont(axisfont3);
        return jfreechart;
    
    }
    
    /**
     * Null until generateTimeSeries has run; afterwards it is the same collection the chart plots.
     */
    public XYSeriesCollection getDataset() {
        return dataset;
    }
}
