/*
 * Builds one centrality-over-time chart spanning several dynamic networks, with a spline series
 * for each node selected in each network and each checked centrality. Selected nodes are read from
 * each network's "selected" column twice, once to size the series array and again while filling
 * it, so the selection must not change between the two reads. Each series is expanded from the
 * node's attribute intervals as in GenerateChart: zeros from the network's minimum time, one point
 * per unit step inside intervals, and zeros in gaps and up to the maximum time. The dataset field
 * keeps the result for getDataset.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTableUtil;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class GenerateChart2<T> {
	private ArrayList<DynNetwork<T>> theSelectedDynamicNetworks;
	private List<String> checkedAttributes;
	private XYSeriesCollection dataset;
	private HashMap<String, String> CentralityName;

	public GenerateChart2(ArrayList<DynNetwork<T>> theSelectedDynamicNetworks,
			List<String> checkedAttributes) {
		this.theSelectedDynamicNetworks = theSelectedDynamicNetworks;
		this.checkedAttributes = checkedAttributes;
		this.CentralityName = new HashMap<String, String>();
		initCentralityName();
	}

	private void initCentralityName() {
		this.CentralityName.put("Betweenness", "BC");
		this.CentralityName.put("Closeness", "CC");
		this.CentralityName.put("Degree", "DC");
		this.CentralityName.put("Eigenvector", "EC");
		this.CentralityName.put("LAC", "LAC");
		this.CentralityName.put("Network", "NC");
		this.CentralityName.put("Subgragh", "SC");
		this.CentralityName.put("Information", "IC");
		this.CentralityName.put("Stress", "SC-1");
		this.CentralityName.put("Radiality", "RC");
		this.CentralityName.put("Eccentricity", "EC-1");
		this.CentralityName.put("Centroid", "CC-1");
	}

	public JFreeChart generateTimeSeries() {
		this.dataset = new XYSeriesCollection();
		//get the number of selected nodes over all networks
		int totalNodeNumber = 0;
		for (DynNetwork dyn : this.theSelectedDynamicNetworks) {
			int nodeCount = CyTableUtil.getNodesInState(dyn.getNetwork(), "selected", true).size();
			totalNodeNumber = totalNodeNumber + nodeCount;
		}
		
		
		XYSeries[] attributeSeries = new XYSeries[totalNodeNumber
				* checkedAttributes.size()];
		//set dataset here
		int j = 0;
		for (DynNetwork<T> dyn : this.theSelectedDynamicNetworks) {
			CyNetwork net = dyn.getNetwork();
			// The network name comes from the "name" column of the network's own row and goes into
			// each series key to tell networks apart.
			String netname = net.getRow(net).get("name", String.class);
			List<CyNode> selectedNodes = CyTableUtil.getNodesInState(net,
					"selected", true);
			for (CyNode node : selectedNodes) {
				for (int i = 0; i < checkedAttributes.size(); i++) {
					// The key joins node label, centrality and network name so series from
					// different networks stay distinct; points keep insertion order and repeated x
					// values are allowed.
					attributeSeries[j] = new XYSeries(
							dyn.getNodeLabel(node) + " " +checkedAttributes.get(i) + " in " + netname + " network", false, true);
					// recordEnd starting equal to the start of the first interval marks the first
					// pass of the loop below.
					double firstIntervalStart = dyn.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
							.getIntervalList().get(0).getStart();
					
			
					double recordEnd = firstIntervalStart;
					double lastEnd = dyn.getMinTime();
					// Adds a zero at each whole step from this network's own minimum time up to
					// the first interval start; each network uses its own min and max time.
					for (double g = dyn.getMinTime(); g < firstIntervalStart; g++) {
						attributeSeries[j].add(g, 0);
					}


					// The first interval and any contiguous one add values over [start, end); one
					// starting after the previous end first adds zeros for the gap, e.g. after
					// [2,4) an interval [5,6) adds (4,0) then (5,value).
					for (DynInterval<T> interval : dyn.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
							.getIntervalList()) {

						// Only Double and Integer values are handled; any other type fails the
						// cast.
						double value;
						if (interval.getOnValue() instanceof Double) {
							value = (Double) interval.getOnValue();
						} else {
							value = (Integer) interval.getOnValue();
						}

						if (recordEnd != firstIntervalStart
								&& interval.getStart() != recordEnd) {

							for (double m = recordEnd; m < interval.getStart(); m++) {
								attributeSeries[j].add(m, 0);
							}
							for (double n = interval.getStart(); n < interval
									.getEnd(); n++) {
								attributeSeries[j].add(n, value);
							}
							recordEnd = interval.getEnd();
							lastEnd = interval.getEnd();
						} else if (interval.getStart() == recordEnd
								|| recordEnd == firstIntervalStart) {
							for (double time = interval.getStart(); time < interval
									.getEnd(); time++) {
								attributeSeries[j].add(time, value);
							}

							recordEnd = interval.getEnd();
							lastEnd = interval.getEnd();
						}

					}

					// Pads zeros from the last interval's end up to but excluding this network's
					// maximum time.
					for (double h = lastEnd; h < dyn.getMaxTime(); h++) {
						attributeSeries[j].add(h, 0);
					}
					dataset.addSeries(attributeSeries[j]);
					j++;
				}
			}
		}

		NumberAxis timeAxis = new NumberAxis("Time");
		timeAxis.setAutoRangeMinimumSize(1);
		timeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 20));
		NumberAxis valueAxis = new NumberAxis("Centrality Value");
		valueAxis.setAutoRangeIncludesZero(true);
		valueAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 20));

		XYSplineRenderer splineRenderer = new XYSplineRenderer(4);

		XYPlot plot = new XYPlot(dataset, timeAxis, valueAxis, splineRenderer);
		for (int i =0; i< dataset.getSeriesCount(); i++) {
			splineRenderer.setLegendTextFont(i, new Font("SansSerif", Font.PLAIN, 18));
		}
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.gray);
		plot.setRangeGridlinePaint(Color.gray);
		plot.setAxisOffset(new RectangleInsets(4, 4, 4, 4));
		// Widens the range derived from the data by 0.35 at each end so extreme curves stay off
		// the plot edges.
		ValueAxis range = plot.getRangeAxis();
		double low = range.getLowerBound();
		double up = range.getUpperBound();
		range.setLowerBound(low - 0.35);
		range.setUpperBound(up + 0.35);

		JFreeChart chart = null;

		// The title is fixed because the series keys already name node, centrality and network.
		chart = new JFreeChart("Centrality Value Visualization",
					JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		
		Font labelFont = new Font("SansSerif", Font.PLAIN, 18);
		chart.getXYPlot().getDomainAxis().setTickLabelFont(labelFont);
		chart.getXYPlot().getRangeAxis().setTickLabelFont(labelFont);	  
		return chart;
	}

	/**
	 * Returns the dataset from the latest generateTimeSeries call, or null before the first call.
	 */
	public XYSeriesCollection getDataset() {
		return dataset;
	}
}
