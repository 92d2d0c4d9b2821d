/*
 * Builds the result data for assignment type checks from the second operand's SQL type alone,
 * ignoring the first operand, and starts it with a null buffer range.
 */
package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Type checker for assignments; the result takes the type of the target.
 */
public class expAssignTypeChecker extends expUniformBinaryTypeChecker implements tcheckChecker {
    public expAssignTypeChecker() {
    }

    protected int getMandatoryType() {
      return 0;
    }

    protected dtInterface generateResultData(dtInterface operandData1, dtInterface operandData2) throws dbexcpException {
         // Only the SQL type is passed here, unlike the three-argument overload, so neither
         // operand's precision nor scale reaches the result.
         dtInterface value = dtBase.generateDataForSQLDataType(operandData2.getSQLType());
         value.setNullBufferRange();
         return value;
    }
}
