/*
 * Reads the calc engine mode from the ConfigurationService reached through CalcEngineContext, so
 * that context must be bound before getDetailMode runs.
 */
package com.calralia.office.calcengine.client;

import com.calralia.config.ConfigurationService;

public class CalcEngineConfig
{
    private static final CalcEngineConfig s_aInstance = new CalcEngineConfig();

    public static CalcEngineConfig get()
    {
        return s_aInstance;
    }

    public ECalcEngineMode getDetailMode()
    {
        ConfigurationService iConfig = CalcEngineContext.get().getService(ConfigurationService.class);
        // An absent property yields E_LOCAL; a value that is not an exact constant name, such as
        // E_NO_SUCH_MODE, makes valueOf throw IllegalArgumentException.
        return ECalcEngineMode.valueOf(iConfig.getProperty("com.calralia.office.calcengine.mode", ECalcEngineMode.E_LOCAL.name()));
    }
}
