/*
 * Joins the current session's path entries into one VARCHAR string, separated by a comma and a
 * space. The constructor sets the placeholder and type. generateResult walks the session's path
 * collection through its enumerator and appends each entry in enumeration order.
 */
package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;

/**
 *  SQL Function for the current path function. This function returns a
 *  string of comma separated paths.
 *
 *
 */
public class expCurrentPath
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    public expCurrentPath() {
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
        return 46;
    }

    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        collxnIEnumerator enumer =
            getSessionManager().getCurrentSession().getCurrentPath().elements();

        //prepare result
        String result = new String("");
        while (enumer.hasMoreElements()) {
            if (result.equals("")) {
                // Each element is cast to String, so the path collection must hold only strings or
                // the cast throws.
                result = result + (String) enumer.nextElement();
            }
            else {
                result = result + ", " + (String) enumer.nextElement();
            }
        }
		
        return new dtString(result);
    }
}
