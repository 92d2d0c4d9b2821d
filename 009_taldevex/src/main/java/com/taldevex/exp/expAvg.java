package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.tcheck.tcheckChecker;

/**
 * The function class that implements the AVG aggregation function.
 */
public class expAvg extends expSum {
    public int getFunctionID() {
        return 14;
    }

    /** Finalize the aggregation by dividing the total value by the row count.
     */
    protected final void agg_FinalizeAgg() throws dbexcpException {
        // m_count counts the rows that reached agg_DoAgg.
        if (m_count > 0) { // this will be 0 only if all were null
            dtNumber countNum = new dtNumber(Integer.toString(m_count));
            // The total is divided in place. For example, a total of 10 over 4 rows is divided by
            // 4.
            m_totval.divide(m_totval, countNum, true);
        } else
            m_totval.setNull(true);
    }

    public tcheckChecker getTypeChecker() {
        return new expAvgTypeChecker();
    }

}
