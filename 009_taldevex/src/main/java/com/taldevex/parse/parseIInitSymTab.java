package com.taldevex.parse;

/**
 * Fills the keyword and symbol tables of parseTokenizer.
 */
public interface parseIInitSymTab
{
    void initialize();
}
