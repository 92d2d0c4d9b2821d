/*
 * Identifies what is locked: a table key has no buffer, and a row key takes its buffer from a row
 * pointer, so that constructor and setRowPointer need a non-null pointer.
 */
package com.taldevex.lock;

import com.taldevex.buffer.bufferRange;
import com.taldevex.table.tableRowPointer;

public class lockKey
{

	private int m_TableId;
	private bufferRange m_LockBuffer;
	private tableRowPointer m_RP;

	public int getTableId()
	{
		return m_TableId;
	}
	/**
	 * Table keys hash by id alone; for example, table 2 gives 2 shifted left 23, which is
	 * 16777216, plus the buffer hash for a row key.
	 */
	public int hashCode()
	{
		return (m_TableId << 23) + (m_LockBuffer == null
											 ? 0
											 : m_LockBuffer.hashCode());
	}
	public boolean isTableKey()
	{
		return (m_LockBuffer == null);
	}

	public lockKey(int tableId)
	{
		m_TableId = tableId;
	}
	public void setTableId(int tableId)
	{
		m_TableId = tableId;
	}
	public bufferRange getLockBuffer()
	{
		return m_LockBuffer;
	}
	public lockKey(int tableId, bufferRange buffer)
	{
		m_TableId = tableId;
		m_LockBuffer = buffer;
	}

	public void setLockBuffer(bufferRange buffer)
	{
		m_LockBuffer = buffer;
	}

	public lockKey getTableKey()
	{
		return new lockKey(getTableId());
	}

	public lockKey(int tableId, tableRowPointer rp)
	{
		m_TableId = tableId;
		m_RP = rp;
		m_LockBuffer = m_RP.getBuffer();
	}
	public void setRowPointer(tableRowPointer rp)
	{
		m_RP = rp;
		m_LockBuffer = m_RP.getBuffer();
	}
	/**
	 * The table ids must match, and two table keys are then equal. If both keys have row pointers,
	 * pointer equality decides; otherwise both buffers must be present and equal.
	 */
	public boolean equals(Object obj)
	{
		lockKey lk = (lockKey) obj;
		if (m_TableId != lk.m_TableId)
		{
			return false;
		}

		if(isTableKey() == true && lk.isTableKey() == true)
			return true;

		if (m_RP != null && lk.m_RP != null)
		{
			if (m_RP.equals(lk.m_RP))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		if(m_LockBuffer != null && lk.m_LockBuffer != null &&
			m_LockBuffer.equals(lk.m_LockBuffer))
		{
			return true;
		}

		return false;
	}

	public String toString()
	{
		StringBuffer lockKeyInfo = new StringBuffer();

		if (m_LockBuffer == null)
			lockKeyInfo.append("Table");
		else
			lockKeyInfo.append("Row");

		lockKeyInfo.append(" Lock, table id=");
		lockKeyInfo.append(m_TableId);

		if (m_LockBuffer != null)
			lockKeyInfo.append(m_LockBuffer);

		return lockKeyInfo.toString();

	}//end of public String toString()

}
