/*
 * Opens a URL by treating its path as a resource name on this class's class loader, so
 * classpath:calcengine-test.txt, whose path is calcengine-test.txt, loads that resource.
 */
package com.calralia.office.tools;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.osgi.service.url.AbstractURLStreamHandlerService;

public class OSGIClasspathProtocolHandler extends AbstractURLStreamHandlerService
{
    @Override public URLConnection openConnection(URL aURL) throws IOException
    {
        URL aResource = getClass().getClassLoader().getResource(aURL.getPath());
        // A missing resource fails with an IOException naming the path rather than returning a
        // connection.
        if (aResource == null)
            throw new IOException("no class path resource : " + aURL.getPath());
        return aResource.openConnection();
    }
}
