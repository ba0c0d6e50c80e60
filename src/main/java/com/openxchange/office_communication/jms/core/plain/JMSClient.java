/*
 * Shared JMS client that opens a new ActiveMQ connection and session on every newSession call,
 * addressing the broker from the shared JMSEnv host and port.
 */
package com.openxchange.office_communication.jms.core.plain;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

public class JMSClient implements IJMSClient
{
    private static final JMSClient s_aInstance = new JMSClient();
    private JMSProps m_lProps = new JMSProps();

    public static JMSClient get()
    {
        return s_aInstance;
    }

    @Override public void setProperties(JMSProps lProps)
    {
        m_lProps = lProps;
    }

    @Override public Session newSession() throws Exception
    {
        JMSEnv aEnv = JMSEnv.create();
        String sURL = "tcp://" + aEnv.getServerIP() + ":" + aEnv.getServerPort();
        if (!Boolean.FALSE.equals(m_lProps.get("enable.failover")))
            sURL = "failover:(" + sURL + ")";
        Connection aConnection = new ActiveMQConnectionFactory(sURL).createConnection();
        // Starting the connection lets sessions receive messages; the session is non-transacted
        // with automatic acknowledgement.
        aConnection.start();
        return aConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }
}
