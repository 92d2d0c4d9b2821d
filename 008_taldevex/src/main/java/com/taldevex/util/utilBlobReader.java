/*
 * A Reader that renders the bytes of an input stream as lowercase two-digit hex text, inserting a
 * newline after every maxCharsPerLine characters when that limit is nonzero. Each byte becomes a
 * character pair; read() returns the first digit and holds the second for the next call, and the
 * bulk read just repeats read().
 */
package com.taldevex.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class utilBlobReader extends Reader {

    /**
     * Line length counts hex digits, not bytes, so with a limit of 4 the bytes 0x0A 0xFF 0x01 come
     * out as 0 a f f newline 0 1, and an odd limit can split a pair across lines. Once the end is
     * reached, every later call returns -1.
     */
    public int read() throws IOException {
	if (m_EOF)
            return EOF;
        if ((m_LineLength != 0) && (m_CharsConsumedInLine == m_LineLength))
        {
            m_CharsConsumedInLine = 0;
            return '\n';
        }
        m_CharsConsumedInLine++;
        if (m_UnconsumedChar) {
            m_UnconsumedChar = false;
            return (int)m_CharPair[1];
        }

        int nextByte = m_In.read();
        if (nextByte == EOF) {
            m_EOF = true;
            m_CharsConsumedInLine = 0;
            return EOF;
        }
        else {
            getCharPairForByte((byte)nextByte);
            m_UnconsumedChar = true;
            return (int)m_CharPair[0];
        }
    }
    
    public void close() throws IOException {
        m_In.close();
    }

    private void getCharPairForByte(byte d) {
        // Masking with 0xff maps negative bytes to 0..255, so toHexString never gives more than
        // two digits.
        int i = (int)d & 0xff;
	String s = Integer.toHexString(i);

        // Construct m_CharPair of ASCII bytes
        if (i < 0x10) {
            // Leading zero
            m_CharPair[0] = '0';
            m_CharPair[1] = s.charAt(0);
        }
        else {
            // 2 digits
            m_CharPair[0] = s.charAt(0);
            m_CharPair[1] = s.charAt(1);
        }
    }

    public int read(char cbuf[], int offset, int length)
        throws IOException
    {
        int len;
        int count;
        // Clamps the request to the room left in cbuf; -1 comes back only when no character at all
        // was read.
        len = Math.min(length, cbuf.length - offset);
        for (count = 0; count < len; count++) {
            int nextChar = read();
            if (nextChar == EOF)
		break;
	    cbuf[offset + count] = (char)nextChar;
        }
        return (count == 0) ? EOF : count;
    }


    public utilBlobReader(InputStream in, int maxCharsPerLine) {
        m_In = new BufferedInputStream(in);
        m_LineLength = maxCharsPerLine;
        m_EOF = false;
        m_CharsConsumedInLine = 0;
        m_CharPair = new char[2];
        m_UnconsumedChar = false;
    }

    private InputStream m_In;
    private int m_LineLength;
    private int m_CharsConsumedInLine;
    private char[] m_CharPair;
    private boolean m_UnconsumedChar;
    private boolean m_EOF;
    private static final int EOF = -1;

}
