/*
 * OSGi bundle activator that prepares the calc engine runtime once the configuration, HTTP and
 * Hazelcast services are available. startBundle binds the shared calc engine context to this
 * activator, publishes the config and client factory singletons as OSGi services, and registers a
 * handler for "classpath" URLs. It then reads the configured mode and either mounts a Jersey
 * servlet on the HTTP service or points the JMS environment at the configured server and probes
 * it. The config step must come before the mode is read, because getDetailMode is called on the
 * field that step fills. stopBundle only logs, since the teardown it calls has an empty body.
 */
package com.calralia.office.calcengine.osgi;

import com.hazelcast.core.HazelcastInstance;
import com.calralia.config.ConfigurationService;
import com.calralia.office.calcengine.client.CalcEngineClientFactory;
import com.calralia.office.calcengine.client.CalcEngineConfig;
import com.calralia.office.calcengine.client.CalcEngineContext;
import com.calralia.office.calcengine.client.ECalcEngineMode;
import com.calralia.office.calcengine.servlets.CalcEngineServlet;
import com.calralia.office.tools.OSGIClasspathProtocolHandler;
import com.calralia.office.tools.logging.LogFactory;
import com.calralia.osgi.HousekeepingActivator;
import com.openxchange.office_communication.configuration.configitems.JmsServerConfig;
import com.openxchange.office_communication.jms.core.plain.IJMSClient;
import com.openxchange.office_communication.jms.core.plain.JMSClient;
import com.openxchange.office_communication.jms.core.plain.JMSEnv;
import com.openxchange.office_communication.jms.core.plain.JMSProps;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.osgi.framework.BundleContext;
import org.osgi.service.http.HttpService;
import org.osgi.service.url.URLStreamHandlerService;

/* ------------------------------------------------------------------------- */
public class CalcEngineEnvActivator extends HousekeepingActivator
{
    /* --------------------------------------------------------------------- */
    private final static Log LOG = LogFactory.getJclLog(CalcEngineEnvActivator.class);
    /**
     * Prepended to the activator's progress messages; the JMS log lines below do not use it.
     */
    private final static String LOGPREFIX = "Calc Engine Env : com.calralia.office.calcengine : ";
    /* --------------------------------------------------------------------- */
    private final static Class<?> [] SERVICELIST_MANDATORY = new Class<?> [] {
        ConfigurationService.class, HttpService.class, HazelcastInstance.class };
    /* --------------------------------------------------------------------- */
    @Override protected Class<?> [] getNeededServices()
    {
        // HttpService here is the same service fetched with getService when the HTTP server mode
        // is set up.
        return SERVICELIST_MANDATORY;
    }
    /* ----------------------------------------------------------------------- */
    @Override protected void startBundle() throws Exception
    {
        try
        {
            LOG.info(LOGPREFIX + "initialize calc engine environment ...");
            impl_initCalcEngineContext();
            impl_initCalcEngineConfig();
            impl_initCalcEngineFactory();
            this.impl_registerClasspathProtocolHandler(super.context);
            // m_aCEConfig is null until impl_initCalcEngineConfig has run, so this read depends on
            // the call order above.
            ECalcEngineMode eMode = m_aCEConfig.getDetailMode();
            // The HTTP check and the JMS check are separate; any mode other than these four starts
            // neither the servlet nor the JMS environment.
            if (eMode==ECalcEngineMode.E_HTTP_SERVER)
                impl_initHTTPServerMode();
            if ((eMode == ECalcEngineMode.E_JMS_CLIENT) ||
                (eMode == ECalcEngineMode.E_JMS_SERVER) ||
                (eMode == ECalcEngineMode.E_JMS))
                impl_initJMSEnv();
            LOG.info(LOGPREFIX + "OK." );
        }
        catch(Throwable ex)
        {
            // Errors as well as exceptions land here; wrapping them in an unchecked exception
            // makes the whole bundle start fail after logging.
            LOG.error(ex);
            throw new RuntimeException(ex);
        }
    }
    /* ----------------------------------------------------------------------- */
    public void stopBundle() throws Exception
    {
        LOG.info(LOGPREFIX + "deinitialize calc engine environment ...");
        // This method has an empty body, so stopping unregisters no servlet here.
        impl_deinitHTTPServerMode();
        LOG.info(LOGPREFIX + "OK." );
    }

