/*
 * Returns a Commons Logging logger for the given class.
 */
package com.calralia.office.tools.logging;

import org.apache.commons.logging.Log;

public class LogFactory
{
    public static Log getJclLog(Class<?> aClass)
    {
        return org.apache.commons.logging.LogFactory.getLog(aClass);
    }
}
