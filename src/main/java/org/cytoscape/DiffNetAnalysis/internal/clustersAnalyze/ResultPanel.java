/*
 * Shows one analysis result in the east CytoPanel. Two radio buttons choose between every cluster
 * and the clusters at the time step set on the diff control panel. A table lists each cluster's
 * picture and details, and a button discards the result. The inner browser panel keeps the shown
 * clusters in row order; selecting rows gathers those clusters' nodes and edges for the cluster
 * util to select in the network, and records the clusters for getSelectedClusters.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.Algorithm;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

/**
 * The clusters of one analysis, in the east CytoPanel: all of them, or those at one time step,
 * with their pictures. Selecting clusters selects their nodes and edges in the network.
 */
@SuppressWarnings({"serial", "rawtypes"})
public class ResultPanel extends JPanel implements CytoPanelComponent {

	// Both strings serve as radio labels and action commands; the show listener compares the
	// command against them.
	public static final String SHOW_ALL = "list all the clusters";
	public static final String SHOW_AT_TIME = "list the clusters at this time";

	// Maps a time step to its clusters. The insertion order of the LinkedHashMap is the order in
	// which details lists the times.
	private final LinkedHashMap<Double, Cluster[]> time_clusters;
	private final List<Cluster> clusters;
	private final Algorithm alg;
	private final ClusterUtil clusterUtil;
	private final CyNetwork network;
	private final CyNetworkView networkView;
	private final int resultId;
	private final DiffControlPanel diffControlPanel;
	private final ClusterBrowserPanel clusterBrowserPanel;
	// Follows the radio choice and starts as SHOW_ALL, matching the all button created selected.
	private String showClusters = SHOW_ALL;
	// Replaced with a new list on each selection change rather than edited in place.
	private ArrayList<Cluster> selectedClusters = new ArrayList<Cluster>();

