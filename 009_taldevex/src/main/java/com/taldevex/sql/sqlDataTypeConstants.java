package com.taldevex.sql;

/**
 * SQL data type codes (java.sql.Types values and internal codes).
 * The code writes these values as literals; no name is declared here.
 */
public interface sqlDataTypeConstants {
}
