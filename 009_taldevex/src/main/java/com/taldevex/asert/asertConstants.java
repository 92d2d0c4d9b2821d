package com.taldevex.asert;

/**
 * Constants of the assertion object.
 * The code writes these values as literals; no name is declared here.
 */
public interface asertConstants {
}
