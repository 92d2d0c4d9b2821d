package com.taldevex.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A netBufferedInputStream adds functionality to another input stream-namely,
 * the ability to read ahead.
 * This stream ignores attempts to close it.
 *
 *
 * @see     java.io.BufferedInputStream
 */
public class netBufferedInputStream extends BufferedInputStream
{
    private int  m_Length = 0;

    /**
     * Do nothing.
     *
     * @see     java.io.BufferedInputStream
     */

    public synchronized void close() throws IOException
    {
    }

    // reads into data without consuming the bytes from the stream
    public int readReset( byte[] data ) throws IOException
    {
        int x;

        super.mark(m_Length);
        x = super.read( data );
        super.reset();
        return x;
    }

    public netBufferedInputStream( InputStream in, int size )
    {
        super ( in, size );
        m_Length = size;
    }
}
