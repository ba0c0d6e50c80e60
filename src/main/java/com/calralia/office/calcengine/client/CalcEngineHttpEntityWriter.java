/*
 * Serializes a CalcEngineHttpEntity as the HTTP body by writing its string, the counterpart of
 * CalcEngineHttpEntityReader, so responses leave in the same text form requests arrive in.
 */
package com.calralia.office.calcengine.client;

import com.sun.jersey.core.util.ReaderWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Provider
public class CalcEngineHttpEntityWriter implements MessageBodyWriter<CalcEngineHttpEntity>
{
    @Override public boolean isWriteable(Class<?> aType, Type aGenericType, Annotation[] lAnnotations, MediaType aMediaType)
    {
        return aType == CalcEngineHttpEntity.class;
    }

    @Override public long getSize(CalcEngineHttpEntity aEntity, Class<?> aType, Type aGenericType, Annotation[] lAnnotations, MediaType aMediaType)
    {
        // -1 tells the JAX-RS runtime that the byte length is not known beforehand; it depends on
        // the charset chosen in writeTo.
        return -1;
    }

    @Override public void writeTo(CalcEngineHttpEntity aEntity, Class<?> aType, Type aGenericType, Annotation[] lAnnotations,
        MediaType aMediaType, MultivaluedMap<String, Object> lHeaders, OutputStream aStream) throws IOException
    {
        // Encodes with the media type's charset parameter, or UTF-8 when none is given, matching
        // how the reader decodes.
        ReaderWriter.writeToAsString(aEntity.getData(), aStream, aMediaType);
    }
}
