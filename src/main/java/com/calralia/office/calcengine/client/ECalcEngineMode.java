/*
 * Calc engine deployment modes, parsed from configuration by exact constant name.
 */
package com.calralia.office.calcengine.client;

public enum ECalcEngineMode
{
    E_LOCAL,
    E_HTTP_SERVER,
    E_JMS,
    E_JMS_CLIENT,
    E_JMS_SERVER
}
