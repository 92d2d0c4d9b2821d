/*
 * Range factory that wraps the slice of a byte array given by offset and length as a tableField.
 * Being package-private, it serves only this package.
 */
package com.taldevex.table;

import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes tableField ranges.
 */
class tableFieldFactory implements bufferIRangeFactory
{
    public bufferRange makeRange(byte[] data, int offset, int length) throws dbexcpException
    {
        return new tableField(data, offset, length);
    }
}
