package com.taldevex.buffer;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The bufferInputStream class is a class used for reading field values from data stored as a bufferRange of bytes.
 */
public class bufferInputStream extends bufferStream
{
	/**
	 * Read a single byte from the stream, advancing the position.
	 */
	public byte getByte() throws NullPointerException
	{
		byte b = getBufferRange().getByte( m_position );
		m_position += 1;
		return b;
	}

	/**
	 * Read a double from the stream, advancing the position.
	 */
	public double getDouble() throws NullPointerException
	{
		/* Get the long equivalent of the bits for this double and convert back to double */
		long l = getBufferRange().getLong( m_position );
		// Reverses putDouble's doubleToLongBits, so values come back bit for bit, except that any
		// NaN comes back as the canonical NaN.
		double d = Double.longBitsToDouble( l );
		m_position += 8;
		return d;
	}

	/**
	 * Read an int from the stream, advancing the position.
	 */
	public int getInt() throws NullPointerException
	{
		int i = getBufferRange().getInt( m_position );
		m_position += 4;
		return i;
	}

	/**
	 * Read a long from the stream, advancing the position.
	 */
	public long getLong() throws NullPointerException
	{
		long l = getBufferRange().getLong( m_position );
		m_position += 8;
		return l;
	}

	/**
	 * Read a short from the stream, advancing the position.
	 */
	public short getShort() throws NullPointerException
	{
		short s = getBufferRange().getShort( m_position );
		m_position += 2;
		return s;
	}

	/**
	 * Read a short from the stream, advancing the position by the number of bytes used to store.
	 */
	public short getVariableShort() throws NullPointerException
	{
		short s = getBufferRange().getVariableShort( m_position );
		// The advance is derived from the value read, so it must match the bytes putVariableShort
		// wrote for that value.
		m_position += bufferRange.sizeofVariableShort(s);
		return s;
	}

	/**
	 * Read the specified bit at the current position without advancing it.
	 */
	public boolean getBit(int bit) throws NullPointerException
	{
		// The position does not move, so several bits of one byte can be read before moving on.
		return getBufferRange().getBit( m_position, bit );
	}

	/**
	 * Read a buffer from the stream,
	 * first reading the length from the stream, advancing the position.
	 */
	public bufferRange getBufferWithLength() throws dbexcpException
	{
		// The variable-length prefix is read first, then exactly that many bytes.
		return getBuffer(getVariableShort());
	}
    public bufferRange getBtreeBufferWithLength() throws dbexcpException
    {
		// The format depends on isNewMedia, which must match the setting in force when
		// putBtreeBufferWithLength wrote the data.
		if (getCacheManager().isNewMedia() == false)
        {
			return getBufferWithLength();
		}

		bufferRange bf = getBufferRange().getBufferWithLength( m_position );
		// The position moves by the storage size the range reports, not by the data length.
		int storageSize = bf.getVarLenStorageSize();
		m_position += storageSize;
        return bf;
    }

	/**
	 * Read a buffer from the stream,
	 * using the specified length, advancing the position.
	 */
	public bufferRange getBuffer(int length) throws dbexcpException
	{
		bufferRange bf = getBufferRange().getBuffer( m_position, length );
		m_position += length;
		return bf;
	}

	/**
	 * Constructor - set the bufferRange for this input stream.
	 */
	public bufferInputStream(bufferRange buffer)
	{
		super(buffer);
	}

	/**
	 * Reinitialize the stream with the given bufferRange.
	 */
	public void init(bufferRange buffer)
	{
		super.init(buffer);
	}    
	
	private cacheManager getCacheManager()
	{
				return cacheManager.getCacheManager();
	}
}
