package com.taldevex.table;

import com.taldevex.buffer.bufferField;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class represents a tableField object.  A tableField is a
 * wrapper for buffer space with added field semantics.  The field
 * knows which field and row they are associated with.  The value
 * for the field is also given.  This value can be used for two
 * conditions; fields being updated have temporary values set
 * different from he value stored on disk and deleted fields mark
 * the old value (after transaction commit) for use in index
 * processing.
 *
 * <PRE>
 * Field header:
 *       - len of field
 *       - row id in the column page (variable)
 *       - field id in the row (variable)
 * ====================
 *        - userdata
 * </PRE>
 */
public class tableField extends bufferField
	implements tableConstants, cacheConstants
{
	/**  Number of the row the field is part of
	 */
	private int m_RowNumber;
	/** The row page which the field resides in.
	 */
	private tableRowPage m_RowPage;
	/**  Column number of the field
	 */
	private int m_FieldNumber;
	/**  Update value for the field (for caching updates)
	 */
	private bufferRange m_UpdateValue;
	/**  Size of the field storing its entire memory footprint
	 */
	private int m_StorageSize;
	/**  Field value before update.
	 */
	private bufferRange m_Value;

	/**
	 * Get the column number of the field
	 *
	 * @return		The column number
	 */
	public int getColumnNumber()
	{
		// Field numbers 0 and 1 are reserved, 0 as the indirect marker and 1 for the row header,
		// so columns start at field 2; field 2 is column 0.
		return m_FieldNumber - 2;
	}
	/**
	 * Get the field value
	 *
	 * @return		The field number
	 */
	public final int getFieldNumber()
	{
		return (m_FieldNumber);
	}
	/**
	 * Return the size that a prefix for the buffer range will need.  The
	 * data portion is ignored and not computed here.
	 */
	int getPrefixSize()
	{
		// The prefix holds the row number and field number; an indirect value adds one byte for
		// the zero marker written before the field number.
		int storeSize =  bufferRange.sizeofVariableShort((short) m_RowNumber);
		storeSize += bufferRange.sizeofVariableShort((short) m_FieldNumber);
		if (getValue() != null && getValue().isIndirect())
			storeSize++;

		return (storeSize);
	}
	/**
	 * Get the row number for this field
	 *
	 * @return		The row number
	 */
	int getRowNumber()
	{
		return (m_RowNumber);
	}
	/**
	 * Get the store size for the field
	 *
	 * @return		The storage size for the field
	 */
	int getStorageSize()
	{
		// Zero means the size is unknown; the value setters and setRowNumber reset it to force a
		// recompute.
		if (0 == m_StorageSize)
		{
			// If m_StorageSize == 0 then this field has changed value
			// or is not filled.  Only compute the size once on a
			// filled array
			//
			m_StorageSize = getPrefixSize() + m_Value.getLength();
			// The length prefix is sized from the total before the prefix itself is added.
			m_StorageSize += bufferRange.sizeofVariableShort(m_StorageSize);
		}

		return (m_StorageSize);
	}
	/**
	 * Create a tablefield.
	 */
	public tableField()
	{
		m_FieldNumber = 0;
		m_RowNumber = 0;
		m_RowPage = null;
		m_StorageSize = 0;
		m_UpdateValue = null;
		m_Value = null;
	}
	/**
	 * Free the field.
	 */
	void deleteField()
	{
		free();
	}
	/**
	 * Replace the value of the field with a copy of it.
	 */
	public void makeValueCopy()
		throws dbexcpException
	{
		m_Value = m_Value.makeCopy();
	}
	/**
	 * Release the memory associated with this field.
	 */
	public void releaseResources()
	{
		m_RowPage	   = null;
		m_UpdateValue  = null;
		m_Value		   = null;
	}
	/**
	 * @return true - if the field contain data is null
	 */
	public boolean fieldIsNull()
	{
		return m_Value.isNull();
	}
	/**
	 * Get the Index to Data flag value
	 */
	boolean getIndexToDataFlag()
	{
		return (getValue() != null && getValue().isIndirect());
	}
	/**
	 * Create a tableField.
	 */
	public tableField(int FieldNumber)
	{
		m_FieldNumber = FieldNumber;
		m_RowNumber = 0;
		m_RowPage = null;
		m_StorageSize = 0;
		m_UpdateValue = null;
		m_Value = null;
	}
	/**
	 * Set the field number for the field.
	 *
	 * @param FieldNumber		The field number for the field
	 */
	void setFieldNumber(int FieldNumber)
	{
		m_FieldNumber = FieldNumber;
	}
	/**
	 * Set the row number for the field.
	 *
	 * @param RowNumber		The row number for the field
	 */
	void setRowNumber(int RowNumber)
	{
		m_StorageSize = 0;
		m_RowNumber = RowNumber;
	}
	/**
	 * Return the size of the log prefix for the field.
	 */
	int getLogPrefixSize(boolean storeValue)
	{
		// Log entries carry no row number; the marker byte counts only when the value is stored.
		int storeSize =  bufferRange.sizeofVariableShort((short) m_FieldNumber);
		if (storeValue)
			if (getValue() != null && getValue().isIndirect())
				storeSize++;

		return (storeSize);
	}
	/**
	 * Return the storage size that the field will consume in the log.
	 */
	int getLogStorageSize(boolean storeValue)
	{
		int storeSize = getLogPrefixSize(storeValue);
		if (storeValue)
		{
			storeSize += m_Value.getLength();

			// The length prefix is written only with a stored value.
			storeSize += bufferRange.sizeofVariableShort(m_Value.getLength());
		}

		return (storeSize);
	}
	/**
	 * This method will set the field number, row number and value
	 * of the field.  All information is grabbed from the buffer
	 * range that the field encapsulates.  This method can be called
	 * for instances of the tableField which need to be reinterpreted
	 * from another buffer range or for instances of table field that
	 * have not had a value set.
	 */
	void getFieldInformationFromBuffer(boolean readValue)
		throws dbexcpException
	{
		int offset = 0;

		// Skips the field's leading length.
		offset += bufferRange.sizeofVariableShort(getVariableShort(offset));

		m_RowNumber = getVariableShort(offset);
		offset += bufferRange.sizeofVariableShort(m_RowNumber);

		m_FieldNumber = getVariableShort(offset);
		offset += bufferRange.sizeofVariableShort(m_FieldNumber);

		// A field number of 0 is the indirect marker, and the real field number follows it.
		boolean indexToDataFlag = (m_FieldNumber == 0);

		if (indexToDataFlag)
		{
			m_FieldNumber = getVariableShort(offset);
			offset += bufferRange.sizeofVariableShort(m_FieldNumber);
		}

		// Read out the value when requested or when the field
		// is a row header (1)
		//
		if (readValue || m_FieldNumber == 1)
		{
			// The value runs from the end of the prefix to the end of the field.
			int length = getLength() - offset;

			// An existing value range is pointed at the new bytes in place instead of being
			// replaced.
			if (m_Value != null)
			{
				m_Value.setBuffer(m_buffer, m_offset + offset, length);
				m_Value.setNull(false);
				m_Value.setIndirect(indexToDataFlag);

				// Invalidate the previous storage size
				//
				m_StorageSize = 0;
			}
			else
			{
				setValue(getBuffer(offset, length), indexToDataFlag);
			}
		}
	}
	/**
	 * This method will set the "Index To Data Flag" for the buffer
	 */
	void setIndexToDataFlag(boolean flag)
	{
		getValue().setIndirect(flag);
	}
	/**
	 * Create a tablefield from a buffer range.
	 */
	public tableField(byte[] Buffer, int Location, int Length)
		throws dbexcpException
	{
		super(Buffer, Location, Length);
	}
	/**
	 * Get the physical binary log representation for this table field.
	 */
	void putLogField(bufferOutputStream outStream, boolean storeValue)
		throws dbexcpException
	{
		// The order written here, marker, field number, then length-prefixed value, must match
		// getLogPrefixSize and getLogStorageSize.
		if (storeValue && getValue().isIndirect())
			outStream.putVariableShort((short)0);

		outStream.putVariableShort((short)getFieldNumber());

		if (storeValue)
			outStream.putBufferWithLength(getValue());
	}
	/**  Get the temporary value for the field.
	 */
	public bufferRange getUpdateValue()
	{
		return m_UpdateValue;
	}
	/**
	 * Get the value for the field.
	 */
	public bufferRange getValue()
	{
		return m_Value;
	}
	/**  Set the temporary value for the field.
	 */
	public void setUpdateValue(bufferRange UpdateValue)
	{
		m_UpdateValue = UpdateValue;
	}
	/**
	 * Put the value for the field.  This is the value before any modification.
	 *
	 * @param Value		The value of the field before update
	 */
	void setValue(bufferRange Value)
	{
		m_StorageSize = 0;
		m_Value = Value;
	}
	/**
	 * Put the value for the field.  This is the value before any modification.
	 *
	 * @param Value		The value of the field before update
	 */
	void setValue(bufferRange Value, boolean indexToDataFlag)
	{
		m_StorageSize = 0;
		Value.setIndirect(indexToDataFlag);
		m_Value = Value;
	}
	/**
	 * Make a copy of the fieldd.
	 */
	public tableField duplicateField()
		throws dbexcpException
	{
		// The row page is not carried over, and the update value is shared with the original.
		tableField field = new tableField();

		field.m_FieldNumber = m_FieldNumber;
		field.m_RowNumber = m_RowNumber;
		field.m_StorageSize = m_StorageSize;
		field.m_UpdateValue = m_UpdateValue;
		field.m_Value = m_Value.duplicate();

		return field;
	}
	/**
	 * Copy a tablefield over to this one.
	 */
	void putField(tableField field)
		throws dbexcpException
	{
		m_RowNumber = field.getRowNumber();
		m_FieldNumber = field.getFieldNumber();

		// Writes the same layout getFieldInformationFromBuffer reads: length, row number, optional
		// zero marker, field number, value.
		bufferOutputStream outStream = new bufferOutputStream(this);
		outStream.putVariableShort(getFieldLength());
		outStream.putVariableShort((short)m_RowNumber);
		if (field.getValue().isIndirect())
			outStream.putVariableShort((short)0);
		outStream.putVariableShort((short)m_FieldNumber);
		outStream.putBuffer(field.getValue());

		// Signal the row page that it has changed.
		//
		m_RowPage.prepareForModify();
	}
	/**
	 * Get the row page that contains the field.
	 */
	tableRowPage getRowPage()
	{
		return (m_RowPage);
	}
	/**
	 * Set the row page that contains the field.
	 */
	void setRowPage(tableRowPage rowPage)
	{
		m_RowPage = rowPage;
	}
	/**
	 * Return the string representation of the object.
	 */
	public String toString()
	{
		try
		{
			if (isFree())
				return ("Free(" + getLength() + ")");

			// Initialize the size
			//
			getStorageSize();

			// Build the output string for the field
			//
			String fieldString = "Field: row#=" + m_RowNumber	+
						" #=" + m_FieldNumber +
						" storesize=" + m_StorageSize;

			// Row headers are special case
			//
			if (m_FieldNumber == 1 )
			{
				tableRowHeader rowHeader = null;

				// parse the data array into a rowHeader object
				//
				rowHeader = new tableRowHeader(m_Value);

				// Sync the data to the structure
				//
				rowHeader.synchronizeDataBlock(0);

				// Convert the row header information into text
				//
				return (fieldString + " " + rowHeader);
			}
			else
				// append the value as text
				//
				return (fieldString + " " + m_Value.convertToString());
		}
		catch (dbexcpException e)
		{
			e.printStackTrace();
		}

		// Reached only after a failure, whose stack trace has been printed.
		return (null);
	}
}
