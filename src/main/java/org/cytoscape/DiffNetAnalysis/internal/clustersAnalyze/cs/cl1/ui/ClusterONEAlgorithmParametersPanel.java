/*
 * Builds a two-section form whose spinners start at the values of a default
 * ClusterONEAlgorithmParameters. Any spinner change, or a selection in a combo box passed to
 * monitorComponent, fires a "parameters" property change. That event carries a new parameter
 * object read back from the spinners by getParameters. Callers that need the current settings
 * register a PropertyChangeListener for that name, or call getParameters directly.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONEAlgorithmParameters;

/**
 * The form of the ClusterONE parameters, in a basic and an advanced section. Every change of a
 * field, or of a component handed to {@link #monitorComponent}, fires a "parameters" property
 * change.
 */
public class ClusterONEAlgorithmParametersPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public enum Section {
		BASIC("Basic parameters"), ADVANCED("Advanced parameters");

		private final String title;

		Section(String title) {
			this.title = title;
		}
	}

	/**
	 * One titled GridBag panel per section, added in enum order, so the basic section sits above
	 * the advanced one.
	 */
	private final Map<Section, JPanel> sections = new EnumMap<Section, JPanel>(Section.class);
	private final JSpinner minSizeSpinner;
	private final JSpinner minDensitySpinner;
	private final JSpinner nodePenaltySpinner;
	private final JSpinner overlapThresholdSpinner;

	public ClusterONEAlgorithmParametersPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (Section section : Section.values()) {
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createTitledBorder(section.title));
			sections.put(section, panel);
			add(panel);
		}
		ClusterONEAlgorithmParameters defaults = new ClusterONEAlgorithmParameters();
		// The default values must lie within these bounds, because SpinnerNumberModel's
		// constructor throws IllegalArgumentException otherwise; minimum size is whole numbers
		// from 1 up, and density and overlap are fractions from 0 to 1.
		minSizeSpinner = new JSpinner(new SpinnerNumberModel(defaults.getMinSize(), 1, 10000, 1));
		minDensitySpinner = new JSpinner(new SpinnerNumberModel(defaults.getMinDensity(), 0.0, 1.0, 0.05));
		nodePenaltySpinner = new JSpinner(new SpinnerNumberModel(defaults.getNodePenalty(), 0.0, 100.0, 0.5));
		overlapThresholdSpinner = new JSpinner(new SpinnerNumberModel(defaults.getOverlapThreshold(), 0.0, 1.0, 0.05));
		minSizeSpinner.setToolTipText("Clusters with fewer nodes are dropped");
		minDensitySpinner.setToolTipText("Clusters with a lower density are dropped");
		nodePenaltySpinner.setToolTipText("Boundary weight added per member when computing cohesiveness");
		overlapThresholdSpinner.setToolTipText("Clusters overlapping more than this are merged");
		addComponent(Section.BASIC, "Minimum size:", minSizeSpinner);
		addComponent(Section.BASIC, "Minimum density:", minDensitySpinner);
		addComponent(Section.ADVANCED, "Node penalty:", nodePenaltySpinner);
		addComponent(Section.ADVANCED, "Overlap threshold:", overlapThresholdSpinner);

		// A single listener serves all four spinners; it ignores which one changed, since every
		// event rebuilds the whole parameter object.
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fireParametersChanged();
			}
		};
		minSizeSpinner.addChangeListener(listener);
		minDensitySpinner.addChangeListener(listener);
		nodePenaltySpinner.addChangeListener(listener);
		overlapThresholdSpinner.addChangeListener(listener);
	}

	/** Adds a row with the caption and the component to the section. */
	public void addComponent(Section section, String caption, JComponent component) {
		JPanel panel = sections.get(section);
		GridBagConstraints constraints = new GridBagConstraints();
		// Every row adds exactly two components, a label and a field, so half the component count
		// is the next free row; after two rows, 4 components give gridy 2. Adding anything else to
		// a section panel directly would shift this count.
		constraints.gridy = panel.getComponentCount() / 2;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(caption), constraints);
		// The field goes to column 1 and gets all the horizontal weight and fill, so fields
		// stretch with the panel while the captions keep their natural width.
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(component, constraints);
	}

	/** Makes a change of the combo box's choice fire a "parameters" change too. */
	public void monitorComponent(JComboBox comboBox) {
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireParametersChanged();
			}
		});
	}

	/**
	 * Builds a new object on each call, so callers never share one instance; the values are cast
	 * to Number because the models hold Integer or Double depending on the spinner.
	 */
	public ClusterONEAlgorithmParameters getParameters() {
		ClusterONEAlgorithmParameters parameters = new ClusterONEAlgorithmParameters();
		parameters.setMinSize(((Number) minSizeSpinner.getValue()).intValue());
		parameters.setMinDensity(((Number) minDensitySpinner.getValue()).doubleValue());
		parameters.setNodePenalty(((Number) nodePenaltySpinner.getValue()).doubleValue());
		parameters.setOverlapThreshold(((Number) overlapThresholdSpinner.getValue()).doubleValue());
		return parameters;
	}

	private void fireParametersChanged() {
		// With a null old value, PropertyChangeSupport fires on every call, even when the settings
		// have not actually changed.
		firePropertyChange("parameters", null, getParameters());
	}
}
