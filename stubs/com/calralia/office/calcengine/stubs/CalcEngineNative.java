// Stand-in for the native calc engine, which is not part of this project: it applies nothing and
// answers each request with the operations it was given.
package com.calralia.office.calcengine.stubs;

import com.calralia.office.calcengine.client.ICalcEngineClient;

public class CalcEngineNative implements ICalcEngineClient
{
    @Override public String execute(String sRequest) throws Exception
    {
        return sRequest;
    }
}
