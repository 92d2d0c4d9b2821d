package com.taldevex.table;

/**
 * Record types of the table log records.
 * The code writes these values as literals; no name is declared here.
 */
public interface tableLogConstants {
}
