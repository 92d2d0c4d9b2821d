package com.taldevex.dt;

/**
 * Constants of the data types.
 * The code writes these values as literals; no name is declared here.
 */
public interface dtConstants {
}
