/*
 * Builds the west-side Swing panel of the dynamic-network tools. The scope, step and spinner
 * controls write their settings into the shared DynUtil each time they change and once while the
 * panel is built, so DynUtil holds their defaults before any click; the algorithm buttons write
 * only when clicked. The upload buttons parse tab-separated files into DynUtil's expression and
 * subcellular maps. Action buttons arrive later through the add methods, into sub-panels the
 * constructor made, and each change of current view refreshes the label through initView.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.CreateDynAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.CreateDynAction_step;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.VisualGenAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.action.importDynAction;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkViewEvent;
import org.cytoscape.application.events.SetCurrentNetworkViewListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNetwork;

/**
 * This class builds the dynamic network panel: expression and subcellular data upload, the
 * algorithm, scope, thresholds, orders and steps (all written into DynUtil), the buttons of the
 * construct, step-wise construct, import and expression visualisation actions, and a line that
 * shows the current dynamic network.
 */
public class DynControlPanel<T, C> extends JScrollPane implements CytoPanelComponent, SetCurrentNetworkViewListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Each text is both a button label and the value sent to DynUtil.settheSelectedScope, so
	 * editing it changes what DynUtil receives.
	 */
	public static final String WHOLE_NETWORK = "from the whole network";
	public static final String SELECTED_NODES = "from selected nodes";
	public static final String SELECTED_NODES_AND_NEIGHBORS = "from selected nodes and their neighbors";

	/**
	 * The panel writes settings into it and fills the map returned by getStepSet in place.
	 */
	private final DynUtil dynUtil;
	private final CyApplicationManager applicationManager;
	private final DynNetworkViewManager<T> dynNetworkViewManager;

	private JPanel emPanel;
	private JPanel constructButtonPanel;
	private JPanel stepButtonPanel;
	/**
	 * Assigned inside createStepPanel, so it is null until the constructor has called that method.
	 */
	private JPanel importButtonPanel;
	private JTextField geneFileName;
	private JTextField subcellFileName;
	private JLabel currentDynLabel;

	public DynControlPanel(DynUtil dynUtil, CyApplicationManager applicationManager,
			DynNetworkViewManager<T> dynNetworkViewManager) {
		this.dynUtil = dynUtil;
		this.applicationManager = applicationManager;
		this.dynNetworkViewManager = dynNetworkViewManager;

		emPanel = new JPanel();
		emPanel.setLayout(new BoxLayout(emPanel, BoxLayout.Y_AXIS));
		emPanel.add(createUploadPanel());
		emPanel.add(createAlgorithmPanel());
		emPanel.add(createScopePanel());
		// One column and as many rows as buttons; the construct and expression-visualisation
		// buttons land here when added later.
		constructButtonPanel = new JPanel(new GridLayout(0, 1));
		emPanel.add(constructButtonPanel);
		emPanel.add(createStepPanel());
		importButtonPanel = new JPanel(new GridLayout(0, 1));
		importButtonPanel.setBorder(BorderFactory.createTitledBorder("Import"));
		emPanel.add(importButtonPanel);
		// A single space keeps the label's height while no dynamic view is current.
		currentDynLabel = new JLabel(" ");
		JPanel currentPanel = new JPanel(new BorderLayout());
		currentPanel.setBorder(BorderFactory.createTitledBorder("Current Dynamic Network"));
		currentPanel.add(currentDynLabel, BorderLayout.CENTER);
		emPanel.add(currentPanel);

		// Placing the content at NORTH keeps it at its preferred height at the top of the scroll
		// pane instead of stretched over the viewport.
		JPanel p = new JPanel(new BorderLayout());
		p.add(emPanel, BorderLayout.NORTH);
		setViewportView(p);
		setPreferredSize(new Dimension(300, 600));
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.WEST;
	}

	@Override
	public String getTitle() {
		return "DyDiffNet Dynamic Network";
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	/**
	 * Shows the name, time range and size of the dynamic network of the current view, or nothing
	 * when the current view is static.
	 */
	public void initView() {
		// Null means the current network view has no registered dynamic view.
		DynNetworkView<T> view = dynNetworkViewManager.getDynNetworkView(applicationManager.getCurrentNetworkView());
		if (view == null) {
			currentDynLabel.setText(" ");
			return;
		}
		DynNetwork<T> dynNetwork = view.getNetwork();
		CyNetwork network = dynNetwork.getNetwork();
		// The html wrapper lets the label break onto a second line for the time range and counts.
		currentDynLabel.setText("<html>" + network.getRow(network).get(CyNetwork.NAME, String.class)
				+ "<br>time " + dynNetwork.getMinTime() + " - " + dynNetwork.getMaxTime()
				+ ", " + network.getNodeCount() + " nodes, " + network.getEdgeCount() + " edges</html>");
	}

	@Override
	public void handleEvent(SetCurrentNetworkViewEvent e) {
		// Runs on each change of current view, so the label follows the selected network.
		initView();
	}

	/**
	 * Buttons appear in the order these methods are called.
	 */
	public void addCreateDynAction(CreateDynAction<T, C> action) {
		constructButtonPanel.add(new JButton(action));
	}

	public void addVisualGenAction(VisualGenAction<T, C> action) {
		constructButtonPanel.add(new JButton(action));
	}

	/**
	 * Needs the constructor to have built the step panel, which creates stepButtonPanel.
	 */
	public void addCreateDynAction_step(CreateDynAction_step<T, C> action) {
		stepButtonPanel.add(new JButton(action));
	}

	public void addImportDynAction(importDynAction<C, T> action) {
		importButtonPanel.add(new JButton(action));
	}

	/**
	 * Reads tab-separated lines "gene, then one decimal value per time point" into DynUtil's
	 * expression map, replacing the one uploaded before. A line with any value that is not a
	 * decimal number (a header, say) is left out, as in UploadDiffBioinfoPanel.addNodeGen.
	 */
	public void uploadNodeGen(File f) throws IOException {
		// LinkedHashMap keeps genes in file order; a gene on a later line replaces the values of
		// an earlier one.
		LinkedHashMap<String, ArrayList<Double>> nodeGen = new LinkedHashMap<String, ArrayList<Double>>();
		for (String s : readLines(f)) {
			String[] str = s.split("\t");
			ArrayList<Double> smallList = new ArrayList<Double>();
			for (int i = 1; i < str.length; i++) {
				// The pattern needs a point followed by digits, with an optional sign and
				// exponent, so 0.5, .5 and -1.2e3 pass.
				if (Pattern.matches("[-+]?\\d*\\.\\d+([eE][-+]?\\d+)?", str[i])) {
					smallList.add(Double.valueOf(str[i]));
				}
			}
			// A line is kept only if every column after the gene passed: "g\t0.5\t1.2" has length
			// 3 and two values, so it is kept, while a header "gene\tt1\tt2" yields none, and an
			// empty line has length 1.
			if (str.length > 1 && str.length == smallList.size() + 1) {
				nodeGen.put(str[0], smallList);
			}
		}
		// The new map replaces DynUtil's whole map; the text field shows the file and the number
		// of genes kept.
		dynUtil.setNodeGen(nodeGen);
		geneFileName.setText(f.getName() + " (" + nodeGen.size() + " genes)");
	}

	/**
	 * Reads tab-separated lines "gene, location[, location...]" into DynUtil's subcellular map,
	 * replacing the one uploaded before; a gene on several lines gets all their locations.
	 */
	public void uploadNodeSubcell(File f) throws IOException {
		LinkedHashMap<String, ArrayList<String>> nodeSubcell = new LinkedHashMap<String, ArrayList<String>>();
		for (String s : readLines(f)) {
			String[] str = s.split("\t");
			for (int i = 1; i < str.length; i++) {
				// The list is made only when the line has a location, so a line holding just a
				// gene name adds no key.
				if (!nodeSubcell.containsKey(str[0])) {
					nodeSubcell.put(str[0], new ArrayList<String>());
				}
				// A location repeated for the same gene, on one line or several, is stored once.
				if (!nodeSubcell.get(str[0]).contains(str[i])) {
					nodeSubcell.get(str[0]).add(str[i]);
				}
			}
		}
		dynUtil.setNodeSubcell(nodeSubcell);
		subcellFileName.setText(f.getName() + " (" + nodeSubcell.size() + " genes)");
	}

	private ArrayList<String> readLines(File f) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		// try-with-resources closes the reader even when reading fails; an IOException leaves
		// DynUtil's maps as they were, since they are replaced only after every line is read.
		try (BufferedReader br = new BufferedReader(new FileReader(f))) {
			String text;
			while ((text = br.readLine()) != null) {
				lines.add(text);
			}
		}
		return lines;
	}

	private JPanel createUploadPanel() {
		geneFileName = new JTextField();
		geneFileName.setEditable(false);
		subcellFileName = new JTextField();
		subcellFileName.setEditable(false);
		JPanel uploadPanel = new JPanel(new GridLayout(0, 1));
		uploadPanel.setBorder(BorderFactory.createTitledBorder("Upload From File"));
		// The flag picks the reader: false for expression data, true for subcellular locations.
		uploadPanel.add(new JButton(new UploadAction("Upload Gene Expression Data", false)));
		uploadPanel.add(geneFileName);
		uploadPanel.add(new JButton(new UploadAction("Upload Subcellular Location Data", true)));
		uploadPanel.add(subcellFileName);
		return uploadPanel;
	}

	private JPanel createAlgorithmPanel() {
		JPanel algorithmPanel = new JPanel(new GridLayout(0, 1));
		algorithmPanel.setBorder(BorderFactory.createTitledBorder("Algorithm"));
		ButtonGroup algorithmOptions = new ButtonGroup();
		// Names and parameter components are parallel arrays: row i shows algorithm i with
		// parameter i, and DPIN gets an empty label.
		String[] algorithms = { "TC-PIN", "NF-APIN", "TS-PIN", "DPIN" };
		// The two "order p" spinners write different settings, orderP and orderP2.
		Component[] parameters = {
				labelled("threshold", doubleSpinner(0.5, "threshold")),
				labelled("order p", intSpinner("orderP")),
				labelled("order p", intSpinner("orderP2")),
				new JLabel() };
		for (int i = 0; i < algorithms.length; i++) {
			JRadioButton algorithm = new JRadioButton(algorithms[i]);
			algorithm.setActionCommand(algorithms[i]);
			// The action command is the algorithm name; no button starts selected, so DynUtil gets
			// an algorithm from this panel only after a click.
			algorithm.addActionListener(e -> dynUtil.settheSelectedDynAlgorithm(e.getActionCommand()));
			algorithmOptions.add(algorithm);
			algorithmPanel.add(row(algorithm, parameters[i]));
		}
		return algorithmPanel;
	}

	private JPanel createScopePanel() {
		JPanel scopePanel = new JPanel(new GridLayout(0, 1));
		scopePanel.setBorder(BorderFactory.createTitledBorder("Scope"));
		ButtonGroup scopeOptions = new ButtonGroup();
		for (String scope : new String[] { WHOLE_NETWORK, SELECTED_NODES, SELECTED_NODES_AND_NEIGHBORS }) {
			// Only the whole-network button starts selected.
			JRadioButton scopeButton = new JRadioButton(scope, scope.equals(WHOLE_NETWORK));
			scopeButton.setActionCommand(scope);
			scopeButton.addActionListener(e -> dynUtil.settheSelectedScope(e.getActionCommand()));
			scopeOptions.add(scopeButton);
			scopePanel.add(scopeButton);
		}
		// Selecting a button through its constructor fires no action event, so the default is
		// written to DynUtil directly.
		dynUtil.settheSelectedScope(WHOLE_NETWORK);
		return scopePanel;
	}

	/**
	 * S1 and S3 are independent; S21 and S22 are one choice, so exactly one of them is on.
	 */
	private JPanel createStepPanel() {
		JPanel stepPanel = new JPanel(new GridLayout(0, 1));
		stepPanel.setBorder(BorderFactory.createTitledBorder("Step-wise Construction"));
		ButtonGroup activityOptions = new ButtonGroup();
		// steps, texts and parameters are parallel arrays.
		String[] steps = { "S1", "S3", "S21", "S22" };
		String[] texts = { "S1: time-dependent genes", "S3: subcellular filter",
				"S21: fixed threshold", "S22: 3-sigma threshold" };
		Component[] parameters = {
				labelled("order p", intSpinner("orderP_step")),
				new JLabel(),
				labelled("threshold", doubleSpinner(0.5, "threshold_step")),
				new JLabel() };
		for (int i = 0; i < steps.length; i++) {
			final String step = steps[i];
			final JToggleButton stepBox;
			// S1 and S3 become check boxes; S21 and S22 become radio buttons in one group, with
			// S22 selected at start.
			if (i < 2) {
				stepBox = new JCheckBox(texts[i], false);
			} else {
				stepBox = new JRadioButton(texts[i], step.equals("S22"));
				activityOptions.add(stepBox);
			}
			// Writing the starting state here gives the step map all four keys from the start: S1,
			// S3 and S21 false, S22 true.
			dynUtil.getStepSet().put(step, stepBox.isSelected());
			// An item listener fires on deselection too, so choosing S21 also makes the S22
			// listener write false, and the map keeps exactly one of the pair on.
			stepBox.addItemListener(e -> dynUtil.getStepSet().put(step, stepBox.isSelected()));
			stepPanel.add(row(stepBox, parameters[i]));
		}
		// Step-wise construction buttons added later sit below the step options.
		stepButtonPanel = new JPanel(new GridLayout(0, 1));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(stepPanel, BorderLayout.CENTER);
		panel.add(stepButtonPanel, BorderLayout.SOUTH);
		return panel;
	}

	private JPanel row(Component left, Component right) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(left, BorderLayout.CENTER);
		panel.add(right, BorderLayout.EAST);
		return panel;
	}

	/**
	 * Narrows the spinner's text field to four columns and puts the caption to its left.
	 */
	private JPanel labelled(String text, JSpinner spinner) {
		((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setColumns(4);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(text + " "), BorderLayout.WEST);
		panel.add(spinner, BorderLayout.CENTER);
		return panel;
	}

	private JSpinner doubleSpinner(double value, String name) {
		// No minimum or maximum; the value moves in steps of 0.1.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(Double.valueOf(value), null, null, Double.valueOf(0.1)));
		spinner.addChangeListener(e -> setParameter(name, (Number) spinner.getValue()));
		// Writes the starting value so DynUtil holds it before any change.
		setParameter(name, value);
		return spinner;
	}

	private JSpinner intSpinner(String name) {
		// Whole numbers from 1 to 20, starting at 1, which is also written to DynUtil at once.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(1, 1, 20, 1));
		spinner.addChangeListener(e -> setParameter(name, (Number) spinner.getValue()));
		setParameter(name, 1);
		return spinner;
	}

	/**
	 * Routes by the name given when the spinner was made; a name not listed here is ignored.
	 */
	private void setParameter(String name, Number value) {
		if (name.equals("threshold")) {
			dynUtil.setThreshold(value.doubleValue());
		} else if (name.equals("threshold_step")) {
			dynUtil.setThreshold_step(value.doubleValue());
		} else if (name.equals("orderP")) {
			dynUtil.setOrderP(value.intValue());
		} else if (name.equals("orderP2")) {
			dynUtil.setOrderP2(value.intValue());
		} else if (name.equals("orderP_step")) {
			dynUtil.setOrderP_step(value.intValue());
		}
	}

	class UploadAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private final boolean subcell;

		UploadAction(String title, boolean subcell) {
			super(title);
			this.subcell = subcell;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = new JFileChooser();
			int flag = 0;
			fc.setDialogTitle((String) getValue(NAME));
			try {
				// showOpenDialog throws HeadlessException when no display is available.
				flag = fc.showOpenDialog(null);
			} catch (HeadlessException head) {
				JOptionPane.showMessageDialog(null, "Open File Dialog ERROR!", "Interrupted",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Cancel or a dialog error leaves everything unchanged.
			if (flag == JFileChooser.APPROVE_OPTION) {
				try {
					if (subcell) {
						uploadNodeSubcell(fc.getSelectedFile());
					} else {
						uploadNodeGen(fc.getSelectedFile());
					}
				} catch (IOException e1) {
					// On a read error the earlier data stays and a warning dialog appears.
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "Read data ERROR!", "Interrupted",
							JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}
}
