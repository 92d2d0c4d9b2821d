package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

/**
 * Function for COUNT.
 *
 */
public class expCount
     extends expAggFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Aggregation Abstract Function methods which are
     * protected because they are not used outside this function.
     */



    protected final void agg_FinalizeAgg() {
    }

    /**
     * Nothing is set up or finished per group here; the result depends only on m_count.
     */
    protected final void agg_InitAgg() {
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 40;
    }

    public void setAll() {
        // Sets the inherited m_all flag.
        m_all = true;
    }

    /**
     * Returns the current count as a dtNumber.
     *
     * @return dtNumber holding the count.
     * @exception dbexcpException Exception thrown if an error occurs.
     */
     protected final dtInterface agg_GenerateResult()
		throws dbexcpException {

    	// The result is built from the decimal text of m_count, e.g. a count of 7 becomes "7".
        return new dtNumber(Integer.toString(m_count));
    }

    /**
     * Does nothing per value; the count is kept in m_count.
     */
    protected final void agg_DoAgg(dtInterface value) {
    }
}
