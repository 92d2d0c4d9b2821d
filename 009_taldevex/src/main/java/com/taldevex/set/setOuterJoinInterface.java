package com.taldevex.set;

/**
 * Inner side of an outer join: can deliver the all-null row.
 */
public interface setOuterJoinInterface {
    void setNullRow();

    void unsetNullRow();
}
