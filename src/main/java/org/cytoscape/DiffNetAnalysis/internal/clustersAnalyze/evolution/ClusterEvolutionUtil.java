/*
 * Holds the state that the cluster evolution feature shares between its actions and panels:
 * clusters per time step, two thresholds, the SUIDs of networks that already have a result, and
 * some display strings. EvolutionAction reads the cluster map and thresholds to start a run, and
 * EvolutionPanels registered in the east CytoPanel are found again by scanning that panel's
 * components. setSelected writes a selection into a network's SELECTED column and redraws its
 * views. exportClusterEvent writes the per-time event results to a text file the user chooses.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Cluster;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvolutionPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.ExtensionFileFilter;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

/**
 * Shared state and helpers for the cluster evolution analysis.
 *
 * @param <T>
 */
public class ClusterEvolutionUtil<T> {

	/**
	 * Volatile, so a value written on one thread is visible to reads on another; both thresholds
	 * are 0 until set.
	 */
	private volatile double threshold_a = 0;
	private volatile double threshold_b = 0;

	/**
	 * Keyed by time step, kept in insertion order. setTime_clusters replaces the whole map by
	 * reference, and an empty map is what EvolutionAction treats as no cluster analysis done yet.
	 */
	private LinkedHashMap<Double, Cluster[]> time_clusters;
	private final CySwingApplication swingApplication;
	private final CyEventHelper eventHelper;
	private final CyNetworkViewManager networkViewManager;

	/**
	 * SUIDs of networks that currently have an evolution result; EvolutionAction refuses to run
	 * for a listed network, and DiscardEvoResultAction removes the entry. add does not prevent
	 * duplicates.
	 */
	private ArrayList<Long> SUIDofNetworks;
	/**
	 * These two start as empty strings, while fieldCluster and fieldEvents stay null until their
	 * setters run.
	 */
	private String showClusters = "";
	private String evnetName = "";
	private String fieldCluster;
	private String fieldEvents;

	public ClusterEvolutionUtil(final CySwingApplication swingApplication, final CyEventHelper eventHelper,
			final CyNetworkViewManager networkViewManager) {

		this.swingApplication = swingApplication;
		this.eventHelper = eventHelper;
		this.networkViewManager = networkViewManager;

		// Both collections are created here, so the getters return non-null values before any
		// setter is called.
		time_clusters = new LinkedHashMap<Double, Cluster[]>();
		SUIDofNetworks = new ArrayList<Long>();
	}

	/**
	 * Select the elements in the collections and refresh the view.
	 * 
	 * @param elements
	 * @param network
	 */
	public void setSelected(Collection elements, final CyNetwork network) {
		// One list of every node followed by every edge, so each element gets an explicit true or
		// false; anything in the network but not in elements is deselected, and elements outside
		// the network are ignored.
		Collection allElements = new ArrayList<CyIdentifiable>(network.getNodeList());
		allElements.addAll(network.getEdgeList());

		for (Iterator iterator = allElements.iterator(); iterator.hasNext();) {
			final CyIdentifiable nodeOrEdge = (CyIdentifiable) iterator.next();
			// With a List argument each contains call is a linear scan over elements, so passing a
			// Set keeps large networks fast.
			boolean select = elements.contains(nodeOrEdge);
			network.getRow(nodeOrEdge).set(CyNetwork.SELECTED, select);
		}
		// Flushes pending payload events so the row changes are delivered before the views are
		// redrawn below.
		eventHelper.flushPayloadEvents();
		// A network can have zero or more views; each one is updated, then the main frame is
		// repainted.
		Collection netView = this.networkViewManager.getNetworkViews(network);
		for (Iterator iterator = netView.iterator(); iterator.hasNext();) {
			CyNetworkView view = (CyNetworkView) iterator.next();
			view.updateView();
		}
		swingApplication.getJFrame().repaint();

	}

	public void setTime_clusters(LinkedHashMap<Double, Cluster[]> time_clusters) {
		this.time_clusters = time_clusters;
	}

	public LinkedHashMap<Double, Cluster[]> getTime_clusters() {
		return time_clusters;
	}

	public double getThreshold_a() {
		return threshold_a;
	}

