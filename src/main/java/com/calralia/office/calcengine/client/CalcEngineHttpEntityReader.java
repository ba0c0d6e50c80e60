/*
 * Lets JAX-RS turn an HTTP body into a CalcEngineHttpEntity by reading the whole stream into a
 * single string, which the servlet then passes to the calc engine client.
 */
package com.calralia.office.calcengine.client;

import com.sun.jersey.core.util.ReaderWriter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

@Provider
public class CalcEngineHttpEntityReader implements MessageBodyReader<CalcEngineHttpEntity>
{
    @Override public boolean isReadable(Class<?> aType, Type aGenericType, Annotation[] lAnnotations, MediaType aMediaType)
    {
        // Exact class comparison, so subclasses of CalcEngineHttpEntity are not handled by this
        // reader.
        return aType == CalcEngineHttpEntity.class;
    }

    @Override public CalcEngineHttpEntity readFrom(Class<CalcEngineHttpEntity> aType, Type aGenericType, Annotation[] lAnnotations,
        MediaType aMediaType, MultivaluedMap<String, String> lHeaders, InputStream aStream) throws IOException
    {
        // Decodes with the media type's charset parameter, or UTF-8 when the type or parameter is
        // absent, and buffers the entire body in memory.
        return new CalcEngineHttpEntity(ReaderWriter.readFromAsString(aStream, aMediaType));
    }
}
