package com.taldevex.optmzr;

import com.taldevex.qexp.qexpInterface;

/**
 * Command that holds a query expression.
 */
public interface optmzrIQueryBlockContainer {
    qexpInterface getQueryExp();
}
