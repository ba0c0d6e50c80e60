/*
 * Integration tests that boot the hosted OSGi framework through CalcEngineHost, with the calc
 * engine mode and HTTP port set as system properties, then check the HTTP servlet, classpath URLs
 * and the JMS modes. Each start uses its own HTTP port, and every framework is stopped and awaited
 * before the next begins.
 */
package com.calralia.office.calcengine.osgi;

import static org.junit.Assert.*;

import com.calralia.office.calcengine.client.CalcEngineClientFactory;
import com.calralia.office.calcengine.client.CalcEngineConfig;
import com.calralia.office.calcengine.client.ECalcEngineMode;
import com.calralia.office.calcengine.servlets.CalcEngineServlet;
import com.calralia.office.calcengine.stubs.CalcEngineHost;
import com.sun.jersey.core.util.ReaderWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.felix.framework.Felix;
import org.junit.Test;

public class CalcEngineEnvActivatorTest
{
    private static Felix start(String sMode, int nHttpPort) throws Exception
    {
        // System properties are JVM-wide and persist across tests, so each start sets them before
        // the framework boots.
        System.setProperty("com.calralia.office.calcengine.mode", sMode);
        System.setProperty("org.osgi.service.http.port", "" + nHttpPort);
        return CalcEngineHost.start();
    }

    private static void stop(Felix aFelix) throws Exception
    {
        aFelix.stop();
        // Zero means wait without a time limit, so the next framework never overlaps this one's
        // shutdown.
        aFelix.waitForStop(0);
    }

    private static HttpURLConnection post(String sBody) throws Exception
    {
        // Port 18181 must match the port testHttpServerMode starts with.
        HttpURLConnection aConnection = (HttpURLConnection) new URL("http://127.0.0.1:18181/calcengine").openConnection();
        aConnection.setDoOutput(true);
        // Writing a body switches HttpURLConnection from GET to POST; the request completes when
        // the response is read.
        aConnection.getOutputStream().write(sBody.getBytes("UTF-8"));
        return aConnection;
    }

    @Test public void testHttpServerMode() throws Exception
    {
        Felix aFelix = start("E_HTTP_SERVER", 18181);
        try
        {
            // Expects both singletons to be published as OSGi services once the framework has
            // started.
            assertNotNull(aFelix.getBundleContext().getServiceReference(CalcEngineConfig.class));
            assertNotNull(aFelix.getBundleContext().getServiceReference(CalcEngineClientFactory.class));
            assertEquals("read through classpath:\n", ReaderWriter.readFromAsString(new URL("classpath:calcengine-test.txt").openStream(), null));
            try
            {
                // A resource that is absent must surface as an IOException.
                new URL("classpath:no/such.txt").openStream();
                fail();
            }
            catch(IOException ex)
            {
            }
            String sOps = "[{\"name\":\"insertSheet\",\"sheet\":0}]";
            // The posted operations are expected back unchanged in the response body.
            assertEquals(sOps, ReaderWriter.readFromAsString(post(sOps).getInputStream(), null));
            // Being static, this change makes the servlet answer 503 and stays in effect for the
            // rest of the JVM.
            CalcEngineServlet.MODE = ECalcEngineMode.E_LOCAL;
            assertEquals(503, post(sOps).getResponseCode());
        }
        finally
        {
            stop(aFelix);
        }
    }

    @Test(timeout = 60000) public void testModes() throws Exception
    {
        ByteArrayOutputStream aLog = new ByteArrayOutputStream();
        StreamHandler aHandler = new StreamHandler(aLog, new SimpleFormatter());
        Logger.getLogger(CalcEngineEnvActivator.class.getName()).addHandler(aHandler);
        // an aborted start takes the activator out, so the stop logs no deinit
        stop(start("E_NO_SUCH_MODE", 18182));
        aHandler.flush();
        // The unknown mode name makes the enum lookup fail, and that message must reach the
        // activator's log.
        assertTrue(aLog.toString().contains("No enum constant"));
        assertFalse(aLog.toString().contains("deinitialize"));
        // Port 1 makes the JMS connection attempt fail, which must be logged while the bundle
        // still deinitializes on stop.
        System.setProperty("jms.server.port", "1");
        stop(start("E_JMS", 18183));
        aHandler.flush();
        assertTrue(aLog.toString().contains("cant connect to JMS Server"));
        assertTrue(aLog.toString().contains("deinitialize"));
        BrokerService aBroker = new BrokerService();
        aBroker.setPersistent(false);
        // Port 0 lets the in-memory broker pick a free port, which is read back for
        // jms.server.port.
        TransportConnector aConnector = aBroker.addConnector("tcp://127.0.0.1:0");
        aBroker.start();
        System.setProperty("jms.server.port", "" + aConnector.getConnectUri().getPort());
        stop(start("E_JMS_CLIENT", 18184));
        // Exactly one client connection must reach the broker in E_JMS_CLIENT mode.
        assertEquals(1, aBroker.getBroker().getClients().length);
        aBroker.stop();
    }
}
