package com.taldevex.tcheck;

/**
 * Element with a type checker.
 */
public interface tcheckElement {
    tcheckChecker getTypeChecker();
}
