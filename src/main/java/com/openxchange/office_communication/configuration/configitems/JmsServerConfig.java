/*
 * Reads the JMS server host and port from system properties on every call, defaulting to localhost
 * and 61616.
 */
package com.openxchange.office_communication.configuration.configitems;

public class JmsServerConfig
{
    public static JmsServerConfig access()
    {
        return new JmsServerConfig();
    }

    public String getHost()
    {
        return System.getProperty("jms.server.host", "localhost");
    }

    public int getPort()
    {
        // Integer.getInteger falls back to 61616 when the property is missing or cannot be decoded
        // as an integer.
        return Integer.getInteger("jms.server.port", 61616);
    }
}
