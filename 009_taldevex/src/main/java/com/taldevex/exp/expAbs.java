package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

/**
 * expAbs implements the ABS function
 */
public class expAbs extends expSQLFunction implements expISQLFunction {

    /** Constructor
     *
     **/
    public expAbs() {
        // set default data 
        setData(new dtNumber());
        setDataType(2);
    }

    public int getFunctionID() {
	return 1;
    }

    /** This method generates the result given a collution vector
     *
     * @param parms a collxnVector with the parameters
     * @return a dtInterface with the result data
     **/

    public dtInterface generateResult(collxnVector parms) throws dbexcpException {
        // Only the first parameter is read.
        dtInterface numberResult = (dtInterface)parms.elementAt(0);
        dtNumber nDtNumberResult;

	// A null argument gives a null number, not an error.
	if(numberResult.isNull() == true) {
            // just set the target overall value to null
            nDtNumberResult = new dtNumber();
            nDtNumberResult.setNull(true);
        } else {
            
	if(numberResult instanceof dtNumber) {
                nDtNumberResult = new dtNumber();
                nDtNumberResult.copy((dtNumber)numberResult);
	} else {
	    // First convert it to a string and then to a number
	    String s = numberResult.convertToString();

	    // A value that is not a dtNumber is rebuilt from its string form.
	    nDtNumberResult = new dtNumber(s);
	}

            // This is a separate copy, so abs never changes the caller's value.
            nDtNumberResult.abs(nDtNumberResult);
        }
	return nDtNumberResult;
    }
}
