/*
 * Supplies btreeKeyArea objects to code that builds ranges through the bufferIRangeFactory
 * interface.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes btreeKeyArea ranges.
 */
class btreeKeyAreaFactory implements bufferIRangeFactory
{
    /**
     * Each call makes a new range over the given offset and length of the array.
     */
    public bufferRange makeRange(byte[] data, int offset, int length) throws dbexcpException
    {
        return new btreeKeyArea(data, offset, length);
    }
}
