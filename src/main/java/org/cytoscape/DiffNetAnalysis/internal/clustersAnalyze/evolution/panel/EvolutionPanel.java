/*
 * Displays the cluster evolution results of one network in the east CytoPanel. It has a table of
 * event counts and a table of cluster pairs, and fill populates both. The data comes either from
 * the whole-run maps or from one time step's maps, depending on the radio buttons. shownPairs is
 * kept parallel to the pair table's rows, so a selection of rows maps back to ClusterPairs. The
 * nodes and edges of those pairs' clusters are then selected in the network through
 * ClusterEvolutionUtil. The owning code reads getShowEvents and calls updateEvents and
 * updateBrowserPanelBorder when the time changes.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterPair;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.action.DiscardEvoResultAction;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.service.util.CyServiceRegistrar;

/**
 * The cluster evolution events of one network, in the east CytoPanel: the event counts and the
 * cluster pairs of every event, for all time steps or for one. Selecting pairs selects their
 * clusters' nodes and edges in the network.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class EvolutionPanel extends JPanel implements CytoPanelComponent {

	// Each string serves both as a radio button label and as its action command, so getShowEvents
	// returns one of these two values.
	public static final String SHOW_ALL = "list all the events";
	public static final String SHOW_AT_TIME = "list the events at this time";
	/** GED's event names, in the order shown. */
	private static final String[] EVENT_NAMES = {"Continuing", "Growing", "Shrinking", "Splitting", "Merging",
			"Forming", "Dissolving"};

	// Whole-run count per event name; time_events holds the same counts per time step, keyed by
	// the exact Double time.
	private final HashMap<String, Long> events;
	private final HashMap<Double, HashMap<String, Long>> time_events;
	private final ClusterEvolutionUtil clusterEvolutionUtil;
	private final CyNetwork network;
	private final int resultId;
	private final DiffControlPanel diffControlPanel;
	// Time step to event name to pairs; insertion order gives the order of the rows in the "all
	// events" view.
	private final LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters;
	private final ClusterUtil clusterUtil;
	private final CyServiceRegistrar registrar;

	private final DefaultTableModel countModel;
	private final DefaultTableModel pairModel;
	private final JTable pairTable;
	private final JPanel browserPanel;
	// Row i of the pair table shows shownPairs.get(i); fill clears and refills both together to
	// keep that index match.
	private final List<ClusterPair> shownPairs = new ArrayList<ClusterPair>();
	// Starts at SHOW_ALL to match the initially selected radio button.
	private String showEvents = SHOW_ALL;

	public EvolutionPanel(final HashMap<String, Long> events, final HashMap<Double, HashMap<String, Long>> time_events,
			final ClusterEvolutionUtil clusterEvolutionUtil, final CyNetwork network, final int resultId,
			final DiffControlPanel diffControlPanel, final DiscardEvoResultAction discardEvoResultAction,
			final HashMap<String, List<ClusterPair>> event_clusters,
			final LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters,
			final ClusterUtil clusterUtil, final CyServiceRegistrar registrar) {
		this.events = events;
		this.time_events = time_events;
		this.clusterEvolutionUtil = clusterEvolutionUtil;
		this.network = network;
		this.resultId = resultId;
		this.diffControlPanel = diffControlPanel;
		this.time_event_clusters = time_event_clusters;
		this.clusterUtil = clusterUtil;
		this.registrar = registrar;
		// Recorded so EvolutionAction refuses a second result for this network until a discard.
		clusterEvolutionUtil.addSUIDofNetworks(network.getSUID());
		setLayout(new BorderLayout());

		countModel = new DefaultTableModel(new Object[] {"Event", "Count"}, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		final JTable countTable = new JTable(countModel);
		// Sized so that all seven event rows show without scrolling.
		countTable.setPreferredScrollableViewportSize(
				new Dimension(250, countTable.getRowHeight() * EVENT_NAMES.length));
		final JScrollPane countPane = new JScrollPane(countTable);
		countPane.setBorder(BorderFactory.createTitledBorder("Events"));

		final JPanel showPanel = new JPanel(new GridLayout(0, 1));
		final JRadioButton allButton = new JRadioButton(SHOW_ALL, true);
		final JRadioButton timeButton = new JRadioButton(SHOW_AT_TIME);
		allButton.setActionCommand(SHOW_ALL);
		timeButton.setActionCommand(SHOW_AT_TIME);
		final ButtonGroup group = new ButtonGroup();
		group.add(allButton);
		group.add(timeButton);
		final ActionListener showAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showEvents = e.getActionCommand();
				if (showEvents.equals(SHOW_ALL)) {
					showAllEvents();
				} else {
					// The step shown runs from time to time + 1, so at the last time point the
					// previous step is used; with a maximum time of 5, the step from 4 to 5 is
					// shown.
					double time = EvolutionPanel.this.diffControlPanel.getTime();
					if (time == EvolutionPanel.this.diffControlPanel.getMaxTime())
						time = time - 1;
					updateBrowserPanelBorder(time);
					updateEvents(time);
				}
			}
		};
		allButton.addActionListener(showAction);
		timeButton.addActionListener(showAction);
		showPanel.add(allButton);
		showPanel.add(timeButton);

		final JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(countPane, BorderLayout.NORTH);
		northPanel.add(showPanel, BorderLayout.SOUTH);

		pairModel = new DefaultTableModel(new Object[] {"Time", "Event", "Clusters"}, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		pairTable = new JTable(pairModel);
		pairTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		pairTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		pairTable.getColumnModel().getColumn(2).setPreferredWidth(160);
		// Events sent while a selection is still being dragged are skipped, so the network is only
		// updated once the selection is final.
		pairTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					selectPairs();
			}
		});
		browserPanel = new JPanel(new BorderLayout());
		browserPanel.add(new JScrollPane(pairTable), BorderLayout.CENTER);

		final JPanel buttonPanel = new JPanel(new FlowLayout());
		final JButton exportButton = new JButton("Export");
		exportButton.setToolTipText("Export the events to a text file");
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EvolutionPanel.this.clusterEvolutionUtil.exportClusterEvent(EvolutionPanel.this.time_event_clusters,
						EvolutionPanel.this.network);
			}
		});
		buttonPanel.add(exportButton);
		buttonPanel.add(new JButton(discardEvoResultAction));

		add(northPanel, BorderLayout.NORTH);
		add(browserPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		// Fills the tables once, in the mode that the selected radio button shows.
		showAllEvents();
	}

	public int getResultId() {
		return resultId;
	}

	public long getNetworkSUID() {
		return network.getSUID();
	}

	public String getShowEvents() {
		return showEvents;
	}

	public void updateBrowserPanelBorder(final double time) {
		// The time is joined as a double, so 2 appears as "2.0"; the end label is simply time + 1.
		browserPanel.setBorder(BorderFactory.createTitledBorder("Events at time " + time + " - time " + (time + 1)));
	}

	/**
	 * Shows the event counts and cluster pairs of the step from the time to the next one.
	 */
	public void updateEvents(final double time) {
		// The lookup needs an exactly equal Double key; if no counts exist for that time, the
		// count table shows zeros and the pair table stays empty.
		fill(time_events.get(time), singleStep(time));
	}

	private void showAllEvents() {
		browserPanel.setBorder(BorderFactory.createTitledBorder("All events"));
		fill(events, time_event_clusters);
	}

	private LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> singleStep(final double time) {
		final LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> step = new LinkedHashMap<Double, HashMap<String, List<ClusterPair>>>();
		// A missing time gives an empty map rather than null, so fill's loop over the map runs
		// zero times.
		if (time_event_clusters.get(time) != null)
			step.put(time, time_event_clusters.get(time));
		return step;
	}

	private void fill(final Map<String, Long> counts,
			final LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> pairs) {
		// Drops trailing zeros: a time of 2.0 shows as "2" and 2.5 as "2.5".
		final DecimalFormat format = new DecimalFormat("0.###");
		countModel.setRowCount(0);
		// All seven events are always listed in fixed order, with 0 for an event missing from the
		// counts or when the counts map itself is null.
		for (String name : EVENT_NAMES) {
			final Long count = counts == null ? null : counts.get(name);
			countModel.addRow(new Object[] {name, count == null ? 0L : count});
		}
		pairModel.setRowCount(0);
		shownPairs.clear();
		for (Map.Entry<Double, HashMap<String, List<ClusterPair>>> entry : pairs.entrySet()) {
			// Within a time step, pairs are grouped in EVENT_NAMES order rather than map order,
			// and an event name outside that array is never shown.
			for (String name : EVENT_NAMES) {
				final List<ClusterPair> list = entry.getValue().get(name);
				if (list == null)
					continue;
				for (ClusterPair pair : list) {
					shownPairs.add(pair);
					pairModel.addRow(new Object[] {format.format(entry.getKey()), name,
							"Cluster " + pair.getFirst().getShapeID() + " \u2192 Cluster " + pair.getNext().getShapeID()});
				}
			}
		}
	}

	private void selectPairs() {
		final Set<CyIdentifiable> elements = new HashSet<CyIdentifiable>();
		// No row sorter is set, so view row indices equal model indices and can index shownPairs
		// directly.
		for (int row : pairTable.getSelectedRows()) {
			final ClusterPair pair = shownPairs.get(row);
			// Both clusters of a pair contribute their own subnetwork's nodes and edges; the set
			// drops duplicates shared across pairs.
			for (Cluster cluster : new Cluster[] {pair.getFirst(), pair.getNext()}) {
				elements.addAll(cluster.getNetwork().getNodeList());
				elements.addAll(cluster.getNetwork().getEdgeList());
			}
		}
		clusterEvolutionUtil.setSelected(elements, network);
	}

	public Component getComponent() {
		return this;
	}

	// Places the panel in the east CytoPanel.
	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.EAST;
	}

	public String getTitle() {
		// The title uses the network's "name" column, read from the network's own row.
		return "Evolution of " + network.getRow(network).get(CyNetwork.NAME, String.class);
	}

	public Icon getIcon() {
		return null;
	}
}
