package com.taldevex.def;

/**
 * A PRIMARY KEY constraint over the columns of its column list.
 */
public class defPrimaryKeyConstraint extends defConstraint {

    public int getConstraintType() {
        return 2;
    }
}
