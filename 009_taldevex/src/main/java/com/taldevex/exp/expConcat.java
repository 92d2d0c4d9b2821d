package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

/**
 *  The node that represents the result of the concatenation
 *  of two strings.
 *
 *
 */
public class expConcat
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return -506;
    }


    /**
	 * Generates a dtInterface instance for the result of
	 * the SQL function. This method is called by the
     * SQL function identification node.
     *
     * @param list Parameter list used for SQL function
     */
     public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        dtInterface parm1 = (dtInterface) list.elementAt(0);
        dtInterface parm2 = (dtInterface) list.elementAt(1);
        dtInterface result = null;

        // if any of the operands are null than return null result
		if (parm1.isNull() || parm2.isNull()) {
		    // If either operand is null the result is a null dtString, not an empty one.
		    result = new dtString();
		    result.setNull(true);
		}
        else {

            String parm1Text = parm1.convertToString();
            String parm2Text = parm2.convertToString();

            result = new dtString(parm1Text + parm2Text);
            // add new precision scale
            result.setPrecision(parm1Text.length() + parm2Text.length());
            result.setScale(0);
        }

        return(result);
    }
    

    /**
     * Declared precision is the sum of the operands' declared precisions, e.g. 10 and 20 give 30;
     * an operand with no data yet adds 0.
     */
    public void setPrecisionAndScale(collxnVector list, dtInterface data) {
        
        expInterface arg1Exp = (expInterface)list.elementAt(0);
        expInterface arg2Exp = (expInterface)list.elementAt(1);
        
        int precision = 0;
        
        if (arg1Exp.getData() != null) {
            precision += arg1Exp.getData().getPrecision();
        }
        
        if (arg2Exp.getData() != null) {
            precision += arg2Exp.getData().getPrecision();
        }
        
        data.setPrecision(precision);
        data.setScale(0);
    }
}
