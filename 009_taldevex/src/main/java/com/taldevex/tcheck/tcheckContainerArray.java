package com.taldevex.tcheck;

/**
 * Holds parts to type check, handed out as an array.
 */
public interface tcheckContainerArray {
    Object[] getTypeCheckArray();
}
