/*
 * Hands out calc engine clients through one shared factory; createClient builds a new
 * CalcEngineNative on each call, so each caller gets its own client.
 */
package com.calralia.office.calcengine.client;

import com.calralia.office.calcengine.stubs.CalcEngineNative;

public class CalcEngineClientFactory
{
    private static final CalcEngineClientFactory s_aInstance = new CalcEngineClientFactory();

    public static CalcEngineClientFactory getFactory()
    {
        return s_aInstance;
    }

    public ICalcEngineClient createClient()
    {
        return new CalcEngineNative();
    }
}
