/*
 * Holds the JMS server address in one shared, mutable instance: create always returns the same
 * object, so a setter affects every caller, and the host stays null and the port 0 until set.
 */
package com.openxchange.office_communication.jms.core.plain;

public class JMSEnv
{
    private static final JMSEnv s_aInstance = new JMSEnv();
    private String m_sServerIP = null;
    private int m_nServerPort = 0;

    public static JMSEnv create()
    {
        return s_aInstance;
    }

    public void setServerIP(String sServerIP)
    {
        m_sServerIP = sServerIP;
    }

    public String getServerIP()
    {
        return m_sServerIP;
    }

    public void setServerPort(int nServerPort)
    {
        m_nServerPort = nServerPort;
    }

    public int getServerPort()
    {
        return m_nServerPort;
    }
}
