/*
 * Builds the west-side Cytoscape panel where the user picks node centralities and a plotting
 * scope, and where action buttons are placed. The constructor fetches a parameter set from the
 * ProteinUtil and resets it to defaults. It then stacks three areas: the centrality checkboxes, an
 * empty bottom panel for buttons from addActionGrap and addActionRank, and a lower area with the
 * one-or-multiple-networks radio buttons above buttons from addAction. Checkbox listeners write
 * each choice as a true or false entry into the parameter set's algorithm map, and the radio
 * listener records the chosen action command. Callers read both through getCurrentParamsCopy and
 * getOneOrMul.
 */
package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.panels.mainpanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ParameterSet;
import org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze.ProteinUtil;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;

/**
 * This class builds the node analysis panel,
 * including centrality checkboxes and action buttons.
 */

public class NodesAnalyPanel extends JScrollPane implements CytoPanelComponent {
	
	private static final long serialVersionUID = 8292806967891823933L;
	
	private CySwingApplication desktopApp;
	/**
	 * Parameter set that the centrality checkboxes write into; it is package-visible and is also
	 * returned by getCurrentParamsCopy.
	 */
	ParameterSet currentParamsCopy;
	private final ProteinUtil pUtil;
	
	/**
	 * Receives every action passed to addAction, whatever its kind.
	 */
	private final List<CyAction> actions;
	
	/**
	 * Created lazily by getBottomPanel; its vertical BoxLayout stacks buttons top to bottom in the
	 * order addActionGrap and addActionRank are called.
	 */
	private JPanel bottomPanel;
    /**
     * Created lazily by getPanel_addButton2; holds the buttons for ANALYZE actions, laid out left
     * to right.
     */
    private JPanel bottomPanel_2;
    private JPanel scopePanel; 
    private JPanel emPanel;
    
	private DecimalFormat decimal;
	 private JScrollPane algorithmPanel;
    
    /**
     * Holds the action command of the last radio button clicked, either "from one Network" or
     * "from multiple Networks".
     */
    private String plotOneOrMultipNet;

	public NodesAnalyPanel(CySwingApplication swingApplication, ProteinUtil pUtil){
		
		this.desktopApp = swingApplication;
		this.pUtil = pUtil;	
		
		this.actions = new ArrayList<CyAction>();
		
		// Initial value equals the action command of the "from one network" button, so getOneOrMul
		// always returns one of the two strings set in getPlotOneOrMulPanel.
		plotOneOrMultipNet = "from one Network";
		
		emPanel = new JPanel();
		emPanel.setLayout(new BorderLayout());

		// Defaults must be set before the sub-panels are built, because getPlotOneOrMulPanel reads
		// getScope to choose which radio button starts selected.
		currentParamsCopy = this.pUtil.getCurrentParameters().getParamsCopy(null);
		currentParamsCopy.setDefaultParams();
		JScrollPane algorithmPanel = createAlgorithmPanel();
		
		JPanel visualPanel = new JPanel();
		visualPanel.setLayout(new BorderLayout());
		visualPanel.add(getPlotOneOrMulPanel(), BorderLayout.NORTH);
		visualPanel.add(getPanel_addButton2(), BorderLayout.CENTER);
        
		// Under BorderLayout the checkboxes sit at the top, the bottom-panel buttons take the
		// stretching middle, and the scope choice with the analyze buttons sits at the bottom.
		emPanel.add(algorithmPanel, BorderLayout.NORTH);
		emPanel.add(getBottomPanel(), BorderLayout.CENTER);
		emPanel.add(visualPanel, BorderLayout.SOUTH);		
		
		emPanel.setVisible(true);
		// With a fixed preferred size, the enclosing scroll pane shows scroll bars once emPanel no
		// longer fits.
		emPanel.setPreferredSize(new Dimension(300, 500));
		
		setViewportView(emPanel);
		setVisible(true);
	}	
		
	/**
	 * Returns the action command, not the label. The commands differ from the visible text in
	 * capitalization ("Network" versus "network"), so callers must compare against the command
	 * strings.
	 */
	public String getOneOrMul(){
		return plotOneOrMultipNet;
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
		return "DyDiffNet Node Analysis";
	}

	@Override
	public Icon getIcon() {
		return null;
	}
	
