package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;

/**
 * Holds parts to type check, handed out as an enumeration.
 */
public interface tcheckContainerCollection {
    collxnIEnumerator getTypeCheckElements();
}
