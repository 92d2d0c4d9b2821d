package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.tcheck.tcheckChecker;

/**
 * The class expSum is a expression which
 * evaluates SUM of the expression.
 */
public class expSum extends expAggFunction {

    /*
     * The expression accumulates the total value of all records
     */
    protected dtNumber m_totval = null;

    public expSum() {
        super();
    }

    public int getFunctionID() {
        return 186;
    }

    /**
     * The running total is created with the function's result type and the precision and scale of
     * this expression's data. It starts at zero and is not null.
     */
    protected final void agg_InitAgg() throws dbexcpException {

        m_totval = (dtNumber)dtBase.generateDataForSQLDataType(getResultDataType(),
                                                           getData().getPrecision(),
                                                           getData().getScale());
        String zeroValue = new String("0.0");
        m_totval.fromString(zeroValue, false);
        m_totval.setNull(false);
    }

    protected final dtInterface agg_GenerateResult() throws dbexcpException {
        // With no rows aggregated, SUM yields null rather than 0.
        if (m_count == 0) {
            m_totval.setNull(true);
        }

        return m_totval;
    }
    protected final void agg_DoAgg(dtInterface operand) throws dbexcpException {
        // Adds the operand into the running total in place. The operand must be a dtNumber.
        m_totval.add(m_totval, (dtNumber)operand, true);
    }

    /*
     * getTypeChecker must return an instance of expSumTypeChecker
     * for this expSum
     */
    public tcheckChecker getTypeChecker() {
        return new expSumTypeChecker();
    }
}