	public ParameterSet getCurrentParamsCopy(){
		return currentParamsCopy;
		
	}
	//draw one plot or multiple plots
		private JPanel getPlotOneOrMulPanel() {
	        // Built once on the first call and cached in scopePanel, so later calls return the
	        // same radio buttons.
	        if (scopePanel == null) {
	        	

	            scopePanel = new JPanel();
	            scopePanel.setLayout(new BoxLayout(scopePanel, BoxLayout.Y_AXIS));
	            scopePanel.setBorder(BorderFactory.createTitledBorder("Cluster Attribute Visualization"));

	             // A button starts selected only when the parameter scope equals the matching
	             // constant; if the scope equals neither, both start unselected.
	             final JRadioButton oneNetwork = new JRadioButton("from one network",
	            		currentParamsCopy.getScope().equals(ParameterSet.NETWORK));
	            
	             final JRadioButton mtpNetwork = new JRadioButton("from multiple networks",
	            		currentParamsCopy.getScope().equals(ParameterSet.SELECTION));

	            oneNetwork.setActionCommand("from one Network");
	            mtpNetwork.setActionCommand("from multiple Networks");
	             
	            // Each button gets its own ScopeAction, and the ButtonGroup below keeps at most
	            // one selected, so the stored command matches the last click.
	            oneNetwork.addActionListener(new ScopeAction());
	            mtpNetwork.addActionListener(new ScopeAction());
	            
	            final ButtonGroup scopeOptions = new ButtonGroup();
	            scopeOptions.add(oneNetwork);
	            scopeOptions.add(mtpNetwork);
	            scopePanel.add(oneNetwork);
	            scopePanel.add(mtpNetwork);

	        }

	        return scopePanel;
	    }
		
		 //empty section which get action buttons
	    private JPanel getBottomPanel() {
	        if (bottomPanel == null) {
	        	bottomPanel = new JPanel();
	        	// Sets the preferred size of the enclosing scroll pane (this), not of bottomPanel,
	        	// and only on the first call.
	        	this.setPreferredSize(new Dimension(270, 100));
	        	bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
	        }
	        return bottomPanel;
	    }
	    
	    private JPanel getPanel_addButton2() {
	        if (bottomPanel_2 == null) {
	        	bottomPanel_2 = new JPanel();
	        	bottomPanel_2.setLayout(new FlowLayout());
	        }
	        return bottomPanel_2;
	    }	
		//create algorithm panel
		private JCheckBox CCButton;
		private JCheckBox DCButton;
		private JCheckBox ECButton;
		private JCheckBox LACButton;
		private JCheckBox NCButton;
		private JCheckBox BCButton;
	    private JCheckBox SelectAll;
	    
