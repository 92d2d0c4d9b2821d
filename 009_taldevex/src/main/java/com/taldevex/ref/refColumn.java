package com.taldevex.ref;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;

/**
 * This class represents the runtime reference to a column.  The
 * reference to the column defined by the database is contained
 * within the class.
 */
public class refColumn
{

	/**
	 * m_TableRef stays null until setTableRef is called. Every method that reads a value through
	 * it needs it set first.
	 */
	private defColumn m_ColumnDef;
	private refTable m_TableRef;

	/**
	 * Returns the column identifier of this column.
	 *
	 * @return  the column identifier of this column.
	 */
	public int getColumnId()
	{
		return m_ColumnDef.getColumnId();
	}

	/**
	 * Hashes by the column definition, so references to the same defColumn share a hash code.
	 * equals is not overridden, so equality is still identity.
	 */
	public int hashCode()
	{
		return m_ColumnDef.hashCode();
	}

	/**
	 * @exception  dbexcpException
	 */
	public boolean getIndexToDataFlag() throws dbexcpException
	{
		return m_TableRef.getIndexToDataFlag(m_ColumnDef.getColumnId());
	}

	/**
	 * Returns the buffer value of this column.
	 *
	 * @return  Buffer range containing the value of this column.
	 * @exception  dbexcpException
	 */
	public bufferRange getBufferRange() throws dbexcpException
	{
		// Reads from the owning table's current row by column id. When that table has no current
		// row, it yields the null buffer range.
		return m_TableRef.getBufferRange(m_ColumnDef.getColumnId());
	}
	/**
	 * @exception  dbexcpException
	 */
	public bufferRange getUpdateBufferRange() throws dbexcpException
	{
		// Needs the owning table to have a current row. Unlike getBufferRange, there is no
		// null-row fallback on this path.
		return m_TableRef.getUpdateBufferRange(m_ColumnDef.getColumnId());
	}

	/**
	 * Returns the column definition reference.
	 *
	 * @return  the column definition reference.
	 */
	public defColumn getRefDefColumn()
	{
		return m_ColumnDef;
	}

	/**
	 * Constructor.  Creates a runtime reference to a database column.
	 *
	 * @param  column  the defColumn that this class references.
	 */
	public refColumn(defColumn column)
	{
		m_ColumnDef = column;
	}

	/**
	 * Returns the table this column is within.
	 *
	 * @return  the table this column is within.
	 */
	public refTable getTableRef()
	{
		return m_TableRef;
	}

	/**
	 * Sets the table reference this column is within.  Normally
	 * set after a creation of a reference to a column.
	 *
	 * @param  reftable  the table that this column is within.
	 */
	public void setTableRef(refTable reftable)
	{
		m_TableRef = reftable;
	}

	public String toString()
	{
		return m_ColumnDef.toString();
	}

}
