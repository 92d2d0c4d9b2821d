package com.taldevex.exp;

/**
 * Marks a built-in SQL function node.
 */
public interface expISQLFunction {
}
