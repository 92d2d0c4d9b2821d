package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;

/**
 * expCharLength implements the CHAR_LENGTH function
 */
public class expCharLength extends expSQLFunction implements expISQLFunction {

    public int getFunctionID() {
	return 29;
    }

    /** This method generates the character length of the single parameter.
     *
     * @param parms a collxnVector with the parameters
     * @return a dtInterface with the result data
     **/
    public dtInterface generateResult(collxnVector parms) throws dbexcpException {
        String strResult;

        dtInterface leftChild = (dtInterface)parms.elementAt(0);
        dtInterface targetVal;
        // A null argument gives a null number.
        if (leftChild.isNull() == true) {
            targetVal = new dtNumber();
            targetVal.setNull(true);
        } else if(leftChild instanceof dtLob) {  // Lob type
	    // A lob with a null buffer range gives a null result. Otherwise the length comes from its
	    // lob access.
	    if (((dtLob)leftChild).getLobAccess().getBufferRange().isNull())  {
		targetVal = new dtNumber();
		targetVal.setNullBufferRange();
	    } else {
		int space = ((dtLob)leftChild).getLobAccess().getLobLength();
		strResult = new Integer(space).toString();
		targetVal = new dtNumber(strResult);
	    }
	} else {
            // The length of the string form in Java chars (UTF-16 units): "abc" gives 3.
            strResult = new Integer(leftChild.convertToString().length()).toString();
            targetVal = new dtNumber(strResult);
        }	    
        return targetVal;
    }
}
