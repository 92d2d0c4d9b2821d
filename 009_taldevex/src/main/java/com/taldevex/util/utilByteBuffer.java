/*
 * A growable byte array: bytes live in m_buffer, m_used counts the valid bytes and m_allocated
 * tracks capacity. Each append or insert checks capacity first and, when short, copies into a
 * larger array grown by whole EXPAND_SIZE blocks. Reads, overwrites and slices index m_buffer
 * directly, and getBytes or mid return copies of a range. The int overloads keep only the low
 * eight bits, so 200 is stored as -56.
 */
package com.taldevex.util;

public final class utilByteBuffer
{
     /**
      * Public, and replaced by a new array on growth, on inserting an array and on reverse, so a
      * reference a caller keeps can stop matching the buffer.
      */
     public byte[] m_buffer = new byte[EXPAND_SIZE];
     private int m_allocated;
     private int m_used = 0;
     // Storage always grows in whole blocks of this size
     private static final int EXPAND_SIZE = 100;

    public int getLength()
    {
        return m_used;
    }

    public utilByteBuffer()
    {
        m_allocated = EXPAND_SIZE;
    }


    public void reverse()
    {
        // Builds a fresh array of the full capacity and fills only the first m_used slots, so [1,
        // 2, 3] becomes [3, 2, 1] and the rest stay zero.
        byte reversed[] = new byte[m_allocated];
        for(int i = 0; i < m_used; i++)
            reversed[i] = m_buffer[(m_used - i) - 1];

        m_buffer = reversed;
    }


    public byte[] getBytes()
    {
        byte bytes[] = new byte[m_used];
        System.arraycopy(m_buffer, 0, bytes, 0, m_used);
        return bytes;
    }


    public void append(byte value)
    {
        // Fits while used + 1 stays within capacity; at 100 used of 100 the else branch grows to
        // 200 and copies the 100 old bytes first.
        if(m_allocated >= m_used + 1)
        {
            m_buffer[m_used++] = value;
        } else
        {
            byte newBuffer[] = new byte[m_allocated + EXPAND_SIZE];
            m_allocated += EXPAND_SIZE;
            System.arraycopy(m_buffer, 0, newBuffer, 0, m_used);
            newBuffer[m_used++] = value;
            m_buffer = newBuffer;
        }
    }


    public byte getByte(int index)
    {
        // Reads the array directly, so an index at or past m_used but below capacity returns
        // leftover or zero bytes instead of failing.
        return m_buffer[index];
    }


    public void append(int value)
    {
        append((byte)value);
    }


    public void growBuf(int size)
    {
        // Returns early only when size is strictly below the free space; otherwise grows by
        // size/100 + 1 blocks, so asking for 30 with 90 of 100 used gives capacity 200.
        if(size < m_allocated - m_used)
            return;
        int blocks = (size / EXPAND_SIZE) + 1;
        byte newBuffer[] = new byte[m_allocated + EXPAND_SIZE * blocks];
        m_allocated += EXPAND_SIZE * blocks;
        System.arraycopy(m_buffer, 0, newBuffer, 0, m_used);
        m_buffer = newBuffer;
    }


    public void shrinkBuf(int length)
    {
        // Only moves the used mark; the array and capacity stay as they are.
        m_used = length;
    }

    public byte[] mid(int start)
    {
        return mid(start, m_used - start);
    }


    public byte setByte(int index, byte value)
    {
        byte previous = m_buffer[index];
        m_buffer[index] = value;
        return previous;
    }


    public void insert(int index, byte value)
    {
        if(m_allocated >= m_used + 1)
        {
            // Shifts from the end toward index so nothing is overwritten before it moves:
            // inserting A at 0 into [B, C] copies C to slot 2, B to slot 1, then writes A.
            for(int pos = m_used; pos > index; pos--)
                m_buffer[pos] = m_buffer[pos - 1];

            m_buffer[index] = value;
            m_used++;
        } else
        {
            byte newBuffer[] = new byte[m_allocated + EXPAND_SIZE];
            m_allocated += EXPAND_SIZE;
            System.arraycopy(m_buffer, 0, newBuffer, 0, index);
            newBuffer[index] = value;
            System.arraycopy(m_buffer, index, newBuffer, index + 1, m_used - index);
            m_buffer = newBuffer;
            m_used++;
        }
    }


    public byte setByte(int index, int value)
    {
        return setByte(index, (byte)value);
    }


    public void insert(int index, int value)
    {
        insert(index, (byte)value);
    }


    public byte[] mid(int start, int length)
    {
        byte result[] = new byte[length];
        System.arraycopy(m_buffer, start, result, 0, length);
        return result;
    }


    public void insert(int index, byte bytes[])
    {
	byte newbuf[];
        // Both branches build a new array; blocks depend only on bytes.length, so with 50 of 100
        // used, inserting 120 bytes gives 2 blocks and capacity 300.
        if(m_allocated >= m_used + bytes.length)
        {
            newbuf = new byte[m_allocated];
        } else
        {
            int blocks = (bytes.length / EXPAND_SIZE) + 1;
            newbuf = new byte[m_allocated + EXPAND_SIZE * blocks];
            m_allocated += EXPAND_SIZE * blocks;
        }
        System.arraycopy(m_buffer, 0, newbuf, 0, index);
        System.arraycopy(bytes, 0, newbuf, index, bytes.length);
        System.arraycopy(m_buffer, index, newbuf, index + bytes.length, m_used - index);
        m_buffer = newbuf;
        m_used += bytes.length;
    }


    public void append(byte bytes[])
    {
        if(m_allocated >= m_used + bytes.length)
        {
            System.arraycopy(bytes, 0, m_buffer, m_used, bytes.length);
            m_used += bytes.length;
        } else
        {
            int blocks = (bytes.length / EXPAND_SIZE) + 1;
            byte newBuffer[] = new byte[m_allocated + EXPAND_SIZE * blocks];
            m_allocated += EXPAND_SIZE * blocks;
            System.arraycopy(m_buffer, 0, newBuffer, 0, m_used);
            System.arraycopy(bytes, 0, newBuffer, m_used, bytes.length);
            m_buffer = newBuffer;
            m_used += bytes.length;
        }
    }


    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < m_used; i++)
        {
            if(i > 0)
                stringbuffer.append(", ");
            // Each byte is written as a signed decimal, giving "65, 66, 67" for the bytes of ABC.
            stringbuffer.append(m_buffer[i]);
        }

        return stringbuffer.toString();
    }


    public static void main(String args[])
    {
        utilByteBuffer source = new utilByteBuffer();
        source.append((byte)65);
        source.append((byte)66);
        source.append((byte)67);
        utilByteBuffer appended = new utilByteBuffer();
        appended.append(source.getBytes());
        System.out.println(appended);
        utilByteBuffer inserted = new utilByteBuffer();
        inserted.insert(0, source.getBytes());
        System.out.println(inserted);
        source.insert(0, (byte)67);
        source.insert(0, (byte)66);
        source.insert(0, (byte)65);
        System.out.println(source);
        Object unused = null;
    }
}