	public void setThreshold_a(double threshold_a) {
		this.threshold_a = threshold_a;
	}

	public double getThreshold_b() {
		return threshold_b;
	}

	public void setThreshold_b(double threshold_b) {
		this.threshold_b = threshold_b;
	}

	public CytoPanel getEastCytoPanel() {
		return swingApplication.getCytoPanel(CytoPanelName.EAST);
	}

	/**
	 * Checks every component of the east CytoPanel and keeps only EvolutionPanel instances, in
	 * panel order; the result is empty, not null, when there are none.
	 */
	public Collection<EvolutionPanel> getEvolutionPanels() {
		final Collection<EvolutionPanel> panels = new ArrayList<>();
		final CytoPanel cytoPanel = this.getEastCytoPanel();
		final int count = cytoPanel.getCytoPanelComponentCount();
		for (int i = 0; i < count; i++) {
			if (cytoPanel.getComponentAt(i) instanceof EvolutionPanel) {
				panels.add(((EvolutionPanel) cytoPanel.getComponentAt(i)));
			}
		}

		return panels;
	}

	/**
	 * Returns the first panel matching both the result id and the network SUID, or null when none
	 * matches.
	 */
	public EvolutionPanel getEvolutionPanel(final int resultId, final long networkSUID) {
		for (EvolutionPanel panel : getEvolutionPanels()) {
			if (panel.getResultId() == resultId && panel.getNetworkSUID() == networkSUID) {
				return panel;
			}
		}

		return null;
	}

	/**
	 * Matches on the result id alone, so if several networks have panels with the same id, the
	 * first one in the east CytoPanel is returned.
	 */
	public EvolutionPanel getEvolutionPanel(final int resultId) {
		for (EvolutionPanel panel : getEvolutionPanels()) {
			if (panel.getResultId() == resultId) {
				return panel;
			}
		}

		return null;
	}

	public void addSUIDofNetworks(Long suid) {
		SUIDofNetworks.add(suid);
	}

	/**
	 * The Long parameter makes this ArrayList.remove(Object), which removes the first equal value
	 * rather than an index.
	 */
	public void removeSUIDofNetworks(Long suid) {
		SUIDofNetworks.remove(suid);
	}

	/**
	 * Returns the live list, not a copy, so callers' changes affect the shared state.
	 */
	public ArrayList<Long> getSUIDofNetworks() {
		return SUIDofNetworks;
	}

	public void setShowClusters(String showClusters) {
		this.showClusters = showClusters;
	}

	public String getShowClusters() {
		return showClusters;
	}

	public void setEvnetName(String evnetName) {
		this.evnetName = evnetName;
	}

	public String getEvnetName() {
		return evnetName;
	}

	public void setFieldCluster(String fieldCluster) {
		this.fieldCluster = fieldCluster;
	}

	public String getFieldCluster() {
		return fieldCluster;
	}

	public void setFieldEvents(String fieldEvents) {
		this.fieldEvents = fieldEvents;
	}

	public String getFieldEvents() {
		return fieldEvents;
	}

