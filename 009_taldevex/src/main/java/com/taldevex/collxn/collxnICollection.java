package com.taldevex.collxn;

/**
 * Collection that hands out its elements as a collxnIEnumerator.
 */
public interface collxnICollection {
    collxnIEnumerator elements();

    int size();
}
