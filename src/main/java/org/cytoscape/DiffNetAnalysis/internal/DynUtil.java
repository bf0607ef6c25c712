package org.cytoscape.DiffNetAnalysis.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.cytoscape.DiffNetAnalysis.internal.dyn.view.gui.DynControlPanel;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;

/**
 * Shared state for the dynamic network construction: the uploaded expression and subcellular
 * data, the algorithm, scope, thresholds, orders and steps chosen in the DynControlPanel, and the
 * subnetwork helpers the dynamic tasks and centralities use.
 */
@SuppressWarnings("rawtypes")
public class DynUtil {

  private final CyLayoutAlgorithmManager layoutAlgManager;
  private final CySwingApplication swingApplication;
  private final CyRootNetworkManager rootNetworkManager;

  private Map<Long, Set<Integer>> networkResults;
  private String theSelectedDynAlgorithm;
  private String theSelectedScope;
  private LinkedHashMap<String, ArrayList<Double>> nodeGen;
  private LinkedHashMap<String, ArrayList<String>> nodeSubcell;
  private HashMap<String, Boolean> stepSet;
  private double threshold;
  private double threshold_step;
  private int orderP;
  private int orderP2;
  private int orderP_step;

  public DynUtil(CyLayoutAlgorithmManager layoutAlgorithmManager, CySwingApplication swingApplication,
		  CyRootNetworkManager rootNetworkManager){

	this.layoutAlgManager=layoutAlgorithmManager;
	this.swingApplication=swingApplication;
	this.rootNetworkManager=rootNetworkManager;

	networkResults = new HashMap<Long, Set<Integer>>();
	nodeGen = new LinkedHashMap<String, ArrayList<Double>>();
	nodeSubcell = new LinkedHashMap<String, ArrayList<String>>();
	stepSet = new HashMap<String, Boolean>();
  }

  /**
   * Method to know if the panel is already opened within the main cytoscape window.
   * 
   * @return true if the panel is opened
   */
  public boolean isOpened() {
	  return getDynControlPanel() != null;
  }

   /**
    * Scans the west CytoPanel and returns the first DynControlPanel found, or null when none is
    * docked there; isOpened relies on this null.
    */
   public DynControlPanel getDynControlPanel() {
	  final CytoPanel cytoPanel = getControlCytoPanel();
	  final int count = cytoPanel.getCytoPanelComponentCount();
	  for (int i = 0; i < count; ++i) {
		  if (cytoPanel.getComponentAt(i) instanceof DynControlPanel) {
			  return (DynControlPanel) cytoPanel.getComponentAt(i);
		  }
	  }
	  return null;
   }

   public CytoPanel getControlCytoPanel() {
	   return swingApplication.getCytoPanel(CytoPanelName.WEST);
   }

   public Set getNetworkResults(final Long suid) {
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
    * The subnetwork of the nodes and every edge of network between two of them, wrapped.
    */
   public ClusterGraph createGraph(final CyNetwork network, final Collection<CyNode> nodes) {
	  return new ClusterGraph(createSubNetwork(network, nodes, SavePolicy.SESSION_FILE));
   }

   /**
    * A new subnetwork of the root of network holding the given nodes and every edge of network
    * joining two of them. It is not registered with the network manager.
    */
   public CySubNetwork createSubNetwork(final CyNetwork network, final Collection<CyNode> nodes,
		   final SavePolicy policy) {
	  final CyRootNetwork root = rootNetworkManager.getRootNetwork(network);
	  final CySubNetwork subNetwork = root.addSubNetwork(policy);
	  final Set<CyNode> nodeSet = new HashSet<CyNode>(nodes);
	  for (CyNode node : nodeSet) {
		  subNetwork.addNode(node);
	  }
	  for (CyEdge edge : network.getEdgeList()) {
		  if (nodeSet.contains(edge.getSource()) && nodeSet.contains(edge.getTarget())) {
			  subNetwork.addEdge(edge);
		  }
	  }
	  return subNetwork;
   }

   public void deleteEdges(final CyNetwork network, final Collection<CyEdge> edges) {
	  network.removeEdges(edges);
   }

	public void settheSelectedDynAlgorithm(final String theSelectedDynAlgorithm) {
		this.theSelectedDynAlgorithm = theSelectedDynAlgorithm;
	}

	public String gettheSelectedDynAlgorithm() {
		return theSelectedDynAlgorithm;
	}

	public void settheSelectedScope(final String theSelectedScope) {
		this.theSelectedScope = theSelectedScope;
	}

	public String gettheSelectedScope() {
		return theSelectedScope;
	}

	/**
	 * 
	 * @param nodeGen gene name -> one expression value per time point
	 */
	public void setNodeGen(LinkedHashMap<String, ArrayList<Double>> nodeGen) {
		this.nodeGen = nodeGen;
	}

	public LinkedHashMap<String, ArrayList<Double>> getNodeGen() {
		return nodeGen;
	}

	/**
	 * 
	 * @param nodeSubcell gene name -> its subcellular locations
	 */
	public void setNodeSubcell(LinkedHashMap<String, ArrayList<String>> nodeSubcell) {
		this.nodeSubcell = nodeSubcell;
	}

	public LinkedHashMap<String, ArrayList<String>> getNodeSubcell() {
		return nodeSubcell;
	}

	/**
	 * Keys "S1", "S3", "S21" and "S22" are all read by CreateDynAction_step and its task.
	 */
	public HashMap<String, Boolean> getStepSet() {
		return stepSet;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold_step(double threshold_step) {
		this.threshold_step = threshold_step;
	}

	public double getThreshold_step() {
		return threshold_step;
	}

	public void setOrderP(int orderP) {
		this.orderP = orderP;
	}

	public int getOrderP() {
		return orderP;
	}

	public void setOrderP2(int orderP2) {
		this.orderP2 = orderP2;
	}

	public int getOrderP2() {
		return orderP2;
	}

	public void setOrderP_step(int orderP_step) {
		this.orderP_step = orderP_step;
	}

	public int getOrderP_step() {
		return orderP_step;
	}
}
