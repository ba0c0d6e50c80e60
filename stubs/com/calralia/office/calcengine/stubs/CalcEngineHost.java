// Stand-in for the server that hosts this bundle: Apache Felix with this host's services,
// Felix HTTP and the calc engine environment's activator.
package com.calralia.office.calcengine.stubs;

import com.calralia.config.ConfigurationService;
import com.calralia.office.calcengine.osgi.CalcEngineEnvActivator;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.apache.felix.http.jetty.internal.JettyActivator;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class CalcEngineHost implements BundleActivator
{
    private HazelcastInstance m_aHazelcast = null;

    public static void main(String[] lArgs) throws Exception
    {
        start().waitForStop(0);
    }

    public static Felix start() throws Exception
    {
        Map<String, Object> lConfig = new HashMap<String, Object>();
        lConfig.put("felix.systembundle.activators", Arrays.asList(new CalcEngineHost(), new JettyActivator(), new CalcEngineEnvActivator()));
        Felix aFelix = new Felix(lConfig);
        aFelix.start();
        return aFelix;
    }

    @Override public void start(BundleContext aContext) throws Exception
    {
        ConfigurationService iConfig = System::getProperty;
        aContext.registerService(ConfigurationService.class, iConfig, null);
        m_aHazelcast = Hazelcast.newHazelcastInstance();
        aContext.registerService(HazelcastInstance.class, m_aHazelcast, null);
    }

    @Override public void stop(BundleContext aContext) throws Exception
    {
        m_aHazelcast.shutdown();
    }
}
