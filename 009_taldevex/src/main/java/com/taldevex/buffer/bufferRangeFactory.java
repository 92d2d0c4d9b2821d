/*
 * Supplies plain bufferRange objects through the bufferIRangeFactory interface.
 */
package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes plain bufferRange ranges.
 */
public class bufferRangeFactory implements bufferIRangeFactory
{
    /**
     * Each call makes a new range object.
     */
    public bufferRange makeRange(byte[] data, int offset, int length) throws dbexcpException
    {
        return new bufferRange(data, offset, length);
    }
}
