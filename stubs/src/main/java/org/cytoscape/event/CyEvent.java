// Stand-in for the Cytoscape API (host, not rebuilt): an event that knows the listener type it is for.
package org.cytoscape.event;

public interface CyEvent<S> {
	S getSource();

	Class<?> getListenerClass();
}
