/*
 * Returns the identifier of the current session as a VARCHAR string. The constructor sets the
 * placeholder and type. generateResult ignores its arguments, fetches the current session from the
 * session manager and turns its id into text.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;

/**
 *  Expression for the current_session function.  This function represents
 *  the database session id.
 *
 */
public class expCurrentSession
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    public expCurrentSession() {
        setData(new dtString());
        setDataType(Types.VARCHAR);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 245;
    }

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        // The text is whatever the id object's toString produces; no other formatting is applied
        // here.
        return new dtString(sessionManager.getSessionManager().
            getCurrentSession().getSessionId().toString());
    }
}
