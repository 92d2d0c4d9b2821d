package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;

/**
 * The class expSubstring is a descendant of expSQLFunction and the part
 * of the concrete SQLFunction classes that is dependent on the
 * actual SQLFunction type. The base class expSQLFunction uses
 * these routines to complete execution of the SQLFunction in
 * an appropriate fashion.
 *
 * @see expSQLFunction
 */

public class expSubstring extends expSQLFunction implements expISQLFunction {

    /**
     * Must match the ID this function is registered under in expSQLFunctionTable (185).
     */
    public int getFunctionID() {
        return 185;
    }


    public dtInterface generateResult(collxnVector arguments)
        throws dbexcpException {

        dtInterface resultData;
        // Substring is a tertiary function.
        dtInterface firstArgument = (dtInterface)arguments.elementAt(0);
        dtInterface secondArgument = (dtInterface)arguments.elementAt(1);
        dtInterface thirdArgument = (dtInterface)arguments.elementAt(2);

        // The type checks come before the null check, so a null argument that is not a number
        // still raises 78006.
        if (!(secondArgument instanceof dtNumber)) {
            // Function substring expects a number for the second argument
            Object errorArgs[] = {"second"};
            throw new dbexcpException(78006, errorArgs);
        }
        if (!(thirdArgument instanceof dtNumber)) {
            // Function substring expects a number for the third argument
            Object errorArgs[] = {"third"};
            throw new dbexcpException(78006, errorArgs);
        }

        if (firstArgument.isNull() || secondArgument.isNull() ||
          thirdArgument.isNull()) {

            resultData = new dtString();
            resultData.setNull(true);
        } else {

            String firstString = firstArgument.convertToString();
            // The start position is given 1-based while it is handled
            // here as 0-based => subtract 1. A still negative startPos
            // is rejected below.
            int startPos = ((dtNumber)secondArgument).intValue() - 1;
            int length = ((dtNumber)thirdArgument).intValue();

            // A start of 0 or below is rejected. For example, a start of 1 gives startPos 0.
            if (startPos < 0) {
                Object errorArgs[] = {"second"};
                throw new dbexcpException(78007, errorArgs);
            }
            if (length < 0) {
                Object errorArgs[] = {"third"};
                throw new dbexcpException(78007, errorArgs);
            }
            // Otherwise compute result
            String resultString = "";
            int firstStringLength = firstString.length();
            // A length of 32767 takes the rest of the input string
            // from the start position up to its end
            if (length == 32767) {
                if (startPos >= firstStringLength)
                    resultString = "";
                else
                    resultString = firstString.substring(startPos);
            } else {
                // The end is clipped to the string length. For example, ('abc', 2, 10) gives
                // startPos 1 and endPos 3, which yields "bc". As a further example, ('hello', 2,
                // 3) yields "ell".
                int endPos = startPos + length;
                if (endPos > firstStringLength)
                    endPos = firstStringLength;
                // verify edge conditions
                if ((startPos > firstStringLength) ||
                        startPos == endPos)
                    resultString = "";
                else
                    resultString = firstString.substring(startPos, endPos);
            }
            resultData = new dtString(resultString);
        }
        return resultData;
    }
}
