package com.taldevex.dbexcp;

/**
 * Error codes (see com.taldevex.sql.SQLMessage for the table of codes).
 * The code writes these values as literals; no name is declared here.
 */
public interface dbexcpConstants {
}
