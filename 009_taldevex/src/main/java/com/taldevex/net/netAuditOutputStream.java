package com.taldevex.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
  * class netAuditOutputStream
  *
  * Filter output stream class to aid in tracing and debugging of the
  * buffered net. output streams.
  */
public class netAuditOutputStream extends FilterOutputStream 
{
	private int m_bytesTx;
	private double m_bytesAvgPerFlush;
	private int m_bytesInBuffer;
	private int m_bytesInPreviousBuffer;
	
	/**
	  * public double getAvgBufferedSizeSent()
	  * 
	  * Returns the average byte count sent per flush, obtained by
	  * averaging the last two buffered counts.
	  */
	public double getAvgBufferedSizeSent()
	{
		return m_bytesAvgPerFlush;
	}

	/**
	  * public int getSentByteCount()
	  * 
	  * Return the number of bytes sent via this output stream
	  * since initialization.
	  */
	public int getSentByteCount()
	{
		return m_bytesTx;
	}
	/**
	  * flush()
	  * 
	  * Inherited flush function. Updates the avg. bytes per flush
	  * field.
	  */
	public void flush() throws IOException
	{
		// If the flush throws, the counters stay as they were.
		super.flush();
		// This averages this flush and the previous one: 100 then 300 bytes gives 200. A zero
		// previous count, as on the first flush, uses this count alone.
		if (m_bytesInPreviousBuffer == 0)
			m_bytesAvgPerFlush = (double)m_bytesInBuffer;
		else	
			m_bytesAvgPerFlush = (double)(m_bytesInBuffer+m_bytesInPreviousBuffer) / 2.0;

		m_bytesInPreviousBuffer = m_bytesInBuffer;
		m_bytesInBuffer = 0;
	}
	/**
	  * write(int b)
	  * 
	  * Inherited write functions. Updates the bytes sent attribute
	  * after each write.
	  */
	public void write(int b) throws IOException
	{
		super.write(b);
		m_bytesTx += 1;
		// m_bytesInBuffer counts since the last flush; m_bytesTx counts since construction.
		m_bytesInBuffer += 1;
	}
	public void write(byte[] buf) throws IOException
	{
		// write to the underlying stream directly so the bytes are counted once
		out.write(buf);
		m_bytesTx += buf.length;
		m_bytesInBuffer += buf.length;
	}
	public void write(byte[] buf, int offset, int len) throws IOException
	{
		// FilterOutputStream's own array write goes byte by byte through write(int), which would
		// count each byte again.
		out.write(buf, offset, len);
		m_bytesTx += len;
		m_bytesInBuffer += len;
	}

	/**
	  * public netAuditOutputStream(OutputStream o_stream)
	  * 
	  * Constructor for the filter class.
	  */
	public netAuditOutputStream(OutputStream o_stream)
	{
		super(o_stream);
		// Init attributes
		m_bytesTx = 0;	
		m_bytesAvgPerFlush = 0;
		m_bytesInBuffer = 0;
		m_bytesInPreviousBuffer = 0;
	}
}
