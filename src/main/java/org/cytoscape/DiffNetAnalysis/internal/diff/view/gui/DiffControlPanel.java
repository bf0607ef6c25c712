package org.cytoscape.DiffNetAnalysis.internal.diff.view.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.task.DiffNetworkViewTask;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.task.BlockingQueue;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.task.Transformator;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkViewEvent;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.view.model.CyNetworkView;

/**
 * West control panel of the differential analysis: opens the data selection window, chooses the
 * algorithm and the stored sample, holds the create, import and export buttons, and a time slider
 * that shows the current dynamic network at one time.
 */
public class DiffControlPanel<T, C> extends JPanel implements CytoPanelComponent, SetCurrentNetworkViewListener {

	private static final long serialVersionUID = 1L;
	private static final String[] ALGORITHMS = { "DynDiff", "DynSampleDiff", "MultiDiff", "SampleDiff", "TimeDiff" };

	private final DiffUtil<T> diffUtil;
	private final CyApplicationManager applicationManager;
	private final DynNetworkViewManager<T> dynNetworkViewManager;
	private final ClusterUtil clusterUtil;
	private final ClusterEvolutionUtil<T> evolutionUtil;
	private final Transformator<T> transformator = new Transformator<T>();
	private final BlockingQueue queue = new BlockingQueue();

	private UploadDiffBioinfoPanel<T> uploadPanel;
	private JPanel buttonPanel;
	private JComboBox<String> sampleChoice;
	private JSlider timeSlider;
	private JLabel timeLabel;
	private JLabel diameterLabel;
	private JLabel nodesLabel;
	private JLabel edgesLabel;

	/** The dynamic view the slider moves; null when the current view is not dynamic. */
	private DynNetworkView<T> view;
	/** True while initView sets the slider range, so that no view update runs half way. */
	private boolean initializing = false;

	public DiffControlPanel(final DiffUtil<T> diffUtil, final CyApplicationManager applicationManager,
			final DynNetworkViewManager<T> dynNetworkViewManager, final ClusterUtil clusterUtil,
			final ClusterEvolutionUtil<T> evolutionUtil) {
		this.diffUtil = diffUtil;
		this.applicationManager = applicationManager;
		this.dynNetworkViewManager = dynNetworkViewManager;
		this.clusterUtil = clusterUtil;
		this.evolutionUtil = evolutionUtil;

		setLayout(new BorderLayout());
		JPanel diffPanel = new JPanel(new BorderLayout());
		diffPanel.setBorder(BorderFactory.createTitledBorder("Differential Network"));
		JButton selectData = new JButton(new SelectDataAction());
		diffPanel.add(selectData, BorderLayout.NORTH);
		diffPanel.add(createAlgorithmPanel(), BorderLayout.CENTER);
		buttonPanel = new JPanel(new GridLayout(0, 1));
		buttonPanel.add(new JButton(new ExportAction()));
		diffPanel.add(buttonPanel, BorderLayout.SOUTH);
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(diffPanel, BorderLayout.NORTH);
		topPanel.add(createTimePanel(), BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);
	}

	private JPanel createAlgorithmPanel() {
		JPanel algorithmPanel = new JPanel(new GridLayout(0, 1));
		algorithmPanel.setBorder(BorderFactory.createTitledBorder("Algorithm"));
		ButtonGroup group = new ButtonGroup();
		for (String algorithm : ALGORITHMS) {
			JRadioButton button = new JRadioButton(new AlgorithmAction(algorithm));
			group.add(button);
			algorithmPanel.add(button);
		}
		sampleChoice = new JComboBox<String>();
		sampleChoice.setEnabled(false);
		sampleChoice.addActionListener(new SampleAction());
		JPanel samplePanel = new JPanel(new BorderLayout());
		samplePanel.add(new JLabel("Sample: "), BorderLayout.WEST);
		samplePanel.add(sampleChoice, BorderLayout.CENTER);
		algorithmPanel.add(samplePanel);
		return algorithmPanel;
	}

