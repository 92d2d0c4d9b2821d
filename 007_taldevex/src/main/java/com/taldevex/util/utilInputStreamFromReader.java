package com.taldevex.util;

/**
 * An InputStream that uses a Reader to read data. The data is either converted
 * into the encoding you specify or the default encoding of the JVM.
 */
public class utilInputStreamFromReader extends java.io.InputStream
{
	
	/**
	 * Characters come from this Reader and are turned into bytes one buffer of up to 1024 chars at
	 * a time.
	 */
	private java.io.Reader m_Reader;
	private String m_Encoding;
	private byte [] m_ByteBuf;
	private java.util.Hashtable m_ValidEncodings;
        private int m_BytesConsumed;
	/**
	 * Counts characters taken from the Reader, not bytes produced.
	 */
	private int m_Length;

        /**
         * Return the number of characters read from the Reader
         *
         * @return the number of characters read
         */
        public int getLength()
        {
            return m_Length;
        }

	/**
	 * Read from the InputStream. The read is actually done through the Reader.
	 */
	public int read() throws java.io.IOException
	{
		if (m_Encoding == null)
		{
			//to read the data that is in the m_Reader using the default encoding
			//we need to read the data, get it in a String,
			//and then get the bytes from the String using getBytes().  The
			//call to getBytes() will get the data out of the String using the default encoding!
			boolean rc = fillBuffer();
			if (rc == false)
			{
				return -1;
			}
			// Masking maps signed bytes to 0..255 so that -1 only ever means end of stream.
			return m_ByteBuf[m_BytesConsumed++] & 0xFF;
		} else 
		{
			//the bytes come from m_ByteBuf, which fillBuffer() converts using m_Encoding
			if (fillBuffer() == false)
			{
				return -1;
			}
			return m_ByteBuf[m_BytesConsumed++] & 0xFF;
		}
	}

	/**
	 * Close the underlying Reader.
	 */
	public void close() throws java.io.IOException
	{
		m_Reader.close();
	}

	/**
	 * Fill m_ByteBuf with bytes we get from reading in m_Reader.
	 */
	private boolean fillBuffer() throws java.io.IOException
	{
		// Refills only after every byte of the current buffer has been handed out.
		if (m_ByteBuf != null && m_ByteBuf.length > m_BytesConsumed)
		{
			//there is data in m_ByteBuf that has not been consumed
			return true;
		}
		int numRead = 0;
		//m_ByteBuf is null or all the data have been consumed..
		//read in more data and convert it to bytes
		char [] buffer = new char [1024];
		int newCharsRead = 0;
		while (true)
		{
			// A Reader may return fewer chars than asked for, so reading goes on until the buffer
			// is full or end of stream is reached.
			newCharsRead = m_Reader.read(buffer,numRead, buffer.length - numRead);
			if (newCharsRead == -1)
			{
				//end of stream -- break out of the loop
				break;
			}
			numRead += newCharsRead;
			if (numRead == buffer.length)
			{
				//if got all the data in the buffer, break out of the loop
				break;
			}
		}

		// Nothing read means end of stream; callers turn this into -1.
		if (numRead == 0)
		{
			return false;
		}

		String str = new String (buffer,0,numRead);
		m_Length += numRead;
		if (m_Encoding == null)
		{
			m_ByteBuf = str.getBytes();
		} else
		{
			String encoding = m_Encoding;
			m_ByteBuf = str.getBytes(encoding); //this can throw unsupp. encoding exe.
		}
		m_BytesConsumed = 0;
		return true;
	}

	/**
	 * Actually read from the Reader.
	 */
	public int read (byte [] b) throws java.io.IOException
	{
		return read (b, 0, b.length);
	}

	/**
	 * Actually read from the Reader.
	 */
	public int read (byte [] b, int off, int len) throws java.io.IOException
	{
		boolean rc = fillBuffer();
		if (rc == false)
		{
			return -1;
		}
		// Returns at most what is left in the current buffer, which may be fewer than len even
		// before end of stream.
		int numToCopy = Math.min(len,(m_ByteBuf.length - m_BytesConsumed));
		System.arraycopy(m_ByteBuf,m_BytesConsumed,b,off,numToCopy);
		m_BytesConsumed += numToCopy;
		return numToCopy;

	}

	/**
	 * Read characters directly from the Reader; only valid when an encoding was given.
	 */
	public int read (char [] cbuf, int off, int len) throws java.io.IOException
	{
		if (m_Encoding == null)
		{
			//the encoding must be non-null or this function makes no sense.
			throw new java.io.IOException("This method is not suitable for data that is not encoded with a supported encoding scheme");
		} else
		{
			return m_Reader.read(cbuf, off,len);
		}
	}

	public utilInputStreamFromReader (java.io.Reader r)
	{
		m_Reader = r;
		m_Encoding = null;
		m_ByteBuf = null;
		m_BytesConsumed = 0;
		m_ValidEncodings = new java.util.Hashtable();
	}

	private void checkEncoding (String encoding) throws java.io.UnsupportedEncodingException
	{
		// Names already checked are cached, so the OutputStreamWriter test runs once per encoding
		// name.
		String retStr = (String) m_ValidEncodings.get(encoding);
		if (retStr != null)
		{
			//already used this encoding and it is valid, just return
			return;
		}
		//creating the writer throws if the encoding is not supported
		java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter (new java.io.ByteArrayOutputStream(), m_Encoding);
		try
		{
			osw.close();
		} catch (java.io.IOException ioe)
		{
			// The writer only wraps an in-memory stream, so a failure on close is ignored.
			;
		}
		m_ValidEncodings.put (encoding, encoding);

	}

	public utilInputStreamFromReader (java.io.Reader r, String encoding) throws java.io.UnsupportedEncodingException
	{
		this (r);
		m_Encoding = encoding;
		// Throws UnsupportedEncodingException from the constructor, before any data is read.
		checkEncoding(m_Encoding);
	}
}
