package com.taldevex.def;

/**
 * A NOT NULL constraint over the columns of its column list.
 */
public class defNotNullConstraint extends defConstraint {

    public int getConstraintType() {
        return 4;
    }
}