	private JPanel createTimePanel() {
		JPanel timePanel = new JPanel(new BorderLayout());
		timePanel.setBorder(BorderFactory.createTitledBorder("Time"));
		timeSlider = new JSlider(0, 0, 0);
		timeSlider.setPaintTicks(true);
		timeSlider.setPaintLabels(true);
		timeSlider.setEnabled(false);
		timeSlider.addChangeListener(new TimeChangeListener());
		timePanel.add(timeSlider, BorderLayout.NORTH);
		JPanel labelPanel = new JPanel(new GridLayout(0, 1));
		timeLabel = new JLabel();
		diameterLabel = new JLabel();
		nodesLabel = new JLabel();
		edgesLabel = new JLabel();
		labelPanel.add(timeLabel);
		labelPanel.add(diameterLabel);
		labelPanel.add(nodesLabel);
		labelPanel.add(edgesLabel);
		timePanel.add(labelPanel, BorderLayout.CENTER);
		setTime(Double.NaN);
		setDiameter(Double.NaN);
		setNodes(0);
		setEdges(0);
		return timePanel;
	}

	/**
	 * Adds a button for the given action (create, import) under the algorithm choice.
	 */
	public void addAction(AbstractAction action) {
		buttonPanel.add(new JButton(action), buttonPanel.getComponentCount() - 1);
	}

	/**
	 * Sets the slider to the time range of the current dynamic view and shows its first time.
	 */
	public void initView() {
		initView(applicationManager.getCurrentNetworkView());
	}

	private void initView(CyNetworkView networkView) {
		view = (networkView == null) ? null : dynNetworkViewManager.getDynNetworkView(networkView);
		// A dynamic network without nodes has no time range (min +Infinity, max -Infinity): no slider.
		if (view != null && view.getNetwork().getMinTime() > view.getNetwork().getMaxTime())
			view = null;
		if (view == null) {
			timeSlider.setEnabled(false);
			setTime(Double.NaN);
			setDiameter(Double.NaN);
			setNodes(0);
			setEdges(0);
			return;
		}
		int min = (int) Math.floor(view.getNetwork().getMinTime());
		int max = (int) Math.ceil(view.getNetwork().getMaxTime());
		initializing = true;
		timeSlider.getModel().setRangeProperties(min, 0, min, max, false);
		timeSlider.setMajorTickSpacing(Math.max(1, (max - min) / 10));
		timeSlider.setLabelTable(timeSlider.createStandardLabels(Math.max(1, (max - min) / 5), min));
		initializing = false;
		timeSlider.setEnabled(true);
		updateView();
	}

	/** Shows the view at the slider's time; the cluster and evolution panels follow. */
	private void updateView() {
		setTime(getTime());
		new DiffNetworkViewTask<T, C>(this, view, transformator, queue, clusterUtil, evolutionUtil).run();
	}

	@Override
	public void handleEvent(SetCurrentNetworkViewEvent e) {
		initView(e.getNetworkView());
	}

	/** Opened while a dynamic view is current, the slider starts on that view. */
	@Override
	public void addNotify() {
		super.addNotify();
		initView();
	}

	/** The time range's start of the current dynamic network, 0 when the current view is not dynamic. */
	public double getMinTime() {
		DynNetworkView<T> current = getCurrentDynNetworkView();
		return (current == null) ? 0 : current.getNetwork().getMinTime();
	}

	/** The time range's end of the current dynamic network, 0 when the current view is not dynamic. */
	public double getMaxTime() {
		DynNetworkView<T> current = getCurrentDynNetworkView();
		return (current == null) ? 0 : current.getNetwork().getMaxTime();
	}

	private DynNetworkView<T> getCurrentDynNetworkView() {
		CyNetworkView networkView = applicationManager.getCurrentNetworkView();
		return (networkView == null) ? null : dynNetworkViewManager.getDynNetworkView(networkView);
	}

	/** The slider's time, always a whole step. */
	public double getTime() {
		return timeSlider.getValue();
	}

	/** Elements that are not alive at the time are hidden. */
	public int getVisibility() {
		return 0;
	}

	/** The view changes at once, without a transition. */
	public int getSmoothness() {
		return 0;
	}

