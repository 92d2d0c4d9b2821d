package com.taldevex.lock;

/**
 * Lock constants.
 */
public interface lockConstants {
    /** Row locks a transaction may hold before they are escalated to a table lock. */
    int MAX_TXN_LOCKS = 2000;
}
