/*
 * Holds the four ints that locate a lob on disk (first page id, last page id, index page id and
 * byte length) and moves them to and from a 16-byte slice of a buffer. The getters and put methods
 * touch only the in-memory fields. synchronizeDataBlock(0) loads the fields from the buffer and
 * synchronizeDataBlock(1) stores them back, so a reader syncs with mode 0 before the getters and a
 * writer calls mode 1 after its puts, as lobAccess.initLobField does.
 */
package com.taldevex.lob;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

class lobField implements bufferIStructure, cacheConstants
{
	/**
	 * Four ints of four bytes each: 4 × 4 = 16, the length both constructors give the range.
	 */
	private static final int	m_sizeofStruct = 16;

	private bufferRange			m_range;
	private int					m_FirstPageId;
	private int					m_LastPageId;
	private int					m_IndexPageId;
	private int					m_Length;

	//-----------------------------------------------------------------
	// Public member functions
	//

	public int getFirstPageId()
	{
		return m_FirstPageId;
	}

	public int getIndexPageId()
	{
		return m_IndexPageId;
	}

	public int getLastPageId()
	{
		return m_LastPageId;
	}

	public int getLength()
	{
		return m_Length;
	}

	public	static int sizeOf()
	{
		return m_sizeofStruct;
	}

	//-----------------------------------------------------------------
	// abstract methods for bufferIStructure...
	//

	public void initialize()
		throws dbexcpException
	{
		// Clears only the in-memory fields; the buffer keeps its old bytes until mode 1 writes the
		// zeros out.
		m_FirstPageId = 0;
		m_LastPageId = 0;
		m_IndexPageId = 0;
		m_Length = 0;
	}

	public void putFirstPageId(int value)
	{
		m_FirstPageId = value;
	}

	public void putIndexPageId(int value)
	{
		m_IndexPageId = value;
	}

	public void putLastPageId(int value)
	{
		m_LastPageId = value;
	}


	public void putLength(int value)
	{
		m_Length = value;
	}


	/*****************************************************************
	 * Synchronize data-block based on the specified mode... INITIALIZE,
	 * READ, or WRITE.
	 */
	public void synchronizeDataBlock(int mode)
		throws dbexcpException
	{
		// A mode other than 0, 1 or 2 matches no case and does nothing.
		switch (mode)
		{
		case 1 : // write
			{
				bufferOutputStream	stream;

				stream = new bufferOutputStream(m_range);
				// The write order must match the read order below, since each value sits in a
				// fixed four-byte slot of the 16-byte range.
				stream.putInt(m_FirstPageId);
				stream.putInt(m_LastPageId);
				stream.putInt(m_IndexPageId);
				stream.putInt(m_Length);
			}
			break;

		case 2 : // initialize
			initialize();
			break;

		case 0 : // read
			{
				bufferInputStream	stream;

				stream = new bufferInputStream(m_range);
				m_FirstPageId = stream.getInt();
				m_LastPageId = stream.getInt();
				m_IndexPageId = stream.getInt();
				m_Length = stream.getInt();
			}
			break;
		}
	}

	//-----------------------------------------------------------------
	// End public member functions
	//

	/*****************************************************************
	 * Constructor.  Parse the buffer starting at the specified offset to
	 * derive the details of this lobField.
	 */
	public lobField(byte[] buffer, int offset)
		throws dbexcpException
	{
		this.m_range = new bufferRange(buffer, offset, m_sizeofStruct);
	}


	/*****************************************************************
	 * Constructor.  Overlay this structure on the data block of buffer-range.
	 */
	public lobField(bufferRange range)
		throws dbexcpException
	{
		// Works on the duplicated range cut to 16 bytes and reads nothing yet; the fields stay
		// zero until synchronizeDataBlock(0).
		this.m_range = range.duplicate();
		this.m_range.setLength(m_sizeofStruct);
	}


	/*****************************************************************
	 * Get string-form of this object
	 */
	public String toString()
	{
		String					string;

		string = "lobField(";
		string += "FirstPageId=" + m_FirstPageId;
		string += ", LastPageId=" + m_LastPageId;
		string += ", IndexPageId=" + m_IndexPageId;
		string += ", Length=" + m_Length;
		string += ")";
		return string;
	}

}
