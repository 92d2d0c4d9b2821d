/*
 * Holds the three int fields of a page zero header in memory and maps them to a 12-byte buffer
 * range. synchronizeDataBlock moves them between the fields and the range: flag 0 reads dbVersion,
 * filePageSize and DbCreateInProgress in that order, flag 1 writes them in the same order, and
 * flag 2 only zeroes the fields in memory.
 */
package com.taldevex.dpage;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

class dpagePageZeroHeader implements bufferIStructure, cacheConstants
{
	/**
	 * Must match the three ints read and written by synchronizeDataBlock; dpagePageZero also skips
	 * this many bytes in its usable range.
	 */
	private static final int m_sizeofStruct = 12;

	private bufferRange m_range;
	private int m_dbVersion;
	private int m_filePageSize;
	private int m_DbCreateInProgress;

	public int getDbCreateInProgress()
	{	return m_DbCreateInProgress;	}

	public int getDbVersion()
	{	return m_dbVersion;	}

	public int getFilePageSize()
	{ return m_filePageSize; }

	public static int sizeOf()
	{	return(m_sizeofStruct);		}

	public void initialize()	throws dbexcpException
	{
		m_dbVersion = 0;		
		m_filePageSize = 0;		
		m_DbCreateInProgress = 0;		
	}
	
	public void putDbCreateInProgress(int i)
	{
		m_DbCreateInProgress = i;
	}

    public void putDbVersion(int i)
	{
        m_dbVersion = i;
	}

	public void putFilePageSize(int i)
	{
		m_filePageSize = i;
	}

	public void synchronizeDataBlock(int flag) throws dbexcpException
	{
		bufferInputStream bis;
		bufferOutputStream bos;

		switch(flag)
		{
		  case 0:
				bis	= new bufferInputStream(m_range);
				m_dbVersion = bis.getInt();
				m_filePageSize	= bis.getInt();
				m_DbCreateInProgress = bis.getInt();
				break;

			case 1:
				bos	= new bufferOutputStream(m_range);
				bos.putInt(m_dbVersion);
				bos.putInt(m_filePageSize);
				bos.putInt(m_DbCreateInProgress);
				break;

			// Resets the in-memory fields to zero only; this class writes the range only on a
			// later flag 1 call.
			case 2:
				initialize();
			default:
		}
	}

	public dpagePageZeroHeader(byte[] b, int offset)	 throws dbexcpException
	{
		// Maps the header onto 12 bytes of the array, starting at the given offset.
		m_range = new bufferRange(b, offset, m_sizeofStruct);
	}

	public dpagePageZeroHeader(bufferRange range)	 throws dbexcpException
	{
		// Limits the duplicate, not the range passed in, to the 12 header bytes.
		m_range = range.duplicate();
		m_range.setLength(m_sizeofStruct);
	}

	public String toString()
	{
		String s = "dpagePageZeroHeader(";
		s += "dbVersion=" + m_dbVersion;
		s += ", filePageSize=" + m_filePageSize;
		s += ", DbCreateInProgress=" + m_DbCreateInProgress;
		s += ")";
		return s;
	}
}
