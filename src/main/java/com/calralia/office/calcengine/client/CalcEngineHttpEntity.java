/*
 * Immutable wrapper carrying a request or response body as one string.
 */
package com.calralia.office.calcengine.client;

public class CalcEngineHttpEntity
{
    private final String m_sData;

    public CalcEngineHttpEntity(String sData)
    {
        m_sData = sData;
    }

    public String getData()
    {
        return m_sData;
    }
}
