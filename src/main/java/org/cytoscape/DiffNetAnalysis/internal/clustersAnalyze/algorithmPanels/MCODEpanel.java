/*
 * Offers the eight MCODE options as checkboxes and spinners, each started from the defaults of a
 * fresh ParameterSet. addRow lays them out as label and field pairs in a two-column grid inside a
 * collapsible panel. All the controls share one listener, and updateParameters copies the current
 * value of every control into the parameters of the enclosing ClusterAnalyzePanel each time. So
 * one change also rewrites the other seven values from what the panel shows.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.CollapsiblePanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels.ClusterAnalyzePanel;
import org.cytoscape.application.swing.CySwingApplication;

/**
 * Options of MCODE. Each change is written into the parameters of the cluster panel that holds
 * this panel, which the next analysis copies.
 */
@SuppressWarnings("serial")
public class MCODEpanel extends JPanel {

	private final CySwingApplication swingApplication;
	private final ClusterUtil clusterUtil;

	private final JCheckBox includeLoops;
	private final JSpinner degreeCutoff;
	private final JCheckBox haircut;
	private final JCheckBox fluff;
	private final JSpinner fluffNodeDensityCutoff;
	private final JSpinner nodeScoreCutoff;
	private final JSpinner kCore;
	private final JSpinner maxDepthFromStart;

	public MCODEpanel(final CySwingApplication swingApplication, final ClusterUtil clusterUtil) {
		this.swingApplication = swingApplication;
		this.clusterUtil = clusterUtil;
		final ParameterSet defaults = new ParameterSet();

		includeLoops = new JCheckBox("", defaults.isIncludeLoops());
		// These are integer models with whole-number steps, so their values come back as Integer
		// for the casts in updateParameters; a default outside a model's bounds makes its
		// constructor throw.
		degreeCutoff = new JSpinner(new SpinnerNumberModel(defaults.getDegreeCutoff(), 0, 1000, 1));
		haircut = new JCheckBox("", defaults.isHaircut());
		fluff = new JCheckBox("", defaults.isFluff());
		// Double models bounded 0.0 to 1.0 give Double values for the casts below; this spinner
		// steps by 0.1, and the node score cutoff spinner steps by 0.05.
		fluffNodeDensityCutoff = new JSpinner(new SpinnerNumberModel(defaults.getFluffNodeDensityCutoff(), 0.0, 1.0, 0.1));
		nodeScoreCutoff = new JSpinner(new SpinnerNumberModel(defaults.getNodeScoreCutoff(), 0.0, 1.0, 0.05));
		kCore = new JSpinner(new SpinnerNumberModel(defaults.getKCore(), 1, 1000, 1));
		maxDepthFromStart = new JSpinner(new SpinnerNumberModel(defaults.getMaxDepthFromStart(), 1, 10000, 1));

		includeLoops.setToolTipText("Include loops when scoring the network");
		degreeCutoff.setToolTipText("Minimum degree for a node to be scored");
		haircut.setToolTipText("Remove singly-connected nodes from clusters");
		fluff.setToolTipText("Expand cluster cores by their dense neighbours");
		fluffNodeDensityCutoff.setToolTipText("Minimum neighbourhood density of a node added by fluff");
		nodeScoreCutoff.setToolTipText("Nodes join a cluster when their score is within this fraction of the seed's score");
		kCore.setToolTipText("Clusters must contain a k-core of this k");
		maxDepthFromStart.setToolTipText("How far from the seed a cluster may grow");

		final ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateParameters();
			}
		};
		// Checkbox ChangeListeners fire on rollover and press as well as on toggling, so
		// updateParameters runs more often than the values change; each run just writes the same
		// values again.
		includeLoops.addChangeListener(listener);
		degreeCutoff.addChangeListener(listener);
		haircut.addChangeListener(listener);
		fluff.addChangeListener(listener);
		fluffNodeDensityCutoff.addChangeListener(listener);
		nodeScoreCutoff.addChangeListener(listener);
		kCore.addChangeListener(listener);
		maxDepthFromStart.addChangeListener(listener);

		// Zero rows lets the grid grow one row per addRow call, so the eight calls below make
		// eight rows, each with its label on the left.
		final JPanel fields = new JPanel(new GridLayout(0, 2));
		addRow(fields, "Include loops:", includeLoops);
		addRow(fields, "Degree cutoff:", degreeCutoff);
		addRow(fields, "Haircut:", haircut);
		addRow(fields, "Fluff:", fluff);
		addRow(fields, "Node density cutoff:", fluffNodeDensityCutoff);
		addRow(fields, "Node score cutoff:", nodeScoreCutoff);
		addRow(fields, "K-core:", kCore);
		addRow(fields, "Max depth:", maxDepthFromStart);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(""));
		final CollapsiblePanel collapsiblePanel = new CollapsiblePanel("MCODE Options");
		collapsiblePanel.getContentPane().add(fields, BorderLayout.NORTH);
		collapsiblePanel.setToolTipText("Customize parameters for MCODE (Optional)");
		// With BorderLayout and no constraint, the collapsible panel goes to the center and fills
		// this panel.
		add(collapsiblePanel);
	}

	/**
	 * The label must be added before its component so that the two GridLayout columns pair them on
	 * one row.
	 */
	private static void addRow(final JPanel fields, final String label, final JComponent component) {
		fields.add(new JLabel(label));
		fields.add(component);
	}

	private void updateParameters() {
		final ClusterAnalyzePanel mainPanel = (ClusterAnalyzePanel) SwingUtilities.getAncestorOfClass(
				ClusterAnalyzePanel.class, this);
		// Returns without writing until the panel sits inside a ClusterAnalyzePanel.
		if (mainPanel == null)
			return;
		// The parameter object is fetched once, and all eight setters write into that same object.
		final ParameterSet params = mainPanel.getCurrentParamsCopy();
		params.setIncludeLoops(includeLoops.isSelected());
		params.setDegreeCutoff((Integer) degreeCutoff.getValue());
		params.setHaircut(haircut.isSelected());
		params.setFluff(fluff.isSelected());
		params.setFluffNodeDensityCutoff((Double) fluffNodeDensityCutoff.getValue());
		params.setNodeScoreCutoff((Double) nodeScoreCutoff.getValue());
		params.setKCore((Integer) kCore.getValue());
		params.setMaxDepthFromStart((Integer) maxDepthFromStart.getValue());
	}
}
