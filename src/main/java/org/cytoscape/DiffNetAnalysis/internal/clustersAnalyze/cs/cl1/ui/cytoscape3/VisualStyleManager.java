/*
 * Holds the ClusterONE instance, the service registrar and the visual-mapping services needed to
 * create ClusterONE visual styles. These are received through the constructor and stored in final
 * fields, so a manager stays bound to the services it was created with. No method in this class
 * reads them.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1.ui.cytoscape3;

import org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.algorithm.ClusterONE;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;

/**
 * Holds the services that ClusterONE visual styles are made with: the style factory, the
 * discrete and the continuous mapping factories.
 */
public class VisualStyleManager {

	private final ClusterONE<?> clusterONE;
	private final CyServiceRegistrar serviceRegistrar;
	private final VisualMappingManager visualMappingManager;
	private final VisualStyleFactory visualStyleFactory;
	/**
	 * Both mapping factories share one type, so only the order of the constructor arguments
	 * distinguishes the discrete one from the continuous one; swapping them still compiles.
	 */
	private final VisualMappingFunctionFactory discreteMappingFactory;
	private final VisualMappingFunctionFactory continuousMappingFactory;

	/**
	 * Arguments are stored as given, with no null checks.
	 */
	public VisualStyleManager(ClusterONE<?> clusterONE, CyServiceRegistrar serviceRegistrar,
			VisualMappingManager visualMappingManager, VisualStyleFactory visualStyleFactory,
			VisualMappingFunctionFactory discreteMappingFactory, VisualMappingFunctionFactory continuousMappingFactory) {
		this.clusterONE = clusterONE;
		this.serviceRegistrar = serviceRegistrar;
		this.visualMappingManager = visualMappingManager;
		this.visualStyleFactory = visualStyleFactory;
		this.discreteMappingFactory = discreteMappingFactory;
		this.continuousMappingFactory = continuousMappingFactory;
	}
}
