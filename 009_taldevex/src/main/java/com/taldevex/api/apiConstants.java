package com.taldevex.api;

/**
 * Constants of the bind parameters.
 * The code writes these values as literals; no name is declared here.
 */
public interface apiConstants {
}
