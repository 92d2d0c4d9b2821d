/*
 * Yields the current time as a TIME value. The constructor sets an empty date-time placeholder and
 * the type, and generateResult ignores its arguments and asks the date-time class for the current
 * time each time it is called.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;

/**
 * Expression for CURRENT_TIME.
 *
 */
public class expCurrentTime
    extends expSQLFunction
    implements expISQLFunction {

    public int getFunctionID() {
        return 47;
    }

     ////////////////////////////////////////////////////////////////////////////
     ///  CONSTRUCTORS
     ////////////////////////////////////////////////////////////////////////////

    public expCurrentTime()
            throws dbexcpException {
        setData(new dtDateTime());
        setDataType(Types.TIME);
    }


    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        return dtDateTime.getCurrentTime();
    }
}
