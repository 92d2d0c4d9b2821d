/*
 * Range factory that wraps the slice of a byte array given by offset and length as a
 * tablePageFieldArea. Being package-private, it serves only this package.
 */
package com.taldevex.table;

import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes tablePageFieldArea ranges.
 */
class tablePageFieldAreaFactory implements bufferIRangeFactory
{
    public bufferRange makeRange(byte[] data, int offset, int length) throws dbexcpException
    {
        // Each call returns a new range object.
        return new tablePageFieldArea(data, offset, length);
    }
}
