/*
 * Builds a JFreeChart line chart that follows chosen clusters across time steps. The constructor
 * stores a map from time to that step's clusters, the clusters to follow and the attribute names.
 * generateTimeSeries then scans every time step for each selected cluster and each checked
 * attribute, finds the cluster with the same shape ID, and records one value per time. All series
 * go into one dataset, drawn with a spline renderer on a Time/value plot. Each call replaces the
 * dataset that getDataset returns.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.GraphMetrics;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class GenerateClusterChart<T> {
	private DynNetwork<T> dynamicNetwork;
	private List<String> checkedAttributes;
	private List<Cluster> selectedClusters;
	private XYSeriesCollection dataset;
	/**
	 * Keyed by time value; each array holds the clusters found at that time, matched to the
	 * selected clusters by shape ID only.
	 */
	private HashMap<Double, Cluster[]> time_clusters;
    
	public GenerateClusterChart(HashMap<Double, Cluster[]> time_clusters, DynNetwork<T> dynamicNetwork, List<String> checkedAttributes,
			List<Cluster> selectedClusters) {
		this.time_clusters = time_clusters;
		this.dynamicNetwork = dynamicNetwork;
		this.checkedAttributes = checkedAttributes;
		this.selectedClusters = selectedClusters;
	}
    
	/**
	 * Builds a spline chart with one series per selected cluster and checked attribute over time.
	 */
	public JFreeChart generateTimeSeries(){
		dataset = new XYSeriesCollection();
		// One slot per (cluster, attribute) pair in nesting order: with 2 clusters and 3
		// attributes, j runs 0..5 and cluster 2's first attribute lands at index 3.
		XYSeries[] attributeSeries = new XYSeries[selectedClusters.size()*checkedAttributes.size()];
		int j=0;

		for(Cluster cluster:selectedClusters){
			int shapeID = cluster.getShapeID();
			String clusterName = "Cluster"+String.valueOf(shapeID);
			
			for(int i=0;i<checkedAttributes.size();i++){
				// With autoSort on, points are kept in time order, whatever the HashMap's iteration
				// order. Duplicate x values are allowed.
				attributeSeries[j] = new XYSeries(clusterName+" "+checkedAttributes.get(i),true, true);
               
				// Attribute names must match exactly; a name other than the five handled here
				// still adds a series, but it is empty.
				if(checkedAttributes.get(i).equals("Nodes")){
					Iterator timeit = time_clusters.entrySet().iterator();
					while(timeit.hasNext()){
						Map.Entry pairs = (Map.Entry)timeit.next();
						double time = (double) pairs.getKey();
						Cluster clusters[] = (Cluster[]) pairs.getValue(); 
						// Rebuilt for every time step and attribute; if two clusters at one time
						// share a shape ID, the later one in the array wins.
						HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();
						for(int x=0;x<clusters.length;x++){
							id_cluster.put(clusters[x].getShapeID(), clusters[x]);
						}
						// A cluster absent at a time step is plotted as 0 rather than skipped, so
						// the series still has a point at that time.
						if(id_cluster.containsKey(shapeID))
							attributeSeries[j].add(time,id_cluster.get(shapeID).getNetwork().getNodeCount());
						else
							attributeSeries[j].add(time,0);
					}
				} 
				if(checkedAttributes.get(i).equals("Edges")){
					Iterator timeit = time_clusters.entrySet().iterator();
					while(timeit.hasNext()){
						Map.Entry pairs = (Map.Entry)timeit.next();
						double time = (double) pairs.getKey();
						Cluster clusters[] = (Cluster[]) pairs.getValue(); 
						HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();
						for(int x=0;x<clusters.length;x++){
							id_cluster.put(clusters[x].getShapeID(), clusters[x]);
						}
						if(id_cluster.containsKey(shapeID))
							attributeSeries[j].add(time,id_cluster.get(shapeID).getNetwork().getEdgeCount());
						else
							attributeSeries[j].add(time,0);
					}
				} 
				if(checkedAttributes.get(i).equals("InDeg")){
					Iterator timeit = time_clusters.entrySet().iterator();
					while(timeit.hasNext()){
						Map.Entry pairs = (Map.Entry)timeit.next();
						double time = (double) pairs.getKey();
						Cluster clusters[] = (Cluster[]) pairs.getValue(); 
						HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();
						for(int x=0;x<clusters.length;x++){
							id_cluster.put(clusters[x].getShapeID(), clusters[x]);
						}
						if(id_cluster.containsKey(shapeID))
							attributeSeries[j].add(time,id_cluster.get(shapeID).getInDegree());
						else
							attributeSeries[j].add(time,0);
					}
				} 
				if(checkedAttributes.get(i).equals("OutDeg")){
					Iterator timeit = time_clusters.entrySet().iterator();
					while(timeit.hasNext()){
						Map.Entry pairs = (Map.Entry)timeit.next();
						double time = (double) pairs.getKey();
						Cluster clusters[] = (Cluster[]) pairs.getValue(); 
						HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();
						for(int x=0;x<clusters.length;x++){
							id_cluster.put(clusters[x].getShapeID(), clusters[x]);
						}
						if(id_cluster.containsKey(shapeID)){
							// Out-degree is derived as total degree minus twice the in-degree:
							// total 10 and in-degree 3 give 10 - 6 = 4.
							int outDegree = id_cluster.get(shapeID).getTotalDegree() -2*id_cluster.get(shapeID).getInDegree();
							attributeSeries[j].add(time,outDegree);
						}
						else
							attributeSeries[j].add(time,0);
					}
				}                     
                if(checkedAttributes.get(i).equals("Modularity")){
					Iterator timeit = time_clusters.entrySet().iterator();
					while(timeit.hasNext()){
						Map.Entry pairs = (Map.Entry)timeit.next();
						double time = (double) pairs.getKey();
						Cluster clusters[] = (Cluster[]) pairs.getValue(); 
						HashMap<Integer, Cluster> id_cluster = new HashMap<Integer, Cluster>();
						for(int x=0;x<clusters.length;x++){
							id_cluster.put(clusters[x].getShapeID(), clusters[x]);
						}
						// A present cluster whose modularity is positive infinity adds no point at
						// that time, so the line joins the neighbouring times; an absent cluster
						// still adds 0.
						if(id_cluster.containsKey(shapeID)){
							if(id_cluster.get(shapeID).getModularity()!=Double.POSITIVE_INFINITY)
							    attributeSeries[j].add(time,id_cluster.get(shapeID).getModularity());
						}
						else
							attributeSeries[j].add(time,0);
					}
				} 
               
				dataset.addSeries(attributeSeries[j++]);
			}
		}
		NumberAxis x = new NumberAxis("Time");
		// A time range of at least one unit keeps a chart with a single time step from collapsing
		// to zero width.
		x.setAutoRangeMinimumSize(1.0);
		x.setLabelFont(new Font("SansSerif",Font.PLAIN,20));
		NumberAxis y = new NumberAxis("Cluster Attribute Value");
		y.setAutoRangeIncludesZero(true);
		y.setLabelFont(new Font("SansSerif",Font.PLAIN,20));
		// Precision 4: the renderer draws four interpolated points between each pair of data
		// points to form the curve.
		XYSplineRenderer render = new XYSplineRenderer(4);
		XYPlot plot = new XYPlot(dataset,x,y,render);
		for(int i=0;i<dataset.getSeriesCount();i++)
			render.setLegendTextFont(i, new Font("SansSerif", Font.PLAIN, 18));		
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.gray);
		plot.setRangeGridlinePaint(Color.gray);
		plot.setAxisOffset(new RectangleInsets(4,4,4,4));
		// Reads the range computed from the data and widens it by 0.35 on each side, so values at
		// the extremes, such as 0 counts, sit off the plot edge; setting the bounds turns off
		// auto-ranging for this axis.
		ValueAxis va = plot.getRangeAxis();
		double low = va.getLowerBound();
		double up = va.getUpperBound();
		va.setLowerBound(low-0.35);
		va.setUpperBound(up+0.35);
        // The final true adds a legend, with one entry per series named like "Cluster3 Nodes".
        JFreeChart chart = new JFreeChart("Dynamic Cluster Attribute Visualization",JFreeChart.DEFAULT_TITLE_FONT,plot,true);
        Font labelFont = new Font("SansSerif", Font.PLAIN, 18);
		chart.getXYPlot().getDomainAxis().setTickLabelFont(labelFont);
		chart.getXYPlot().getRangeAxis().setTickLabelFont(labelFont);
		return chart;
	}

	/**
	 * Null until generateTimeSeries has been called.
	 */
	public XYSeriesCollection getDataset() {
		return dataset;
	}
}
