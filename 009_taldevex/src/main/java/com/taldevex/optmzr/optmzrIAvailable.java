package com.taldevex.optmzr;

/**
 * Element the optimizer can use once it is available.
 */
public interface optmzrIAvailable {
    boolean available();
}
