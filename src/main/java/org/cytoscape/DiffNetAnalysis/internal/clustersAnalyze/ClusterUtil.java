package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Shared state and helpers of the cluster analysis: the parameters, the networks holding a result
 * and their algorithms, the panels, cluster graphs and cluster pictures.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ClusterUtil {

	private final CySwingApplication swingApplication;
	private final CyRootNetworkManager rootNetworkManager;
	private final CyEventHelper eventHelper;
	private final CyNetworkViewManager networkViewManager;

	private final CurrentParameters currentParameters;
	/** SUIDs of the networks holding a result not yet discarded. */
	private final List<Long> SUIDofNetworks;
	private final Map<Long, Algorithm> networkAlgorithms;
	private int currentResultId;
	/** Node positions of the pictures drawn since the last resetLoading, by cluster node names. */
	private final Map<Set<String>, Map<String, Point2D>> layouts;

	public ClusterUtil(final CySwingApplication swingApplication, final CyRootNetworkManager rootNetworkManager,
			final CyEventHelper eventHelper, final CyNetworkViewManager networkViewManager) {
		this.swingApplication = swingApplication;
		this.rootNetworkManager = rootNetworkManager;
		this.eventHelper = eventHelper;
		this.networkViewManager = networkViewManager;
		currentParameters = new CurrentParameters();
		SUIDofNetworks = new ArrayList<Long>();
		networkAlgorithms = new HashMap<Long, Algorithm>();
		currentResultId = 1;
		layouts = new HashMap<Set<String>, Map<String, Point2D>>();
	}

	public CurrentParameters getCurrentParameters() {
		return currentParameters;
	}

	/**
	 * A new id for each analysis, starting at 1.
	 */
	public int getCurrentResultId() {
		return currentResultId++;
	}

	public List<Long> getSUIDofNetworks() {
		return SUIDofNetworks;
	}

	public void addNetworkResult(final Long suid) {
		SUIDofNetworks.add(suid);
	}

	/**
	 * Forgets the result: its parameters and, if its panel is shown, its network's entry.
	 */
	public void removeNetworkResult(final int resultId) {
		final ResultPanel panel = getResultPanel(resultId);
		if (panel != null)
			SUIDofNetworks.remove(panel.getNetwork().getSUID());
		currentParameters.removeResultParams(resultId);
	}

	public boolean containsNetworkAlgorithm(final Long suid) {
		return networkAlgorithms.containsKey(suid);
	}

	public void addNetworkAlgorithm(final Long suid, final Algorithm algorithm) {
		networkAlgorithms.put(suid, algorithm);
	}

	public void removeNetworkAlgorithm(final Long suid) {
		networkAlgorithms.remove(suid);
	}

	public boolean isOpened() {
		return getClusterAnalyzePanel() != null;
	}

	/**
	 * The cluster panel in the west CytoPanel, or null.
	 */
	public ClusterAnalyzePanel getClusterAnalyzePanel() {
		final CytoPanel cytoPanel = getControlCytoPanel();
		for (int i = 0; i < cytoPanel.getCytoPanelComponentCount(); i++) {
			if (cytoPanel.getComponentAt(i) instanceof ClusterAnalyzePanel)
				return (ClusterAnalyzePanel) cytoPanel.getComponentAt(i);
		}
		return null;
	}

	public CytoPanel getControlCytoPanel() {
		return swingApplication.getCytoPanel(CytoPanelName.WEST);
	}

	public CytoPanel getResultsCytoPanel() {
		return swingApplication.getCytoPanel(CytoPanelName.EAST);
	}

	public List<ResultPanel> getResultPanels() {
		final List<ResultPanel> panels = new ArrayList<ResultPanel>();
		final CytoPanel cytoPanel = getResultsCytoPanel();
		for (int i = 0; i < cytoPanel.getCytoPanelComponentCount(); i++) {
			if (cytoPanel.getComponentAt(i) instanceof ResultPanel)
				panels.add((ResultPanel) cytoPanel.getComponentAt(i));
		}
		return panels;
	}

	/**
	 * The result panel of the network, or null.
	 */
	public ResultPanel getResultPanel(final Long suid) {
		for (ResultPanel panel : getResultPanels()) {
			if (panel.getNetwork().getSUID().equals(suid))
				return panel;
		}
		return null;
	}

	public ResultPanel getResultPanel(final int resultId) {
		for (ResultPanel panel : getResultPanels()) {
			if (panel.getResultId() == resultId)
				return panel;
		}
		return null;
	}

	/**
	 * Loops and edges that join the same two nodes as another edge.
	 */
	public ArrayList detectparalleledges(final CyNetwork network) {
		final ArrayList<CyEdge> found = new ArrayList<CyEdge>();
		final Map<Set<CyNode>, List<CyEdge>> pairs = new HashMap<Set<CyNode>, List<CyEdge>>();
		for (CyEdge edge : network.getEdgeList()) {
			if (edge.getSource() == edge.getTarget()) {
				found.add(edge);
				continue;
			}
			final Set<CyNode> pair = new LinkedHashSet<CyNode>();
			pair.add(edge.getSource());
			pair.add(edge.getTarget());
			List<CyEdge> edges = pairs.get(pair);
			if (edges == null)
				pairs.put(pair, edges = new ArrayList<CyEdge>());
			edges.add(edge);
		}
		for (List<CyEdge> edges : pairs.values()) {
			if (edges.size() > 1)
				found.addAll(edges);
		}
		return found;
	}

	/**
	 * Selects exactly the given nodes and edges of the network and refreshes its views.
	 */
	public void setSelected(final Collection elements, final CyNetwork network) {
		final Collection allElements = new ArrayList<CyIdentifiable>(network.getNodeList());
		allElements.addAll(network.getEdgeList());
		for (Iterator iterator = allElements.iterator(); iterator.hasNext();) {
			final CyIdentifiable nodeOrEdge = (CyIdentifiable) iterator.next();
			network.getRow(nodeOrEdge).set(CyNetwork.SELECTED, elements.contains(nodeOrEdge));
		}
		eventHelper.flushPayloadEvents();
		for (CyNetworkView view : networkViewManager.getNetworkViews(network))
			view.updateView();
		swingApplication.getJFrame().repaint();
	}

	/**
	 * The graph of the given nodes of the network (null entries are skipped) with every edge among
	 * them.
	 */
	public ClusterGraph createGraph(final CyNetwork network, final Collection<CyNode> nodes) {
		return new ClusterGraph(createSubNetwork(network, nodes, SavePolicy.DO_NOT_SAVE));
	}

	/**
	 * A new subnetwork of the network's root with the given nodes of the network and every edge of
	 * the network among them.
	 */
	public CySubNetwork createSubNetwork(final CyNetwork network, final Collection<CyNode> nodes,
			final SavePolicy policy) {
		final Set<CyNode> nodeSet = new LinkedHashSet<CyNode>();
		for (CyNode node : nodes) {
			if (node != null)
				nodeSet.add(node);
		}
		final Set<CyEdge> edgeSet = new LinkedHashSet<CyEdge>();
		for (CyNode node : nodeSet) {
			for (CyEdge edge : network.getAdjacentEdgeList(node, CyEdge.Type.ANY)) {
				if (nodeSet.contains(edge.getSource()) && nodeSet.contains(edge.getTarget()))
					edgeSet.add(edge);
			}
		}
		final CySubNetwork subNetwork = rootNetworkManager.getRootNetwork(network).addSubNetwork(policy);
		for (CyNode node : nodeSet)
			subNetwork.addNode(node);
		for (CyEdge edge : edgeSet)
			subNetwork.addEdge(edge);
		return subNetwork;
	}

	/**
	 * Forgets the node positions of the pictures drawn so far.
	 */
	public void resetLoading() {
		layouts.clear();
	}

	/**
	 * Draws the cluster's nodes and edges (the seed in red) on a white picture of the given size.
	 * Node positions come from layout (by node name) when given; otherwise a spring layout is
	 * computed, or, unless layoutNecessary, reused from a cluster with the same node names drawn
	 * since the last resetLoading. The app has no progress loader: loader is not used.
	 */
	public Image convertClusterToImage(final Object loader, final Cluster cluster, final int height, final int width,
			Map<String, Point2D> layout, final boolean layoutNecessary) {
		final CyNetwork network = cluster.getNetwork();
		final Map<CyNode, String> names = new HashMap<CyNode, String>();
		for (CyNode node : network.getNodeList())
			names.put(node, network.getRow(node).get(CyNetwork.NAME, String.class));
		final Set<String> key = new LinkedHashSet<String>(names.values());
		if (layout == null && !layoutNecessary)
			layout = layouts.get(key);
		if (layout == null) {
			layout = springLayout(network, names);
			layouts.put(key, layout);
		}

		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		final double radius = Math.max(2, Math.min(width, height) / (2.0 * Math.sqrt(names.size() + 4)));
		final double margin = radius + 2;
		g.setColor(Color.GRAY);
		g.setStroke(new BasicStroke(1f));
		for (CyEdge edge : network.getEdgeList()) {
			final Point2D s = place(layout.get(names.get(edge.getSource())), width, height, margin);
			final Point2D t = place(layout.get(names.get(edge.getTarget())), width, height, margin);
			g.draw(new Line2D.Double(s, t));
		}
		for (CyNode node : network.getNodeList()) {
			final Point2D p = place(layout.get(names.get(node)), width, height, margin);
			g.setColor(node.getSUID().equals(cluster.getSeedNode()) ? Color.RED : new Color(70, 110, 200));
			g.fill(new Ellipse2D.Double(p.getX() - radius, p.getY() - radius, 2 * radius, 2 * radius));
		}
		g.dispose();
		return image;
	}

	private static Point2D place(final Point2D p, final int width, final int height, final double margin) {
		final double x = p == null ? 0.5 : p.getX();
		final double y = p == null ? 0.5 : p.getY();
		return new Point2D.Double(margin + x * (width - 2 * margin), margin + y * (height - 2 * margin));
	}

	/**
	 * Positions in [0,1]x[0,1] by node name: the nodes start on a circle in name order, then
	 * neighbours attract and all nodes repel each other for a fixed number of rounds.
	 */
	private static Map<String, Point2D> springLayout(final CyNetwork network, final Map<CyNode, String> names) {
		final List<CyNode> nodes = new ArrayList<CyNode>(network.getNodeList());
		Collections.sort(nodes, (a, b) -> String.valueOf(names.get(a)).compareTo(String.valueOf(names.get(b))));
		final int n = nodes.size();
		final double[] x = new double[n];
		final double[] y = new double[n];
		final Map<CyNode, Integer> index = new HashMap<CyNode, Integer>();
		for (int i = 0; i < n; i++) {
			index.put(nodes.get(i), i);
			x[i] = Math.cos(2 * Math.PI * i / n);
			y[i] = Math.sin(2 * Math.PI * i / n);
		}
		final double k = 2.0 / Math.sqrt(Math.max(n, 1));
		for (int round = 0; round < 100; round++) {
			final double[] dx = new double[n];
			final double[] dy = new double[n];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					if (i == j)
						continue;
					final double ddx = x[i] - x[j], ddy = y[i] - y[j];
					final double d2 = Math.max(ddx * ddx + ddy * ddy, 1e-4);
					dx[i] += k * k * ddx / d2;
					dy[i] += k * k * ddy / d2;
				}
			}
			for (CyEdge edge : network.getEdgeList()) {
				final int i = index.get(edge.getSource()), j = index.get(edge.getTarget());
				final double ddx = x[i] - x[j], ddy = y[i] - y[j];
				final double d = Math.sqrt(ddx * ddx + ddy * ddy);
				dx[i] -= ddx * d / k;
				dy[i] -= ddy * d / k;
				dx[j] += ddx * d / k;
				dy[j] += ddy * d / k;
			}
			final double step = 0.1 * (1 - round / 100.0);
			for (int i = 0; i < n; i++) {
				final double len = Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]);
				if (len > 0) {
					x[i] += dx[i] / len * Math.min(len, step);
					y[i] += dy[i] / len * Math.min(len, step);
				}
			}
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			minX = Math.min(minX, x[i]);
			maxX = Math.max(maxX, x[i]);
			minY = Math.min(minY, y[i]);
			maxY = Math.max(maxY, y[i]);
		}
		final Map<String, Point2D> layout = new HashMap<String, Point2D>();
		for (int i = 0; i < n; i++) {
			layout.put(names.get(nodes.get(i)), new Point2D.Double(
					maxX - minX < 1e-9 ? 0.5 : (x[i] - minX) / (maxX - minX),
					maxY - minY < 1e-9 ? 0.5 : (y[i] - minY) / (maxY - minY)));
		}
		return layout;
	}

	/**
	 * The clusters by score, best first.
	 */
	public static List<Cluster> sortClusters2(final List<Cluster> clusters) {
		final List<Cluster> sorted = new ArrayList<Cluster>(clusters);
		Collections.sort(sorted, (a, b) -> Double.compare(b.getClusterScore(), a.getClusterScore()));
		return sorted;
	}

	/**
	 * The clusters by size, largest first.
	 */
	public static List<Cluster> sortClusters3(final List<Cluster> clusters) {
		final List<Cluster> sorted = new ArrayList<Cluster>(clusters);
		Collections.sort(sorted, (a, b) -> Integer.compare(b.getALNodes().size(), a.getALNodes().size()));
		return sorted;
	}
}
