/*
 * Yields the current timestamp as a TIMESTAMP value: the constructor sets a date-time placeholder
 * and type, and generateResult fetches a fresh timestamp on each call.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;

/**
 * Expression for CURRENT_TIMESTAMP.
 *
 */
public class expCurrentTimestamp
    extends expSQLFunction
    implements expISQLFunction {

    public int getFunctionID() {
        return 48;
    }

    public expCurrentTimestamp() throws dbexcpException {
        setData(new dtDateTime());
        setDataType(Types.TIMESTAMP);
    }

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        return dtDateTime.getCurrentTimestamp();
    }
}