	public ResultPanel(final LinkedHashMap<Double, Cluster[]> time_clusters, final List<Cluster> clusters,
			final Algorithm alg, final ClusterUtil clusterUtil, final CyNetwork network, final CyNetworkView networkView,
			final int resultId, final DiscardResultAction discardResultAction, final DiffControlPanel diffControlPanel) {
		this.time_clusters = time_clusters;
		this.clusters = clusters;
		this.alg = alg;
		this.clusterUtil = clusterUtil;
		this.network = network;
		this.networkView = networkView;
		this.resultId = resultId;
		this.diffControlPanel = diffControlPanel;
		setLayout(new BorderLayout());

		final JPanel showPanel = new JPanel();
		showPanel.setLayout(new GridLayout(0, 1));
		final JRadioButton allButton = new JRadioButton(SHOW_ALL, true);
		final JRadioButton timeButton = new JRadioButton(SHOW_AT_TIME);
		allButton.setActionCommand(SHOW_ALL);
		timeButton.setActionCommand(SHOW_AT_TIME);
		final ButtonGroup group = new ButtonGroup();
		group.add(allButton);
		group.add(timeButton);
		// The listener reads clusterBrowserPanel, which is assigned only further down. This works
		// because the listener runs on a click, after the constructor has finished.
		final ActionListener showAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showClusters = e.getActionCommand();
				if (showClusters.equals(SHOW_ALL)) {
					clusterBrowserPanel.setClusters(ResultPanel.this.clusters);
					clusterBrowserPanel.setBorder(BorderFactory.createTitledBorder("All clusters"));
				} else {
					double time = ResultPanel.this.diffControlPanel.getTime();
					// At the maximum time the previous step is shown instead; for example, time 5
					// with maximum 5 lists the clusters stored under 4.0.
					if (time == ResultPanel.this.diffControlPanel.getMaxTime())
						time = time - 1;
					// The lookup needs an exact key match, so a time absent from time_clusters
					// shows an empty table.
					clusterBrowserPanel.updateValue(time);
					updateClusterBrowserPanelBorder(time);
				}
			}
		};
		allButton.addActionListener(showAction);
		timeButton.addActionListener(showAction);
		showPanel.add(allButton);
		showPanel.add(timeButton);

		clusterBrowserPanel = new ClusterBrowserPanel();
		clusterBrowserPanel.setClusters(clusters);
		clusterBrowserPanel.setBorder(BorderFactory.createTitledBorder("All clusters"));

		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		// The discard action unregisters this panel by its result ID.
		buttonPanel.add(new JButton(discardResultAction));

		add(showPanel, BorderLayout.NORTH);
		add(clusterBrowserPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public LinkedHashMap<Double, Cluster[]> getTime_clusters() {
		return time_clusters;
	}

	public ArrayList<Cluster> getSelectedClusters() {
		return selectedClusters;
	}

	public String getShowClusters() {
		return showClusters;
	}

	public ClusterBrowserPanel getMCODEClusterBrowserPanel() {
		return clusterBrowserPanel;
	}

	public void updateClusterBrowserPanelBorder(final double time) {
		clusterBrowserPanel.setBorder(BorderFactory.createTitledBorder("Clusters at time " + time));
	}

	public CyNetwork getNetwork() {
		return network;
	}

	public int getResultId() {
		return resultId;
	}

	public Component getComponent() {
		return this;
	}

	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.EAST;
	}

	/**
	 * The name of the analysed network.
	 */
	public String getTitle() {
		// Reads the NAME column of the network's own row.
		return network.getRow(network).get(CyNetwork.NAME, String.class);
	}

	public Icon getIcon() {
		return null;
	}

	/**
	 * A table of clusters: picture and details, one row each.
	 */
	public class ClusterBrowserPanel extends JPanel {

		private final DefaultTableModel model;
		private final JTable table;
		private List<Cluster> shown = new ArrayList<Cluster>();

		public ClusterBrowserPanel() {
			setLayout(new BorderLayout());
			// Declaring the first column as ImageIcon makes JTable draw the picture instead of its
			// text. No cell can be edited.
			model = new DefaultTableModel(new Object[] {"Cluster", "Details"}, 0) {
				public Class<?> getColumnClass(int column) {
					return column == 0 ? ImageIcon.class : String.class;
				}

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			table = new JTable(model);
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Events fired while a drag is still adjusting are skipped, so one selection
					// gesture selects in the network once.
					if (!e.getValueIsAdjusting())
						selectClusters();
				}
			});
			add(new JScrollPane(table), BorderLayout.CENTER);
		}

		/**
		 * Shows the clusters at the time step; none when the time has no clusters.
		 */
		public void updateValue(final double time) {
			final Cluster[] atTime = time_clusters.get(time);
			final List<Cluster> list = new ArrayList<Cluster>();
			if (atTime != null) {
				for (Cluster cluster : atTime)
					list.add(cluster);
			}
			setClusters(list);
		}

		void setClusters(final List<Cluster> list) {
			// A private copy keeps the row-to-cluster mapping used by selectClusters fixed even if
			// the caller changes its list.
			shown = new ArrayList<Cluster>(list);
			model.setRowCount(0);
			final int size = imageSize();
			// The four extra pixels give a margin around the square image; the default size of 80
			// gives rows and a first column of 84 pixels.
			table.setRowHeight(size + 4);
			table.getColumnModel().getColumn(0).setPreferredWidth(size + 4);
			table.getColumnModel().getColumn(0).setMaxWidth(size + 4);
			for (Cluster cluster : shown) {
				// Each picture is made once and cached on the cluster, so later calls reuse it
				// even if the size setting changes.
				if (cluster.getImage() == null)
					cluster.setImage(clusterUtil.convertClusterToImage(null, cluster, size, size, null, true));
				model.addRow(new Object[] {new ImageIcon(cluster.getImage()), details(cluster)});
			}
		}

		private void selectClusters() {
			final ArrayList<Cluster> selected = new ArrayList<Cluster>();
			final Set<CyIdentifiable> elements = new HashSet<CyIdentifiable>();
			for (int row : table.getSelectedRows()) {
				// Row indices map straight into shown because the table has no sorter and rows
				// were added in list order.
				final Cluster cluster = shown.get(row);
				selected.add(cluster);
				elements.addAll(cluster.getNetwork().getNodeList());
				elements.addAll(cluster.getNetwork().getEdgeList());
			}
			selectedClusters = selected;
			// The set merges nodes and edges shared by several selected clusters before they are
			// selected in the analysed network.
			clusterUtil.setSelected(elements, network);
		}
	}

	private int imageSize() {
		// The result's parameters are missing once removed from CurrentParameters, and then the
		// default size of 80 is used.
		final ParameterSet params = clusterUtil.getCurrentParameters().getResultParams(resultId);
		return params == null ? new ParameterSet().getDefaultRowHeight() : params.getDefaultRowHeight();
	}

	/**
	 * Shape ID, size, score, modularity and the time steps where the cluster is found.
	 */
	private String details(final Cluster cluster) {
		// Used for the times and the score. "0.###" prints 2.0 as 2 and 2.5 as 2.5.
		final DecimalFormat format = new DecimalFormat("0.###");
		final StringBuilder times = new StringBuilder();
		for (Map.Entry<Double, Cluster[]> entry : time_clusters.entrySet()) {
			if (entry.getValue() == null)
				continue;
			for (Cluster c : entry.getValue()) {
				// Clusters at different times are matched by shape ID. The break adds each time at
				// most once; a shape found at 0.0 and 2.0 gives "0, 2".
				if (c.getShapeID() == cluster.getShapeID()) {
					times.append(times.length() == 0 ? "" : ", ").append(format.format(entry.getKey()));
					break;
				}
			}
		}
		final double modularity = cluster.getModularity();
		// An infinite modularity is shown as the infinity sign, since DecimalFormat would not
		// print it as a number.
		return "<html>Cluster " + cluster.getShapeID()
				+ "<br>Nodes: " + cluster.getNetwork().getNodeCount() + ", Edges: " + cluster.getNetwork().getEdgeCount()
				+ "<br>Score: " + format.format(cluster.getClusterScore())
				+ ", Modularity: " + (Double.isInfinite(modularity) ? "\u221e" : format.format(modularity))
				+ "<br>Time: " + times + "</html>";
	}
}
