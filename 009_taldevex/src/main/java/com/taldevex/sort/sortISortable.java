package com.taldevex.sort;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Element the sorters can order.
 */
public interface sortISortable {
    int compareTo(Object other) throws dbexcpException;
}
