// Stand-in for Cytoscape (host, not rebuilt): one counter, so SUIDs are unique across all objects.
package org.cytoscape.host.model;

import java.util.concurrent.atomic.AtomicLong;

public final class SUIDFactory {
	private static final AtomicLong lastSUID = new AtomicLong();

	private SUIDFactory() {
	}

	public static Long getNextSUID() {
		return lastSUID.incrementAndGet();
	}
}
