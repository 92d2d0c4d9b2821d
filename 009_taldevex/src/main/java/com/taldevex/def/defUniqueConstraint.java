package com.taldevex.def;

/**
 * A UNIQUE constraint over the columns of its column list.
 */
public class defUniqueConstraint extends defConstraint {

    public int getConstraintType() {
        return 1;
    }
}
