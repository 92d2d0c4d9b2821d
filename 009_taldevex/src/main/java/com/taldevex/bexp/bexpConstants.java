package com.taldevex.bexp;

/**
 * Relational operator codes of the predicates (compared as int literals with bexpPredicate.getRelationalOperator()).
 * The code writes these values as literals; no name is declared here.
 */
public interface bexpConstants {
}
