/*
 * Returns the user name of the current session as a VARCHAR string. The constructor sets the
 * placeholder and type so that type checking can see them early. generateResult ignores its
 * arguments and reads the name from whichever session the session manager reports as current.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;

/**
 *  Expression for the current_user function.  This function represents
 *  the connected users name.
 *
 */
public class expCurrentUser
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    public expCurrentUser() {
        setData(new dtString());
        setDataType(Types.VARCHAR);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 49;
    }

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        // The name is read anew on each evaluation rather than stored when the expression is
        // built.
        return new dtString(sessionManager.getSessionManager().
            getCurrentSession().getUserName());
    }
}
