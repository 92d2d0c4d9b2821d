package com.taldevex.buffer;

import com.taldevex.cache.cacheManager;

/**
 * The bufferOutputStream class is a class used for writing bytes, shorts, ints and
 * longs to a bufferRange.
 */
public class bufferOutputStream extends bufferStream
{
	/**
	 * Write a single byte to the stream, advancing the position.
	 */
	public void putByte( byte b ) throws NullPointerException
	{
		m_range.putByte( m_position, b );
		m_position += 1;
	}

	/**
	 * Write an int to the stream, advancing the position.
	 */
	public void putInt( int i ) throws NullPointerException
	{
		m_range.putInt( m_position, i );
		m_position += 4;
	}

    /**
	 * Write a double to the stream, advancing the position.
	 */
	public void putDouble( double d ) throws NullPointerException
	{
		/* Store the long equivalent of the bits for this double */
		long l = Double.doubleToLongBits(d);
		m_range.putLong( m_position, l );
		m_position += 8;
	}

	/**
	 * Put the specified bit at the current position without advancing it.
	 */
	public void putBit( int bit, boolean v ) throws NullPointerException
	{
		// Does not advance, so several bits can be set in one byte before moving on.
		m_range.putBit( m_position, bit, v );
	}

	/**
	 * Write a long to the stream, advancing the position.
	 */
	public void putLong( long l ) throws NullPointerException
	{
		m_range.putLong( m_position, l );
		m_position += 8;
	}

	/**
	 * Write a short to the stream, advancing the position.
	 */
	public void putShort( short s ) throws NullPointerException
	{
		m_range.putShort( m_position, s );
		m_position += 2;
	}

	/**
	 * Write a short to the stream, advancing the position by the number bytes used to store.
	 */
	public void putVariableShort(short s) throws NullPointerException
	{
		// Advances by the byte count the range reports, which varies with the value.
		m_position += m_range.putVariableShort( m_position, s );
	}

	/**
	 * Constructor - set the bufferRange for this output stream.
	 */
	public bufferOutputStream(bufferRange buffer)
	{
		super( buffer );
	}

	/**
	 * Reinitialize the stream with the given bufferRange.
	 */
	public void init(bufferRange buffer)
	{
		super.init(buffer);
	}

    public void putBtreeBufferWithLength(bufferRange buffer) throws NullPointerException
	{
		// The format is chosen by isNewMedia; the data must be read back by
		// getBtreeBufferWithLength under the same setting.
		if (getCacheManager().isNewMedia() == false)
		{
			putBufferWithLength(buffer);
			return;
		}

		m_position += m_range.putBufferWithLength( m_position, buffer );
	}

	/**
	 * Write a buffer to the stream, advancing the position.
	 */
	public void putBuffer(bufferRange buffer) throws NullPointerException
	{
		m_range.putBuffer( m_position, buffer );
		// The target must have room for the whole source from the current position.
		m_position += buffer.getLength();
	}

    /**
	 * Write a buffer to the stream, writing the length before it, advancing the position.
	 */
	public void putBufferWithLength(bufferRange buffer) throws NullPointerException
	{
		// The length is cast to short, so it must be at most 32767 to read back correctly.
		putVariableShort((short)buffer.getLength());
		putBuffer(buffer);
	}
	
	private cacheManager getCacheManager()
	{
				return cacheManager.getCacheManager();
	}	
}
