package com.taldevex.cache;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This is the core page header.
 * This header is the top-level header
 */

class cacheCorePageHeader
	implements bufferIStructure, cacheConstants
{

	//
	//Data Members
	//

	private static final int m_sizeofStruct = 
						4 + //pageId 
						4 + //txnId
						4 + //LSN File Id
						4 + //LSN offset
						1 + //version
						1 + //type
						0;//Insert any pad fields here.

	/**
	 * Covers exactly the header's bytes at the start of the page's data block.
	 */
	private bufferRange m_range;

	private int m_pageId = 0;
	private int m_txnId = 0; 
	private int m_lsnFileNumber = 0;
	private int m_lsnOffset = 0;
	private byte m_version = 0;
	//Used by the cache manager to determine the page factory and it 
	//can be used by objects to see which page they are dealing with.
	private byte m_type = 0;

	private cacheIPageFactory m_factory = null;

	//
	//Methods 
	//

	public final byte getType()
	{
		return m_type;
	}

	public final byte getVersion() 
	{
		return m_version; 
	}

	public int getLsnFileNumber()
	{
		return m_lsnFileNumber;
	}

	public int getLsnOffset()
	{
		return m_lsnOffset;
	}

	public final int getPageId()
	{
		return m_pageId;
	}

	public final int getTxnId()
	{
		return m_txnId;
	}

	public static final int sizeOf()
	{
		return m_sizeofStruct;
	}

	/**
	 * setFactory must have been called first, or this throws NullPointerException.
	 */
	public void initialize(){
		m_type = (byte)m_factory.getPageType();
	}

	public void putType(byte type)
	{
		m_type = type;
	}

	public final void putVersion(byte version) 
	{
		m_version = version;
	}

	public void putLsnFileNumber(int fileNumber)
	{
		m_lsnFileNumber = fileNumber;

	}

	public void putLsnOffset(int offset)
	{
		m_lsnOffset = offset;
	}

	public final void putPageId(int pageId)
	{
		m_pageId = pageId;
	}

	public final void putTxnId(int txnId)
	{
		m_txnId = txnId;
	}

	public void synchronizeDataBlock(int operation)
		throws dbexcpException
	{

		// Operations: 0 reads fields from the block, 1 writes them, 2 initializes a new page. Any
		// other value does nothing.
		switch(operation)
		{

			case 0: // read the header from the data block
			{
				//
				//Use bufferInputStream when reading.
				//Use bufferOutputStream when writing.
				//These data members need to be inputed/output
				//in the same order.
				//
				
				bufferInputStream inpBuffer = new bufferInputStream(m_range);
				
				// The order and widths here (4 ints, then 2 bytes = 18) must match case 1 and
				// m_sizeofStruct, or pages read back shifted.
				m_pageId = inpBuffer.getInt();
				m_txnId = inpBuffer.getInt();
				m_lsnFileNumber = inpBuffer.getInt();
				m_lsnOffset = inpBuffer.getInt();
				m_version = inpBuffer.getByte();
				m_type = inpBuffer.getByte();

				break;
			}
			case 1: // write the header into the data block
			{
				//
				//Use bufferInputStream when reading.
				//Use bufferOutputStream when writing.
				//These data members need to be inputed/output
				//in the same order.
				//

				bufferOutputStream outBuffer = new bufferOutputStream(m_range);

				outBuffer.putInt(m_pageId);
				outBuffer.putInt(m_txnId);
				outBuffer.putInt(m_lsnFileNumber);
				outBuffer.putInt(m_lsnOffset);
				outBuffer.putByte(m_version);
				outBuffer.putByte(m_type);

				break;
			}
			// Only the type is set. The other fields keep their current in-memory values until a
			// write.
			case 2:
			{
				//
				//This is a newly allocated page, therefore
				//we need to initialize all fields.
				//

				initialize();

				break;
			}
		}
	}

	//
	//Constructors. 
	//

	public cacheCorePageHeader(byte [] dataBlock, int startPosition) 
		throws dbexcpException
	{
		m_range = new bufferRange(dataBlock, startPosition, m_sizeofStruct);
	}
	

	public cacheCorePageHeader(bufferRange range)
		throws dbexcpException
	{
		m_range = range.duplicate();
		m_range.setLength(m_sizeofStruct);
	}

	
	public void setFactory(cacheIPageFactory fac)
	{
		m_factory = fac;
	}

	public String toString() 
	{
		StringBuffer buffer = new StringBuffer("cacheCorePageHeader(");
		buffer.append("pageId=").append(m_pageId);
		buffer.append(", txnId=").append(m_txnId);
		buffer.append(", version=").append(m_version);
		buffer.append(", type=").append(m_type); 
		buffer.append(", lsn=").append(m_lsnFileNumber).append(":").append(m_lsnOffset);
		buffer.append(")");
		return buffer.toString();
	}
}
