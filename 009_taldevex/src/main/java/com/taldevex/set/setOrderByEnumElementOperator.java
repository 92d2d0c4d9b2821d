package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

/**
 * Operation of the order-by enumeration on one element of a row.
 */
public interface setOrderByEnumElementOperator {
    boolean doOperation(bufferRange row, dtInterface value) throws dbexcpException;
}
