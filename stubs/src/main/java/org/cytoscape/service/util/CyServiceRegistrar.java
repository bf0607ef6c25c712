// Stand-in for the Cytoscape API (host, not rebuilt): registers and looks up services of the OSGi registry.
package org.cytoscape.service.util;

import java.util.Properties;

public interface CyServiceRegistrar {
	void registerService(Object service, Class<?> serviceClass, Properties properties);

	void unregisterService(Object service, Class<?> serviceClass);

	<S> S getService(Class<S> serviceClass);
}
