/*
 * Keeps, in one shared instance, the activator that supplies services to calc engine code;
 * bind2ServiceLookup must run before getService, which otherwise throws NullPointerException, and
 * a later bind replaces the earlier one.
 */
package com.calralia.office.calcengine.client;

import com.calralia.osgi.HousekeepingActivator;

public class CalcEngineContext
{
    private static final CalcEngineContext s_aInstance = new CalcEngineContext();
    private HousekeepingActivator m_aServiceLookup = null;

    public static CalcEngineContext get()
    {
        return s_aInstance;
    }

    public void bind2ServiceLookup(HousekeepingActivator aServiceLookup)
    {
        m_aServiceLookup = aServiceLookup;
    }

    public <S> S getService(Class<S> aClass)
    {
        return m_aServiceLookup.getService(aClass);
    }
}
