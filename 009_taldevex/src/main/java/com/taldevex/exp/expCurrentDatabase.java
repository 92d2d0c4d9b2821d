/*
 * Returns the name of the database that the calling session is attached to, as a VARCHAR string.
 * The constructor fixes the result type before any evaluation. generateResult looks up the current
 * session through the shared session manager on every call, so the value follows whichever session
 * is current when the expression is evaluated.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;

/**
 *  Expression for the current_database function.  This function represents
 *  the database name.
 *
 */
public class expCurrentDatabase
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    public expCurrentDatabase() {
        // An empty string placeholder with VARCHAR type lets type checking see the result type
        // before generateResult has produced a value.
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
        return 243;
    }
    


    /**
     * The argument list is never read; the result comes only from session state.
     */
    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {
		    
        return new dtString(getSessionManager().getCurrentSession().getDatabaseName());
    }
}
