package com.taldevex.buffer;

/**
 * Performs buffered read operations by movement of the position pointer.
 */
public abstract class bufferStream {
	/**
	 * Position is relative to the start of m_range and is never bounds-checked, so skips can push
	 * getRemaining below zero.
	 */
	protected int m_position;
	protected bufferRange m_range;

	private static bufferRangeFactory m_defaultFactory = new bufferRangeFactory();
	
	/**
	 * Get the read position of the stream.
	 * @return The byte position.
	 */
	public int getPosition() { 
		return(m_position); 
	} 
	/**
	 * Gets the number of bytes remaining in this stream.
	 * @return Number of available bytes.
	 */
	public int getRemaining() { 
		return(m_range.getLength() - m_position); 
	} 
	/**
	 * Sets the read position to beginning of the stream.
	 */
	public void rewind() {
		m_position = 0;
	}
        /**
        * Skips one byte in the stream.
         */
	public void skipByte() throws NullPointerException {
		 skipBytes(1); 
	}
	/**
	 * Skips four bytes in the stream.
	 */
	public void skipInt() throws NullPointerException { 
		m_position += 4; 
	}
	/**
	 * Skips two bytes in the stream.
	 */
	public void skipShort() throws NullPointerException { 
		m_position += 2; 
	}
        /**
	 * Skips a given number of bytes in the stream.
	 */
	public void skipBytes(int aLength) throws NullPointerException { 
		m_position += aLength * 1; 
	}
	/**
	 * Truncates the remaining bytes in the stream.
	 * @param newLength New length of the stream.
	 */
	private void truncateStream(int newLength) throws NullPointerException {
		// Only shrinking or keeping the length is allowed. The position is not adjusted to the new
		// length.
		if(newLength > m_range.getLength()) {
			throw (new NullPointerException());
		}
		m_range.setLength(newLength);
	}
	/**
	 * Gets the bufferRange object that the stream owns.
	 * WARNING: USING THIS METHOD WILL CAUSE STREAM SIDE-EFFECTS.
	 * @return bufferRange object.
	 */
	public bufferRange getBufferRange() { 
		// This is the stream's own range, so changing its length or offset changes what
		// getRemaining reports.
		return(m_range); 
	}

	/**
	 * Create a stream over a bufferRange.
	 * @param aRange bufferRange object that this stream backs.
	 */		
    public bufferStream(bufferRange aRange) {
        init(aRange);
    }
	/**
	 * Sets the bufferRange of the stream and rewinds it.
	 * @param aRange bufferRange object that this stream backs.
	 */		
	public void init(bufferRange aRange) {
        // The range is shared, not copied. Reading always restarts at its first byte.
        m_range = aRange;
        m_position = 0;
    }
}
