package com.taldevex.table;

/**
 * Constants of table fields and rows.
 * The code writes these values as literals; no name is declared here.
 */
public interface tableConstants {
}
