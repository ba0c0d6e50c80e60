/*
 * Sends one request string to a calc engine and returns its reply.
 */
package com.calralia.office.calcengine.client;

public interface ICalcEngineClient
{
    String execute(String sRequest) throws Exception;
}
