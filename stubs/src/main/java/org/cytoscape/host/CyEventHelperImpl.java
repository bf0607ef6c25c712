// Stand-in for Cytoscape (host, not rebuilt): hands each event to the services registered under its listener type.
package org.cytoscape.host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class CyEventHelperImpl implements CyEventHelper {
	private final BundleContext context;

	public CyEventHelperImpl(BundleContext context) {
		this.context = context;
	}

	@Override
	public <E extends CyEvent<?>> void fireEvent(E event) {
		Class<?> listenerClass = event.getListenerClass();
		ServiceReference<?>[] references;
		try {
			references = context.getServiceReferences(listenerClass.getName(), null);
		} catch (InvalidSyntaxException e) {
			throw new IllegalStateException(e);
		}
		if (references == null)
			return;
		Method handleEvent = handleEventMethod(listenerClass, event.getClass());
		for (ServiceReference<?> reference : references) {
			Object listener = context.getService(reference);
			if (listener == null)
				continue;
			try {
				handleEvent.invoke(listener, event);
			} catch (InvocationTargetException e) {
				// As the desktop does, a failing listener is reported and the others still hear the event.
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} finally {
				context.ungetService(reference);
			}
		}
	}

	private static Method handleEventMethod(Class<?> listenerClass, Class<?> eventClass) {
		for (Method method : listenerClass.getMethods())
			if (method.getName().equals("handleEvent") && method.getParameterCount() == 1
					&& method.getParameterTypes()[0].isAssignableFrom(eventClass))
				return method;
		throw new IllegalArgumentException(listenerClass.getName() + " has no handleEvent(" + eventClass.getName() + ")");
	}

	/** Events are delivered at once, so there is nothing to flush. */
	@Override
	public void flushPayloadEvents() {
	}
}
