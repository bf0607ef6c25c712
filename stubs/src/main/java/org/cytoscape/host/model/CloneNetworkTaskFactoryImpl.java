// Stand-in for Cytoscape (host, not rebuilt): clones a network (nodes, edges, names, selection) into a new root network,
// registers it with a view and makes both current.
package org.cytoscape.host.model;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class CloneNetworkTaskFactoryImpl implements CloneNetworkTaskFactory {
	private final CyNetworkFactory networkFactory;
	private final CyNetworkManager networkManager;
	private final CyNetworkViewFactory networkViewFactory;
	private final CyNetworkViewManager networkViewManager;
	private final CyNetworkNaming networkNaming;
	private final CyApplicationManager applicationManager;

	public CloneNetworkTaskFactoryImpl(CyNetworkFactory networkFactory, CyNetworkManager networkManager,
			CyNetworkViewFactory networkViewFactory, CyNetworkViewManager networkViewManager,
			CyNetworkNaming networkNaming, CyApplicationManager applicationManager) {
		this.networkFactory = networkFactory;
		this.networkManager = networkManager;
		this.networkViewFactory = networkViewFactory;
		this.networkViewManager = networkViewManager;
		this.networkNaming = networkNaming;
		this.applicationManager = applicationManager;
	}

	@Override
	public TaskIterator createTaskIterator(final CyNetwork network) {
		return new TaskIterator(new Task() {
			@Override
			public void run(TaskMonitor taskMonitor) {
				taskMonitor.setTitle("Clone network");
				CyNetwork clone = networkFactory.createNetwork();
				String name = network.getRow(network).get(CyNetwork.NAME, String.class);
				clone.getRow(clone).set(CyNetwork.NAME, networkNaming.getSuggestedNetworkTitle(name));
				Map<CyNode, CyNode> nodeClones = new HashMap<CyNode, CyNode>();
				for (CyNode node : network.getNodeList()) {
					CyNode nodeClone = clone.addNode();
					// Only the name and selected values are copied, while Cytoscape's clone copies
					// every column of the node, edge and network tables and the view's visual
					// properties.
					clone.getRow(nodeClone).set(CyNetwork.NAME, network.getRow(node).get(CyNetwork.NAME, String.class));
					clone.getRow(nodeClone).set(CyNetwork.SELECTED, network.getRow(node).get(CyNetwork.SELECTED, Boolean.class));
					nodeClones.put(node, nodeClone);
				}
				for (CyEdge edge : network.getEdgeList()) {
					CyEdge edgeClone = clone.addEdge(nodeClones.get(edge.getSource()), nodeClones.get(edge.getTarget()),
							edge.isDirected());
					clone.getRow(edgeClone).set(CyNetwork.NAME, network.getRow(edge).get(CyNetwork.NAME, String.class));
					clone.getRow(edgeClone).set(CyNetwork.SELECTED, network.getRow(edge).get(CyNetwork.SELECTED, Boolean.class));
				}
				networkManager.addNetwork(clone);
				CyNetworkView view = networkViewFactory.createNetworkView(clone);
				networkViewManager.addNetworkView(view);
				applicationManager.setCurrentNetwork(clone);
				applicationManager.setCurrentNetworkView(view);
			}

			@Override
			public void cancel() {
			}
		});
	}
}
