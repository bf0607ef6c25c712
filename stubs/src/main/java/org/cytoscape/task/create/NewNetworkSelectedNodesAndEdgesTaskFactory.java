// Stand-in for the Cytoscape API (host, not rebuilt): the app only passes it on.
package org.cytoscape.task.create;

public interface NewNetworkSelectedNodesAndEdgesTaskFactory {
}
