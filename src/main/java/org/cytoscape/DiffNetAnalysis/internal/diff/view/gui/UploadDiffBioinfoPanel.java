/*
 * Shows a three-tab Swing window where the user picks Cytoscape networks and loads tab-separated
 * gene expression text files, and passes each selection and parsed table to the shared DiffUtil
 * object. The first tab takes the currently selected network views and resolves each one to a
 * dynamic network through the DynNetworkViewManager. It stores background and diseased lists, plus
 * one time count for each diseased network. The second tab takes one selected static network per
 * side and reads expression files; addNodeGen turns each "name, tab, values" line into an
 * upper-cased name-to-values map, and checkNodeGen lists rows whose column count differs from the
 * first row. The third tab stores selected dynamic networks that have at least two event times.
 * The action classes write into DiffUtil directly, and the OK buttons only show a message.
 */
package org.cytoscape.DiffNetAnalysis.internal.diff.view.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.cytoscape.DiffNetAnalysis.internal.diff.DiffUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.model.DynNetwork;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkView;
import org.cytoscape.DiffNetAnalysis.internal.dyn.view.model.DynNetworkViewManager;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

/**
 * T is not used here except to pass through unchanged to DiffUtil, the dynamic networks and the
 * view manager, so every tab shares the same type argument.
 */
public class UploadDiffBioinfoPanel<T> extends JFrame {

