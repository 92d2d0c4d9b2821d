package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

/**
 *  Expression for the location of a given string.
 *
 *
 */
public class expLocate
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 284;
    }

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        //get parameters
        dtInterface parm1 = (dtInterface)list.elementAt(0);
        dtInterface parm2 = (dtInterface)list.elementAt(1);
        // The parameters are the string to find, the text to search, and a 1-based start position.
        dtInterface parm3 = (dtInterface)list.elementAt(2);
        dtInterface result = null;

        // A null argument gives a null result.
        if (parm1.isNull() || parm2.isNull() || parm3.isNull())
        {
            result = new dtNumber();
            result.setNull(true);
            return(result);
        }

        //typecast parameters into correct data types
		String parm1Text = parm1.convertToString();
		String parm2Text = parm2.convertToString();
		int parm3Number  = ((dtNumber)parm3).intValue();

        //find locate index
		int start = parm3Number - 1;
		int locate = parm2Text.indexOf(parm1Text, start);
		
		//create result
		result = new dtNumber((locate == -1)? 0 : (locate + 1));
        return(result);
    }
}
