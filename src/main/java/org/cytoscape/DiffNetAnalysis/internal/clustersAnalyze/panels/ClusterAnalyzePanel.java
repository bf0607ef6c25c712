/*
 * Builds the docked cluster-analysis panel, which has an algorithm chooser with per-algorithm
 * option panels, α and β thresholds for cluster evolution, a cluster attribute table and a choice
 * between one or several networks. The algorithm radio buttons write the chosen algorithm into
 * currentParamsCopy and switch which option panel is visible. The spinners push their values into
 * the shared ClusterEvolutionUtil on every change, and the scope radio buttons store their command
 * string, which getOneOrMul returns. Action buttons supplied from outside arrive later through the
 * addAction overloads and land in three lazily created button rows that the constructor has
 * already placed in the layout.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ClusterUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.CollapsiblePanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.action.ClusterMetricsAction;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.ClusterONEPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.EAGLEpanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.FAGECPanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.HCPINpanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.IPCApanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.MCODEpanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithmPanels.OHPINpanel;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.ClusterEvolutionUtil;
import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.evolution.panel.EvoTestPanel;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.util.swing.FileUtil;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Implements CytoPanelComponent so Cytoscape can dock the panel through getComponent,
 * getCytoPanelName, getTitle and getIcon.
 */
public class ClusterAnalyzePanel extends JPanel implements CytoPanelComponent{
	
	
	private static final long serialVersionUID = 8292806967891823933L;
	private CySwingApplication desktopApp;
	
	private CyApplicationManager cyApplicationManagerServiceRef;
	/**
	 * Parameter set edited by the algorithm radio buttons and returned by getCurrentParamsCopy;
	 * its algorithm and scope also decide the initial radio selections and which option panel
	 * starts visible.
	 */
	ParameterSet currentParamsCopy;
	private JTable attributesTable;
	private final ClusterUtil mcodeUtil;
	/**
	 * Collects each CyAction passed to addAction(CyAction) or addAction_Evolution; the
	 * ClusterMetricsAction overload adds a button but does not record its action here.
	 */
	private final List<CyAction> actions;
	private JPanel bottomPanel_1;
	private JPanel bottomPanel_2;
	private JPanel bottomPanel_3;
	private JPanel scopePanel;
	private JPanel advancedOptionsPanel;
	/**
	 * Holds the action command of the last clicked scope radio button, or "from one Network" as
	 * set at the end of the constructor until a button is clicked.
	 */
	private String plotOneOrMultipNet;
	
	DecimalFormat decimal;//number formatter
	
	JScrollPane algorithmPanel;
	CollapsiblePanel clusteringPanel;
	CollapsiblePanel customizePanel;
	JPanel clusteringContent;
	JPanel customizeClusteringContent;
	MCODEpanel MCODE;
	EAGLEpanel EAGLE;
	FAGECPanel FAGEC;
	HCPINpanel HCPIN;
	OHPINpanel OHPIN;
	IPCApanel IPCA;
	/**
	 * Static, so one slot is shared by every instance and can be reached through the class name;
	 * each createAlgorithmPanel call replaces it with a new ClusterONEPanel.
	 */
	public static ClusterONEPanel ClusterONE;
	JPanel weakPanel;
	JPanel cliqueSizePanel;
	JCheckBox includeLoops;
	
	JFormattedTextField degreeThreshold;
	JFormattedTextField kCore;
	JFormattedTextField nodeScoreThreshold;
	JRadioButton optimize,customize;
	JCheckBox haircut,fluff;
	JFormattedTextField nodeDensityThreshold;
	JFormattedTextField maxDepth;
	DecimalFormat decFormat;
	private FileUtil fileUtil;
	private CyApplicationManager applicationManager;
	private CyNetworkViewManager netViewManager;
	private NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory;
	private DialogTaskManager taskManager;
	private VisualMappingManager visualMappingManager;
	private ClusterONE clusterONE;
	private CyServiceRegistrar serviceRegistrar;
	private ClusterEvolutionUtil clusterEvolutionUtil;
	/**
	 * Kept between clicks so TestPanelAction can bring back an existing evolution window instead
	 * of opening a second one.
	 */
	private EvoTestPanel testPanel;
	private final DiffControlPanel diffControlPanel;
	
