package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortIExternalSortable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Collator;

/**
 * A slice of a shared byte array (offset, length) plus null, complimented and indirect flags and
 * an optional collator. Sub-ranges and copies made with the range constructor share the array, so
 * writes through one are visible through the others.
 */
public class bufferRange implements sortIExternalSortable {

	protected int m_offset;
	protected byte[] m_buffer;
	protected int m_length;
	private Collator m_Collator = null;
	private boolean m_NullFlag = false;
	private boolean m_ComplimentedFlag = false;
	private boolean m_IndirectFlag = false;
	private static bufferIRangeFactory m_defaultFactory;
	private static int NULLSORTSLOW = -1; 
	private static int NULLSORTSHIGH = 1; 
	private static byte[] m_zeroBlock;
	static {
		m_zeroBlock = new byte[4096];
		for (int i = 0; i < m_zeroBlock.length; ++i) {
			m_zeroBlock[i] = 0;
		}
        m_defaultFactory = new bufferRangeFactory();    
		// These run after the field initializers above, so the effective values are NULLSORTSLOW =
		// 1 and NULLSORTSHIGH = -1.
		NULLSORTSLOW = 1;
		NULLSORTSHIGH = -1;
    }
		
	/**
	 * Returns the offset of this range
	 */
	public int getAbsOffset() {
		return m_offset;
	}
	/**
	 * Returns the length of this range
	 */
	public final int getLength() {
		return m_length;
	}
	/**
	 * Returns the offset of this range
	 */
	public int getOffset() {
		return m_offset;
	}
	/**
	 * Returns the number of bytes needed to store this range as 
	 * a variable length entry on a structure stream.
	 */
	public final int getVarLenStorageSize() {
		// A null range is stored as a single 0 prefix byte. Non-null ranges store length + 1, so 0
		// never means empty. Length 5 takes 1 + 5 = 6 bytes; length 127 has prefix 128, so it
		// takes 2 + 127 = 129.
		if (m_NullFlag == true)
			return (sizeofVariableShort((short)0));
		return (sizeofVariableShort((short)(m_length + 1)) + m_length);
	}
	/**
	 * Sums the signed bytes of the range only, so offset, flags and collator do not affect the
	 * hash.
	 */
	public final int hashCode() {
		int sum = 0;
		for (int i=0; i<m_length; ++i) sum += m_buffer[m_offset+i];
		return (sum);
	}
	/**
	 * Make an empty bufferRange. 
 	 *
	 */
	public bufferRange() {
		setBuffer(new byte[0], 0, 0);
	}
	/**
	 * Zero out the range.
	 * @exception IndexOutOfBoundsException Thrown if range does not fit into buffer at indicated offset.
	 */
	public final void zeroRange() throws NullPointerException {
		// The zero block is 4096 bytes. Length 10000 copies 2 full blocks and then 1808 bytes.
		int numberOfZeroBlocks = m_length / m_zeroBlock.length;
		int extraOffset        = m_length % m_zeroBlock.length;
		// Locks the backing array, the same monitor putBuffer uses for the same array.
		synchronized (m_buffer) {			
			for (int i = 0; i < numberOfZeroBlocks; i++) {
				System.arraycopy (m_zeroBlock, 0, m_buffer, m_offset + i * m_zeroBlock.length,
					m_zeroBlock.length);
			} 
			if (extraOffset > 0) {
				System.arraycopy (m_zeroBlock, 0, m_buffer, 
					m_offset + numberOfZeroBlocks * m_zeroBlock.length, extraOffset);
			}
		}
	}
	/** 
	 * This buffer is complimented if it is sorted in 'descending' order. 
	 */
	public final boolean isComplimented() {
		return (m_ComplimentedFlag);
	}
	/** 
	 * This buffer is indirect if is variable length and has pointers. 
	 */
	public final boolean isIndirect() {
		return (m_IndirectFlag);
	}
	/** 
	 * This buffer is null. 
	 */
	public final boolean isNull() {
		return (m_NullFlag);
	}

