package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

/**
 * The bufferField class is a view of a bufferRange as a field of free or allocated space in a block.
 */
public class bufferField extends bufferRange implements bufferConstants
{
    /** Offset of this field from the start of its field area */
	private int m_RelativeOffset = 0;

	public int getOffset()
	{
		return m_RelativeOffset;
	}

	/**
	 * Get the length of the field not counting the length storage.
	 */
	public short getFieldLength()
	{
		int len = getLength();
		// getLength also covers the length storage, so its size is taken off; that size is judged
		// from len - 1.
		return (short)(len - sizeofVariableShort(len - 1));
	}

    /**
     * Constructor - for factory only.
     */
    public bufferField()
    {
    }

	/**
	 * Mark this field as free and store its length in it.
	 */
	public void free()
	{
		/* Set free field flag */
		putByte(0, (byte) 0);
		/* Set field length */
		putVariableShort(1, (short)getLength());
	}

	/**
	 * Returns true if this is a free field.
	 */
	public boolean isFree()
	{
		// A zero first byte marks a free field, so an allocated field, which begins with its
		// length, must not start with a zero byte or it would read as free.
		return (getByte(0) == 0);
	}

    /**
     * Add offset to this range's offset and to its relative offset.
     */
    public void seekRelative(int offset) throws NullPointerException
    {
        // Keeps the relative offset in step with the range's position so getOffset stays right.
        m_RelativeOffset += offset;
        super.seekRelative(offset);
    }

	/**
	 * Set up this field and all state variables.
	 */
	public void setUp(int offset) throws dbexcpException
	{
		// The relative offset is assigned, not added, so the field must start at the start of the
		// area, as a fresh duplicate or getField(bufferField, int) leaves it.
		super.seekRelative(offset);
		m_RelativeOffset = offset;

		int flen;
		// A free field stores its whole length after the flag byte; an allocated one stores only
		// its data length, so the size of the length storage is added back.
		if (isFree() == true)
			flen = getVariableShort(1);
		else
		{
			short slen = getVariableShort(0);
			flen = slen + sizeofVariableShort(slen);
		}
		/* Sanity check the field */
		if (flen > getLength())
		{
			// A stored length running past the range means corrupt data; it is logged and raised
			// as error 25033 before setLength can use it.
			String sMsg = "bufferField: invalid field - " +
						" Free Field " + isFree() +
						" " + getVariableShort(0) +
						" " + flen + " > " + getLength();
			dbexcpException dbe = new dbexcpException(25033, sMsg);
			sessionManager.getSessionManager().printErrorInfo(sMsg, dbe);
			throw dbe;
		}
		/* Set the field length from the length storage */
		setLength(flen);
	}

	/**
	 * Return true if this range is a free field and is large enough to fit the length specified.
	 */
	public boolean hasRoomFor(int itemLength)
	{
		// A one-byte leftover could not hold a free flag plus a length, so a field of exactly
		// itemLength + 1 is refused.
		return (isFree() && (getLength() >= itemLength && getLength() != itemLength + 1));
	}

    /**
     * Construct a field that starts at the start of a buffer.
     * Length includes any header bytes.
     */
    public bufferField(byte[] s, int absOffset, int length) throws dbexcpException
    {
		super(s, absOffset, length);
    }

	/**
	 * If this field and the given field, which lies just before it, are both free,
	 * combine them into this one.
	 */
	void combineFree(bufferField next)
	{
		if (isFree() && next != null && next.isFree())

		{
			/* Extend this field back to cover the given field */
			seekRelative(-next.getLength());
			// The header is rewritten at the new, earlier start, so the absorbed field's own
			// header is no longer read.
			free();
		}
	}

    /**
     * Allocate space for a field of the specified length from this one, either at its start
     * or at its end depending on the mode given.
     * Length includes any header bytes.
     */
    public bufferRange allocateSpace(int itemLength, int offset) throws dbexcpException
    {
		// Returns null on an exact fit, leaving everything unchanged, and in mode 2; otherwise
		// returns the freed leading part. Either way this field ends up covering only itemLength
		// bytes.
		bufferRange newRange = null;
        /*
         * If all of this field used, just return null to indicate that.
         */
        if (itemLength == getLength())
            return null;

        /*
         * If we are going to allocate from the beginning of the buffer,
         * then seek past the item, free the remaining amount,
         * and seek back.
         */
        if (offset == 2)
        {
            // The bytes after the item become a free field; hasRoomFor checks keep this from being
            // a single byte.
            seekRelative(itemLength);
            free();
            seekRelative(-itemLength);
        }

        /*
         * Otherwise allocate from the end of the buffer: free the leading part,
         * return it as a new range and move this field to the end.
         */
        else
        {
            // E.g. a 20-byte free field asked for 8: the first 12 bytes stay free and are
            // returned, and this field moves 12 bytes on with length 8.
            int newLen = getLength() - itemLength;
			setLength(newLen);
			free();
            newRange = duplicate();
            seekRelative(newLen);
        }

        /* Adjust the state variables to reflect the new allocated item */
        setLength( itemLength );

		return newRange;
	}
}
