package com.taldevex.transxn;

/**
 * Transaction constants (the states TR_* are declared in transxnBase).
 * The code writes these values as literals; no name is declared here.
 */
public interface transxnInterface {
}