	/**
	 * FOR INTERNAL USE ONLY.
	 */
	public final byte[] getDataBlock() {
		return (m_buffer);
	}
	/**
	 * FOR INTERNAL USE ONLY.
	 */
	public static byte[] getZeroBlock() {
		return (m_zeroBlock);
	}
	/**
	 * Fixes a byte to "unpack" it from a 2's complement value.
	 * @param aByte The byte.
	 */
	public static final short fixByte(byte aByte) {
		return((short)(aByte & 0xFF));
	}
	/**
	 * Fills the range with a byte value.
	 */
	public final void fill(byte value) throws NullPointerException {
		for (int i = 0; i < m_length; i++) {
			putByte(i, value);
		}
	}
	/**
	 * Gets a byte value.
	 * @param offset Offset from buffer offset from which to get byte.
	 * @return Byte value.
	 */
	public final byte getByte(int offset) {
		return (m_buffer[m_offset + offset]);
	}
	/**
	 * Gets a double value.
	 * @param offset Offset at which to get double.
	 * @return Double value.
	 */
	public final double getDouble(int offset) {
		return (Double.longBitsToDouble(getLong(offset)));
	}
	/**
	 * Gets a int value.
	 * @param offset Offset at which to get int.
	 * @return Int value.
	 */
	public final int getInt(int offset) {
		int result = 0;
		for (int i = 0; i < 4; i++) {
			// Big-endian. fixByte drops sign extension so each byte fills only its own 8 bits.
			result |= (fixByte(m_buffer[m_offset + offset + i]) << (8 * (4 - i - 1)));
		}
		return (result);
	}
	/**
	 * Gets a long value.
	 * @param offset Offset at which to get long.
	 * @return Long value.
	 */
	public final long getLong(int offset) {
		long result = 0;
		for (int i = 0; i < 8; i++) {
			// The long cast must come before the shift. An int shifted by 56 would shift by only
			// 24.
			result |= (((long)fixByte(m_buffer[m_offset + offset + i])) << (8 * (8 - i - 1)));
		}
		return (result);
	}
	/**
	 * Gets a byte value as an unsigned value.
	 * @param offset Offset from buffer offset from which to get byte.
	 * @return Byte value.
	 */
	final public short getFixedByte(int offset) {
		return((short) (m_buffer[m_offset + offset] & 0xFF));
	}
	/**
	 * Gets a short value.
	 * @param offset Offset from buffer offset from which to get short.
	 * @return Short value.
	 */
	public final short getShort(int offset) {
		short result = 0;
		for (int i = 0; i < 2; i++) {
			result |= (fixByte(m_buffer[m_offset + offset + i]) << (8 * (2 - i - 1)));
		}
		return (result);
	}	
	/**
	 * Gets a variable length short value.
	 * @param offset Offset at which to get short.
	 * @return Variable length short value.
	 */
	public final short getVariableShort(int offset) {
		// One byte holds 0..0x7F. A negative first byte marks the two-byte form: its low 7 bits
		// are the high part, and the second byte is stored with its top bit flipped. Example: 300
		// is stored as 0x81 0xAC and decodes as (1 << 8) | 0x2C.
		short result = (short)getByte(offset);
		if (result < 0) {
			short ssold = (short)getByte(offset + 1);
			result = (short)((result & 0x7F) << 8);
			if (ssold < 0) 
				ssold &= 0x7F;
			else 
				ssold |= 0x80;
			result  |= ssold;
		}
		return (result);
	}
	/**
	 * Size of a variable short
	 * @return Size of variable short
	 */
	public static final short sizeofVariableShort(int result) {
		// Must agree with putVariableShort: values of 0x80 and up take two bytes.
		return (
			(result >= 0x80) ? 
			(short)2 :
			(short)1
			);
	}
	/**
	 * Extend range to the left.
	 * @param amount Number of bytes by which to extend range.
	 */	
	public final void extendRangeLeft(int amount) {
		m_length += amount;
		m_offset -= amount;
	}
	/**
	 * Extend range to the right.
	 * @param amount Number of bytes by which to extend range.
	 */	
	public final void extendRangeRight(int amount) {
		m_length += amount;
	}
	/**
	 * Seek the range relative to its current postition and reduce the size of the range.
	 * @param position The byte index of the seek operation.
	 */
	public void seekRelative(int position) throws NullPointerException {
		// Moves the start forward and shrinks the length by the same amount, so the end stays put.
		if (position == 0) return;
		m_length = m_length - position;
		m_offset = m_offset + position;
	}
	/**
	 * Set the length of the range.
	 * @param length New length of bufferRange.
	 */
	public final void setLength(int length) throws NullPointerException {
		m_length = length;
	}
	/**
	 * Set the offset of the range.
	 * @param offset New offset of bufferRange.
	 */
	public final void setOffset(int offset) {
		m_offset = offset;
	}
	/**
	 * Put a byte value at an offset.
	 * @param offset Offset from buffer offset at which to put byte.
	 * @param value Value to put at offset.
	 * @exception NullPointerException Thrown if null buffer used.
	 */
	public final void putByte(int offset, byte value) throws NullPointerException {
		m_buffer[m_offset + offset] = value;
	}
	/**
	 * Put a double at an offset.
	 * @param offset Offset at which to put double.
	 * @param value Value to put at offset.
	 */
	public final void putDouble(int offset, double value) {
		putLong(offset, Double.doubleToLongBits(value));
	}
	/**
	 * Put a int at an offset.
	 * @param offset Offset at which to put int.
	 * @param value Value to put at offset.
	 */
	public final void putInt(int offset, int value) {
		int off = m_offset + offset;
		m_buffer[off] = (byte)(value >> 24);
		m_buffer[off+1] = (byte)(value >> 16);
		m_buffer[off+2] = (byte)(value >>  8);
		m_buffer[off+3] = (byte)(value >>  0);
	}
	/**
	 * Get a bit value at an offset.
	 * @param offset Offset from buffer offset at which to get bit.
	 * @param position Position within the byte indicated by the offset.
	 */
	public final boolean getBit(int offset, int position) {
		boolean res = false;
		// Positions outside 0..7 read as false.
		if ((position >= 0) && (position <= 7))
			res = ((fixByte(m_buffer[m_offset + offset]) & (((long)1) << position)) != 0);
		return(res);
	}
	/**
	 * Set a bit value at an offset.
	 * @param offset Offset from buffer offset at which to set bit.
	 * @param position Position within the byte indicated by the offset.
	 * @param value Value of bit to set.
	 */
	public final void putBit(int offset, int position, boolean value) throws NullPointerException {
		// Positions outside 0..7 are ignored without error.
		if ((position >= 0) && (position <= 7)) {
			byte valuea = m_buffer[m_offset + offset];
			byte valueb;
			if (value) valueb = (byte)(valuea | (((long)1) << position));
			else       valueb = (byte)(valuea & (~(((long)1) << position)));
			m_buffer[m_offset + offset] = valueb;
		}
    }
    /**
	 * Put a long at an offset.
	 * @param offset Offset at which to put long.
	 * @param value Value to put at offset.
	 */
	public final void putLong(int offset, long value) {
		int off = m_offset + offset;
		m_buffer[off] = (byte)(value >> 56);
		m_buffer[off+1] = (byte)(value >> 48);
		m_buffer[off+2] = (byte)(value >> 40);
		m_buffer[off+3] = (byte)(value >> 32);
		m_buffer[off+4] = (byte)(value >> 24);
		m_buffer[off+5] = (byte)(value >> 16);
		m_buffer[off+6] = (byte)(value >> 8);
		m_buffer[off+7] = (byte)(value >> 0);
	}
	/**
	 * Put a variable length short at an offset.
	 * @param offset Offset at which to put short.
	 * @param value Value to put at offset.
	 * @return Number of bytes put.
	 * @exception NullPointerException Thrown if null buffer used.
	 */
	public final short putVariableShort(int offset, short value) throws NullPointerException {
		// Two-byte form; value must be at most 0x7FFF so the high byte fits in 7 bits. The second
		// byte has its top bit flipped, matching getVariableShort.
		if (value >= 0x80) {
			putByte(offset, (byte)((value >> 8) | 0x80));
			putByte(offset + 1, (byte)((value & 0xFF) - 0x80));
			return (2);
		}			
		putByte(offset, (byte)value);
		return(1);
	}
	/**
	 * Put a short at an offset.
	 * @param offset Offset at which to put short.
	 * @param value Value to put at offset.
	 * @exception NullPointerException Thrown if null buffer used.
	 */
	public final void putShort(int offset, short value) throws NullPointerException {
		m_buffer[m_offset + offset] = (byte)(value >> 8);
		m_buffer[m_offset + offset + 1] = (byte)(value >> 0);
	}
	/**
	 * Set the buffer complimented flag. 
	 * @param flag Value of complimented flag .
	 */
	public final void setComplimented(boolean flag) {
		m_ComplimentedFlag = flag;
	}
	/**
	 * Set the buffer indirect flag. 
	 * @param flag Value of indirect flag .
	 */
	public final void setIndirect(boolean flag) {
		m_IndirectFlag = flag;
	}
	/**
	 * Set the buffer null flag. 
	 * @param flag Value of null flag .
	 */
	public final void setNull(boolean flag) {
		m_NullFlag = flag;
	}
	/**
	 * Make a bufferRange from a byte array. 
	 * @param buffer Byte array from which to make range.
	 */
	public bufferRange(byte[] buffer) throws dbexcpException {
		this(buffer, 0, buffer.length);
	}
	/**
	 * Make a bufferRange from a part of a byte array. 
	 * @param buffer Byte array from which to make range.
	 * @param offset Offset within buffer at which to position range.
	 */
	public bufferRange(byte[] buffer, int offset) throws dbexcpException {
		this(buffer, offset, buffer.length - offset);
	}
	/**
	 * Make a bufferRange from a part of a buffer. 
	 * @param buffer Byte array from which to make range.
	 * @param offset Offset within buffer at which to position range.
	 * @param length Length of bufferRange.
	 */
	public bufferRange(byte[] buffer, int offset, int length) throws dbexcpException {
		setBuffer(buffer, offset, length);
	}
	/**
	 * Set the buffer for a buffer range.
	 * @param buffer Buffer for range.
	 * @param offset Offset at which to begin range.
	 * @param length Length of range.
	 */
	public final void setBuffer(byte[] buffer, int offset, int length) throws NullPointerException {
		m_buffer = buffer;
		m_offset = offset;
		m_length = length;
	}
	/**
	 * Make a duplicate of a bufferRange.
	 * @return A copy of this range.
	 */
	public final bufferRange duplicate() throws dbexcpException {
        return(duplicate(m_defaultFactory));
    }
	/**
	 * Make null range.
     * @return A null bufferRange.
     */
	public static final bufferRange getNullBufferRange() {
		bufferRange result = new bufferRange();
		result.setNull(true);
		return (result);
	}
	/**
	 * Make a clone of a bufferRange.
     * @return A clone range.
	 * @see bufferRange#copyComplimentedFlags(bufferRange)
     */
	public final bufferRange makeCopy() throws dbexcpException {
		// Gets its own array, so later writes to either range do not affect the other. All flags
		// and the collator are carried over.
		bufferRange result = new bufferRange(new byte[m_length]);
		result.putBuffer(0, this);
		copyFlags(result);
		return(result);
	}
	/**
	 * Get a variable length buffer from a range.
	 * @param offset Offset at which to get buffer.
	 * @return Variable length buffer.
	 * @exception IndexOutOfBoundsException Thrown if there is not enough room to fit everything.
	 */	
	public final bufferRange getBufferWithLength(int offset) throws dbexcpException {
		short length  = getVariableShort(offset);
		// A 0 prefix is the null marker written by putBufferWithLength.
		if (length == 0)
			return (getNullBufferRange());
		offset  += sizeofVariableShort(length);
		// The prefix holds length + 1. The result shares this range's array instead of copying it.
		return getBuffer(offset, length - 1);
	}
	/**
	 * Make a compliment copy of a bufferRange.
	 * Without a collator the bytes are inverted.
	 *
	 * if mode == 1 the copy is grown by 1 and, without a collator,
	 * ends with a 0xFF byte.
	 * if mode == 2 the copy is shrunk by 1.
	 * 
     * @return A compliment clone range.
     */
	public final bufferRange makeCopyAndCompliment(int mode) throws dbexcpException {

		int length = m_length;

		// The collator branch leaves length unchanged, so mode 0 and any other mode give a copy of
		// the same length.
		if (mode == 0)
			if (m_Collator != null) length = m_length;

		if (mode == 1) 
			length = m_length + 1;

		if (mode == 2) 
			length = m_length - 1;

		bufferRange copy = new bufferRange(new byte[length]);
		
		int i = 0;
		// In mode 2 the loop stops at length, dropping the last byte. Inverting each byte reverses
		// unsigned byte order for the byte comparison. With a collator the bytes are copied as
		// they are, because the collator path of compareTo swaps operands instead.
		for (i=0; i<m_length; i++) {
			if (i>=length) break; 	
			if (m_Collator == null)
				copy.putByte(i, (byte)~getByte(i));
			else
				copy.putByte(i, getByte(i));
		}
		// i equals m_length here. With a collator the extra byte stays 0.
		if (mode == 1) 
			if (m_Collator == null)
				copy.putByte(i, (byte)0xFF);
		copyFlags(copy);
		// Flags are copied first, so this toggle is what marks the copy as reversed relative to
		// the source.
		copy.setComplimented(!isComplimented());
		return (copy);
	}
	/** 
	 * Creates a sub bufferRange of this range.
	 * @param offset Start of subrange.
	 * @param length Length of subrange.
	 * @return Sub range of buffer range.
	 */
	public final bufferRange getBuffer(int offset, int length) throws dbexcpException {
		return ( new bufferRange(m_buffer, m_offset + offset, length));
	}
	/**
	 * Put a variable length buffer at an offset.
	 * @param offset Offset at which to put buffer.
	 * @param buffer Value to put at offset.
	 * @return Number of bytes put.
	 * @exception IndexOutOfBoundsException Thrown if there is not enough room to fit everything.
	 */		
	public final int putBufferWithLength(int offset, bufferRange buffer) throws NullPointerException {
		int result = 0;
		// Writes the same byte counts that getVarLenStorageSize reports: one 0 byte for null,
		// otherwise prefix plus data.
		if (buffer.m_NullFlag == true) {
			result += putVariableShort(offset, (short)result);
		} else {
			int bufferLen = buffer.getLength();
			result = putVariableShort(offset, (short)(bufferLen + 1));
			putBuffer(offset + result, buffer);
			result += bufferLen;
		}
		return (result);
	}
	/**
	 * Put a buffer at an offset.
	 * @param offset Offset at which to put buffer.
	 * @param value Value to put at offset.
	 * @exception IndexOutOfBoundsException Thrown if there is not enough room to fit everything.
	 */
	public final void putBuffer(int offset, bufferRange value) throws NullPointerException {
		// Only the destination array is locked. System.arraycopy throws IndexOutOfBoundsException
		// if the source does not fit.
		synchronized (m_buffer) {			
			System.arraycopy(value.m_buffer, value.m_offset, m_buffer, m_offset + offset, value.m_length);
		}
	}
	/**
	 * Make a bufferRange from another bufferRange. 
	 * @param range bufferRange from which to make range.
	 */
	public bufferRange(bufferRange range) {
		// Shares the array but not the flags or collator; the new range starts non-null, not
		// complimented, with no collator.
		setBuffer(range.m_buffer, range.m_offset, range.m_length);
	}
	/**
	 * Copy the complimented flag. 
	 * @param range Range from which to copy flags.
	 */
	public void copyComplimentedFlags(bufferRange range) {
		// Also copies the collator, not just the complimented flag.
		range.setComplimented(m_ComplimentedFlag);
		range.setCollator(m_Collator);
	}
	private void copyFlags(bufferRange range) {
		range.setNull(m_NullFlag);
		range.setComplimented(m_ComplimentedFlag);
		range.setCollator(m_Collator);
		range.setIndirect(m_IndirectFlag);
	}
	/**
	 * Equality method. 
	 * @param range bufferRange against which to measure equality.
	 * @return True if bufferRanges are equal, else false.
	 */
	public final boolean equals(bufferRange range) {
		boolean status = false;
		try {
			// compareTo declares dbexcpException; any such exception counts as not equal.
			status = (0 == compareTo(range));
		} catch (dbexcpException unreachable) { }
		return (status);
	}
	/**
	 * Fields must be read in the order writeSortable writes them. The collator is not stored, so
	 * it keeps whatever value this object already had.
	 */
	public final void readSortable(DataInputStream out) throws IOException {
		m_offset 			= out.readInt();
		m_length 			= out.readInt();

		m_NullFlag 			= out.readBoolean();
		m_ComplimentedFlag  = out.readBoolean();
		m_IndirectFlag      = out.readBoolean();

		byte[] buffer 		= new byte[m_length];
		int i				= m_length;
		while(i>0) i -= out.read(buffer, m_length-i, i);
		m_buffer    = buffer;
		m_offset    = 0;
	}
	public final void writeSortable(DataOutputStream out) throws IOException {
		out.writeInt(m_offset);
		out.writeInt(m_length);

		out.writeBoolean(m_NullFlag);
		out.writeBoolean(m_ComplimentedFlag);
		out.writeBoolean(m_IndirectFlag);

		out.write(m_buffer, m_offset, m_length);
	}
	/**
	 * Comparison method. 
	 * @param anObject sortRange against which to measure.
	 * @return -1 if this operand is less than method argument, 0 if
	 * equal, +1 if greater than method argument.
	 */
	public final int compareTo (Object anObject) throws dbexcpException {

		int status = 0;
		int i1 = 0;
		int b1 = 0;
		int b2 = 0;
		int fudge = 0;

		bufferRange obj = (bufferRange)anObject;

		// Two nulls are equal whatever their other flags are.
		if (m_NullFlag && obj.m_NullFlag) {
			return(0);
		}

		// With the effective constants, nulls sort before non-null values in ascending order. When
		// either side is complimented, they sort after.
		if (m_ComplimentedFlag || obj.isComplimented()) {
			if (m_NullFlag && (!obj.m_NullFlag)) {
				return(NULLSORTSLOW);
			} else if ((!m_NullFlag) && obj.m_NullFlag) {
				return(NULLSORTSHIGH);
			}
		} else if (m_NullFlag && (!obj.m_NullFlag)) {
			return(NULLSORTSHIGH);
		} else if ((!m_NullFlag) && obj.m_NullFlag) {
			return(NULLSORTSLOW);
		}

		if (m_Collator != null) {
			bufferRange r1 = this;
			bufferRange r2 = obj;
			// This sets the collator on the argument as a side effect.
			r2.setCollator(m_Collator);			

			// do we have to complimnent the comparison?
			boolean compliment = r1.isComplimented() || r2.isComplimented();

			// give collator ascending strings to compare					
			String sStartString = null;
			String sEndString 	= null;		
            if(compliment) {
				// Swapping the operands reverses the collator result for descending order.
				sStartString = r2.convertToString();
				sEndString 	 = r1.convertToString();
			} else {				
				sStartString = r1.convertToString();
				sEndString   = r2.convertToString();
            }
            // make strings the same length
            fudge = sStartString.length() - sEndString.length();
			// The shorter string gets trailing spaces. "ab" against "abcd" gives fudge -2, and
			// "ab" becomes "ab  ".
			if(fudge < 0) {
                // assume that comparisons are char bin coll.
				sStartString = padStringWithWhiteSpace(sStartString, fudge);
			} else if (fudge > 0) {
				sEndString = padStringWithWhiteSpace(sEndString, fudge);
			}

			return(m_Collator.compare(sStartString, sEndString));
		}

		// Unsigned byte-by-byte comparison over the common prefix.
		int minlen = Math.min(m_length, obj.m_length);
		for (i1 = 0; i1 < minlen; i1++) {

			b1 = fixByte(m_buffer[m_offset + i1]);
			b2 = obj.getFixedByte (i1);

			status = b1 - b2;
			if (status != 0) 
				break;
		}

		if (status > 0) 
			status = 1;
		else if (status < 0) 
			status = -1;
		else {

			// Byte differences are not reversed here, since complimented copies already hold
			// inverted bytes. Only the length tie-break flips: normally the shorter range sorts
			// first.
			if (m_length > obj.m_length) {
				if (m_ComplimentedFlag || obj.isComplimented()) 
					status = -1;
				else 
					status = 1;
			} else if (m_length < obj.m_length) {
				if (m_ComplimentedFlag || obj.isComplimented()) 
					status = 1;
				else 
					status = -1;
			}					
		}
		return (status);
	}
	/**
	 * Convert to string using UTF8 encoding. 
	 * 
	 * @return String embedded in buffer. 
	 */	
	public final String convertToString() throws dbexcpException {
		try {
			// Decodes only the bytes of the range, not the whole array.
			return (new String(m_buffer, m_offset, m_length, "UTF8"));
		} catch (UnsupportedEncodingException fatal) {
			throw (new dbexcpException(75001, new Object[] {"UTF8"}));
		}
	}
	/**
	 * Utility method to display buffer. 
	 * 
	 * @return String embedded in buffer. 
	 */	
	public final String convertToStringWithLength() throws dbexcpException {			
		String value = "<" + m_length + ">";
		int a = 0;
		// Stops at the first byte that is not an ASCII letter or digit.
		for (a = 0; a < m_length; a++) {
			short value1 = fixByte(m_buffer[m_offset + a]);
			if ( !(((('0' <= value1) && (value1 <= '9')))	||
				((('A' <= value1) && (value1 <= 'Z')))	||
				((('a' <= value1) && (value1 <= 'z'))) )) {
				break;
			}
		}
		// Printable ranges show as text, e.g. "<3>abc". Otherwise signed bytes are shown, e.g.
		// "<2>[1|-1]". An empty range gives "<0>".
		if (a == m_length) {
			value += convertToString();
		} else {
			String seper = "[";
			for (a = 0; a < m_length; a++) {
				value += seper + m_buffer[m_offset + a];
				seper = "|";
			}
			value += "]";
		}
		return (value);			
	}	

