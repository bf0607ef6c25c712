/*
 * Turns per-node centrality values, stored as time intervals in a dynamic network, into a
 * JFreeChart line chart with one spline series per selected node and checked centrality. The
 * constructor fills a map from display names to stored attribute names. generateTimeSeries uses
 * that map to fetch each node's attribute intervals, expands them into one point per time unit
 * from the network's minimum to maximum time with zeros where no interval covers, and gathers the
 * series in the dataset field. Series keys and the chart title depend on whether one node, one
 * centrality or several of both are chosen.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.graphMetrics;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;

import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class GenerateChart<T> {
	private DynNetwork<T> dynamicNetwork;
	private List<String> checkedAttributes;
	private List<String> edgeCheckedAttributes;
	private List<CyNode> selectedNodes;
	private XYSeriesCollection dataset;
	private List<CyEdge> selectedEdges;
	/**
	 * Maps each centrality name as it appears in checkedAttributes to the attribute name
	 * DynNetwork stores it under, e.g. "Stress" to "SC-1".
	 */
	private HashMap<String, String> CentralityName;

	public GenerateChart(DynNetwork<T> dynamicNetwork,
			List<String> checkedAttributes,
			List<String> edgeCheckedAttributes, List<CyNode> selectedNodes,
			List<CyEdge> selectedEdges) {
		this.dynamicNetwork = dynamicNetwork;
		this.checkedAttributes = checkedAttributes;
		this.edgeCheckedAttributes = edgeCheckedAttributes;
		this.selectedNodes = selectedNodes;
		this.selectedEdges = selectedEdges;
		this.CentralityName = new HashMap<String, String>();
		initCentralityName();
	}

	/**
	 * Keys must match the checked attribute strings exactly; a name absent from the map makes get
	 * return null, and that null is passed on to getDynAttribute.
	 */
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
		// Sized nodes times attributes; in every branch each node-attribute pair fills exactly one
		// slot, indexed by the running counter j.
		XYSeries[] attributeSeries = new XYSeries[selectedNodes.size()
				* checkedAttributes.size()];

		// if there is only one node selected
		if (selectedNodes.size() == 1) {
			int j = 0;
			for (CyNode node : selectedNodes) {
				for (int i = 0; i < checkedAttributes.size(); i++) {
					// With one node the title names the node, so the series is keyed by centrality
					// only; autoSort false keeps points in the order added, so the order of the
					// interval list decides the drawn order.
					attributeSeries[j] = new XYSeries(
							checkedAttributes.get(i), false, true);
					// recordEnd starts equal to the start of the first interval, which is how the
					// loop below recognises its first interval.
					double firstIntervalStart = dynamicNetwork.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
							.getIntervalList().get(0).getStart();
					
			
					double recordEnd = firstIntervalStart;
					double lastEnd = dynamicNetwork.getMinTime();
					// Adds a zero at each whole step from the network's minimum time up to but
					// excluding the first interval's start; with min 0 and first start 2 this adds
					// (0,0) and (1,0).
					for (double g = dynamicNetwork.getMinTime(); g < firstIntervalStart; g++) {
						attributeSeries[j].add(g, 0);
					}


					// Each interval contributes one point per unit step over [start, end). With
					// min 0, max 6 and intervals [2,4) at 5 and [5,6) at 3, the first takes the
					// second branch and adds (2,5),(3,5), setting recordEnd to 4; the second
					// starts at 5, not 4, so the first branch adds the gap point (4,0) and then
					// (5,3), leaving lastEnd 6.
					for (DynInterval<T> interval : dynamicNetwork.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
							.getIntervalList()) {

						// Interval values must be Double or Integer; any other type fails the cast
						// with ClassCastException.
						double value;
						if (interval.getOnValue() instanceof Double) {
							value = (Double) interval.getOnValue();
						} else {
							value = (Integer) interval.getOnValue();
						}

						// An interval after the first that does not start where the previous one
						// ended gets zeros for the missing steps before its own values.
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
							// Reached for the first interval and for any interval starting exactly
							// where the previous one ended, so no zero points are inserted.
							for (double time = interval.getStart(); time < interval
									.getEnd(); time++) {
								attributeSeries[j].add(time, value);
							}

							recordEnd = interval.getEnd();
							lastEnd = interval.getEnd();
						}

					}

					// Pads zeros from the last interval's end up to but excluding getMaxTime;
					// nothing is added when the last interval reaches the maximum time.
					for (double h = lastEnd; h < dynamicNetwork.getMaxTime(); h++) {
						attributeSeries[j].add(h, 0);
					}
					dataset.addSeries(attributeSeries[j]);
					j++;
				}
			}

		} else { // if there are more than one nodes selected

			if (checkedAttributes.size() == 1) {
				int j = 0;
				for (CyNode node : selectedNodes) {
					for (int i = 0; i < checkedAttributes.size(); i++) {
						// With several nodes and one centrality the title names the centrality, so
						// each series is keyed by node label alone.
						attributeSeries[j] = new XYSeries(
								dynamicNetwork.getNodeLabel(node), false,
								true);
						double firstIntervalStart = dynamicNetwork.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
								.getIntervalList().get(0).getStart();
						
						double recordEnd = firstIntervalStart;

						double lastEnd = dynamicNetwork.getMinTime();
						for (double g = dynamicNetwork.getMinTime(); g < firstIntervalStart; g++) {
							attributeSeries[j].add(g, 0);
						}


						for (DynInterval<T> interval : dynamicNetwork.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
								.getIntervalList()) {

							double value;
							if (interval.getOnValue() instanceof Double) {
								value = (Double) interval.getOnValue();
							} else {
								value = (Integer) interval.getOnValue();
							}

							if (recordEnd != firstIntervalStart
									&& interval.getStart() != recordEnd) {

								for (double m = recordEnd; m < interval
										.getStart(); m++) {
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

						for (double h = lastEnd; h < dynamicNetwork
								.getMaxTime(); h++) {
							attributeSeries[j].add(h, 0);
						}
						dataset.addSeries(attributeSeries[j]);
						j++;
					}
				}
			} else { // if there are multiple attributes and nodes selected

				int j = 0;
				for (CyNode node : selectedNodes) {

					for (int i = 0; i < checkedAttributes.size(); i++) {
						// Node label and centrality name are combined so every series key stays
						// distinct.
						attributeSeries[j] = new XYSeries(
								dynamicNetwork.getNodeLabel(node) + " "
										+ checkedAttributes.get(i), false,
								true);
						double firstIntervalStart = dynamicNetwork.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
								.getIntervalList().get(0).getStart();
						
						double recordEnd = firstIntervalStart;

						double lastEnd = dynamicNetwork.getMinTime();
						for (double g = dynamicNetwork.getMinTime(); g < firstIntervalStart; g++) {
							attributeSeries[j].add(g, 0);
						}


						for (DynInterval<T> interval : dynamicNetwork
								.getDynAttribute(node, this.CentralityName.get(checkedAttributes.get(i)))
								.getIntervalList()) {

							double value;
							if (interval.getOnValue() instanceof Double) {
								value = (Double) interval.getOnValue();
							} else {
								value = (Integer) interval.getOnValue();
							}

							if (recordEnd != firstIntervalStart
									&& interval.getStart() != recordEnd) {
								for (double m = recordEnd; m < interval
										.getStart(); m++) {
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

						for (double h = lastEnd; h < dynamicNetwork.getMaxTime(); h++) {
							attributeSeries[j].add(h, 0);
						}
						dataset.addSeries(attributeSeries[j]);
						j++;
					}
				}

			}

		}
		

		NumberAxis timeAxis = new NumberAxis("Time");
		timeAxis.setAutoRangeMinimumSize(1);
		timeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 20));
		NumberAxis valueAxis = new NumberAxis("Centrality Value");
		// Forces the value axis to include zero even when every value is positive.
		valueAxis.setAutoRangeIncludesZero(true);
		valueAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 20));

		// Draws each series as a smooth curve with 4 interpolated points between neighbouring data
		// items.
		XYSplineRenderer splineRenderer = new XYSplineRenderer(4);
		XYPlot plot = new XYPlot(dataset, timeAxis, valueAxis, splineRenderer);
		// Legend text font is set per series index, so the loop covers every series in the
		// dataset.
		for (int i =0; i< dataset.getSeriesCount(); i++) {
			splineRenderer.setLegendTextFont(i, new Font("SansSerif", Font.PLAIN, 18));
		}
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.gray);
		plot.setRangeGridlinePaint(Color.gray);
		plot.setAxisOffset(new RectangleInsets(4, 4, 4, 4));
		// The plot has already derived the range from the dataset; widening both ends by 0.35
		// keeps curves at the extremes off the plot edges, e.g. bounds 0 and 5 become -0.35 and
		// 5.35.
		ValueAxis range = plot.getRangeAxis();
		double low = range.getLowerBound();
		double up = range.getUpperBound();
		range.setLowerBound(low - 0.35);
		range.setUpperBound(up + 0.35);

		JFreeChart chart = null;
		// Together the three conditions cover every combination of counts, so chart is always
		// assigned before the font calls below; with zero nodes the title follows the attribute
		// count.
		if (this.selectedNodes.size() == 1) {
			chart = new JFreeChart("Node: "
					+ this.dynamicNetwork.getNodeLabel(this.selectedNodes
							.get(0)),
							JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		} else if (this.checkedAttributes.size() == 1
				&& this.selectedNodes.size() != 1) {
			chart = new JFreeChart(this.checkedAttributes.get(0)+" Centrality",
					JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		} else if (this.checkedAttributes.size() != 1
				&& this.selectedNodes.size() != 1) {
			chart = new JFreeChart("Centrality Value Visualization",
					JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		}
		Font labelFont = new Font("SansSerif", Font.PLAIN, 18);
		chart.getXYPlot().getDomainAxis().setTickLabelFont(labelFont);
		chart.getXYPlot().getRangeAxis().setTickLabelFont(labelFont);	  
		return chart;
	}

	/**
	 * Returns the dataset from the most recent generateTimeSeries call, or null before the first
	 * call.
	 */
	public XYSeriesCollection getDataset() {
		return dataset;
	}
}
