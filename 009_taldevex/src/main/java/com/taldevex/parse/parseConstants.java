package com.taldevex.parse;

/**
 * Token numbers of the parser (see parseDefInitSymTab).
 * The code writes these values as literals; no name is declared here.
 */
public interface parseConstants {
}
