/*
 * JAX-RS resource that takes a POSTed body, passes its text to a newly created calc engine client
 * and returns the client's answer as the response body, but only while the shared MODE is
 * E_HTTP_SERVER.
 */
package com.calralia.office.calcengine.servlets;

import com.calralia.office.calcengine.client.CalcEngineClientFactory;
import com.calralia.office.calcengine.client.CalcEngineHttpEntity;
import com.calralia.office.calcengine.client.ECalcEngineMode;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

@Path("/")
public class CalcEngineServlet
{
    /**
     * Starts as null, so every request gets 503 until something sets it to E_HTTP_SERVER; being
     * static, it applies to all instances at once.
     */
    public static ECalcEngineMode MODE = null;

    @POST
    public CalcEngineHttpEntity execute(CalcEngineHttpEntity aRequest) throws Exception
    {
        if (MODE != ECalcEngineMode.E_HTTP_SERVER)
            throw new WebApplicationException(Response.Status.SERVICE_UNAVAILABLE);
        return new CalcEngineHttpEntity(CalcEngineClientFactory.getFactory().createClient().execute(aRequest.getData()));
    }
}
