// Stand-in for Cytoscape (host, not rebuilt): makes the model, view and host-function services, for the host
// to register.
package org.cytoscape.host.model;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.SavePolicy;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.model.subnetwork.CySubNetwork;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.create.CloneNetworkTaskFactory;
import org.cytoscape.task.create.NewNetworkSelectedNodesAndEdgesTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;

/**
 * Each service is built once in the constructor and kept in a public final field, and later
 * services are handed earlier ones: the network manager gets the view manager, naming reads the
 * network manager, and the clone task factory takes five of them plus the application manager.
 */
public class ModelServices {
	public final CyNetworkFactory networkFactory;
	public final CyNetworkManager networkManager;
	public final CyRootNetworkManager rootNetworkManager;
	public final CyNetworkViewFactory networkViewFactory;
	public final CyNetworkViewManager networkViewManager;
	public final CyNetworkNaming networkNaming;
	public final CyLayoutAlgorithmManager layoutAlgorithmManager;
	public final VisualMappingManager visualMappingManager;
	public final VisualStyleFactory visualStyleFactory;
	public final VisualMappingFunctionFactory continuousMappingFactory;
	public final VisualMappingFunctionFactory discreteMappingFactory;
	public final VisualMappingFunctionFactory passthroughMappingFactory;
	public final CloneNetworkTaskFactory cloneNetworkTaskFactory;
	public final NewNetworkSelectedNodesAndEdgesTaskFactory newNetworkSelectedNodesAndEdgesTaskFactory;

	public ModelServices(CyEventHelper eventHelper, CyApplicationManager applicationManager) {
		// A new root network with one subnetwork; the subnetwork is the network returned.
		networkFactory = () -> new RootNetworkImpl(eventHelper).addSubNetwork(SavePolicy.SESSION_FILE);
		networkViewManager = new NetworkViewManagerImpl();
		networkManager = new NetworkManagerImpl(eventHelper, networkViewManager);
		rootNetworkManager = network -> network instanceof CySubNetwork ? ((CySubNetwork) network).getRootNetwork()
				: (CyRootNetwork) network;
		networkViewFactory = NetworkViewImpl::new;
		networkNaming = new NetworkNamingImpl(networkManager);
		layoutAlgorithmManager = new LayoutAlgorithmManagerImpl();
		visualMappingManager = new VisualMappingManagerImpl();
		// These four factories are anonymous classes with empty bodies and add no behavior of
		// their own, unlike Cytoscape's, which create visual styles and mapping functions.
		visualStyleFactory = new VisualStyleFactory() {
		};
		continuousMappingFactory = new VisualMappingFunctionFactory() {
		};
		discreteMappingFactory = new VisualMappingFunctionFactory() {
		};
		passthroughMappingFactory = new VisualMappingFunctionFactory() {
		};
		cloneNetworkTaskFactory = new CloneNetworkTaskFactoryImpl(networkFactory, networkManager, networkViewFactory,
				networkViewManager, networkNaming, applicationManager);
		newNetworkSelectedNodesAndEdgesTaskFactory = new NewNetworkSelectedNodesAndEdgesTaskFactory() {
		};
	}
}
