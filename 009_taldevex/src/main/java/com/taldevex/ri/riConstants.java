package com.taldevex.ri;

/**
 * Referential integrity actions that only verify (next to the referential
 * actions 1 cascade, 2 set null, 3 set default, 4 restrict, 5 no action).
 */
public interface riConstants {
    int RI_VERIFYEXISTS = 6;
    int RI_VERIFYNOTEXISTS = 7;
}
