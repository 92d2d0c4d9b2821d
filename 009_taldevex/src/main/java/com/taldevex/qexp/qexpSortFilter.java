package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;

/**
 * Base of the sorting steps of a query block: the vector holds the sort expressions as parsed
 * (for GROUP BY, the grouping columns).
 */
public class qexpSortFilter extends collxnVector
{
}
