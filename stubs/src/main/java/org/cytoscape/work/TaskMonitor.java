// Stand-in for the Cytoscape API (host, not rebuilt): what a running task reports.
package org.cytoscape.work;

public interface TaskMonitor {
	void setTitle(String title);

	void setProgress(double progress);

	void setStatusMessage(String statusMessage);
}
