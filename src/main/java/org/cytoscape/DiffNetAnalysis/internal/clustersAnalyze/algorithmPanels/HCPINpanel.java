/*
 * Offers a weak or strong module definition as two radio buttons and a complex size threshold
 * spinner, all started from the defaults of a fresh ParameterSet. One shared listener sends every
 * change to updateParameters. That method copies the state of all the controls at once into the
 * parameters of the enclosing ClusterAnalyzePanel, so after any stored change the parameters match
 * the whole panel.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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
 * Options of HC-PIN (shown as TSN-PCD). Each change is written into the parameters of the cluster
 * panel that holds this panel, which the next analysis copies.
 */
@SuppressWarnings("serial")
public class HCPINpanel extends JPanel {

	private final CySwingApplication swingApplication;
	private final ClusterUtil clusterUtil;

	private final JRadioButton weak;
	private final JRadioButton strong;
	private final JSpinner complexSizeThreshold;

	public HCPINpanel(final CySwingApplication swingApplication, final ClusterUtil clusterUtil) {
		this.swingApplication = swingApplication;
		this.clusterUtil = clusterUtil;
		final ParameterSet defaults = new ParameterSet();

		weak = new JRadioButton("Weak", defaults.isWeakHCPIN());
		strong = new JRadioButton("Strong", !defaults.isWeakHCPIN());
		// A ButtonGroup keeps at most one of the two selected, and one starts selected, so
		// weak.isSelected() alone tells the choice.
		final ButtonGroup moduleDefinition = new ButtonGroup();
		moduleDefinition.add(weak);
		moduleDefinition.add(strong);
		// The spinner is bounded 1 to 1000, and the int arguments give Integer values for the cast
		// in updateParameters.
		complexSizeThreshold = new JSpinner(new SpinnerNumberModel(defaults.getComplexSizeThreshold(), 1, 1000, 1));

		weak.setToolTipText("A module has more edges inside than going out, counted over all its nodes");
		strong.setToolTipText("A module has more edges inside than going out at each of its nodes");
		complexSizeThreshold.setToolTipText("Clusters with fewer nodes are not reported");

		final ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateParameters();
			}
		};
		// A button's ChangeListener fires on every change of its model, rollover and press
		// included, so updateParameters runs often; each run only writes the same two values
		// again.
		weak.addChangeListener(listener);
		strong.addChangeListener(listener);
		complexSizeThreshold.addChangeListener(listener);

		final JPanel definition = new JPanel();
		definition.add(weak);
		definition.add(strong);
		final JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel("Module definition:"));
		fields.add(definition);
		fields.add(new JLabel("Complex size threshold:"));
		fields.add(complexSizeThreshold);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(""));
		final CollapsiblePanel collapsiblePanel = new CollapsiblePanel("TSN-PCD Options");
		collapsiblePanel.getContentPane().add(fields, BorderLayout.NORTH);
		collapsiblePanel.setToolTipText("Customize parameters for TSN-PCD (Optional)");
		add(collapsiblePanel);
	}

	private void updateParameters() {
		final ClusterAnalyzePanel mainPanel = (ClusterAnalyzePanel) SwingUtilities.getAncestorOfClass(
				ClusterAnalyzePanel.class, this);
		// With no enclosing ClusterAnalyzePanel yet there is nowhere to write, so the change is
		// dropped.
		if (mainPanel == null)
			return;
		final ParameterSet params = mainPanel.getCurrentParamsCopy();
		// Strong has no setter of its own: choosing it is stored as false in the weak flag.
		params.setWeakHCPIN(weak.isSelected());
		params.setComplexSizeThreshold((Integer) complexSizeThreshold.getValue());
	}
}