	/**
	 * Utility method to display buffer. 
	 * 
	 * @return String embedded in buffer. 
	 */	
	public String toString() {			
	    // Shows signed byte values and the null and complimented flags only.
	    String value = "len: " + m_length + " [";
	    for(int i = 0; i < m_length; i++) {
		value += m_buffer[i + m_offset];
		if(i < (m_length - 1)) value += ", ";
	    }
	    value += "] ";
	    value += m_NullFlag;
	    value += ", ";
	    value += m_ComplimentedFlag;
	    return(value);
	}	

	/**
	 * Make a bufferRange from a String object. 
	 * @param string String object from which to make range.
	 */
	public bufferRange(String string) throws dbexcpException {
		byte[] buffer = null;
		try {
			buffer = string.getBytes("UTF8");
		} catch (UnsupportedEncodingException fatal) {
			throw (new dbexcpException(75001, new Object[] {"UTF8"}));
		}
		// The length is the UTF-8 byte count, which exceeds the character count for non-ASCII
		// text.
		setBuffer(buffer, 0, buffer.length);
	}
	/**
	 * Main for unit test functionality. 
	 *
	 * @param args Command line args
	 */
	public static void main(String args[]) throws dbexcpException {

		long startTime = System.currentTimeMillis();
		final String myString    = "01234567890123456789012345678901234656789012345678901234567890";
		final int numberOfRanges = 10000;
		bufferRange[] theRanges  = new bufferRange[numberOfRanges];

		for (int i = 0; i < theRanges.length; i++) {
			theRanges[i] = new bufferRange(myString);
		}

		long endTime = System.currentTimeMillis();

		// Ranges per millisecond equals thousands per second. Math.max keeps a sub-millisecond run
		// from dividing by zero.
		System.out.println ("" + (numberOfRanges / 1000) + "K bufferRanges (" + 
			theRanges[0].getLength() + " bytes) " + 
			"created in " + (endTime - startTime) + " ms, "  + (numberOfRanges / Math.max(1, endTime - startTime)) + 
			"K bufferRanges/second");
		System.out.println(theRanges[0]);		
	}
	public Collator getCollator() {
	    return(m_Collator);
	}
	public void setCollator(Collator newCollator) {
	    m_Collator = newCollator;
	}
    /**
	 * Make a duplicate of a bufferRange.
	 * @return A copy of this range, which will have the specified lifespan characteristics
	 */
    public final bufferRange duplicate(bufferIRangeFactory factory) throws dbexcpException {
        // The factory decides how the copy is made; all flags and the collator are then applied to
        // it.
        bufferRange copy = factory.makeRange( m_buffer, m_offset, m_length );
		copyFlags(copy);
		return( copy );
    }
	/**
	 * Appends as many spaces to a string as the absolute value of numChars. 
	 * @return The padded string.
	 */
	public static String padStringWithWhiteSpace(String target, int numChars) {

		StringBuffer output = new StringBuffer(target);
		// Uses the absolute value, so compareTo can pass a negative length difference.
		for (int i=0; i<Math.abs(numChars); i++) 
			output.append(' ');
		return (output.toString());
	}
}
