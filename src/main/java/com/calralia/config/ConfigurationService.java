/*
 * Contract for looking up a named string setting, with a fallback value.
 */
package com.calralia.config;

public interface ConfigurationService
{
    String getProperty(String sName, String sDefault);
}