		private JScrollPane createAlgorithmPanel() {
			JPanel choicePanel = new JPanel();
		    choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));
		    // The fixed height leaves room for the seven checkboxes; the wrapping scroll pane adds
		    // scroll bars if they do not fit.
		    choicePanel.setPreferredSize(new Dimension(270, 420));

		    // adding Centrality Measures
		    
		    CCButton = new JCheckBox("Closeness Centrality(CC)");
		    DCButton = new JCheckBox("Degree Centrality(DC)");
		    ECButton = new JCheckBox("Eigenvector Centrality(EC)");
		    LACButton = new JCheckBox("Local Average Connectivity-based method (LAC)");
		    NCButton = new JCheckBox("Network Centrality(NC)");
		    BCButton = new JCheckBox("Betweenness Centrality(BC)");
		    SelectAll = new JCheckBox("Select All Centralities");
		    
		 
		    
		    // Each checkbox gets its own AlgorithmAction instance; the handler tells the boxes
		    // apart by comparing the event source with these fields.
		    CCButton.addItemListener(new AlgorithmAction());
		    DCButton.addItemListener(new AlgorithmAction());
		    ECButton.addItemListener(new AlgorithmAction());
		    LACButton.addItemListener(new AlgorithmAction());
		    NCButton.addItemListener(new AlgorithmAction());
		    BCButton.addItemListener(new AlgorithmAction());
		    SelectAll.addItemListener(new AlgorithmAction());
	    
		    // Display order differs from creation order: BC is listed first and Select All last.
		    choicePanel.add(BCButton);
		    choicePanel.add(CCButton);
		    choicePanel.add(DCButton);
		    choicePanel.add(ECButton);
		    choicePanel.add(LACButton);
		    choicePanel.add(NCButton);	
		    choicePanel.add(SelectAll);
	    
		    JPanel p = new JPanel();
		    p.setLayout(new BorderLayout());
		    p.add(choicePanel);
		    JScrollPane scrollPanel = new JScrollPane(p);
		    scrollPanel.setBorder(BorderFactory.createTitledBorder("Centralities"));

		    return scrollPanel;
		}
        /**
         * Every action is appended to actions; an ANALYZE action also gets a button in the flow
         * panel below the scope choice. The name argument is compared against ParameterSet
         * constants.
         */
        public void addAction(CyAction action, int name) {
           	
        	if (name == ParameterSet.ANALYZE){
        		JButton bt = new JButton(action);
        		getPanel_addButton2().add(bt);
        	}
        	if (name == ParameterSet.OPENEPLIST){
        		JButton bt = new JButton(action);
        	}
            actions.add(action);
          	
    	}
        //adds a button for the given action to the bottom panel
       public void addActionGrap(AbstractAction gAction) {
       		// The button takes its text, icon and enabled state from the action and is stacked
       		// below any earlier bottom-panel buttons.
       		JButton bt = new JButton(gAction);
       		getBottomPanel().add(bt);
       }
       
       /**
  	     * Add new button with the given rankAction.
  	     * 
  	     * @param rankAction
  	     *            AbstractAction
  	     */
       public void addActionRank(AbstractAction rankAction) {
    		// Buttons from this method and addActionGrap share the bottom panel and appear in call
    		// order.
    		JButton bt = new JButton(rankAction);
    		getBottomPanel().add(bt);
    	}
       //draw one plot or multiple plots
        private class ScopeAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            final String scope = e.getActionCommand();
            
          
            	// The action command, not the label text, is what gets stored.
            	plotOneOrMultipNet = scope;
        }
    }  
        private class AlgorithmAction implements ItemListener{

			@Override
			public void itemStateChanged(ItemEvent e) {

				// The cast holds because this listener is attached only to the seven checkboxes in
				// createAlgorithmPanel.
				JCheckBox alg = (JCheckBox) e.getSource();

				// A checked box stores true under its ParameterSet key and an unchecked one stores
				// false; Select All has no key of its own.
				if (alg.isSelected()){
					if (alg.equals(CCButton))
						currentParamsCopy.getAlgorithmSet()
								.put(ParameterSet.CC, true);
					else if (alg.equals(DCButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.DC, true);
					else if (alg.equals(ECButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.EC, true);
					else if (alg.equals(LACButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.LAC, true);
					else if(alg.equals(NCButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.NC, true);
					else if(alg.equals(BCButton)) {
						currentParamsCopy.getAlgorithmSet().put(ParameterSet.BC, true);
					}
						else if (alg.equals(SelectAll)){
							// Each setSelected call that changes a box's state fires that box's
							// own ItemEvent, which re-enters this method and stores true for its
							// key. Boxes that are already checked fire nothing and keep their
							// stored true.
							CCButton.setSelected(true);
							DCButton.setSelected(true);
							ECButton.setSelected(true);
							LACButton.setSelected(true);
							NCButton.setSelected(true);
							BCButton.setSelected(true);

						}


				} else{
					if (alg.equals(SelectAll)){
						// Clearing Select All unchecks all six boxes, and each box that was
						// checked fires its own event, storing false for its key.
						CCButton.setSelected(false);
						DCButton.setSelected(false);
						ECButton.setSelected(false);
						LACButton.setSelected(false);
						NCButton.setSelected(false);
						BCButton.setSelected(false);

					} else if (alg.equals(CCButton))
						currentParamsCopy.getAlgorithmSet()
								.put(ParameterSet.CC, false);
					else if (alg.equals(DCButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.DC, false);
					else if (alg.equals(ECButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.EC, false);
					else if (alg.equals(LACButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.LAC, false);
					else if(alg.equals(NCButton))
						currentParamsCopy.getAlgorithmSet()
						.put(ParameterSet.NC, false);
					else if(alg.equals(BCButton))
						currentParamsCopy.getAlgorithmSet().put(ParameterSet.BC, false);

				}
			}
		
	}
}
