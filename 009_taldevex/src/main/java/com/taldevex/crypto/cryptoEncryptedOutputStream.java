package com.taldevex.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts what is written, in frames: at each flush (or when the buffer is full) the bytes
 * written so far go out as their count (4 bytes) followed by the encrypted blocks, the last
 * block padded with zeros. cryptoEncryptedInputStream reads the frames back.
 */
public class cryptoEncryptedOutputStream extends FilterOutputStream
{
    private static final int FRAME_SIZE = 8192;

    private final cryptoBlockCipher m_Cipher;
    private final byte[] m_Buffer = new byte[FRAME_SIZE];
    private int m_Count = 0;

    public cryptoEncryptedOutputStream(cryptoBlockCipher cipher, OutputStream out)
    {
        super(out);
        m_Cipher = cipher;
    }

    public void write(int b) throws IOException
    {
        if (m_Count == FRAME_SIZE)
        {
            writeFrame();
        }
        m_Buffer[m_Count++] = (byte) b;
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        while (len > 0)
        {
            if (m_Count == FRAME_SIZE)
            {
                writeFrame();
            }
            int n = Math.min(len, FRAME_SIZE - m_Count);
            System.arraycopy(b, off, m_Buffer, m_Count, n);
            m_Count += n;
            off += n;
            len -= n;
        }
    }

    private void writeFrame() throws IOException
    {
        if (m_Count == 0)
        {
            return;
        }
        int blockSize = m_Cipher.getBlockSize();
        int blocks = (m_Count + blockSize - 1) / blockSize;
        byte[] plain = new byte[blocks * blockSize];
        System.arraycopy(m_Buffer, 0, plain, 0, m_Count);
        byte[] frame = new byte[4 + plain.length];
        frame[0] = (byte) (m_Count >>> 24);
        frame[1] = (byte) (m_Count >>> 16);
        frame[2] = (byte) (m_Count >>> 8);
        frame[3] = (byte) m_Count;
        for (int i = 0; i < blocks; i++)
        {
            m_Cipher.encrypt(plain, i * blockSize, frame, 4 + i * blockSize);
        }
        out.write(frame);
        m_Count = 0;
    }

    public void flush() throws IOException
    {
        writeFrame();
        out.flush();
    }
}
