/*
 * Holds a table of 2-byte offsets as a list of Integers. The constructor reads rowCount shorts
 * from the buffer at start. insertOffset and delete edit the list in memory, and put writes the
 * whole list back at the same start. getOffset and delete clamp positions past the end to the last
 * entry.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;

class btreeOffsets extends collxnVector implements dbgaIDefaults
{
	bufferRange m_OffsetBuffer = null;
	int m_StartOffset;

	/**
	 * Bytes needed for the current entries; 5 entries take 10.
	 */
	public int getLength()
	{
		return size() * sizeOfEntry();
	}

	public static int sizeOfEntry()
	{
		return 2;
	}

	/**
	 * Writes only the current entries; if the list shrank, bytes after its new end keep their old
	 * values.
	 */
	public void put()
		throws dbexcpException 
	{
		bufferOutputStream rec = new bufferOutputStream(m_OffsetBuffer);
		rec.skipBytes(m_StartOffset);
	
		for (int i = 0; i < size(); i++)
		{
			rec.putShort(getOffset(i));
		}
	}

	/**
	 * With 4 entries, position 9 becomes 3; an empty list yields -1.
	 */
	int adjustPosition(int pos)
	{
		if (pos >= size())
			return size()-1;

		return pos;
	}
   
	public short getOffset(int pos)
	{
		Integer offset = (Integer) elementAt(adjustPosition(pos));
		
		return offset.shortValue();
	}
   
	void delete(int pos)
	{
		removeElementAt(adjustPosition(pos));
	}
   
	/**
	 * No clamping here: pos must be from 0 to size().
	 */
	public void insertOffset(int pos, int offset)
	{
		insertElementAt(new Integer(offset), pos);
	}

	public btreeOffsets(bufferRange offsetBuffer, int start, int rowCount)
		throws dbexcpException
	{
		m_OffsetBuffer = offsetBuffer;
		m_StartOffset = start;
		bufferInputStream rec = new bufferInputStream(m_OffsetBuffer);
		rec.skipBytes(m_StartOffset);
		
		for (int j = 0; j < rowCount; j++)
		{
			addElement(new Integer(rec.getShort()));
		}
	}
}
