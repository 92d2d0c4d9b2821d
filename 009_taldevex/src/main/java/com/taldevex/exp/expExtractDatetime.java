package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.parse.parseConstants;

/**
 *  Expression for the extract method of a datetime.
 *
 *
 */
public class expExtractDatetime
    extends expSQLFunction
    implements parseConstants, expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 76;
    }
    

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        //get parameters
        dtInterface parm1 = (dtInterface)list.elementAt(0);
        // The first parameter selects the field and the second is the datetime.
        dtInterface parm2 = (dtInterface)list.elementAt(1);
        dtInterface result = null;

        //check data types -> parm2 must be a dtDateTime
        if (!(parm2 instanceof dtDateTime)) {
            // The type checks run before the null check, so a wrong type raises 78006 even for a
            // null value; the message argument names the bad parameter.
            Object pmsg[] = new Object[1];
            pmsg[0] = new String("second");
            throw new dbexcpException(78006, pmsg);
        }

        //parm1 must be a number
        if (!(parm1 instanceof dtNumber)) {
            Object pmsg[] = new Object[1];
            pmsg[0] = new String("first");
            throw new dbexcpException(78006, pmsg);
        }        

        //check if null parameters
        if (parm1.isNull() || parm2.isNull()) {
            // A null in either parameter gives a null number.
            result = new dtNumber();
            ((dtNumber)result).setNull(true);
            return(result);
        }

        //typecast parameters into correct data types
        int portion = 0;
        dtDateTime datetime = (dtDateTime)parm2;

        // parm1 holds the parser token of the datetime field to extract
        switch (((dtNumber)parm1).intValue()) {
            case 121: // month
                portion = datetime.extractMonth();
                break;

            case 219: // year
                portion = datetime.extractYear();
                break;

            case 119: // minute
                portion = datetime.extractMinute();
                break;

            case 52: // day
                portion = datetime.extractDay();
                break;

            case 94: // hour
                portion = datetime.extractHour();
                break;

            case 172: // seconds
                portion = datetime.extractSeconds();
                break;

            // A field token not listed here leaves portion at 0, so the result is 0 rather than an
            // error.
            default:
                break;

        }//end switch

        //create result
        result = new dtNumber(String.valueOf(portion));
        // The result is always typed INTEGER.
        result.setSQLType(Types.INTEGER);
        
        return(result);
    }
}
