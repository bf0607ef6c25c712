// Stand-in for the Cytoscape API (host, not rebuilt): base of a bundle activator that gets and registers services.
package org.cytoscape.service.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Records every registration made through registerService so that stop can unregister them all;
 * getService returns the first reference the context lists for the class and filter, and throws
 * when there is none or the filter is malformed.
 */
public abstract class AbstractCyActivator implements BundleActivator {
	private final List<ServiceRegistration<?>> registrations = new ArrayList<ServiceRegistration<?>>();

	public AbstractCyActivator() {
	}

	@Override
	public void stop(BundleContext bc) {
		for (ServiceRegistration<?> registration : registrations)
			registration.unregister();
		registrations.clear();
	}

	protected <S> S getService(BundleContext bc, Class<S> serviceClass) {
		return getService(bc, serviceClass, null);
	}

	protected <S> S getService(BundleContext bc, Class<S> serviceClass, String filter) {
		try {
			Collection<ServiceReference<S>> references = bc.getServiceReferences(serviceClass, filter);
			if (references.isEmpty())
				throw new IllegalStateException("no service " + serviceClass.getName() + (filter == null ? "" : " " + filter));
			return bc.getService(references.iterator().next());
		} catch (InvalidSyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected void registerService(BundleContext bc, Object service, Class<?> serviceClass, Properties properties) {
		registrations.add(bc.registerService(serviceClass.getName(), service, toDictionary(properties)));
	}

	private static Hashtable<String, Object> toDictionary(Properties properties) {
		Hashtable<String, Object> dictionary = new Hashtable<String, Object>();
		if (properties != null)
			for (java.util.Map.Entry<Object, Object> entry : properties.entrySet())
				dictionary.put(String.valueOf(entry.getKey()), entry.getValue());
		return dictionary;
	}
}
