package org.cytoscape.DiffNetAnalysis.internal;

import java.util.Properties;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

/**
 * Starts the app: gets the host's services, creates one instance of each app-wide object and
 * registers the menu items and panels.
 */
public class CyActivator<T, C> extends AbstractCyActivator {

	private CyServiceRegistrar cyServiceRegistrar;
	private CySwingApplication cySwingApplication;

	public CyActivator() {
		super();
	}

	@Override
	public void start(BundleContext bc) {
		cyServiceRegistrar = getService(bc, CyServiceRegistrar.class);
		cySwingApplication = getService(bc, CySwingApplication.class);
		CyApplicationManager applicationManager = getService(bc, CyApplicationManager.class);
		CyNetworkManager networkManager = getService(bc, CyNetworkManager.class);
		CyNetworkFactory networkFactory = getService(bc, CyNetworkFactory.class);
		CyRootNetworkManager rootNetworkManager = getService(bc, CyRootNetworkManager.class);
		CyNetworkViewFactory networkViewFactory = getService(bc, CyNetworkViewFactory.class);
		CyNetworkViewManager networkViewManager = getService(bc, CyNetworkViewManager.class);
		CyNetworkNaming networkNaming = getService(bc, CyNetworkNaming.class);
		CyEventHelper eventHelper = getService(bc, CyEventHelper.class);
		DialogTaskManager taskManager = getService(bc, DialogTaskManager.class);

		// dyn (model, panel, actions)

		// diff

		// nodes

		// clusters
	}

	public CyServiceRegistrar getCyServiceRegistrar() {
		return cyServiceRegistrar;
	}

	public CySwingApplication getCySwingAppication() {
		return cySwingApplication;
	}
}
