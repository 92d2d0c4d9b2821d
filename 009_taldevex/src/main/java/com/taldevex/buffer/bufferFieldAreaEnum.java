/*
 * Walks the fields of a bufferFieldArea in order, starting at offset 0 and advancing by each
 * field's length, so it relies on the fields tiling the area with no gaps; one bufferField object
 * is reused, so a returned field is overwritten by the next call.
 */
package com.taldevex.buffer;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The bufferFieldAreaEnum class is a simple enumeration for the fields in a bufferFieldArea.
 */
class bufferFieldAreaEnum implements collxnIEnumerator
{
	private bufferFieldArea	m_FieldArea = null;
	private int        		m_Offset = 0;
	private bufferField		m_Field = null;

	/* Noop, doesn't have any resource */
	public void releaseResources()
	{
	}

	public boolean hasMoreElements()
	{
		if (m_Offset < m_FieldArea.getLength())
			return true;
		// Dropping the reused field makes the next nextElement build a fresh object.
		m_Field = null;
		return false;
	}
	
	void adjustPosition(int offset, int len)
	{
		// Skips only a field starting exactly at this position, e.g. offset 40 with length 12
		// moves to 52.
		if (offset == m_Offset) {
			m_Offset += len;
		}		
	}	

	public bufferFieldAreaEnum(bufferFieldArea fa)
	{
		m_FieldArea = fa;
		m_Offset	= 0;
	}
	
	void adjustPosition(bufferFieldAreaEnum otherEnum)
	{
		if (otherEnum == null) return;
		// Only moves forward, to whichever enumerator has gone further.
		if (m_Offset < otherEnum.m_Offset)
			m_Offset = otherEnum.m_Offset;
	}

	public Object nextElement() throws dbexcpException
	{
		if (m_Field == null)
			m_Field   = m_FieldArea.getField(m_Offset);
		else
			m_FieldArea.getField(m_Field, m_Offset);
		m_Offset += m_Field.getLength();
		return m_Field;
	}

	public String toString()
	{
		String toString = "";
		try
		{
			String sep = "";
			while (hasMoreElements())
			{
				bufferField fd = (bufferField)nextElement();
				toString += sep + (fd.isFree() ? "F" : "A") + "(" + fd.getOffset() + "," + fd.getLength() + ")";
				sep = " ";
			}
		}
		catch (dbexcpException dbe)
		{
			dbe.printStackTrace();
		}
		return toString;
	}
}
