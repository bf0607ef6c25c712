/*
 * Callback that receives an AnalysisCompletedEvent when a cluster analysis ends.
 */
package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze;

public interface AnalysisCompletedListener {

	void handleEvent(AnalysisCompletedEvent event);
	
}
