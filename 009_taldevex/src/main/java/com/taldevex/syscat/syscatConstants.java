package com.taldevex.syscat;

/**
 * Catalog slot numbers 1..32 of the header page.
 * The code writes these values as literals; no name is declared here.
 */
public interface syscatConstants {
}