    /* --------------------------------------------------------------------- */
    private void impl_initCalcEngineContext() throws Exception
    {
        LOG.info(LOGPREFIX + "initialize calc engine context ...");
        // The activator itself is handed over as the service lookup, so the context reaches
        // services through this bundle's tracked services.
        CalcEngineContext.get().bind2ServiceLookup(this);
        LOG.info(LOGPREFIX + "OK." );
    }
    /* --------------------------------------------------------------------- */
    private void impl_initCalcEngineConfig() throws Exception
    {
        // A config already held means it was registered earlier; returning keeps a second start
        // from registering a duplicate service.
        if (m_aCEConfig != null)
            return;
        LOG.info(LOGPREFIX + "initialize calc engine configuration ...");
        CalcEngineConfig aCEConfig = CalcEngineConfig.get();
        registerService(CalcEngineConfig.class, aCEConfig);
        m_aCEConfig = aCEConfig;
        LOG.info(LOGPREFIX + "OK." );
    }
    /* --------------------------------------------------------------------- */
    private void impl_initCalcEngineFactory() throws Exception
    {
        // Same guard as for the config: the factory is fetched and registered only while the field
        // is still null.
        if (m_aCEClientFactory != null)
            return;
        LOG.info(LOGPREFIX + "initialize calc engine factory ...");
        CalcEngineClientFactory aCEClientFactory = CalcEngineClientFactory.getFactory();
        registerService(CalcEngineClientFactory.class, aCEClientFactory);
        m_aCEClientFactory = aCEClientFactory;
        LOG.info(LOGPREFIX + "OK." );
    }
    /* --------------------------------------------------------------------- */
    private void impl_initHTTPServerMode() throws Exception
    {
        LOG.info(LOGPREFIX + "initialize calc engine HTTP server env ...");
        HttpService aHttpServer = getService(HttpService.class);
        // A null service makes Validate throw IllegalArgumentException, which startBundle wraps
        // and rethrows.
        Validate.notNull(aHttpServer, "No HTTP service available within current context. Launcher config broken ?");
        CalcEngineServlet aServlet = new CalcEngineServlet();
        DefaultResourceConfig aConfig = new DefaultResourceConfig();
        // The classes and singleton added below land in the config this container was built on.
        ServletContainer aServletContainer = new ServletContainer(aConfig);
        // register the entity writer and reader
        Set<Class<?>> lClasses = aConfig.getClasses();
        // Writer and reader are added as classes to the resource config; the servlet instance
        // itself goes in as a singleton below.
        lClasses.add(com.calralia.office.calcengine.client.CalcEngineHttpEntityWriter.class);
        lClasses.add(com.calralia.office.calcengine.client.CalcEngineHttpEntityReader.class);
        // Static field shared with the servlet class, set before the servlet is registered so
        // requests see HTTP server mode.
        CalcEngineServlet.MODE = ECalcEngineMode.E_HTTP_SERVER;
        aConfig.getSingletons().add(aServlet);
        // Mounted under the alias "/calcengine"; the null init parameters and null HttpContext
        // leave both to the HTTP service's defaults.
        aHttpServer.registerServlet("/calcengine", aServletContainer, null, null);
        LOG.info(LOGPREFIX + "OK.");
    }
    /* --------------------------------------------------------------------- */
    private void impl_deinitHTTPServerMode() throws Exception
    {
    }
    /* --------------------------------------------------------------------- */
    private void impl_initJMSEnv() throws Exception
    {
        JmsServerConfig aJMSConfig = JmsServerConfig.access();
        // Host and port from JmsServerConfig are copied into this environment before the probe
        // below runs.
        JMSEnv          aEnv       = JMSEnv.create();
        String sServer = aJMSConfig.getHost();
        int    nPort   = aJMSConfig.getPort();
        LOG.info("init JMS Env : [server='" + sServer + "', port=" + nPort + "] ...");

        aEnv.setServerIP  (sServer);
        aEnv.setServerPort(nPort  );
        // Any probe failure is caught inside the probe, so JMS setup never aborts bundle start.
        impl_probeJMSConnection();
    }
    /* --------------------------------------------------------------------- */
    private void impl_probeJMSConnection() throws Exception
    {
        // a failed probe is only logged, startup goes on
        try
        {
            IJMSClient iClient = JMSClient.get();
            JMSProps   lProps  = new JMSProps();
            // Failover is switched off on the client used for this connection probe.
            lProps.setProperty("enable.failover", false);
            iClient.setProperties(lProps);
            iClient.newSession();
        }
        catch(Throwable ex)
        {
            // Catching Throwable keeps an unreachable server from reaching startBundle; only this
            // fatal log records it.
            LOG.fatal("::SPREADSHEET::BOOT 'cant connect to JMS Server'", ex);
        }
    }
    /* --------------------------------------------------------------------- */
    private void impl_registerClasspathProtocolHandler(BundleContext aContext) throws Exception
    {
        Hashtable<String, String[]> lProps = new Hashtable<String, String[]>();
        // "url.handler.protocol" is the OSGi URL Handlers property that names the scheme served,
        // here "classpath:" URLs.
        lProps.put("url.handler.protocol", new String[] { "classpath" });
        aContext.registerService(URLStreamHandlerService.class.getName(), new OSGIClasspathProtocolHandler(), lProps);
    }
    /* --------------------------------------------------------------------- */
    private CalcEngineConfig                 m_aCEConfig        = null;
    /**
     * Both fields stay null until the first start, and each is set only after its service has been
     * registered.
     */
    private CalcEngineClientFactory          m_aCEClientFactory = null;
    /* --------------------------------------------------------------------- */
}
/* ------------------------------------------------------------------------- */
