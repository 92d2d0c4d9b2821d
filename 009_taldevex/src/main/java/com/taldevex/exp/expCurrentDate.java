/*
 * Yields the current date as a DATE value. The constructor sets an empty date-time placeholder and
 * the type, and generateResult ignores its arguments and asks the date-time class for the current
 * date each time it is called.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;

/**
 * Expression for CURRENT_DATE.
 *
 */
public class expCurrentDate
    extends expSQLFunction
    implements expISQLFunction {

    public int getFunctionID() {
        return 45;
    }

     ////////////////////////////////////////////////////////////////////////////
     ///  CONSTRUCTORS
     ////////////////////////////////////////////////////////////////////////////

    public expCurrentDate()
            throws dbexcpException {
        setData(new dtDateTime());
        setDataType(Types.DATE);
    }


    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        return dtDateTime.getCurrentDate();
    }
}