	/** The slider moves in steps of one time unit. */
	public double getDeltat() {
		return 1;
	}

	/**
	 * The diameter of the shown differential network at the time, as CreateDiffTask stored it, or
	 * NaN when none is stored (for example for an imported network).
	 */
	public double getDiameter(double time) {
		if (view == null)
			return Double.NaN;
		HashMap<Double, Double> time_diameter = diffUtil.getNetwork_time_diameter().get(view.getNetwork().getNetwork().getSUID());
		if (time_diameter == null || !time_diameter.containsKey(time))
			return Double.NaN;
		return time_diameter.get(time);
	}

	private void setTime(double time) {
		timeLabel.setText("Time: " + (Double.isNaN(time) ? "-" : String.valueOf(time)));
	}

	public void setDiameter(double diameter) {
		diameterLabel.setText("Diameter: " + (Double.isNaN(diameter) ? "-" : String.valueOf(diameter)));
	}

	public void setNodes(int nodes) {
		nodesLabel.setText("Nodes: " + nodes);
	}

	public void setEdges(int edges) {
		edgesLabel.setText("Edges: " + edges);
	}

	/**
	 * Lists the stored samples of DynDiff (for DynSampleDiff) or of MultiDiff (for SampleDiff); the
	 * first one is chosen.
	 */
	private void updateSampleChoice() {
		String algorithm = diffUtil.getTheSelectedDiffAlgorithm();
		List<String> names = null;
		if ("DynSampleDiff".equals(algorithm))
			names = diffUtil.getDynMultiSampleNetNames();
		else if ("SampleDiff".equals(algorithm))
			names = diffUtil.getMultiSampleNetNames();
		sampleChoice.removeAllItems();
		if (names != null) {
			for (String name : names)
				sampleChoice.addItem(name);
		}
		sampleChoice.setEnabled(names != null);
	}

	public Component getComponent() {
		return this;
	}

	public CytoPanelName getCytoPanelName() {
		// DiffUtil finds the panel by scanning the west CytoPanel.
		return CytoPanelName.WEST;
	}

	public String getTitle() {
		return "DyDiffNet Differential Network";
	}

	public Icon getIcon() {
		return null;
	}

	/**
	 * Opens the window that selects the networks and uploads the expression data, or brings an open
	 * one back.
	 */
	private class SelectDataAction extends AbstractAction {

		SelectDataAction() {
			super("Select Data");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (uploadPanel != null && uploadPanel.isDisplayable()) {
				if (uploadPanel.getState() == JFrame.ICONIFIED)
					uploadPanel.setState(JFrame.NORMAL);
				uploadPanel.toFront();
			} else {
				uploadPanel = new UploadDiffBioinfoPanel<T>(diffUtil, applicationManager, dynNetworkViewManager);
			}
		}
	}

	/**
	 * Stores the chosen algorithm name; CreateDiffAction compares it with these same literals.
	 */
	private class AlgorithmAction extends AbstractAction {
		private final String algorithm;

		AlgorithmAction(String algorithm) {
			super(algorithm);
			this.algorithm = algorithm;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			diffUtil.setTheSelectedDiffAlgorithm(algorithm);
			updateSampleChoice();
		}
	}

	private class SampleAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			String sample = (String) sampleChoice.getSelectedItem();
			String algorithm = diffUtil.getTheSelectedDiffAlgorithm();
			if ("DynSampleDiff".equals(algorithm))
				diffUtil.setDynMultiSampleNetName(sample);
			else if ("SampleDiff".equals(algorithm))
				diffUtil.setMultiSampleNetName(sample);
		}
	}

	/**
	 * Writes the current dynamic network over its time range to a file the user chooses.
	 */
	private class ExportAction extends AbstractAction {

		ExportAction() {
			super("Export Dynamic Network");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DynNetworkView<T> current = getCurrentDynNetworkView();
			if (current == null) {
				JOptionPane.showMessageDialog(null, "Please select a dynamic network first.", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			diffUtil.exportDyn(current.getNetwork(), getMinTime(), getMaxTime());
		}
	}

	private class TimeChangeListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			if (!initializing && view != null)
				updateView();
		}
	}
}
