/*
 * Holds the shared selections and data sets that the differential analysis works on, and exports a
 * dynamic network to disk. Most collection fields are filled by a setter that first empties the
 * current contents and then copies in the argument, so a later call replaces earlier data rather
 * than merging with it. Settings are read once from a bundled properties resource at construction.
 * The Diff control panel is found by scanning the west CytoPanel. exportDyn asks the user for a
 * target file and chooses an output format from the selected filter's extension. It writes one
 * snapshot per whole time step between the given bounds, either as tab-separated text or as one
 * text file per step, or it writes every node and edge lifetime as XML.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.cytoscape.DiffNetAnalysis.internal.CyActivator;
import org.cytoscape.DiffNetAnalysis.internal.diff.view.gui.DiffControlPanel;
import org.cytoscape.DiffNetAnalysis.internal.dyn.ExtensionFileFilter;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynInterval;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.tree.DynIntervalDouble;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Raw-type warnings are suppressed because the class handles untyped Set, DynNetwork and
 * DynInterval values. T is only passed through as the type parameter of the stored DynNetwork
 * lists.
 */
@SuppressWarnings("rawtypes")
public class DiffUtil<T> {

  
  /**
   * Loaded once in the constructor and never reassigned. A missing or unreadable resource leaves
   * it empty, not null.
   */
  private final Properties props;
  private final CyLayoutAlgorithmManager layoutAlgManager;
  /**
   * Used only to reach the west CytoPanel when looking for the control panel.
   */
  private final CySwingApplication swingApplication;
  private final CyApplicationManager applicationManager;
 
  
  /**
   * These lists are created once in the constructor, and their setters refill them in place. A
   * reference obtained from a getter therefore keeps seeing later selections.
   */
  private List<CyNetwork> BGStaticNet;
  private List<CyNetwork> DisStaticNet;
  private List<DynNetwork<T>> backgroundNets;
  private List<DynNetwork<T>> diseaseNets;
  /**
   * Keyed by the Long passed to getNetworkResults, which turns a missing entry into an empty set.
   */
  private Map<Long, Set<Integer>> networkResults;
  private String theSelectedDiffAlgorithm;
  private List<DynNetwork<T>> dynNetworks;
  /**
   * Insertion-ordered map from a name key to its list of values. Its setter swaps in a shallow
   * clone, so the object behind this field changes on every set.
   */
  private LinkedHashMap<String, ArrayList<Double>> nodeBGGene;
  private HashMap<String, LinkedHashMap<String, ArrayList<Double>>> nodeDisGene;
  private ArrayList<Integer> DisGeneCount;
  private List<Integer> BGtimeCount;
  private List<Integer> DIStimeCount;
  private List<Integer> DynTimeCount;
  

  
  /**
   * The static multi-sample data below and the Dyn-prefixed group after it follow the same
   * pattern. The name list is refilled in place, while each map setter clears the old map and then
   * points the field at a shallow clone of the argument.
   */
  private List<String> MultiSampleNetNames;
  private String MultiSampleNetName;
  private HashMap<String,HashMap<String,ArrayList<Character>>> MultiEdgeExp;
  private HashMap<String,HashMap<String,ArrayList<Character>>> MultiNodeExp;
  private HashMap<String,ArrayList<String>> MultiEdgeS_source;
  private HashMap<String,ArrayList<String>> MultiEdgeS_target;
  
  private List<String> DynMultiSampleNetNames;
  private String DynMultiSampleNetName;
  private HashMap<String,HashMap<String,ArrayList<Character>>> DynMultiEdgeExp;
  private HashMap<String,HashMap<String,ArrayList<Character>>> DynMultiNodeExp;
  private HashMap<String,ArrayList<String>> DynMultiEdgeS_source;
  private HashMap<String,ArrayList<String>> DynMultiEdgeS_target;
  
  /**
   * Unlike the other maps, its setter stores the caller's map itself, so any later changes the
   * caller makes show through here.
   */
  private HashMap<Long, HashMap<Double, Double>> network_time_diameter;
  private String DiffNetName;
  private String DiffTime;
  private String DiffNode;
  private static final Logger logger = LoggerFactory.getLogger(DiffUtil.class);
  