	/*
	 * Constructor
	 * Builds the algorithm, evolution discovery and cluster attribute panels
	 */
	public ClusterAnalyzePanel(final CySwingApplication swingApplication, final ClusterUtil mcodeUtil,final FileUtil fileUtil
			,final CyApplicationManager applicationManager, CyNetworkViewManager netViewManager,
							   NewNetworkSelectedNodesAndEdgesTaskFactory taskFactory,
							   DialogTaskManager taskManager, VisualMappingManager visualMappingManager,
							   ClusterONE clusterONE, CyServiceRegistrar serviceRegistrar, ClusterEvolutionUtil clusterEvolutionUtil,
							   DiffControlPanel diffControlPanel) {
		
		this.desktopApp = swingApplication;//Swing Gui Panel
		this.mcodeUtil = mcodeUtil;
		this.fileUtil = fileUtil;
		this.applicationManager = applicationManager;
		this.netViewManager = netViewManager;
		this.taskFactory = taskFactory;
		this.taskManager = taskManager;
		this.visualMappingManager = visualMappingManager;
		this.clusterONE = clusterONE;
		this.serviceRegistrar = serviceRegistrar;
		this.clusterEvolutionUtil = clusterEvolutionUtil;
		actions = new ArrayList<CyAction>();
		// Must run before createAlgorithmPanel and getPlotOneOrMulPanel below, because both read
		// the algorithm and scope from currentParamsCopy; setDefaultParams resets it so those
		// initial selections come from the defaults.
		currentParamsCopy = this.mcodeUtil.getCurrentParameters().getParamsCopy(null);
		currentParamsCopy.setDefaultParams();
		decFormat = new DecimalFormat();
		// With integer-only parsing, parsing text such as "3.7" stops at the decimal point and
		// yields 3.
		decFormat.setParseIntegerOnly(true);
		this.diffControlPanel = diffControlPanel;
		//Set the layout manager for the panel
		setLayout(new BorderLayout());
		
		//Create the Algorithm box panel
		JPanel algorithmPanel = createAlgorithmPanel();
		//create Cluster Attributes Table
		ArrayList<String> clusterAttributeList = new ArrayList<String>();
		clusterAttributeList.add("Nodes");
		clusterAttributeList.add("Edges");
		clusterAttributeList.add("InDeg");
		clusterAttributeList.add("OutDeg");
		clusterAttributeList.add("Modularity");
		
		// The table model is built from the five attribute names listed above, and
		// getAttributesTable returns this same instance, so callers see the table as the user has
		// left it.
		attributesTable = new JTable(new MyTableModel(clusterAttributeList));
		attributesTable.setPreferredScrollableViewportSize(new Dimension(250, 90));	
		attributesTable.setFillsViewportHeight(true);
		attributesTable.setShowGrid(false);
		JScrollPane tablePanel = new JScrollPane(attributesTable);
		tablePanel.setSize(new Dimension(250,90));
		tablePanel.setBorder(BorderFactory.createTitledBorder(null, "Cluster Attributes",
		        TitledBorder.DEFAULT_JUSTIFICATION,
		        TitledBorder.DEFAULT_JUSTIFICATION,
		        new Font("SansSerif", Font.BOLD, 12),
		        Color.darkGray));
		// Stacks the attribute table, the one-or-multiple-networks choice and the button row
		// filled by addAction(ClusterMetricsAction), from top to bottom.
		JPanel plotPanel=new JPanel();
		plotPanel.setLayout(new BorderLayout());
		plotPanel.add(tablePanel, BorderLayout.NORTH);
		plotPanel.add(getPlotOneOrMulPanel(), BorderLayout.CENTER);
		plotPanel.add(getPanel_addButton2(),BorderLayout.SOUTH);

				//panel for evolution discovery
				JPanel ePanel = new JPanel();
				ePanel.setLayout(new BorderLayout());
				ePanel.setSize(new Dimension(250,105));
				ePanel.setBorder(BorderFactory.createTitledBorder(null, "Cluster Evolution Discovery",
						TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_JUSTIFICATION,
						new Font("SansSerif", Font.BOLD, 12),
						Color.darkGray));

				//Evolution Threshold
				JPanel thresholdPanel = new JPanel();
				thresholdPanel.setLayout(new GridLayout(1,2));
				JPanel alphaPanel = new JPanel();
				alphaPanel.setLayout(new GridLayout(1,2));
				JLabel alphaLabel = new JLabel("α:");
				// Starts at 0.5, bounded to the range 0.5 to 1, and steps by 0.1, so the arrows
				// move through 0.5, 0.6 and so on up to 1.0.
				SpinnerNumberModel alphaSpinnerModel = new SpinnerNumberModel(0.5,0.5,1,0.1);
				JSpinner alphaSpinner = new JSpinner();
				alphaSpinner.setModel(alphaSpinnerModel);
				JSpinner.DefaultEditor alphaEditor = (JSpinner.DefaultEditor) alphaSpinner.getEditor();
				alphaEditor.getTextField().setColumns(4);
				alphaEditor.getTextField().setHorizontalAlignment(JTextField.RIGHT);
				// Pushes the starting value once, because the change listener fires only on later
				// edits; without this the util would not receive the spinner's initial 0.5.
				clusterEvolutionUtil.setThreshold_a((double)alphaSpinner.getValue());
				alphaSpinner.addChangeListener(new AlphaSpinnerListener());
				alphaPanel.add(alphaLabel);
				alphaPanel.add(alphaSpinner);

				JPanel betaPanel = new JPanel();
				betaPanel.setLayout(new GridLayout(1,2));
				JLabel betaLabel = new JLabel("β:");
				SpinnerNumberModel betaSpinnerModel = new SpinnerNumberModel(0.5,0.5,1,0.1);
				JSpinner betaSpinner = new JSpinner();
				betaSpinner.setModel(betaSpinnerModel);
				JSpinner.DefaultEditor betaEditor = (JSpinner.DefaultEditor) betaSpinner.getEditor();
				betaEditor.getTextField().setColumns(4);
				betaEditor.getTextField().setHorizontalAlignment(JTextField.RIGHT);
				// Same initial push as for α, keeping the β threshold in the util equal to the
				// spinner from the start.
				clusterEvolutionUtil.setThreshold_b((double)betaSpinner.getValue());
				betaSpinner.addChangeListener(new BetaSpinnerListener());
				betaPanel.add(betaLabel);
				betaPanel.add(betaSpinner);
				thresholdPanel.add(alphaPanel);
				thresholdPanel.add(betaPanel);
				ePanel.add(thresholdPanel,BorderLayout.NORTH);
				// Row that addAction_Evolution fills with buttons below the threshold spinners.
				ePanel.add(getPanel_addButton3(),BorderLayout.SOUTH);
				JPanel analyzePanel = new JPanel();
				analyzePanel.setLayout(new BorderLayout());
				//analyze panel
				analyzePanel.add(ePanel, BorderLayout.NORTH);
				analyzePanel.add(plotPanel, BorderLayout.SOUTH);
		
		//add to the layout
		add(algorithmPanel, BorderLayout.NORTH);
		add(analyzePanel, BorderLayout.SOUTH);
		
		setVisible(true);
		setPreferredSize(new Dimension(300,800));
		// Matches the command string of the "from one Network" radio button, so getOneOrMul
		// returns that value until another scope button is clicked.
		this.plotOneOrMultipNet = "from one Network";
	}
	public JTable getAttributesTable(){
		return this.attributesTable;
	}
	private class TestPanelAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// An existing window that is still displayable is reused, and a minimized one is
			// restored to normal size.
			if(testPanel != null && testPanel.isDisplayable()){
				if(testPanel.getState() == JFrame.ICONIFIED){
					testPanel.setState(JFrame.NORMAL);
				}
			}
			else{
				// A new window is built when none exists yet or the previous one has been
				// disposed.
				testPanel = new EvoTestPanel(clusterEvolutionUtil,diffControlPanel);
			}

		}
	}
	public String getOneOrMul(){
		return this.plotOneOrMultipNet;
	}
	private JPanel getPlotOneOrMulPanel(){
		// Built only on the first call, so the radio buttons and listeners are not duplicated if
		// this is called again.
		if (scopePanel==null) {
			scopePanel = new JPanel();
			scopePanel.setLayout(new BoxLayout(scopePanel,BoxLayout.Y_AXIS));
	        scopePanel.setBorder(BorderFactory.createTitledBorder(null, "Cluster Attribute Visualization",
			        TitledBorder.DEFAULT_JUSTIFICATION,
			        TitledBorder.DEFAULT_JUSTIFICATION,
			        new Font("SansSerif", Font.BOLD, 12),
			        Color.darkGray));
	        // The initial selection depends on the scope in currentParamsCopy, while the action
	        // commands are the button labels, so clicks store "from one Network" or "from multiple
	        // Networks" in plotOneOrMultipNet.
	        JRadioButton oneNetwork = new JRadioButton("from one Network",currentParamsCopy.getScope().equals(ParameterSet.NETWORK));
	        JRadioButton mtpNetwork = new JRadioButton("from multiple Networks",currentParamsCopy.getScope().equals(ParameterSet.SELECTION));
	        
	        oneNetwork.setActionCommand("from one Network");
	        mtpNetwork.setActionCommand("from multiple Networks");
	        
	        oneNetwork.addActionListener(new ScopeAction());
	        mtpNetwork.addActionListener(new ScopeAction());
	        
	        ButtonGroup scopeOptions = new ButtonGroup();
	        scopeOptions.add(oneNetwork);
	        scopeOptions.add(mtpNetwork);
	        
	        scopePanel.add(oneNetwork);
	        scopePanel.add(mtpNetwork);
		}
		return scopePanel;
	}
	private JPanel getPanel_addButton1() {
		// Created lazily and then reused, so buttons added later by addAction go into the same
		// panel instance that the layout already holds; the same pattern applies to the other two
		// button rows.
		if (bottomPanel_1 == null) {
			bottomPanel_1 = new JPanel();
			bottomPanel_1.setLayout(new FlowLayout());
		}
		return bottomPanel_1;
	}
	private JPanel getPanel_addButton2(){
		if(bottomPanel_2==null){
			bottomPanel_2 = new JPanel();
			bottomPanel_2.setLayout(new FlowLayout());
		}
		return bottomPanel_2;
	}
	private JPanel getPanel_addButton3(){
		if(bottomPanel_3==null){
			bottomPanel_3 = new JPanel();
			bottomPanel_3.setLayout(new FlowLayout());
		}
		return bottomPanel_3;
	}
	/*
	 * Sets up the scope options panel
	 */
	private JPanel createScopePanel() {
		// Unlike the plot-scope panel, these buttons carry the ParameterSet scope constants as
		// their action commands, and ScopeAction stores whichever one is clicked in
		// plotOneOrMultipNet.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createTitledBorder("Scope"));
		panel.setPreferredSize(new Dimension(300, 100));
		
		JRadioButton scopeNetwork = new JRadioButton("Whole Network", currentParamsCopy.getScope().equals("NETWORK"));
		JRadioButton scopeSelection = new JRadioButton("Selected", currentParamsCopy.getScope().equals("SELECTION"));
		
		scopeNetwork.setActionCommand(ParameterSet.NETWORK);
		scopeSelection.setActionCommand(ParameterSet.SELECTION);
		
		scopeNetwork.addActionListener(new ScopeAction());
		scopeSelection.addActionListener(new ScopeAction());
		
		ButtonGroup scopeOptions = new ButtonGroup();
		scopeOptions.add(scopeNetwork);
		scopeOptions.add(scopeSelection);
		
		panel.add(scopeNetwork);
		panel.add(scopeSelection);
		
		//Tool tip
		panel.setToolTipText("Please select scope for clustring");
		
		return panel;
	}
	
	/*
	 * Create the algorithm Panel
	 */
	private JPanel createAlgorithmPanel() {
		// The buttons are shown in the order TSN-PCD, EAGLE, MCODE and ClusterONE, which differs
		// from the order in which they are created and grouped.
		JPanel choicePanel = new JPanel();
		choicePanel.setLayout(new BoxLayout(choicePanel,BoxLayout.Y_AXIS));
		//radio button for MCODE
		JRadioButton MCODEButton = new JRadioButton("MCODE",
			currentParamsCopy.getAlgorithm().equals(ParameterSet.MCODE));
		//radio button for EAGLE
		JRadioButton EAGLEButton = new JRadioButton("EAGLE",
				currentParamsCopy.getAlgorithm().equals(ParameterSet.EAGLE));
		//radio button for HC-PIN module detection algorithm
		JRadioButton HCPINButton = new JRadioButton("TSN-PCD",
				currentParamsCopy.getAlgorithm().equals(ParameterSet.HCPIN));

		JRadioButton ClusterONEButton = new JRadioButton("ClusterONE",
		currentParamsCopy.getAlgorithm().equals(ParameterSet.ClusterONE));
		MCODEButton.setToolTipText("Use K-Core-based MCODE algorithm.\nA K-Core is a subgraph with minimum degree of k");
		EAGLEButton.setToolTipText("Use maximal clique-based EAGLE algorithm.\n Overlapped clusters can be identified");
		HCPINButton.setToolTipText("Use A fast hierarchical clustering algorithm .\n for functional modules discovery in protein .\n interaction networks");
		ClusterONEButton.setToolTipText("Detecting protein complexes based on dense clustering algorithms");
		//Action Commands for Radio Button
		MCODEButton.setActionCommand(ParameterSet.MCODE);
		EAGLEButton.setActionCommand(ParameterSet.EAGLE);
		HCPINButton.setActionCommand(ParameterSet.HCPIN);
		ClusterONEButton.setActionCommand(ParameterSet.ClusterONE);
		//Assign Algorithm Action to the JRadioButton
		MCODEButton.addActionListener(new AlgorithmAction());
		EAGLEButton.addActionListener(new AlgorithmAction());
		HCPINButton.addActionListener(new AlgorithmAction());
		ClusterONEButton.addActionListener(new AlgorithmAction());
		//A button group
		ButtonGroup algorithmOptions = new ButtonGroup();
		algorithmOptions.add(MCODEButton);
		algorithmOptions.add(EAGLEButton);
		algorithmOptions.add(HCPINButton);
		algorithmOptions.add(ClusterONEButton);
		//Add these buttons to the panel
		choicePanel.add(HCPINButton);
		choicePanel.add(EAGLEButton);
		choicePanel.add(MCODEButton);
		choicePanel.add(ClusterONEButton);
		//algorithm Option panel
		JPanel options = new JPanel();
		options.setLayout(new BoxLayout(options,BoxLayout.Y_AXIS));
		
		// Each option panel starts visible only when its name equals the default algorithm in
		// currentParamsCopy; AlgorithmAction changes the visibility on later clicks.
		MCODE = new MCODEpanel(desktopApp, mcodeUtil);
		MCODE.setVisible(currentParamsCopy.getAlgorithm().equals("MCODE")); 
		EAGLE = new EAGLEpanel(desktopApp, mcodeUtil);
		EAGLE.setVisible(currentParamsCopy.getAlgorithm().equals("EAGLE")); 
		HCPIN = new HCPINpanel(desktopApp, mcodeUtil);
		HCPIN.setVisible(currentParamsCopy.getAlgorithm().equals("HC-PIN")); 
		ClusterONE = new ClusterONEPanel(fileUtil,applicationManager,netViewManager,taskFactory,taskManager,desktopApp,visualMappingManager,clusterONE,
				serviceRegistrar);
		ClusterONE.setVisible(currentParamsCopy.getAlgorithm().equals("ClusterONE"));
		
		options.add(MCODE);
		options.add(HCPIN);
		options.add(EAGLE);
		options.add(ClusterONE);
		//overall Panel
		JPanel p= new JPanel();
		p.setLayout(new BorderLayout());
		p.add(choicePanel, BorderLayout.NORTH);
		p.add(options, BorderLayout.CENTER);
		p.setBorder(BorderFactory.createTitledBorder(null, "Algorithm",
		        TitledBorder.DEFAULT_JUSTIFICATION,
		        TitledBorder.DEFAULT_JUSTIFICATION,
		        new Font("SansSerif", Font.BOLD, 12),
		        Color.darkGray));
		
		// Places the button row filled by addAction(CyAction) directly under the bordered
		// algorithm box.
		JPanel algPanel=new JPanel();
		algPanel.setLayout(new BorderLayout());
		algPanel.add(p, BorderLayout.NORTH);
		algPanel.add(getPanel_addButton1(),BorderLayout.CENTER);
		return algPanel;
	}
	
	/**
	 * Adds a button running the cluster metrics action to the attribute visualization panel.
	 *
	 * @param cluMetricsAct the action to run
	 */
    public void addAction(ClusterMetricsAction cluMetricsAct){
    	// The button goes into the row under the attribute visualization section, and each call
    	// adds another button.
    	JButton bt = new JButton("Cluster Attribute Visualization");
    	bt.addActionListener(cluMetricsAct);
    	getPanel_addButton2().add(bt);
    }
	/**
	 * Adds a button for the action below the algorithm panel.
	 *
	 * @param action the action to add
	 */
	public void addAction(final CyAction action) {
		// JButton(Action) takes its text, icon and enabled state from the action itself.
		JButton bt = new JButton(action);
		getPanel_addButton1().add(bt);
		actions.add(action);
	}
	public void addAction_Evolution(final CyAction action){
		JButton bt = new JButton(action);
		getPanel_addButton3().add(bt);
		actions.add(action);
	}
	//*******Action handlers for the Scope Panel and Algorithm Panel*********
	private class ScopeAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			String scope = e.getActionCommand();
			// Only records the choice; nothing is recomputed here, and callers read the value
			// later through getOneOrMul.
			plotOneOrMultipNet= scope;
		}
	}
	
	/*
	 * Action handler for choosing the clustering algorithm
	 */
	private class AlgorithmAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			String algorithm = e.getActionCommand();
			// The choice is written to currentParamsCopy first, and each option panel is then
			// shown only if its constant equals the stored algorithm; for example, clicking EAGLE
			// shows the EAGLE panel and hides the MCODE, HCPIN and ClusterONE panels.
			currentParamsCopy.setAlgorithm(algorithm);
			MCODE.setVisible(currentParamsCopy.getAlgorithm().equals(ParameterSet.MCODE));
			EAGLE.setVisible(currentParamsCopy.getAlgorithm().equals(ParameterSet.EAGLE));
			HCPIN.setVisible(currentParamsCopy.getAlgorithm().equals(ParameterSet.HCPIN));
			ClusterONE.setVisible(currentParamsCopy.getAlgorithm().equals(ParameterSet.ClusterONE));
		}
	}
		
	public Component getComponent() {
		return this;
	}

	public CytoPanelName getCytoPanelName() {
		// Docks the panel in Cytoscape's west control panel area.
		return CytoPanelName.WEST;
	}

	public String getTitle() {
		return "DyDiffNet Clusters";
	}

	public Icon getIcon() {
		// Returning null means the tab shows only the title text.
		return null;
	}

	/**
	 * @return the cyApplicationManagerServiceRef
	 */
	public CyApplicationManager getCyApplicationManagerServiceRef() {
		return cyApplicationManagerServiceRef;
	}

	/**
	 * @param cyApplicationManagerServiceRef the cyApplicationManagerServiceRef to set
	 */
	public void setCyApplicationManagerServiceRef(CyApplicationManager cyApplicationManagerServiceRef) {
		this.cyApplicationManagerServiceRef = cyApplicationManagerServiceRef;
	}

	public ParameterSet getCurrentParamsCopy() {
		return currentParamsCopy;
	}

	private class AlphaSpinnerListener implements ChangeListener{

		@Override
		public void stateChanged(ChangeEvent e) {
			JSpinner spinner = (JSpinner)e.getSource();
			// Runs on every spinner change, so the util always holds the latest α; the model
			// contains only doubles, so the cast unboxes a Double.
			clusterEvolutionUtil.setThreshold_a((double)spinner.getValue());
		}
	}
	private class BetaSpinnerListener implements ChangeListener{

		@Override
		public void stateChanged(ChangeEvent e) {
			JSpinner spinner = (JSpinner)e.getSource();
			clusterEvolutionUtil.setThreshold_b((double)spinner.getValue());
		}
	}
	
}
