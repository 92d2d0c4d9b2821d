package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

/**
 * The class expSqrt is a descendant of expSQLFunction and the part
 * of the concrete SQLFunction classes that is dependent on the
 * actual SQLFunction type. The base class expSQLFunction uses
 * these routines to complete execution of the SQLFunction in
 * an appropriate fashion.
 *
 * @see expSQLFunction
 */

public class expSqrt extends expSQLFunction implements expISQLFunction {

    /**
     * Must match the ID this function is registered under in expSQLFunctionTable (285).
     */
    public int getFunctionID() {
        return 285;
    }

    public dtInterface generateResult(collxnVector arguments)
        throws dbexcpException {

        dtBase resultData;
        // Sqrt is unary function.
        dtInterface firstArgument = (dtInterface) arguments.elementAt(0);
        // A null argument yields a null number rather than an error.
        if (firstArgument.isNull()) {
            resultData = new dtNumber();
            resultData.setNull(true);
        } else {
            dtNumber numericArgument = null;
            if (firstArgument instanceof dtNumber) {
                numericArgument = (dtNumber) firstArgument;
            } else {
                // Convert it to numeric
                String data = firstArgument.convertToString();
                numericArgument = new dtNumber(data);
            }

            // Compute result in double precision
            Double resultDouble = new Double(
                Math.sqrt(numericArgument.doubleValue()));

            resultData = new dtNumber(resultDouble.toString());
        }
        return resultData;
    }
}
