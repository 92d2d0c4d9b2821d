package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes the bufferRange (or subclass) over a part of a byte array.
 */
public interface bufferIRangeFactory {
    bufferRange makeRange(byte[] data, int offset, int length) throws dbexcpException;
}
