/*
 * Base class for OSGi bundle activators: start resolves each service class listed by
 * getNeededServices, caches it by class and only then calls startBundle, so startBundle can use
 * getService; registerService publishes through the BundleContext stored at start.
 */
package com.calralia.osgi;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;

public abstract class HousekeepingActivator implements BundleActivator
{
    protected BundleContext context = null;
    private final Map<Class<?>, Object> m_aServices = new HashMap<Class<?>, Object>();

    protected abstract Class<?> [] getNeededServices();

    protected abstract void startBundle() throws Exception;

    protected abstract void stopBundle() throws Exception;

    @Override public void start(BundleContext aContext) throws Exception
    {
        context = aContext;
        for (Class<?> aClass : getNeededServices())
        {
            ServiceReference<?> aRef = aContext.getServiceReference(aClass);
            // A missing service aborts start with a BundleException before startBundle runs, and
            // services found before it stay cached.
            if (aRef == null)
                throw new BundleException("missing needed service : " + aClass.getName());
            // Only the service object obtained now is kept; the map is never refreshed from the
            // registry afterwards.
            m_aServices.put(aClass, aContext.getService(aRef));
        }
        startBundle();
    }

    @Override public void stop(BundleContext aContext) throws Exception
    {
        stopBundle();
    }

    public <S> S getService(Class<S> aClass)
    {
        // Returns null for a class that getNeededServices did not list.
        return aClass.cast(m_aServices.get(aClass));
    }

    public <S> void registerService(Class<S> aClass, S aService)
    {
        // Needs start to have run first, since context is null until then.
        context.registerService(aClass, aService, null);
    }
}
