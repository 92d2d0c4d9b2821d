/*
 * Loads classes from a base URL: loadClass defers to the system loader first, then checks a
 * name-keyed cache, and only on a miss fetches the bytes through loadClassData and defines them.
 * Both methods synchronize on the loader, so each name is defined at most once per instance.
 */
package com.taldevex.util;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class utilNetClassLoader extends ClassLoader
{

    String m_baseUrl;
    Hashtable m_cache = new Hashtable();

    public utilNetClassLoader(String baseUrl)
    {
        m_baseUrl = baseUrl;
    }

    protected synchronized byte[] loadClassData(String className)
        throws ClassNotFoundException
    {
        // Adds a slash only when the base does not end with one and the name does not start with
        // one; base "base" and name "a.b.C" give "base/a/b/C.class".
        String url = m_baseUrl + (m_baseUrl.endsWith("/") ? "" : className.startsWith("/") ? "" : "/") + className.replace('.', '/') + ".class";
        try
        {
            URLConnection connection = (new URL(url)).openConnection();
            connection.connect();
            int remaining = connection.getContentLength();
            // An unknown content length leaves no size for the buffer, so the class is reported as
            // not found.
            if(remaining == -1)
            {
                throw new ClassNotFoundException();
            }
            byte data[] = new byte[remaining];
            InputStream inputstream = connection.getInputStream();
            int read;
            try
            {
                // Reads until the declared length is filled or the stream ends, moving offset
                // forward by each chunk read.
                for(int offset = 0; remaining > 0 && (read = inputstream.read(data, offset, remaining)) != -1; remaining -= read)
                    offset += read;
            }
            finally
            {
                inputstream.close();
            }
            Object unused = null;
            Object unused1 = null;
            return data;
        }
        catch(Exception exception)
        {
            throw new ClassNotFoundException();
        }
    }

    public synchronized Class loadClass(String name, boolean resolve)
        throws ClassNotFoundException
    {
        Class cls = null;
        try
        {
            return findSystemClass(name);
        }
        catch(Exception exception)
        {
            try
            {
                // Reached only when the system loader fails; classes defined earlier come from the
                // cache, so defineClass is not called twice for one name.
                cls = (Class)m_cache.get(name);
                if(cls == null)
                {
                    byte data[] = loadClassData(name);
                    try
                    {
                        cls = defineClass(name, data, 0, data.length);
                        m_cache.put(name, cls);
                    }
                    catch(ClassFormatError classformaterror)
                    {
                        throw new ClassNotFoundException(classformaterror.toString());
                    }
                }
                if(resolve)
                    resolveClass(cls);
                return cls;
            }
            catch(Exception exception1)
            {
                // A failure in fetching, defining or resolving is printed and then surfaces as
                // ClassNotFoundException carrying the name.
                exception1.printStackTrace();
            }
        }
        throw new ClassNotFoundException(name);
    }
}
