/*
 * Computes the length of its single argument as a number. A null argument gives a null number.
 * Non-LOB values are converted to a string and their character count is returned. LOB values
 * report their length from the LOB access without being converted, and a LOB whose buffer range is
 * null gives a null number through the buffer range.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;

/**
 *  Expression for the length method of a string.
 *
 *
 */
public class expLength
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 281;
    }


    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        //get parameters
        dtInterface parm1 = (dtInterface)list.elementAt(0);
        dtInterface result = null;

        if(parm1.isNull())
        {
            result = new dtNumber();
            result.setNull(true);
        } 
        else
        if(!(parm1 instanceof dtLob))
        {
		    // The length is taken from the converted text, so it depends on how the value renders
		    // as a string; text "abcde" yields 5.
		    String text = parm1.convertToString();
            int len = text.length();
            result = new dtNumber((new Integer(len)).toString());
        } else
        {
		    dtLob lob = (dtLob)parm1;
            // A LOB that passed the isNull test above can still have a null buffer range; that
            // case gives a null number, marked with setNullBufferRange instead of setNull.
            if(lob.getLobAccess().getBufferRange().isNull())
            {
                result = new dtNumber();
                result.setNullBufferRange();
            } else
            {
                int len = lob.getLobAccess().getLobLength();
                result = new dtNumber((new Integer(len)).toString());
            }
        }
        return(result);
    }
}