  /**
   * Every collection is created here, so no collection getter returns null before its setter runs.
   * The String fields (algorithm, sample names, Diff name, time and node) stay null until set.
   */
  public DiffUtil(CyLayoutAlgorithmManager layoutAlgorithmManager, CySwingApplication swingApplication
		  ,CyApplicationManager applicationManager){

    this.props =  loadProperties("/mcode.properties");
	this.layoutAlgManager=layoutAlgorithmManager;
	this.swingApplication=swingApplication;
	this.applicationManager=applicationManager;
	
    BGStaticNet = new ArrayList<CyNetwork>();
	DisStaticNet = new ArrayList<CyNetwork>();
    backgroundNets = new ArrayList<DynNetwork<T>>();
	diseaseNets = new ArrayList<DynNetwork<T>>();
    dynNetworks = new ArrayList<DynNetwork<T>>();	

    nodeBGGene = new LinkedHashMap<String, ArrayList<Double>>();
    nodeDisGene = new HashMap<String, LinkedHashMap<String, ArrayList<Double>>>();
    DisGeneCount = new ArrayList<Integer>();
	BGtimeCount = new ArrayList<Integer>();
	DIStimeCount = new ArrayList<Integer>();
	DynTimeCount = new ArrayList<Integer>();
	

    MultiSampleNetNames = new ArrayList<String>();
	MultiEdgeExp = new HashMap<String, HashMap<String, ArrayList<Character>>>();
	MultiNodeExp = new HashMap<String, HashMap<String, ArrayList<Character>>>();
	MultiEdgeS_source = new HashMap<String, ArrayList<String>>();
	MultiEdgeS_target = new HashMap<String, ArrayList<String>>();
	
	
    DynMultiSampleNetNames = new ArrayList<String>();
    DynMultiEdgeExp = new HashMap<String, HashMap<String, ArrayList<Character>>>();
    DynMultiNodeExp = new HashMap<String, HashMap<String, ArrayList<Character>>>();
    DynMultiEdgeS_source = new HashMap<String, ArrayList<String>>();
    DynMultiEdgeS_target = new HashMap<String, ArrayList<String>>();
    
    network_time_diameter = new HashMap<Long, HashMap<Double, Double>>();
    networkResults = new HashMap<Long, Set<Integer>>();
    
  }
  
  /**
   * Returns null when the key is missing, as Properties does.
   */
  public String getProperty(final String key) {
	  	return props.getProperty(key);
  }
  
  private static Properties loadProperties(final String name) {
  	  final Properties props = new Properties();
  	  try {
  		  // The leading slash in the name makes this an absolute classpath lookup through
  		  // CyActivator's class, not a lookup relative to its package.
  		  final InputStream in = CyActivator.class.getResourceAsStream(name);
  		  // A missing resource yields null here and simply leaves the properties empty.
  		  if ( in != null ) {
  			  props.load(in);
  			  in.close();
  		  }
  	  } catch (final Exception e) {
  		  e.printStackTrace();
  	  }
  
	  return props;
  }
   
  /**
   * 
   * @param BGStaticNet
   */
  public void setBGStaticNet(final List<CyNetwork> BGStaticNet) {
		// Clearing and then adding keeps the same list object, so passing an empty list empties
		// the selection. A null argument throws from addAll after the clear has already happened.
		if(!this.BGStaticNet.isEmpty()){
			this.BGStaticNet.clear();
		}
		this.BGStaticNet.addAll(BGStaticNet);
	}
  
  /**
   * 
   * @return BGStaticNet
   */
  public List<CyNetwork> getBGStaticNet() {
		return BGStaticNet;
	}
  /**
   * 
   * @param DisStaticNet
   */
  public void setDisStaticNet(final List<CyNetwork> DisStaticNet) {
		if(!this.DisStaticNet.isEmpty()){
			this.DisStaticNet.clear();
		}
		this.DisStaticNet.addAll(DisStaticNet);
	}
  
  /**
   * 
   * @return DisStaticNet
   */
  public List<CyNetwork> getDisStaticNet() {
		return DisStaticNet;
	}

