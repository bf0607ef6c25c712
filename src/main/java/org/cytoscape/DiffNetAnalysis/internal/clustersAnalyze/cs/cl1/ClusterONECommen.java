package org.cytoscape.DiffNetAnalysis.internal.clustersAnalyze.cs.cl1;

/**
 * Helpers shared by the ClusterONE classes.
 */
public class ClusterONECommen {

	/** Whether the program runs on Mac OS X, where buttons take the platform's square look. */
	public static boolean isRunningOnMac() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
