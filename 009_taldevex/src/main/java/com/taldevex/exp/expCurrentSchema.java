/*
 * Returns the schema name of the calling session as a VARCHAR string. The constructor sets an
 * empty string placeholder and the type up front so the result type is known before evaluation.
 * generateResult reads the name from whichever session the session manager reports as current at
 * that moment, and it ignores its argument list.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;

/**
 *  Expression for the current_schema function. This function represents
 *  the schema name of the current session.
 *
 */
public class expCurrentSchema
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    public expCurrentSchema() {
        setData(new dtString());
        setDataType(Types.VARCHAR);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////

    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 244;
    }

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        // The name is read at evaluation time, so a schema change within the session shows up the
        // next time this is evaluated.
        return new dtString(getSessionManager().getCurrentSession().getCurrentSchemaName());

    }
}
