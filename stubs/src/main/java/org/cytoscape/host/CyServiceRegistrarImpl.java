// Stand-in for Cytoscape (host, not rebuilt): the service registrar over the OSGi BundleContext.
package org.cytoscape.host;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.cytoscape.service.util.CyServiceRegistrar;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers services on the OSGi BundleContext with the Properties keys turned into strings, and
 * remembers each registration so that unregisterService can find every one made with the same
 * service object and class and unregister it outside the lock.
 */
public class CyServiceRegistrarImpl implements CyServiceRegistrar {
	private final BundleContext context;
	private final List<Registration> registrations = new ArrayList<Registration>();

	public CyServiceRegistrarImpl(BundleContext context) {
		this.context = context;
	}

	@Override
	public synchronized void registerService(Object service, Class<?> serviceClass, Properties properties) {
		Hashtable<String, Object> dictionary = new Hashtable<String, Object>();
		if (properties != null)
			for (Map.Entry<Object, Object> entry : properties.entrySet())
				dictionary.put(String.valueOf(entry.getKey()), entry.getValue());
		registrations.add(new Registration(service, serviceClass,
				context.registerService(serviceClass.getName(), service, dictionary)));
	}

	@Override
	public void unregisterService(Object service, Class<?> serviceClass) {
		List<ServiceRegistration<?>> found = new ArrayList<ServiceRegistration<?>>();
		synchronized (this) {
			for (Iterator<Registration> i = registrations.iterator(); i.hasNext();) {
				Registration registration = i.next();
				if (registration.service == service && registration.serviceClass == serviceClass) {
					found.add(registration.registration);
					i.remove();
				}
			}
		}
		for (ServiceRegistration<?> registration : found)
			registration.unregister();
	}

	@Override
	public <S> S getService(Class<S> serviceClass) {
		ServiceReference<S> reference = context.getServiceReference(serviceClass);
		return reference == null ? null : context.getService(reference);
	}

	private static final class Registration {
		final Object service;
		final Class<?> serviceClass;
		final ServiceRegistration<?> registration;

		Registration(Object service, Class<?> serviceClass, ServiceRegistration<?> registration) {
			this.service = service;
			this.serviceClass = serviceClass;
			this.registration = registration;
		}
	}
}
