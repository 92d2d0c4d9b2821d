package com.taldevex.wal;

/**
 * Log class types (which walLogRecord subclass reads a record back) and the
 * transaction record types of the write-ahead log.
 */
public interface walConstants {
    int LOG_CLASS_BASE = 1;
    int LOG_CLASS_TABLE = 2;
    int LOG_CLASS_BTREE = 3;
    int LOG_CLASS_SPMGR = 4;
    int LOG_CLASS_CKPOINT = 5;
    int LOG_CLASS_TRANSXN = 6;

    int LOG_COMMIT = 7;
    int LOG_ROLLBACK_END = 8;
    int LOG_PREPARE = 29;
    int LOG_PREPARE_LOCKS = 30;
    int LOG_PREPARE_END = 31;
}
