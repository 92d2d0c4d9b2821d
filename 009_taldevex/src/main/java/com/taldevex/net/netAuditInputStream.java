package com.taldevex.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
  * class netAuditInputStream
  *
  * Filter input stream class to aid in tracing and debugging.
  */
public class netAuditInputStream extends FilterInputStream 
{
	/**
	 * This is an int counter, so it wraps negative after Integer.MAX_VALUE bytes.
	 */
	private int m_bytesRx;

	/**
	  * public int getReceivedByteCount()
	  * 
	  * Return the number of bytes received via this input stream
	  * since initialization.
	  */
	public int getReceivedByteCount()
	{
		return m_bytesRx;
	}
  
	/**
	  * read()
	  * 
	  * Inherited read functions. Updates the bytes received attribute
	  * after each read.
	  */
	public int read() throws IOException
	{
		int retVal = super.read();
		// -1 marks end of stream and is not counted.
		if (retVal != -1)
			m_bytesRx += 1;
		return retVal;
	}
	public int read(byte[] buf) throws IOException
	{
		// read from the underlying stream directly so the bytes are counted once
		int retVal = in.read(buf);
		if (retVal > 0)
			m_bytesRx += retVal;
		return retVal;
	}
	public int read(byte[] buf, int offset, int len) throws IOException
	{
		// FilterInputStream passes this straight to the wrapped stream, so no other override
		// counts these bytes.
		int retVal = super.read(buf, offset, len);
		if (retVal > 0)
			m_bytesRx += retVal;
		return retVal;
	}

	/**
	  * public netAuditInputStream(InputStream i_stream)
	  * 
	  * Constructor for the filter class.
	  */
	public netAuditInputStream(InputStream i_stream)
	{
		super(i_stream);
		// Init attributes
		m_bytesRx = 0;	
	}
}
