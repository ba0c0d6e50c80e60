/*
 * String-keyed property map for JMS clients; setProperty is a plain put.
 */
package com.openxchange.office_communication.jms.core.plain;

import java.util.HashMap;

public class JMSProps extends HashMap<String, Object>
{
    public void setProperty(String sName, Object aValue)
    {
        put(sName, aValue);
    }
}
