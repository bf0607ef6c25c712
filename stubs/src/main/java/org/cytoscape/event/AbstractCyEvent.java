// Stand-in for the Cytoscape API (host, not rebuilt): base of the events the stand-in fires.
package org.cytoscape.event;

public abstract class AbstractCyEvent<S> implements CyEvent<S> {
	private final S source;
	private final Class<?> listenerClass;

	public AbstractCyEvent(S source, Class<?> listenerClass) {
		this.source = source;
		this.listenerClass = listenerClass;
	}

	@Override
	public S getSource() {
		return source;
	}

	@Override
	public Class<?> getListenerClass() {
		return listenerClass;
	}
}
