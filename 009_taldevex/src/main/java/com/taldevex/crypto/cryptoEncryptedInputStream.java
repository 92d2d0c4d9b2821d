package com.taldevex.crypto;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts the frames written by cryptoEncryptedOutputStream.
 */
public class cryptoEncryptedInputStream extends FilterInputStream
{
    private final cryptoBlockCipher m_Cipher;
    private byte[] m_Plain = new byte[0];
    private int m_Position = 0;
    private int m_Count = 0;

    public cryptoEncryptedInputStream(cryptoBlockCipher cipher, InputStream in)
    {
        super(in);
        m_Cipher = cipher;
    }

    /** Reads the next frame; false at the end of the stream. */
    private boolean readFrame() throws IOException
    {
        // DataInputStream keeps no buffer of its own, so wrapping the stream anew for each frame
        // loses no bytes between frames.
        DataInputStream data = new DataInputStream(in);
        int count;
        try
        {
            count = data.readInt();
        }
        catch (EOFException ex)
        {
            // An end of stream before a count is the normal end; an end inside the ciphertext
            // makes readFully throw instead.
            return false;
        }
        int blockSize = m_Cipher.getBlockSize();
        // Counts above 1 << 24 bytes (16 MB) are refused before the buffers are allocated.
        if (count < 0 || count > (1 << 24))
        {
            throw new IOException("invalid encrypted frame");
        }
        // The ciphertext is the count rounded up to whole blocks; for example, a count of 13 with
        // 8-byte blocks gives 16 bytes, of which the last 3 are padding.
        int length = ((count + blockSize - 1) / blockSize) * blockSize;
        byte[] cipherText = new byte[length];
        data.readFully(cipherText);
        m_Plain = new byte[length];
        for (int i = 0; i < length; i += blockSize)
        {
            m_Cipher.decrypt(cipherText, i, m_Plain, i);
        }
        m_Position = 0;
        m_Count = count;
        return true;
    }

    public int read() throws IOException
    {
        // This is a loop rather than a single test, so a frame with a count of 0 is passed over
        // instead of ending the stream.
        while (m_Position >= m_Count)
        {
            if (!readFrame())
            {
                return -1;
            }
        }
        // The mask gives 0..255, so a byte with its high bit set is never returned as -1.
        return m_Plain[m_Position++] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        if (len == 0)
        {
            return 0;
        }
        while (m_Position >= m_Count)
        {
            if (!readFrame())
            {
                return -1;
            }
        }
        // At most the rest of the current frame is copied, so a call can return fewer than len
        // bytes even when more frames follow.
        int n = Math.min(len, m_Count - m_Position);
        System.arraycopy(m_Plain, m_Position, b, off, n);
        m_Position += n;
        return n;
    }

    public long skip(long n) throws IOException
    {
        long skipped = 0;
        while (skipped < n && read() >= 0)
        {
            skipped++;
        }
        return skipped;
    }

    public int available()
    {
        return m_Count - m_Position;
    }

    public boolean markSupported()
    {
        return false;
    }
}