	/**
	 * Export cluster event list
	 * 
	 * @param time_event_clusters
	 * @param network
	 */
	public void exportClusterEvent(LinkedHashMap<Double, HashMap<String, List<ClusterPair>>> time_event_clusters,
			CyNetwork network) {
		// Shows a save dialog with a .txt filter; on approval it works out which
		// ExtensionFileFilter applies and then writes one block per time step.
		JFileChooser saveFileDialog = new JFileChooser();
		saveFileDialog.addChoosableFileFilter(new ExtensionFileFilter(".txt", "text file(.txt)"));
		int save = saveFileDialog.showSaveDialog(null);
		if (save == JFileChooser.APPROVE_OPTION) {

			File file = saveFileDialog.getSelectedFile();
			ExtensionFileFilter filter = null;

			try {
				// When the chosen filter is an ExtensionFileFilter, its extension is appended to a
				// name that lacks it; the chooser's accept-all filter is a plain FileFilter, so
				// the cast fails and the catch block runs instead.
				filter = (ExtensionFileFilter) saveFileDialog.getFileFilter();
				if (!filter.hasExtension(file)) {
					file = filter.appendExtension(file);
				}
			} catch (ClassCastException ex) {
				// Falls back to the first ExtensionFileFilter whose extension the typed name
				// already has, and resets filter to null after each miss. For example, typing
				// events.txt under the accept-all filter finds the .txt filter; typing events
				// finds none and ends in the error dialog.
				FileFilter array[] = saveFileDialog.getChoosableFileFilters();
				for (int i = 0; i < array.length; i++) {
					if (array[i] instanceof ExtensionFileFilter) {
						filter = (ExtensionFileFilter) array[i];
						if (filter.hasExtension(file)) {
							break;
						}
						filter = null;
					}
				}
				if (filter == null) {
					JOptionPane.showMessageDialog(null,
							"File type not specified!\n"
									+ "When giving file name, please also select one of the "
									+ "supported file types.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			try {
				String ext = filter.getExtension();
				// Only a filter whose extension is txt leads to writing; any other extension gets
				// an error dialog and no file.
				if (ext.equals("txt")) {
					String lineSep = System.getProperty("line.separator");
					String netName = network.getRow(network).get(CyNetwork.NAME, String.class);
					// Opening the FileWriter creates the file or truncates an existing one.
					FileWriter fout = new FileWriter(file);

					// For each time key t the output is a header "<network name> at time t - time
					// t+1 :", then each event name followed by its cluster pairs, then a blank
					// line. For example, key 2.0 prints "at time 2.0 - time 3.0".
					for (Map.Entry<Double, HashMap<String, List<ClusterPair>>> entry : time_event_clusters.entrySet()) {

						double time = entry.getKey();
						StringBuilder stringBuilder = new StringBuilder(netName);
						stringBuilder.append(" at time ").append((time)).append(" - time ").append((time + 1.0))
								.append(" : ");
						fout.write(stringBuilder.toString() + lineSep);
						HashMap<String, List<ClusterPair>> time_clusters = entry.getValue();
						for (Map.Entry<String, List<ClusterPair>> entry1 : time_clusters.entrySet()) {
							String evnet = entry1.getKey();
							List<ClusterPair> clusterPairs = entry1.getValue();
							String s1 = evnet + " : ";
							fout.write(s1 + lineSep);
							for (ClusterPair clusterPair : clusterPairs) {
								Cluster c1 = clusterPair.getFirst();
								Cluster c2 = clusterPair.getNext();
								// Each pair takes three lines: one naming both shape IDs, then one
								// node-name line for each of the two clusters.
								StringBuilder stringBuilder1 = new StringBuilder("cluster");
								stringBuilder1.append(" ").append(c1.getShapeID()).append(" - Cluster ")
										.append(c2.getShapeID());

								fout.write(stringBuilder1.toString() + lineSep);
								StringBuilder stringBuilder2 = new StringBuilder();
								stringBuilder2.append("cluster: ").append(c1.getShapeID()).append(": ");
								// Node names come from each cluster's own network; the network
								// argument supplies only the header name.
								CyNetwork network1 = c1.getNetwork();
								for (CyNode node : network1.getNodeList()) {
									stringBuilder2.append(network1.getRow(node).get(CyNetwork.NAME, String.class));
									stringBuilder2.append("  ");
								}
								fout.write(stringBuilder2.toString() + lineSep);
								StringBuilder stringBuilder3 = new StringBuilder();
								stringBuilder3.append("cluster: ").append(c2.getShapeID()).append(": ");
								CyNetwork network2 = c2.getNetwork();
								for (CyNode node : network2.getNodeList()) {
									stringBuilder3.append(network2.getRow(node).get(CyNetwork.NAME, String.class));
									stringBuilder3.append("  ");
								}
								fout.write(stringBuilder3.toString() + lineSep);
							}
						}
						fout.write(lineSep);

					}
					fout.close();
				} else {
					JOptionPane.showMessageDialog(null, "Please export the results in txt file format.", "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null, "An error occurred while creating or writing to the file.",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		} else if (save == JFileChooser.ERROR_OPTION) {
			JOptionPane.showMessageDialog(null, "An error occurred while initializing the window.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

}
