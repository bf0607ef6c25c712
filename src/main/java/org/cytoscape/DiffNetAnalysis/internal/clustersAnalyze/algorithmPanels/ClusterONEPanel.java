/*
 * Swing panel shown in the west side panel of the Cytoscape desktop that holds the ClusterONE
 * options. A collapsible section wraps a parameters panel and an edge-weight chooser, which is
 * filled from the numeric columns of the current network's edge table. Callers read the settings
 * through getParameters and getWeightAttributeName, and turn a network into a Graph1 through
 * convertCyNetworkToGraph, which goes through a CyNetworkCache. setNodeSet and setQualityFunction
 * store state and then call updatePanel to rewrite the details table model. activate makes the
 * panel visible and selected, then refreshes the weight choices.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.CollapsiblePanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.Resources;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONEAlgorithmParameters;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ClusterONECommen;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.NodeSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.quality.QualityFunction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.ClusterONEAlgorithmParametersPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.PValueRenderer;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.CyNetworkCache;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.Graph1;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3.NonNumericAttributeException;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyTable;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.swing.DialogTaskManager;

public class ClusterONEPanel extends JPanel implements CytoPanelComponent,
		PropertyChangeListener {
	
	CyNetworkView watchedNetworkView = null;

	/**
	 * Table cell renderer that right-aligns each value's toString text and shows null as an empty
	 * cell.
	 */
	class RightAlignedLabelRenderer extends JLabel implements TableCellRenderer
	{
		public RightAlignedLabelRenderer()
		{
			super("", SwingConstants.RIGHT);
		}

		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column
		)
		{
			if ( value == null )
				setText("");
			else
				setText(value.toString());
			// The same label is returned for every cell; only its text changes between calls.
			return this;
		}
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Read by updatePanel together with qualityFunc to fill the details rows.
	 */
	public NodeSet nodeSet = null;
	public QualityFunction qualityFunc = null;
	/**
	 * Built in the constructor and used by convertCyNetworkToGraph for every conversion.
	 */
	private CyNetworkCache networkCache;
	public JTable detailsTable = null;
	/**
	 * updatePanel writes column 1 of rows 0 through 5. This model must therefore be assigned, with
	 * at least six rows, before setNodeSet or setQualityFunction is called.
	 */
	public DefaultTableModel model = null;
	private CySwingAppAdapter adapter;

	public ClusterONEAlgorithmParametersPanel algorithmParametersPanel;
	public JComboBox weightAttributeCombo;
	public JButton weightAttributeRefreshButton;
	private FileUtil fileUtil;
	private CyApplicationManager applicationManager;
	private CySwingApplication swingApplication;
	private CyNetworkViewManager netViewManager;
	private NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory;
	private DialogTaskManager taskManager;
	private VisualMappingManager visualMappingManager;
	public ClusterONE clusterONE;
	private CyServiceRegistrar registrar;

	public static String[] columnNames = { "Property", "Value" };
	/**
	 * Formatter that does not reject input. Text that parses becomes a Double and text that does
	 * not is returned unchanged as a String. Values are shown with at most two decimals, so
	 * 3.14159 displays as 3.14.
	 */
	private class LenientNumberFormatter extends JFormattedTextField.AbstractFormatter {
		private DecimalFormat format = new DecimalFormat("0.##");
		@Override
		public Object stringToValue(String text) throws ParseException {
			try {
				return Double.parseDouble(text);
			} catch (NumberFormatException ex) {
				return text;
			}
		}
		@Override
		public String valueToString(Object value) throws ParseException {
			try {
				return format.format(value);
			} catch (IllegalArgumentException ex) {
				// Values DecimalFormat cannot format, such as a leftover String, fall back to
				// toString.
				return value.toString();
			}
		}
	}; 

	public ClusterONEPanel(final FileUtil fileUtil,
			final CyApplicationManager applicationManager,
			final CyNetworkViewManager netViewManager,
			final NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory,
			final DialogTaskManager taskManager,
			final CySwingApplication swingApplication,
			final VisualMappingManager visualMappingManager,
			final ClusterONE clusterONE,
			final CyServiceRegistrar registrar)
	{
		this.applicationManager = applicationManager;
		this.swingApplication = swingApplication;
		this.netViewManager = netViewManager;
		this.taskFactory = taskFactory;
		this.taskManager = taskManager;
		this.visualMappingManager = visualMappingManager;
		this.clusterONE = clusterONE;
		this.registrar = registrar;
		// The cache is created before the UI so that conversions can run as soon as the panel
		// exists.
		this.networkCache = new CyNetworkCache(clusterONE, null, null);
		
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(""));
		CollapsiblePanel collapsiblePanel = new CollapsiblePanel("ClusterONE Options");
		// This call also assigns the algorithmParametersPanel field; the local variable of the
		// same name refers to that same object.
		JPanel algorithmParametersPanel = constructAlgorithmParametersPanel();
		
		collapsiblePanel.getContentPane().add(algorithmParametersPanel, BorderLayout.NORTH);
		collapsiblePanel.setToolTipText("Customize parameters for ClusterONE (Optional)");
		add(collapsiblePanel);
		
		
	}

	public JPanel constructAlgorithmParametersPanel()
	{
		// Assigned here so that getParameters and propertyChange use this instance; getParameters
		// depends on this method having run.
		algorithmParametersPanel = new ClusterONEAlgorithmParametersPanel();
		JPanel weightPanel = new JPanel();
		weightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		weightAttributeCombo = new JComboBox();
		// The combo is filled before the refresh button exists; the button only repeats the same
		// update on demand.
		updateWeightAttributeCombo();
		
		weightAttributeRefreshButton = new JButton(new ImageIcon(Resources.getUrl(Resources.ImageName.Refresh_BUTTON)));
		weightAttributeRefreshButton.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				updateWeightAttributeCombo();
			}
		});

		// Gives the icon button the square style on macOS only.
		if ( ClusterONECommen.isRunningOnMac() )
			weightAttributeRefreshButton.putClientProperty("JButton.buttonType", "square");

		weightPanel.add(weightAttributeCombo);
		weightPanel.add(Box.createHorizontalStrut(3));
		weightPanel.add(weightAttributeRefreshButton);
		algorithmParametersPanel.addComponent(ClusterONEAlgorithmParametersPanel.Section.BASIC, "Edge weights:", weightPanel);
		
		try
		{
			// A failure to monitor the combo is only printed, so the panel is still built.
			algorithmParametersPanel.monitorComponent(weightAttributeCombo);
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		algorithmParametersPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

		// Registers this panel for the parameters panel's "parameters" property changes.
		algorithmParametersPanel.addPropertyChangeListener("parameters", this);
		return algorithmParametersPanel;
	}
	
	public void updateWeightAttributeCombo()
	{
		// Clear items from the combo box, but save the previously selected item
		Object currentItem = weightAttributeCombo.getSelectedItem();
		// The placeholder is added back first, so it always sits at index 0, which
		// getWeightAttributeName relies on.
		weightAttributeCombo.removeAllItems();

		// Add a placeholder item for unweighted attributes
		weightAttributeCombo.addItem("[unweighted]");

		// Collect numeric edge attributes from the current network
		final CyNetwork network = applicationManager.getCurrentNetwork();
		// With no current network only the placeholder remains, and the earlier selection is not
		// restored.
		if ( network == null ) return;

		CyTable edgeTable = network.getDefaultEdgeTable();
		ArrayList<String> names = new ArrayList<String>();
		for (CyColumn column : edgeTable.getColumns())
		{
			Class<?> type = column.getType();
			// Only Integer, Long, Float and Double columns can act as weights. SUID is a Long and
			// is excluded by name.
			if (type == Integer.class || type == Long.class || type == Float.class || type == Double.class)
			{				
				if ("SUID".equals(column.getName()) == false)
					names.add(column.getName());
			}
		}
		// Names are sorted alphabetically but follow the placeholder, so index 0 stays unweighted.
		Collections.sort( names );
		for (String name : names)
			weightAttributeCombo.addItem(name);

		// Select the same item as before, if exists
		if ( currentItem != null )
			weightAttributeCombo.setSelectedItem( currentItem );
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == algorithmParametersPanel) {
		}
	}

	public ClusterONEAlgorithmParameters getParameters() {
		return algorithmParametersPanel.getParameters();
	}

	public String getWeightAttributeName() {
		// Index 0 is the "[unweighted]" placeholder, so null means no weight column. An empty
		// selection also yields null.
		if (weightAttributeCombo.getSelectedIndex() == 0) {
			return null;
		} else {
			if (weightAttributeCombo.getSelectedItem() == null) 
				return null;
			else
				return weightAttributeCombo.getSelectedItem().toString();
		}
	}

	public void setNodeSet(NodeSet nodeSet) {
		this.nodeSet = nodeSet;
		updatePanel();
	}
	public NodeSet getNodeSet() {
		return this.nodeSet;
	}
	
 
	public void updatePanel()
	{
		// Rows in order hold node count, internal edge weight, boundary edge weight, density,
		// quality and significance. A null node set clears every value in column 1.
		if (nodeSet != null) {
			String qualityStr;
			if (qualityFunc != null) {
				// Quality is calculated only when a function is set; otherwise row 4 is cleared to
				// null.
				qualityStr = PValueRenderer.formatValue(qualityFunc.calculate(nodeSet), false);
			} else {
				qualityStr = null;
			}
			model.setValueAt(nodeSet.size(), 0, 1);
			model.setValueAt(PValueRenderer.formatValue(nodeSet.getTotalInternalEdgeWeight(), false), 1, 1);
			model.setValueAt(PValueRenderer.formatValue(nodeSet.getTotalBoundaryEdgeWeight(), false), 2, 1);
			model.setValueAt(PValueRenderer.formatValue(nodeSet.getDensity(), false), 3, 1);
			model.setValueAt(qualityStr, 4, 1);
			model.setValueAt(PValueRenderer.formatValue(nodeSet.getSignificance(), false), 5, 1);
		} else {
			System.out.println("lalla");
			for(int i=0;i<model.getRowCount();i++)
				model.setValueAt(null, i, 1);
		}
	}


	public QualityFunction getQualityFunction() {
		return qualityFunc;
	}
	public void setQualityFunction(QualityFunction qualityFunc) {
		this.qualityFunc = qualityFunc;
		updatePanel();
	}


	/**
	 * Converts a CyNetwork to a Graph for further analysis with ClusterONE.
	 * 
	 * @param network  the network to be converted
	 * @return the converted network, or null if there was an error
	 */
	public Graph1 convertCyNetworkToGraph(CyNetwork network, String weightAttr)
	{
		Graph1 graph = null;

		try {
			graph = networkCache.convertCyNetworkToGraph(network, weightAttr);
		} catch (NonNumericAttributeException ex) {
			// A non-numeric weight column is reported to the user and returns null instead of a
			// partial graph.
			showErrorMessage("Weight attribute values must be numeric.");
			return null;
		}

		return graph;
	}

	/**
	 * Shows a modal dialog with an error message.
	 * @param message
	 */
	public void showErrorMessage(String message) {
		// The dialog is parented to the main Cytoscape frame and blocks input until it is
		// dismissed.
		JOptionPane.showMessageDialog(swingApplication.getJFrame(), message, "ClusterONE", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Notifies the panel that it should become active.
	 */
	public void activate() {
		CytoPanel cytoPanel = swingApplication.getCytoPanel( getCytoPanelName());
		// A hidden side panel is docked first so that selecting this tab has a visible effect.
		if (cytoPanel.getState() == CytoPanelState.HIDE) {
			cytoPanel.setState(CytoPanelState.DOCK);
		}
		this.setVisible(true);
		cytoPanel.setSelectedIndex(cytoPanel.indexOfComponent(this.getComponent()));

		// Refreshing here picks up edge columns added since the panel was built.
		this.updateWeightAttributeCombo();
	}

	public Component getComponent() {
		return this;
	}

	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.WEST;
	}

	public String getTitle() {
		return "ClusterONE";
	}

	public Icon getIcon() {
		return null;
	}
}
