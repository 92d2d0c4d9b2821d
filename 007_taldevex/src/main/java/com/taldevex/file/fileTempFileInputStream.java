/*
 * An input stream over a fileTempFile that shares ownership through the file's count: construction
 * adds one, and the first close releases it through delete, so the file goes when its last holder
 * lets go.
 */
package com.taldevex.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

public class fileTempFileInputStream extends FileInputStream implements java.io.Serializable
{
    private fileTempFile m_File = null;
    private boolean m_closed = false;

    public void close() throws IOException
    {
        super.close();
        // The flag makes a repeated close decrement the count only once.
        if (m_closed)
            return;
        m_closed = true;
        m_File.delete();
    }

    public fileTempFile getFile()
    {
        return m_File;
    }

    public fileTempFileInputStream(fileTempFile file) throws IOException
    {
        super(file.getFile());
        m_File = file;
        m_File.m_count++;
    }
}
