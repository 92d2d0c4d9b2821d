package com.taldevex.table;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

/**
 *	Table control page header class.  This class represents the header
 *	which encapsulates information stored in the first portion of the
 *	table control page.
 */
class tableControlPageHdr
	implements bufferIStructure, cacheConstants
{
	/**  Extent or table page chain
	 */
	private int m_ExtentPageChain;
	/**  LOB page chain
	 */
	private int m_LobPageChain;
	/**  Number of allocated pages for the table.
	 */
	private int m_NumberOfPages;
	/**  Number of rows in the table.
	 */
	private int m_NumberOfRows;
	/**  Update sequence number for the control page.
	 */
	private int m_UpdateSequenceNumber;
	/**  Autoincrement delta value.
	 */
	private bufferRange m_AutoIncrementDelta;
	/**  Autoincrement value.
	 */
	private bufferRange m_AutoIncrementValue;
	/**  Save the range that was passed in.
	 */
	private bufferRange m_range;
	/** Size of this structure.
	 */
	private static final int m_sizeofStruct = 20;

	/**
	 *	Return the extent page chain
	 */
	public int getExtentPageChain() 
	{
		return m_ExtentPageChain;
	}
	/**
	 *	Return the LOB page chain
	 */
	public int getLobPageChain() 
	{
		return m_LobPageChain;
	}
	/**
	 *  Get the number of allocated pages.
	 *
	 *  @return		The number of allocated pages
	 */
	public int getNumberOfPages() 
	{
		return m_NumberOfPages;
	}
	/**
	 *  Get the number of rows in the table.
	 *
	 *  @return		The number of rows
	 */
	public int getNumberOfRows() 
	{
		return m_NumberOfRows;
	}
	/**
	 *	Return the the control page update sequence number
	 */
	public int getUpdateSequenceNumber() 
	{
		return m_UpdateSequenceNumber;
	}
	/**
	 *	Return the size of this struture.
	 */
	public static int sizeOf()
	{
		return m_sizeofStruct;
	}
	/**
	 *	Initialize the header values.
	 */
	public void initialize()
		throws dbexcpException
	{
		// A new header counts one page and has no extent or LOB chain; 0 is the "no chain" value
		// the control page checks for.
		m_ExtentPageChain = 0;
		m_LobPageChain = 0;
		m_NumberOfPages = 1;
		m_NumberOfRows = 0;
		m_UpdateSequenceNumber = 0;
		// With null ranges here, a later buffer-to-structure sync on the control page leaves its
		// autoincrement delta unset.
		m_AutoIncrementDelta = bufferRange.getNullBufferRange();
		m_AutoIncrementValue = bufferRange.getNullBufferRange();
	}
	/**
	 *	Put the first pageId of the extent page chain.
	 */
	public void putExtentPageChain(int PageNumber) 
	{
		m_ExtentPageChain = PageNumber;
	}
	/**
	 *	Put the first pageId of the LOB page chain.
	 */
	public void putLobPageChain(int PageNumber) 
	{
		m_LobPageChain = PageNumber;
	}
	/**
	 *  Set the number of allocated pages.
	 *
	 *  @param		NumberOfPages	The number of pages for the table.
	 */
	public void putNumberOfPages(int NumberOfPages) 
	{
		m_NumberOfPages = NumberOfPages;
	}
	/**
	 *  Set the number of rows in the table.
	 *
	 *	@param		NumberOfRows	The count for the number of rows.
	 */
	public void putNumberOfRows(int NumberOfRows) 
	{
		m_NumberOfRows = NumberOfRows;
	}
	/**
	 *  Set the udpate sequence number
	 *
	 *  @param		UpdateSequenceNumber	The update sequence number
	 */
	public void putUpdateSequenceNumber(int UpdateSequenceNumber) 
	{
		m_UpdateSequenceNumber = UpdateSequenceNumber;
	}
	/**
	 * Sync the buffer and the class structure.  The three sync types are:
	 *
	 * <PRE>
	 * 0		The buffer to structure sync
	 * 1		The structure to buffer sync
	 * 2		The initialization sequnce
	 * </PRE>
	 *
	 * @param mode	The sync type
	 */
	public void synchronizeDataBlock(int mode)
		throws dbexcpException
	{
		// Modes 0 and 1 must read and write the same fields in the same order, or headers written
		// by one are misread by the other.
		switch(mode)
		{
		case 0:
			{
				bufferInputStream inStream = new bufferInputStream(m_range);

				m_ExtentPageChain = inStream.getInt();
				m_LobPageChain = inStream.getInt();
				m_NumberOfPages = inStream.getInt();
				m_NumberOfRows = inStream.getInt();
				m_UpdateSequenceNumber = inStream.getInt();
				// The two autoincrement values are length-prefixed and follow the five integers.
				m_AutoIncrementDelta = inStream.getBufferWithLength();
				m_AutoIncrementValue = inStream.getBufferWithLength();
			}
			break;

		case 1:
			{
				bufferOutputStream outStream = new bufferOutputStream(m_range);

				outStream.putInt(m_ExtentPageChain);
				outStream.putInt(m_LobPageChain);
				outStream.putInt(m_NumberOfPages);
				outStream.putInt(m_NumberOfRows);
				outStream.putInt(m_UpdateSequenceNumber);
				outStream.putBufferWithLength(m_AutoIncrementDelta);
				outStream.putBufferWithLength(m_AutoIncrementValue);
			}
			break;

		case 2:
			initialize();
			break;
		}
	}
	/**
	 * Create a new tableControlPageHdr from a byte array.
	 *
	 * @param array		The byte array to parse from
	 * @param offset	The offset in the array to parse from
	 */
	public tableControlPageHdr(byte[] array, int offset)
		throws dbexcpException
	{
		// The range covers only sizeOf() bytes from the given offset.
		m_range = new bufferRange(array, offset, m_sizeofStruct);
	}
	/**
	 * Get the auto increment delta
	 */
	public bufferRange getAutoIncrementDelta()
	{
		return (m_AutoIncrementDelta);
	}
	/**
	 * Get the auto increment value.
	 */
	public bufferRange getAutoIncrementValue()
	{
		return (m_AutoIncrementValue);
	}
	/**
	 * Create a new tableControlPageHdr from a buffer range.
	 *
	 * @param range		The buffer to parse from
	 */
	public tableControlPageHdr(bufferRange range)
		throws dbexcpException
	{
		m_range = range.duplicate();
	}
	/**
	 * Set the auto increment delta value.
	 */
	public void putAutoIncrementDelta(bufferRange AutoIncrementDelta)
	{
		m_AutoIncrementDelta = AutoIncrementDelta;
	}
	/**
	 * Set the auto increment value.
	 */
	public void putAutoIncrementValue(bufferRange AutoIncrementValue)
	{
		m_AutoIncrementValue = AutoIncrementValue;
	}
	/**
	 * Return a string describing this structure.
	 *
	 * @return The string describing the data header
	 */
	public String toString() 
	{
		// Shows the integer fields only; the autoincrement buffers are left out.
		String text = "tableControlPageHdr(";
		text += "ExtentPageChain=" + m_ExtentPageChain;
		text += ", LobPageChain=" + m_LobPageChain;
		text += ", NumberOfPages=" + m_NumberOfPages;
		text += ", NumberOfRows=" + m_NumberOfRows;
		text += ", UpdateSequenceNumber=" + m_UpdateSequenceNumber;
		text += ")";

		return (text);
	}
}
