package com.taldevex.btree;

/**
 * Record types of the B-tree log records.
 * The code writes these values as literals; no name is declared here.
 */
public interface btreeLogConstants {
}