  /**
	 * 
	 * @param backgroundNets
	 */
public void setSelectBGNets(final List<DynNetwork<T>> backgroundNets) {
		// Every network passed in is copied before the size check below, so the stored selection
		// still holds all of them when the warning appears.
		if(!this.backgroundNets.isEmpty()){
			this.backgroundNets.clear();
		}
		this.backgroundNets.addAll(backgroundNets);

		// The warning has no parent window and does not undo the copy made above.
		if (backgroundNets.size() > 1){
			JOptionPane.showMessageDialog(null, "Choose at most one background network!", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
	}


/**
	 * 
	 * @return networks
	 */
	public List<DynNetwork<T>> getSelectBGNets() {
		return backgroundNets;
	}
	
  /**
	 * 
	 * @param diseaseNets
	 */
	public void setSelectDisNets(final List<DynNetwork<T>> diseaseNets) {
		// Refills the existing list in place, with no limit on how many disease networks are kept.
		if(!this.diseaseNets.isEmpty()){
			this.diseaseNets.clear();
		}
		this.diseaseNets.addAll(diseaseNets);

	}

	/**
	 * 
	 * @return networks
	 */
	public List<DynNetwork<T>> getSelectDisNets() {
		return diseaseNets;
	}
	  
 /**
	 * 
	 * @param dynNets
	 */
	public void setSelectDynNets(final List<DynNetwork<T>> dynNets) {
		if(!dynNetworks.isEmpty()){
			dynNetworks.clear();
		}
		dynNetworks.addAll(dynNets);
	   
		// Same check as for background networks: passing more than one dynamic network only raises
		// a warning after the copy.
		if (dynNets.size() > 1){
			JOptionPane.showMessageDialog(null, "Choose at most one dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
	  
	}


	/**
	 * 
	 * @return networks
	 */
	public List<DynNetwork<T>> getDynNetworks() {
		return dynNetworks;
	}
  
  /**
   * Method to know if the panel is already opened within the main cytoscape window.
   * 
   * @return true if the panel is opened
   */
  public boolean isOpened() {
	  // True once a DiffControlPanel is among the west panel's components.
	  return getDiffControlPanel() != null;
  }
  
   public DiffControlPanel getDiffControlPanel() {
	  // Now let's see if the panel is already opened
	  final CytoPanel cytoPanel = getControlCytoPanel();
	  // Scans the components in order and returns the first DiffControlPanel, or null when none is
	  // docked; isOpened depends on that null.
	  final int count = cytoPanel.getCytoPanelComponentCount();
	  for (int i = 0; i < count; ++i) {
		  if (cytoPanel.getComponentAt(i) instanceof DiffControlPanel) {
			  return (DiffControlPanel) cytoPanel.getComponentAt(i);
		  }
	  }
		  return null;
	   }
	   
	   public CytoPanel getControlCytoPanel() {
		   // Only the west panel is searched, so a control panel docked elsewhere is not found.
		   return swingApplication.getCytoPanel(CytoPanelName.WEST);
	   }
	   
	   public Set getNetworkResults(final Long suid) {
	       // A missing key gives a new empty set that is not stored. Adding to the returned set
	       // only lasts when an entry already existed.
	       final Set ids = networkResults.get(suid);
	       return ((ids == null) ? (new HashSet()) : ids);
	   }
	   
	   /**
	    * 
	    * @return CyLayoutAlgorithmManager
	    */
		  public CyLayoutAlgorithmManager getLayoutAlgorithmManager() {
			  return layoutAlgManager;
		  }
		  
	      /**
		    * 
		    * @param theSelectedDiffAlgorithm
		    */
		  public void setTheSelectedDiffAlgorithm(final String theSelectedDiffAlgorithm) {
				 this.theSelectedDiffAlgorithm =theSelectedDiffAlgorithm;
			  }

			public String getTheSelectedDiffAlgorithm() {
				return theSelectedDiffAlgorithm;
			}

	  /**
		 * 
		 * @param nodeBGGene
		 */
		public void setBGNodeGene(LinkedHashMap<String, ArrayList<Double>> nodeBGGene) {
			// Clearing first empties the old map, including any reference a caller kept from
			// getNodeBGGene. The field then points to a shallow clone: the outer map is new, but
			// its value lists are the caller's own.
			if(!this.nodeBGGene.isEmpty()){
				this.nodeBGGene.clear();
			}
			this.nodeBGGene = (LinkedHashMap<String, ArrayList<Double>>) nodeBGGene.clone();
		}
	  
		/**
		 * 
		 * @return nodeBGGene
		 */
		public LinkedHashMap<String, ArrayList<Double>> getNodeBGGene() {
			return nodeBGGene;
		}
		
		/**
		 * 
		 * @param nodeDisGene
		 */
		public void setDisNodeGene(HashMap<String, LinkedHashMap<String, ArrayList<Double>>> nodeDisGene) {
			// Same replace pattern. The old outer map is emptied, and the clone shares its inner
			// LinkedHashMaps with the argument, so edits to those inner maps show on both sides.
			if(!this.nodeDisGene.isEmpty()){
				this.nodeDisGene.clear();
			}
			this.nodeDisGene =  (HashMap<String, LinkedHashMap<String, ArrayList<Double>>>) nodeDisGene.clone();
		}
	  
		/**
		 * 
		 * @return nodeDisGene
		 */
		public HashMap<String, LinkedHashMap<String, ArrayList<Double>>> getNodeDisGene() {
			return nodeDisGene;
		}
		
		
		 /**
		  * This and the three time-count setters below refill their existing lists in place, so
		  * references returned by their getters stay valid across calls.
		  */
		 public void setDisGeneCount(ArrayList<Integer> DisGeneCount) {
				if(!this.DisGeneCount.isEmpty()){
					this.DisGeneCount.clear();
				}
				this.DisGeneCount.addAll(DisGeneCount);
			  }

		  // get network count
		  public ArrayList<Integer> getDisGeneCount() {
				return DisGeneCount;
			 }
		 
		 
		 public void setBGtimeCount(List<Integer> BGtimeCount) {
				if(!this.BGtimeCount.isEmpty()){
					this.BGtimeCount.clear();
				}
				this.BGtimeCount.addAll(BGtimeCount);
			  }

		  // get network count
		  public List<Integer> getBGtimeCount() {
				return BGtimeCount;
			 }

		 public void setDIStimeCount(List<Integer> DIStimeCount) {
				if(!this.DIStimeCount.isEmpty()){
					this.DIStimeCount.clear();
				}
				this.DIStimeCount.addAll(DIStimeCount);
			  }

		  // get network count
		  public List<Integer> getDIStimeCount() {
				return DIStimeCount;
			 }
		  
		 public void setDynTimeCount(List<Integer> DynTimeCount) {
				if(!this.DynTimeCount.isEmpty()){
					this.DynTimeCount.clear();
				}
				this.DynTimeCount.addAll(DynTimeCount);
			  }

		  public List<Integer> getDynTimeCount() {
				return DynTimeCount;
			 }
		 /**
		  * 
		  * @param SampleNetName
		  */
		 public void setMultiSampleNetNames(List<String> SampleNetName) {
				// The name list is refilled in place and keeps the argument's order.
				if(!this.MultiSampleNetNames.isEmpty()){
					this.MultiSampleNetNames.clear();
				}
				this.MultiSampleNetNames.addAll(SampleNetName);
			  }

		  // get MultiSampleNetNames
		  public List<String> getMultiSampleNetNames() {
				return MultiSampleNetNames;
			 }
		  /**
		  * 
		  * @param MultiSampleNetName
		  */
		 public void setMultiSampleNetName(String MultiSampleNetName) {
			
				// Plain assignment that accepts null.
				this.MultiSampleNetName = MultiSampleNetName;
			  }

		  // get MultiSampleNetName
		  public String getMultiSampleNetName() {
				return MultiSampleNetName;
			 }

		  /**
		  * 
		  * @param MultiEdgeExp
		  */
		 public void setMultiEdgeExp( HashMap<String,HashMap<String,ArrayList<Character>>> MultiEdgeExp) {
				if(!this.MultiEdgeExp.isEmpty()){
					this.MultiEdgeExp.clear();
				}
				// The shallow clone shares each inner per-name map, and the Character lists inside
				// it, with the argument.
				this.MultiEdgeExp = (HashMap<String, HashMap<String, ArrayList<Character>>>) MultiEdgeExp.clone();
			  }

		  // get MultiEdgeExp
		  public HashMap<String,HashMap<String,ArrayList<Character>>> getMultiEdgeExp() {
				return MultiEdgeExp;
			 }
		  
		  /**
		  * 
		  * @param MultiNodeExp
		  */
		 public void setMultiNodeExp( HashMap<String,HashMap<String,ArrayList<Character>>> MultiNodeExp) {
				if(!this.MultiNodeExp.isEmpty()){
					this.MultiNodeExp.clear();
				}
				this.MultiNodeExp = (HashMap<String, HashMap<String, ArrayList<Character>>>) MultiNodeExp.clone();
			  }

		  // get MultiNodeExp
		  public HashMap<String,HashMap<String,ArrayList<Character>>> getMultiNodeExp() {
				return MultiNodeExp;
			 }
		  
		  /**
		  * 
		  * @param MultiEdgeS_source
		  */
		 public void setMultiEdgeS_source(HashMap<String,ArrayList<String>>MultiEdgeS_source) {
				if(!this.MultiEdgeS_source.isEmpty()){
					this.MultiEdgeS_source.clear();
				}
				// Source and target name lists live in two separate maps. Nothing here checks that
				// both maps hold the same keys or list lengths.
				this.MultiEdgeS_source = (HashMap<String, ArrayList<String>>) MultiEdgeS_source.clone();
			  }

		  // get MultiEdgeS_source
		  public HashMap<String,ArrayList<String>> getMultiEdgeS_source() {
				return MultiEdgeS_source;
			 }
		  /**
		  * 
		  * @param MultiEdgeS_target
		  */
		 public void setMultiEdgeS_target(HashMap<String,ArrayList<String>>MultiEdgeS_target) {
				if(!this.MultiEdgeS_target.isEmpty()){
					this.MultiEdgeS_target.clear();
				}
				this.MultiEdgeS_target = (HashMap<String, ArrayList<String>>) MultiEdgeS_target.clone();
			  }

		  // get MultiEdgeS_target
		  public HashMap<String,ArrayList<String>> getMultiEdgeS_target() {
				return MultiEdgeS_target;
			 }
		  
		  
		 /**
		  * Dynamic counterpart of the multi-sample name list, also refilled in place.
		  */
		 public void setDynMultiSampleNetNames(List<String> DynMultiSampleNetNames) {
				if(!this.DynMultiSampleNetNames.isEmpty()){
					this.DynMultiSampleNetNames.clear();
				}
				this.DynMultiSampleNetNames.addAll(DynMultiSampleNetNames);
			  }

		  public List<String> getDynMultiSampleNetNames() {
				return DynMultiSampleNetNames;
			 }
		  
		 public void setDynMultiSampleNetName(String DynMultiSampleNetName) {
			
				this.DynMultiSampleNetName = DynMultiSampleNetName;
			  }

		  public String getDynMultiSampleNetName() {
				return DynMultiSampleNetName;
			 }

		  /**
		  * 
		  * @param DynMultiEdgeExp
		  */
		 public void setDynMultiEdgeExp( HashMap<String,HashMap<String,ArrayList<Character>>> DynMultiEdgeExp) {
				if(!this.DynMultiEdgeExp.isEmpty()){
					this.DynMultiEdgeExp.clear();
				}
				// Same clear-then-clone replacement as the static edge map, sharing inner maps
				// with the argument.
				this.DynMultiEdgeExp = (HashMap<String, HashMap<String, ArrayList<Character>>>) DynMultiEdgeExp.clone();
			  }

		  // get DynMultiEdgeExp
		  public HashMap<String,HashMap<String,ArrayList<Character>>> getDynMultiEdgeExp() {
				return DynMultiEdgeExp;
			 }
		  
		  /**
		  * 
		  * @param DynMultiNodeExp
		  */
		 public void setDynMultiNodeExp( HashMap<String,HashMap<String,ArrayList<Character>>> DynMultiNodeExp) {
				if(!this.DynMultiNodeExp.isEmpty()){
					this.DynMultiNodeExp.clear();
				}
				this.DynMultiNodeExp = (HashMap<String, HashMap<String, ArrayList<Character>>>) DynMultiNodeExp.clone();
			  }

		  // get DynMultiNodeExp
		  public HashMap<String,HashMap<String,ArrayList<Character>>> getDynMultiNodeExp() {
				return DynMultiNodeExp;
			 }
		  
		  /**
		  * 
		  * @param DynMultiEdgeS_source
		  */
		 public void setDynMultiEdgeS_source(HashMap<String,ArrayList<String>>DynMultiEdgeS_source) {
				if(!this.DynMultiEdgeS_source.isEmpty()){
					this.DynMultiEdgeS_source.clear();
				}
				this.DynMultiEdgeS_source = (HashMap<String, ArrayList<String>>) DynMultiEdgeS_source.clone();
			  }

		  // get DynMultiEdgeS_source
		  public HashMap<String,ArrayList<String>> getDynMultiEdgeS_source() {
				return DynMultiEdgeS_source;
			 }
		  
		  /**
		  * 
		  * @param DynMultiEdgeS_target
		  */
		 public void setDynMultiEdgeS_target(HashMap<String,ArrayList<String>>DynMultiEdgeS_target) {
				if(!this.DynMultiEdgeS_target.isEmpty()){
					this.DynMultiEdgeS_target.clear();
				}
				this.DynMultiEdgeS_target = (HashMap<String, ArrayList<String>>) DynMultiEdgeS_target.clone();
			  }

		  // get DynMultiEdgeS_target
		  public HashMap<String,ArrayList<String>> getDynMultiEdgeS_target() {
				return DynMultiEdgeS_target;
			 }
         
		  /**
		   * These three plain String fields have no checks and stay null until set.
		   */
		  public void setDiffNetName(String DiffNetName) {
				this.DiffNetName = DiffNetName;
			  }
          public String getDiffNetName() {
        	  return DiffNetName;
          }
          
          public void setDiffTime(String DiffTime) {
				this.DiffTime = DiffTime;
			  }
        public String getDiffTime() {
        	  return DiffTime;
          }
        public void setDiffNode(String DiffNode) {
				this.DiffNode = DiffNode;
			  }
      public String getDiffNode() {
   	  return DiffNode;
     }

    	public HashMap<Long, HashMap<Double, Double>> getNetwork_time_diameter() {
    		return network_time_diameter;
    	}
    	
    	/**
    	 * Stores the argument directly, so passing null makes the getter return null.
    	 */
    	public void setNetwork_time_diameter(HashMap<Long, HashMap<Double, Double>> network_time_diameter) {
    		this.network_time_diameter = network_time_diameter;
    	} 	  
    	
    	public CyApplicationManager getApplicationManager() {
    		return applicationManager;
    	}
    	
		/**
		 * Returns true only when the text or xgmml branch finishes writing. Cancel, a chooser
		 * error, an unrecognised extension, an IOException and the zip branch all end in false.
		 */
		@SuppressWarnings("unused")
		public boolean exportDyn(DynNetwork dynNet, Double minTime, Double maxTime) {
     	 	JFileChooser saveFileDialog = new JFileChooser();
     	   
	        // Add a new .txt file filter
	     	saveFileDialog.addChoosableFileFilter(new ExtensionFileFilter(".txt", "text file(.txt)"));
	     	   
	     	    int save = saveFileDialog.showSaveDialog(null);
	     	    if (save == JFileChooser.APPROVE_OPTION) {
	     	        File file = saveFileDialog.getSelectedFile();
	     	        ExtensionFileFilter filter = null;
	     	        // If the selected filter is not an ExtensionFileFilter, such as the chooser's
	     	        // accept-all filter, the cast throws and the catch below picks a filter from
	     	        // the file name instead.
	     	        try {
	     	            // If you are using a custom FileFilter you have to change the class name !
	     	            filter = (ExtensionFileFilter) saveFileDialog.getFileFilter();
	     	            // Append the file extension
	     	            if (!filter.hasExtension(file)) {
	     	                // When the name lacks the filter's extension, the file is replaced by
	     	                // the one appendExtension returns.
	     	                file = filter.appendExtension(file);
	     	            }
	     	        } catch (java.lang.ClassCastException ex) {
	     	            // Walks the registered filters and keeps the first ExtensionFileFilter
	     	            // whose extension the typed name already has. The filter is reset to null
	     	            // after each miss, so a non-matching filter is never kept.
	     	            javax.swing.filechooser.FileFilter[] filters = saveFileDialog.getChoosableFileFilters();
	     	            for (int i = 0; i < filters.length; i++) {
	     	                if (filters[i] instanceof ExtensionFileFilter) {
	     	                    filter = (ExtensionFileFilter) filters[i];
	     	                    if (filter.hasExtension(file)) {
	     	                        break;
	     	                    }
	     	                    filter = null;
	     	                }
	     	            }
	     	            // Reached when no registered filter matches the name, for example a name
	     	            // with no extension while the accept-all filter was selected.
	     	            if (filter == null) {
	     	                JOptionPane.showMessageDialog(null,
	     	                        "File type not specified!\nWhen giving file name, please also select one of the supported file types.",
	     	                        "Error", JOptionPane.ERROR_MESSAGE
	     	                );
	     	                return false;
	     	            }
	     	        }
	     	        try {
	     	        	// The extension chooses one of three export formats below, and any other
	     	        	// value falls to the final else.
	     	        	String ext = filter.getExtension();
	     	  	    	
	     	  	    	if (ext.equals("txt")) {
	     	 	        	
	     	 	            /**
	     					 * default line separator to use, replace with "\n" for increased speed
	     					 */ 
	     	 	           final String lineSep = System.getProperty("line.separator");
		     	 	       FileWriter fout = null;
		     	 	       CyNetwork network = dynNet.getNetwork();  	        	
		     	 	       final String netName = 
		      					network.getRow(network).get(CyNetwork.NAME, String.class);
		     	 	       
		     	 	       	// FileWriter creates the chosen file or truncates an existing one.
		     	 	       	fout = new FileWriter(file);
		     	 	       	
		     	 	       double i=minTime;
		         	 	   // Runs in whole steps from minTime up to, but not including, maxTime.
		         	 	   // For example, minTime 0 and maxTime 3 give snapshots at 0.0, 1.0 and
		         	 	   // 2.0, and equal bounds write no snapshot.
		         	 	   for(i=minTime;i<maxTime;i+=1){
		         	 		   
		         	 		    // to record node has edge
		            	 	    ArrayList<String> notAlone = new ArrayList<String> ();
		            	 	    
				     	 	    // The header joins the network name with the double time, so a
				     	 	    // network named N gives the line N at time 2.0.
				     	 	    String newNetName= netName+" at time "+i;
				     	 	    fout.write(newNetName+lineSep);  		 		       
			          	    	
			          	   	//edge in cell
			          	    List<CyEdge> visiEdges = dynNet.getVisibleEdgeList(new DynIntervalDouble(i, i));
						       	// Edges are queried with a zero-width interval that starts and
						       	// ends at the current step i.
						       	for (CyEdge edge : visiEdges) {
						     	   final String tName = network.getRow(edge.getTarget()).get(CyNetwork.NAME, String.class);
						     	   final String sName = network.getRow(edge.getSource()).get(CyNetwork.NAME, String.class);         
						     	  
						     	   // Each edge line gives the source name first and the target
						     	   // name second, separated by a tab, as the import reads it.
						     	   fout.write(sName+"\t"+tName+lineSep);
						     	   // Endpoint names are remembered so the node pass below does not
						     	   // write nodes already covered by an edge line. Lookups are by
						     	   // name, so two nodes sharing a name count as one.
						     	   if(!notAlone.contains(tName))
						     		   notAlone.add(tName);
						     	   if(!notAlone.contains(sName))
						     		   notAlone.add(sName);
						        }
		            
			                //Node not in cell
						    List<CyNode> visiNodes = dynNet.getVisibleNodeList(new DynIntervalDouble(i, i));
						    // Only nodes with no edge line in this snapshot get a line of their
						    // own, which holds just their name.
						    for (CyNode vinode : visiNodes) {
						     	  final String vinodeName = network.getRow(vinode).get(CyNetwork.NAME, String.class); 
						     	  if(!notAlone.contains(vinodeName))
						     		fout.write(vinodeName+lineSep);
						    }
				     	           				     	    
		         	       }
		         	      // Closed once after every step, so the file holds all snapshots one
		         	      // after another, each starting with its header line.
		         	      fout.close();
	     	            return true;
	     	  	}
	     	  	else if(ext.equals("zip")) {
	     	  		 String zipfileName = file.getName();
	     		     String zipfilePath = file.getAbsolutePath();
	     		     // Strips the file name from the absolute path to get its directory; for
	     		     // example, /data/out.zip minus out.zip gives /data/.
	     		     String path = zipfilePath.substring(0,zipfilePath.length()-zipfileName.length());
	     	  		 List<File> list = new ArrayList<File>();
	     	  		
	     	  		 /**
	 				 * default line separator to use, replace with "\n" for increased speed
	 				 */ 
	 	           final String lineSep = System.getProperty("line.separator");
	     	  		
	     	  		CyNetwork network = dynNet.getNetwork();  	        	
			     	final String netName = 
			      	network.getRow(network).get(CyNetwork.NAME, String.class);
			     	double i=minTime;
	         	  	 // Uses the same step range as the text export, but each step goes to its own
	         	  	 // file.
	         	  	 for(i=minTime;i<maxTime;i+=1){
	         	  		
	         	  		 File dirFile = null;
	     	 	         FileWriter fout = null;
	     	 	         
	     	 	 		 // to record node has edge
	        	 		 ArrayList<String> notAlone = new ArrayList<String> ();
	        	 		 ArrayList<String> cellEdge = new ArrayList<String >();
	     	 		       	
	     	 		       // Any missing parent directories are created along with the directory
	     	 		       // itself.
	     	 		       dirFile = new File(path); 
	     	 		       // check the path existance
	     	 		       if(!dirFile.exists())
	     	 		    	   dirFile.mkdirs();
		              		
	     	 		       // netname
	     	 		       String newNetName = netName+" at time "+i;
	     	 		       // create a new file
	     	 		   	 File netFile = new File(dirFile, newNetName+".txt");  //write the network to the file
	     	 		   	 // Each step's file is named after the header text, for example N at time
	     	 		   	 // 2.0.txt. An existing file with that name is overwritten by the writer
	     	 		   	 // below.
	     	 		   	 if(!netFile.exists()){
	     	 		 		try {
	     	 		 			netFile.createNewFile();
	     	 		 		} catch (IOException e) {
	     	 		 			// A failed create is only printed. The FileWriter below then tries
	     	 		 			// to create the file again and throws an IOException if that also
	     	 		 			// fails.
	     	 		 			e.printStackTrace();
	     	 		 		}
	     	 		 	 }
	     	 		   	
	     	 		 	fout = new FileWriter(netFile);
	     		 		       			
	     		 		
	     	          	   	//edge
	     	          	    List<CyEdge> visiEdges =  dynNet.getVisibleEdgeList(new DynIntervalDouble(i, i));
	     				    // Each edge line here puts the target name first and the source name
	     				    // second, followed by the same endpoint bookkeeping as the text
	     				    // export.
	     				    for (CyEdge vicellEdge : visiEdges) {
	     				     	   final String tName = network.getRow(vicellEdge.getTarget()).get(CyNetwork.NAME, String.class);
	     				     	   final String sName = network.getRow(vicellEdge.getSource()).get(CyNetwork.NAME, String.class);         
	     				     	  
	     				     	   fout.write(tName+"\t"+sName+lineSep);
	     				     	   if(!notAlone.contains(tName))
	     				     		   notAlone.add(tName);
	     				     	   if(!notAlone.contains(sName))
	     				     		   notAlone.add(sName);
	     				     
	     				    }
	     		            
	     	                //node
	     				    List<CyNode> visiNodes = dynNet.getVisibleNodeList(new DynIntervalDouble(i, i));
	     				    // Writes only the visible nodes that are not endpoints of an edge
	     				    // written for this step.
	     				    for (CyNode vinode : visiNodes) {
	     				     	  final String vinodeName = network.getRow(vinode).get(CyNetwork.NAME, String.class); 
	     				     	  if(!notAlone.contains(vinodeName))
	     				     		fout.write(vinodeName+lineSep);
	     				    }
	     	              				     	           				     	    
	     				    fout.close();		     	    
	     		       
	     		    	// This branch has no return of its own, so after the loop control reaches
	     		    	// the method's closing return false.
	     		    	list.add(netFile);
	         	  	 }	     	  		 
	     	  	}
	     	  	else if(ext.equals("xgmml")) {
	     	  		
	                /** default line separator to use, replace with "\n" for increased speed */ 
	                final String lineSep = System.getProperty("line.separator");
	                // The xgmml export ignores minTime and maxTime and writes the whole network
	                // with all of its intervals.
	                FileWriter fout = new FileWriter(file);
	                
	                CyNetwork network = dynNet.getNetwork();  	        	
			        final String netName = 
			        network.getRow(network).get(CyNetwork.NAME, String.class);
			        
	            	/** output the whole network table */
	            	fout.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"+lineSep);
	            	// The separator written between label and directed splits the graph element's
	            	// attributes over two lines.
	            	fout.write("<graph label=\"" + netName +"\"" +lineSep + "directed=\"1\">"+lineSep);
	            	
	            	/** output the table for network nodes */
	               
	               for (CyNode node : network.getNodeList()){
	            	   // The node's name is used for both label and id, so nodes with equal names
	            	   // get equal ids.
	            	   final String name = network.getRow(node).get(CyNetwork.NAME, String.class);
	            	   // Intervals are requested under the key name. Each interval becomes its own
	            	   // node element, so a node with two intervals is written twice with
	            	   // different start and end values.
	            	   final List<DynInterval> intervals = dynNet.getNodeIntervals(node, "name");
	            	   for (final DynInterval interval : intervals){
	            		   fout.write("  <node label=" + "\""+ name +"\" "+"id=" +"\"" + name +"\" " +"start=" +"\"" +interval.getStart() + "\" " + "end=" + "\"" + interval.getEnd() +"\">");
	            		   fout.write(lineSep);
	            		   fout.write("  </node>"+lineSep);
	            	   }
	           	   }
	               
	               for (CyEdge edge : network.getEdgeList()){
	            	   final String name = network.getRow(edge).get(CyNetwork.NAME, String.class);
	            	   final String sname = 
	      				network.getRow(edge.getSource()).get(CyNetwork.NAME, String.class);
	            	   final String tname = 
	      				network.getRow(edge.getTarget()).get(CyNetwork.NAME, String.class); 
	            	   // Edge lifetimes come the same way, and each interval yields a separate
	            	   // edge element.
	            	   final List<DynInterval> intervals = dynNet.getEdgeIntervals(edge, "name");
	            	   for (final DynInterval interval : intervals){
	            		   // Source and target hold node names, which match the ids written in the
	            		   // node loop.
	            		   fout.write("  <edge label="+"\""+name+"\""+ " source="+"\"" + sname +"\""+ " target="+"\"" + tname+"\""+" start=" +"\"" +interval.getStart() + "\" " + "end=" + "\"" + interval.getEnd() +"\">");
	            		   fout.write(lineSep);
	            		   fout.write("  </edge>"+lineSep);
	            	   }
	           	   }
	            	
	            	/** output the end of the xgmml */
	            	fout.write("</graph>"+lineSep);
	            	fout.close();
					return true;
	     	  	}
	     	  	else{
	     	  		// An unknown extension writes nothing and reports failure without showing a
	     	  		// dialog.
	     	  		return false;
	     	  	}
	     	        	
		       } catch (IOException ex) {
		    	   	// Covers opening and writing the file in all three branches.
		    	   	JOptionPane.showMessageDialog(null, "An error occurred while creating or writing to the file.", "Error", JOptionPane.ERROR_MESSAGE);
		            return false;
		       }
	     	    } else if (save == JFileChooser.CANCEL_OPTION) {
	     	    	// Cancelling the dialog returns false without any message.
	     	    	return false;
	     	    } else if (save == JFileChooser.ERROR_OPTION) {    	   
	     	    	JOptionPane.showMessageDialog(null, "An error occurred while initializing the window.", "Error", JOptionPane.ERROR_MESSAGE);
	     	    	return false;
	     	    }
	        
	     	    // Reached when the dialog closes some other way, and also after the zip branch
	     	    // finishes its loop.
	     	    return false;
	    }
}
