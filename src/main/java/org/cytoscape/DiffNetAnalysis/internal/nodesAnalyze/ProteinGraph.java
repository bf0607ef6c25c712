package org.cytoscape.DiffNetAnalysis.internal.nodesAnalyze;

/**
 * The proteins of one analysis as a graph, the node-analysis counterpart of ClusterGraph.
 */
public class ProteinGraph {

}
