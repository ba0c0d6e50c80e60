/*
 * Contract for a JMS client that takes connection properties and opens sessions.
 */
package com.openxchange.office_communication.jms.core.plain;

import javax.jms.Session;

public interface IJMSClient
{
    void setProperties(JMSProps lProps);

    Session newSession() throws Exception;
}
