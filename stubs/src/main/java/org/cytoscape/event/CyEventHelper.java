// Stand-in for the Cytoscape API (host, not rebuilt): hands an event to every registered listener of its type.
package org.cytoscape.event;

public interface CyEventHelper {
	<E extends CyEvent<?>> void fireEvent(E event);

	void flushPayloadEvents();
}