	/**
	 * Every tab writes its results here through setters; this window keeps only the last
	 * selections and file contents for display.
	 */
	DiffUtil<T> diffUtil;
	CyApplicationManager applicationManager;
	DynNetworkViewManager<T> dynNetworkViewManager;
	/**
	 * Holds the name of the first background dynamic network from the latest successful selection;
	 * it is the value shown in the first tab's text field.
	 */
	String BGNetName;
	String DisNetName;
	String DynName;
	/**
	 * The window is built and made visible inside the constructor, so creating the object is
	 * enough to show it. DISPOSE_ON_CLOSE releases only this frame.
	 */
	public UploadDiffBioinfoPanel(DiffUtil<T> diffUtil,CyApplicationManager applicationManager, DynNetworkViewManager<T> dynNetworkViewManager) {

		this.diffUtil = diffUtil;
		this.applicationManager = applicationManager;
		this.dynNetworkViewManager = dynNetworkViewManager;

		JPanel p1 = new SelectNetsPanel();
		JPanel p2 = new UploadMultiDiffPanel();
		JPanel p3 = new SelectTimeDiffPanel();
		
		JTabbedPane upTP = new JTabbedPane();
		upTP.add("dynamic networks", p1);
		upTP.add("gene expression data", p2);
		upTP.add("time-diff", p3);
	    getContentPane().add(upTP);
		setSize(new Dimension(600, 500));
		setVisible(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Background and diseased dynamic network pickers stacked above an OK button; each picker
	 * reads Cytoscape's current view selection when its button is pressed.
	 */
	class SelectNetsPanel extends JPanel {

		/**
		 * Both lists are replaced on every button press and are then handed to DiffUtil as a
		 * whole.
		 */
		List<DynNetwork<T>> backgroundNets;
		List<DynNetwork<T>> diseaseNets;
		

		SelectNetsPanel() {

			setLayout(new BorderLayout());
			SelectNetsPanel.SelectBackgroundNetPanel bp = new SelectBackgroundNetPanel();	
			add(bp, java.awt.BorderLayout.NORTH);
			SelectNetsPanel.SelectDiseaseNetPanel dp = new SelectDiseaseNetPanel();
			add(dp, java.awt.BorderLayout.CENTER);
		
			JButton okB = new JButton("OK");
			okB.addActionListener(new OKAction());
			okB.setPreferredSize(new Dimension(100, 20));
			JPanel bottomp = new JPanel(new BorderLayout());
			bottomp.setPreferredSize(new Dimension(450,70));
			bottomp.add(okB, BorderLayout.CENTER);
			add(bottomp, BorderLayout.SOUTH);

		}

		class SelectBackgroundNetPanel extends JPanel {

			JTextField filenameBG = new JTextField();
		
			SelectBackgroundNetPanel() {

				filenameBG.setEditable(false);
				filenameBG.setPreferredSize(new Dimension(90, 30));
				JButton selectBG = new JButton("Select Background Network");
				selectBG.setPreferredSize(new Dimension(90, 30));
				selectBG.addActionListener(new SelectBGNetAction());
		
				setLayout(new BorderLayout());
				add(selectBG, java.awt.BorderLayout.NORTH);
				add(filenameBG, java.awt.BorderLayout.SOUTH);
				setBorder(BorderFactory.createTitledBorder("Select Background Network"));
				setPreferredSize(new Dimension(140,130));

			}

			class SelectBGNetAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {

					// The list is replaced before validation, but DiffUtil is only updated at the
					// end. If any check below fails, DiffUtil keeps the previous selection.
					backgroundNets= new ArrayList<>(); 
					List<CyNetworkView> theSelectNetworkViews = applicationManager.getSelectedNetworkViews();
					// Uses the views selected in Cytoscape at the moment of the press, not a
					// choice made inside this window.
					if (theSelectNetworkViews.size() <= 0) {
						JOptionPane.showMessageDialog(null, "Please select the background network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					
					// A single invalid view aborts the whole selection, so either every selected
					// view is stored or none is.
					for (CyNetworkView view : theSelectNetworkViews) {
						// check network		
						if (view == null) {
							JOptionPane.showMessageDialog(null, "Select dynamic network failed!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						if (view.getModel().getNodeCount() < 1) {
							JOptionPane.showMessageDialog(null, "There is no node in this network", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}

						// get dynNetwork
						DynNetworkView<T> dynView = dynNetworkViewManager.getDynNetworkView(view);
						// A view with no dynamic counterpart belongs to a network that the dynamic
						// view manager does not track, so it is rejected.
						if (dynView == null) {
							JOptionPane.showMessageDialog(null, "The operation need to be executed in dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						DynNetwork<T> dynNetwork = dynView.getNetwork();
						backgroundNets.add(dynNetwork);
					}

					if (backgroundNets == null) {
						JOptionPane.showMessageDialog(null, "Select background network failed!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}

					// All selected networks are stored, but only the first one's name is shown.
					// The name comes from the NAME column of the network's own row.
					diffUtil.setSelectBGNets(backgroundNets); 
			        CyNetwork net = backgroundNets.get(0).getNetwork(); 
			        BGNetName = net.getRow(net).get(CyNetwork.NAME, String.class).toString();
					filenameBG.setText(BGNetName);
					
				}
			}
		}
				
		class SelectDiseaseNetPanel extends JPanel {
			
			JTextArea filenamesDis= new JTextArea();
			JScrollPane scrollPane;
			
			SelectDiseaseNetPanel() {

				filenamesDis.setEnabled(false);
				filenamesDis.setRows(5);	
				scrollPane = new JScrollPane(filenamesDis);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setPreferredSize(new Dimension(90, 150));
				
				JButton selectDis = new JButton("Select Diseased Network");
				selectDis.setPreferredSize(new Dimension(90, 30));
				selectDis.addActionListener(new SelectDisNetAction());
	
				setLayout(new BorderLayout());
				add(selectDis, java.awt.BorderLayout.NORTH);
				add(scrollPane, java.awt.BorderLayout.SOUTH);
				setBorder(BorderFactory.createTitledBorder("Select Diseased Network"));	
				setPreferredSize(new Dimension(140,130));
			}
			
			class SelectDisNetAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {

					// The list is rebuilt on each press, as in the background picker. A failed
					// check leaves DiffUtil's earlier diseased lists unchanged.
					diseaseNets= new ArrayList<>(); 
					List<CyNetworkView> theSelectDisNetworkViews = applicationManager.getSelectedNetworkViews();
					if (theSelectDisNetworkViews.size() <= 0) {
						JOptionPane.showMessageDialog(null, "Please select the diseased network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					// Filled in parallel with diseaseNets, with one entry per network in selection
					// order.
					List<Integer> timeCount = new ArrayList<>();
					for (CyNetworkView view : theSelectDisNetworkViews) {
						// check network		
						if (view == null) {
							JOptionPane.showMessageDialog(null, "Select dynamic network failed!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						if (view.getModel().getNodeCount() < 1) {
							JOptionPane.showMessageDialog(null, "There is no node in this network", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}

						// get dynNetwork
						DynNetworkView<T> dynDisView = dynNetworkViewManager.getDynNetworkView(view);
						if (dynDisView == null) {
							JOptionPane.showMessageDialog(null, "The operation need to be executed in dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						DynNetwork<T> dynNetwork = dynDisView.getNetwork();
						diseaseNets.add(dynNetwork);
						// Stores the number of event times minus one. For example, a network with
						// event times 0, 1, 2, 3 stores 3.
						timeCount.add(dynNetwork.getEventTimeList().size()-1);

					}
					if (diseaseNets == null) {
						JOptionPane.showMessageDialog(null, "Select diseased network failed!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					// The network list and the time counts are set together, so their indexes
					// match one to one.
					diffUtil.setSelectDisNets(diseaseNets);
					diffUtil.setDynTimeCount(timeCount);
					for (DynNetwork dynNetwork : diseaseNets) {
				        CyNetwork network = dynNetwork.getNetwork();
				        String name = network.getRow(network).get(CyNetwork.NAME, String.class).toString();
						// The text area is appended to and never cleared, so names from earlier
						// presses stay listed above the new ones.
						filenamesDis.append(name + "\r\n" );
					}
				}
			}
		}
		
		/**
		 * Only confirms with a dialog; the selections were already stored when the picker buttons
		 * were pressed.
		 */
		class OKAction extends AbstractAction {

			@Override
			public void actionPerformed(ActionEvent e) throws IllegalArgumentException {

				JOptionPane.showMessageDialog(null, "Select Success!", "Interrupted", JOptionPane.WARNING_MESSAGE);
				
			}
		}
	}
	
	/**
	 * Static network pickers and expression-file loaders for the background and diseased sides,
	 * with an OK button below them.
	 */
	class UploadMultiDiffPanel extends JPanel {

		List<CyNetwork> BGStaticNet;
		List<CyNetwork> DisStaticNet;
		/**
		 * Holds the raw lines of the last background file read, including lines that addNodeGen
		 * later rejects.
		 */
		ArrayList<String> BGgene_list;
		/**
		 * Maps upper-cased gene names to their values in file order. It is replaced on each
		 * background upload.
		 */
		LinkedHashMap<String, ArrayList<Double>> nodeBGGen = new LinkedHashMap<>();
		/**
		 * Maps each diseased file name to that file's gene table. It is rebuilt on each press of
		 * the diseased upload button.
		 */
		HashMap<String, LinkedHashMap<String, ArrayList<Double>>> nodeDisGen;
		/**
		 * Each of these lists holds the value-column count taken from the first line of a file:
		 * one entry for the background file, and one for each diseased file read successfully.
		 */
		ArrayList<Integer> BGtimeCount;
		ArrayList<Integer> DIStimeCount;
		
		UploadMultiDiffPanel() {

			setLayout(new BorderLayout());
			
			UploadMultiDiffPanel.UploadFromfilePanel fp = new UploadFromfilePanel();		
			add(fp,BorderLayout.CENTER);
			
			JButton okB = new JButton("OK");
			okB.addActionListener(new OkAction());
			okB.setPreferredSize(new Dimension(100, 20));
			
			JPanel bottomp= new JPanel(new BorderLayout());
			bottomp.setPreferredSize(new Dimension(300,40));
			bottomp.add(okB, BorderLayout.CENTER);
			add(bottomp, BorderLayout.SOUTH);
		}
		
		
		/**
		 * Stacks the background network and file controls above the diseased ones. The diseased
		 * file names go into a scrollable area, because several files can be loaded in one press.
		 */
		class UploadFromfilePanel extends JPanel {

			JTextField BGNetFileName = new JTextField();
			JTextField BGGeneFilename;
			JTextField DisNetFileName;
			JTextArea DisGeneFileNames;
			JScrollPane scrollPane;
			
			UploadFromfilePanel() {

				BGNetFileName.setEditable(false);
				BGNetFileName.setPreferredSize(new Dimension(90, 30));
				JButton selectBGnet = new JButton("Select Static Background Network");
				selectBGnet.setPreferredSize(new Dimension(90, 30));
				selectBGnet.addActionListener(new SelectBGNetFileAction());
	
				JPanel BGNetPanel = new JPanel(new BorderLayout());
				BGNetPanel.add(selectBGnet, java.awt.BorderLayout.NORTH);
				BGNetPanel.add(BGNetFileName, java.awt.BorderLayout.SOUTH);
				

				BGGeneFilename = new JTextField();
				BGGeneFilename.setEditable(false);
				BGGeneFilename.setPreferredSize(new Dimension(90, 30));

				JButton uploadBG = new JButton("Upload Background Gene Expression Data File");
				uploadBG.setPreferredSize(new Dimension(90, 30));
				uploadBG.addActionListener(new UploadFromBGGeneFileAction());
	
				JPanel BGGenePanel = new JPanel(new BorderLayout());
				BGGenePanel.add(uploadBG, java.awt.BorderLayout.NORTH);
				BGGenePanel.add(BGGeneFilename, java.awt.BorderLayout.SOUTH);
				
				JPanel BGpanel = new JPanel(new BorderLayout());
				BGpanel.add(BGNetPanel, java.awt.BorderLayout.NORTH);
				BGpanel.add(BGGenePanel, java.awt.BorderLayout.SOUTH);
				
			    
				DisNetFileName = new JTextField();
				DisNetFileName.setEditable(false);
				DisNetFileName.setPreferredSize(new Dimension(90, 30));
				JButton selectDisNet = new JButton("Select Static Diseased Network");
				selectDisNet.setPreferredSize(new Dimension(90, 30));
				selectDisNet.addActionListener(new SelectDisNetFileAction());
	
				JPanel DisNetPanel = new JPanel(new BorderLayout());
				DisNetPanel.add(selectDisNet, java.awt.BorderLayout.NORTH);
				DisNetPanel.add(DisNetFileName, java.awt.BorderLayout.SOUTH);
				
				DisGeneFileNames = new JTextArea();
				DisGeneFileNames.setEnabled(false);
				DisGeneFileNames.setRows(5);	
				scrollPane = new JScrollPane(DisGeneFileNames);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setPreferredSize(new Dimension(90, 150));
				
				JButton uploadDIS = new JButton("Upload Diseased Gene Expression Data File");
				uploadDIS.setPreferredSize(new Dimension(90, 30));
				uploadDIS.addActionListener(new UploadFromDisGeneFileAction());
		
				JPanel DISGenepanel = new JPanel(new BorderLayout());
				DISGenepanel.add(uploadDIS, java.awt.BorderLayout.NORTH);
				DISGenepanel.add(scrollPane, java.awt.BorderLayout.SOUTH);
				JPanel DisPanel = new JPanel(new BorderLayout());
				DisPanel.add(DisNetPanel, java.awt.BorderLayout.NORTH);
				DisPanel.add(DISGenepanel, java.awt.BorderLayout.SOUTH);
				
				
				setLayout(new BorderLayout());
				add(BGpanel, java.awt.BorderLayout.NORTH);
				add(DisPanel, java.awt.BorderLayout.SOUTH);
				
				setBorder(BorderFactory.createTitledBorder("Upload From File"));	
				setPreferredSize(new Dimension(140,450));
				

			}

			class SelectBGNetFileAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Exactly one selected static network is accepted. Zero or several networks,
					// or a network with no nodes, show a warning and store nothing.
					BGStaticNet = new ArrayList<>(); 
					List<CyNetwork> theSelectNets = applicationManager.getSelectedNetworks();
					BGStaticNet.addAll(theSelectNets);
					if (BGStaticNet.size() <= 0) {
						JOptionPane.showMessageDialog(null, "Please select the static background network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					if (BGStaticNet.size() >1 ) {
						JOptionPane.showMessageDialog(null, "Please select at most a static background network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					else {
						CyNetwork network = BGStaticNet.get(0);
						if (network.getNodeCount() < 1) {
							JOptionPane.showMessageDialog(null, "There is no node in this network!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
				        String BGStaticName = network.getRow(network).get(CyNetwork.NAME, String.class).toString();
						BGNetFileName.setText(BGStaticName);
					}
					// Only reached when exactly one network with at least one node was selected.
					diffUtil.setBGStaticNet(BGStaticNet);
				}
			}
			
			class UploadFromBGGeneFileAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The maps are reset before the dialog opens. If the user cancels, they stay
					// empty here, but DiffUtil keeps whatever was set earlier.
					JFileChooser fc = new JFileChooser();
					BGgene_list = new ArrayList<>();
					// A new upload replaces the genes of the previous background file.
					nodeBGGen = new LinkedHashMap<>();
					int flag = 0;
					fc.setDialogTitle("Open Background Network File");
					try {
						flag = fc.showOpenDialog(null);
					} catch (HeadlessException head) {
						JOptionPane.showMessageDialog(null, "Open File Dialog ERROR!", "Interrupted",
						JOptionPane.WARNING_MESSAGE);
						return;
					}
					if (flag == JFileChooser.APPROVE_OPTION) {
						File f = fc.getSelectedFile();
						// Compares the text after the last dot, case-sensitively. For example,
						// "expr.txt" passes, "expr.TXT" is refused, and a name without a dot is
						// compared as a whole.
						if (!f.getName().substring(f.getName().lastIndexOf(".") + 1).equals("txt")) {
							JOptionPane.showMessageDialog(null, "Please Upload Text file!", "Interrupted", JOptionPane.WARNING_MESSAGE);
							return;
						}
						try {
	                        // The name is stored before the file is read, so it is set even when
	                        // reading fails or the file is empty.
	                        diffUtil.setDiffNetName(f.getName());
							// Lines are decoded with the platform default charset.
							BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
							String text;
							while ((text = br.readLine()) != null) {
								BGgene_list.add(text);
							}
							br.close();
							// An empty file is reported like a read error, and no genes or time
							// count are stored from it.
							if (BGgene_list.isEmpty())
								throw new IOException(f.getName() + " is empty");
							// Parses into the fresh map from above, so genes from an earlier
							// background file do not carry over.
							addNodeGen(BGgene_list, nodeBGGen);
							diffUtil.setBGNodeGene(nodeBGGen);
							BGGeneFilename.setText(f.getName());
							
							// The first line sets the time count as its column count minus the
							// name column. "G1\t0.1\t0.2\t0.3" gives 3.
							String values = BGgene_list.get(0);
							// Uses the first line even if addNodeGen rejected it as a gene row.
							String[] str = values.split("\t");
							BGtimeCount= new ArrayList<>();
							BGtimeCount.add(str.length - 1);
							diffUtil.setBGtimeCount(BGtimeCount);
						} catch (IOException e1) {
							e1.printStackTrace();
							JOptionPane.showMessageDialog(null, "Read data ERROR!", "Interrupted",
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			}
			
			/**
			 * Same rule as the background picker: exactly one selected static network with nodes
			 * is stored, and any other case changes nothing.
			 */
			class SelectDisNetFileAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {
					DisStaticNet = new ArrayList<>(); 
					List<CyNetwork> theSelectNets = applicationManager.getSelectedNetworks();
					DisStaticNet.addAll(theSelectNets);
					if (DisStaticNet.size() <= 0) {
						JOptionPane.showMessageDialog(null, "Please select the static diseased network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					if (DisStaticNet.size() >1 ) {
						JOptionPane.showMessageDialog(null, "Please select at most a static diseased network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					else {
						CyNetwork network = DisStaticNet.get(0);
						if (network.getNodeCount() < 1) {
							JOptionPane.showMessageDialog(null, "There is no node in this network!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
				        String DisStaticName = network.getRow(network).get(CyNetwork.NAME, String.class).toString();
						DisNetFileName.setText(DisStaticName);
					}
					diffUtil.setDisStaticNet(DisStaticNet);

				}
			}
			
			class UploadFromDisGeneFileAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Both the name map and the per-file gene counts start empty on each press, so
					// one press replaces the whole diseased set in DiffUtil.
					nodeDisGen = new HashMap<String, LinkedHashMap<String,ArrayList<Double>>>();
					ArrayList<Integer> DisGeneCount = new ArrayList<>();
					JFileChooser fc = new JFileChooser();
					// Several files can be chosen at once; each one is parsed into its own map
					// keyed by file name.
					fc.setMultiSelectionEnabled(true);
					int flag = 0;
					fc.setDialogTitle("Open Diseased Network File");
					try {
						flag = fc.showOpenDialog(null);
					} catch (HeadlessException head) {
						JOptionPane.showMessageDialog(null, "Open File Dialog ERROR!", "Interrupted",
						JOptionPane.WARNING_MESSAGE);
						return;
					}
					if (flag == JFileChooser.APPROVE_OPTION) {
						File[] files = fc.getSelectedFiles();
						DIStimeCount= new ArrayList<>(); 
				        StringBuilder stringBuilder = new StringBuilder();  
				        stringBuilder.append("DisTimeCount: ");
						// A non-.txt file ends the whole handler before DiffUtil is updated, so
						// files already read in this batch are dropped.
						for (int i = 0; i < files.length; i++) {
							 File f = files[i];
							 if (!f.getName().substring(f.getName().lastIndexOf(".") + 1).equals("txt")) {
									JOptionPane.showMessageDialog(null, "Please Upload Text file!", "Interrupted", JOptionPane.WARNING_MESSAGE);
									return;
							}
							try {
								BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
								ArrayList<String> DISgene_list= new ArrayList<>(); 
								String text;
								while ((text = br.readLine()) != null) {
									DISgene_list.add(text);
								}
								br.close();
								// An empty file is reported like a read error and skipped; the
								// other files of the batch are still stored.
								if (DISgene_list.isEmpty())
									throw new IOException(f.getName() + " is empty");
								LinkedHashMap<String, ArrayList<Double>> nodeGenSample = new LinkedHashMap<String, ArrayList<Double>>();
								addNodeGen(DISgene_list, nodeGenSample);
								String fileName = f.getName();
								// The name is listed even when another file with the same name was
								// already loaded.
								DisGeneFileNames.append(fileName +"\r\n");
								// With duplicate names, the first file's table is kept and only
								// new names add a gene count. The time count below is still added
								// for every file, so DIStimeCount can grow longer than
								// DisGeneCount.
								if (!nodeDisGen.containsKey(fileName)) {
									nodeDisGen.put(fileName, nodeGenSample);
									DisGeneCount.add(nodeGenSample.size());
								}
								// Counts the columns of the file's first line minus the name
								// column. For example, "G1\t0.1\t0.2" adds 2.
								String timeCount = DISgene_list.get(0);
								String[] str = timeCount.split("\t");							
								DIStimeCount.add(str.length -1);
								stringBuilder.append(f.getName()) ;
								stringBuilder.append(": ") ;
								List<Integer> list = new ArrayList<>();
								// Returns the column counts of rows that differ from the first
								// row. They are collected next to the file name in stringBuilder.
								checkNodeGen(DISgene_list,list);
								for (int j : list) {
							        stringBuilder.append(j) ;
							        stringBuilder.append("; ");
								}
							} catch (IOException e1) {
								e1.printStackTrace();
								JOptionPane.showMessageDialog(null, "Read data ERROR!", "Interrupted",
										JOptionPane.WARNING_MESSAGE);
							}	
						}
						// Set after the loop even if every file failed, in which case DiffUtil
						// receives empty collections.
						diffUtil.setDisNodeGene(nodeDisGen);
						diffUtil.setDIStimeCount(DIStimeCount);
						diffUtil.setDisGeneCount(DisGeneCount);


					}
				}
			}
		}

	
		/**
		 * Only shows a dialog; the uploads were already stored by the individual buttons.
		 */
		class OkAction extends AbstractAction {
			@Override
			public void actionPerformed(ActionEvent e) throws IllegalArgumentException {

				JOptionPane.showMessageDialog(null, "Upload Success!", "Interrupted", JOptionPane.WARNING_MESSAGE);
			}
		}

	}

	/**
	 * Parses each line as a name followed by tab-separated decimals and adds them to nodeGen
	 * without clearing it first. A row is kept only if every value column parses. For example,
	 * "g1\t0.5\t1.2" gives G1 → [0.5, 1.2], but "g2\t3\t1.0" is dropped, because "3" has no
	 * decimal point. A repeated name overwrites the earlier values but keeps the first position.
	 * The line count and map size are reported to DiffUtil before and after parsing, so the final
	 * values are the total lines and the resulting map size.
	 */
	public void addNodeGen(ArrayList<String> gene_list,LinkedHashMap<String, ArrayList<Double>> nodeGen) {
		diffUtil.setDiffTime(String.valueOf(gene_list.size()));
		diffUtil.setDiffNode(String.valueOf(nodeGen.size()));
		for (String s : gene_list) {
			// split drops trailing empty fields, so "G1\t0.5\t" gives two parts. An empty line
			// gives one empty part and is stored under the key "" with no values.
			String[] str = s.split("\t");
			ArrayList<Double> smallList = new ArrayList<>();
			for (int i = 1; i < str.length; i++) {
				if (isValidDouble(str[i])) {
					smallList.add(Double.valueOf(str[i]));
				}
			}
			String NAME=null;
			if(str[0] != null) {
				NAME = str[0].toUpperCase();
			}
			// The kept values must account for every column after the name; a single non-decimal
			// field rejects the whole row.
			if (str.length == smallList.size() + 1 && NAME!= null) {
				nodeGen.put(NAME, smallList);
			}					
		}
		diffUtil.setDiffTime(String.valueOf(gene_list.size()));
		diffUtil.setDiffNode(String.valueOf(nodeGen.size()));
	}

	// Checks whether the value is a decimal number (a decimal point is required)
	public boolean isValidDouble(String s) {
		// Must match the whole string. For example, "1.5", "-.5" and "2.0e-3" match, while "1",
		// "1.", " 1.5" and "NaN" do not.
		String regex = "[-+]?\\d*\\.\\d+([eE][-+]?\\d+)?";
		return Pattern.matches(regex, s);
	}

	/**
	 * Adds to list the column count of every row whose count differs from the first row's. For
	 * example, with a first row of 4 columns and a later row of 3, it adds 3. The caller must pass
	 * a non-empty list, because row 0 is read at once; trailing empty fields are dropped before
	 * counting.
	 */
	public void checkNodeGen(ArrayList<String> gene_list,List<Integer> list) {
		
		String[] strings = gene_list.get(0).split("\t");
		int original = strings.length;
		for (String gene : gene_list) {
			String[] genes = gene.split("\t");
			if(original != genes.length) {
				list.add(genes.length);
			}
		}
	}
	
	/**
	 * Picks dynamic networks for the time-diff tab and stores them in DiffUtil. It has its own OK
	 * button that only shows a message.
	 */
	class SelectTimeDiffPanel extends JPanel {

		List <DynNetwork<T>> dynNetworks;
		SelectTimeDiffPanel() {
			setLayout(new BorderLayout());
			SelectTimeDiffPanel.SelectDynNetPanel  sdp = new SelectDynNetPanel();
			add(sdp, java.awt.BorderLayout.NORTH);

			JButton ok3 = new JButton("OK");
			ok3.addActionListener(new OKAction());
			ok3.setPreferredSize(new Dimension(100, 20));
			JPanel jbuttonPanel = new JPanel(new BorderLayout());
			jbuttonPanel.setPreferredSize(new Dimension(450,70));
			jbuttonPanel.add(ok3, BorderLayout.CENTER);
			add(jbuttonPanel, BorderLayout.SOUTH);
		}
	

		class SelectDynNetPanel extends JPanel {

			JTextField filenameDyn = new JTextField();

			SelectDynNetPanel() {
				filenameDyn.setEditable(false);
				filenameDyn.setPreferredSize(new Dimension(90, 30));
				JButton selectDyn = new JButton("Select A Dynamic Network");
				selectDyn.setPreferredSize(new Dimension(90, 30));
				selectDyn.addActionListener(new SelectDynNetAction());

				setLayout(new BorderLayout());
				add(selectDyn, java.awt.BorderLayout.NORTH);
				add(filenameDyn, java.awt.BorderLayout.SOUTH);
				setBorder(BorderFactory.createTitledBorder("Select A Dynamic Network"));	
				setPreferredSize(new Dimension(140,130));
			}

			class SelectDynNetAction extends AbstractAction {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The list is rebuilt on each press, and DiffUtil is only updated after every
					// selected view passes the checks below.
					dynNetworks= new ArrayList<>(); 
					List<CyNetworkView> theSelectNetworkViews = applicationManager.getSelectedNetworkViews();
					if (theSelectNetworkViews.size() <= 0) {
						JOptionPane.showMessageDialog(null, "Please select one dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					
					for (CyNetworkView view : theSelectNetworkViews) {
						// check network		
						if (view == null) {
							JOptionPane.showMessageDialog(null, "Select dynamic network failed!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						if (view.getModel().getNodeCount() < 1) {
							JOptionPane.showMessageDialog(null, "There is no node in this network", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}

						// get dynNetwork
						DynNetworkView<T> dynNetworkView = dynNetworkViewManager.getDynNetworkView(view);
						if (dynNetworkView == null) {
							JOptionPane.showMessageDialog(null, "The operation need to be executed in dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						DynNetwork<T> dynNetwork = dynNetworkView.getNetwork();
						// Requires at least two event times. A network with a single event time is
						// refused, and the whole selection is aborted.
						if (dynNetwork.getEventTimeList().size()<2) {
							JOptionPane.showMessageDialog(null, "This network is not a dynamic network!", "Error", JOptionPane.WARNING_MESSAGE);
							return;
						}
						dynNetworks.add(dynNetwork);

					}
					if (dynNetworks == null) {
						JOptionPane.showMessageDialog(null, "Select background network failed!", "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}

					// All accepted networks are stored, but only the first one's name is shown in
					// the text field.
					diffUtil.setSelectDynNets(dynNetworks); 
			        CyNetwork net = dynNetworks.get(0).getNetwork(); 
			        DynName = net.getRow(net).get(CyNetwork.NAME, String.class).toString();
			        Double DynMinTime= dynNetworks.get(0).getMinTime();
			        Double DynMaxTime= dynNetworks.get(0).getMaxTime();
			        String DynTime = "MinTime: " + String.valueOf(DynMinTime)+" ; " +"MaxTime: "+String.valueOf(DynMaxTime);
					filenameDyn.setText(DynName);
					
				}
			}
		}	
		/**
		 * Only confirms with a dialog; the networks were already stored by the select button.
		 */
		class OKAction extends AbstractAction {

			@Override
			public void actionPerformed(ActionEvent e) throws IllegalArgumentException {
				
				JOptionPane.showMessageDialog(null, "Select Success!", "Interrupted", JOptionPane.WARNING_MESSAGE);
				
			}
		}
	}
}
