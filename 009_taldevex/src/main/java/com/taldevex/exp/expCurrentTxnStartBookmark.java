package com.taldevex.exp;

import java.sql.Types;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;
import com.taldevex.wal.walLSN;

/**
 *  Expression for the current_txn_start_bookmark function.  This function represents
 *  the start of the LSN for the current transaction.
 *
 */
public class expCurrentTxnStartBookmark
    extends expSQLFunction
    implements expISQLFunction {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    public expCurrentTxnStartBookmark() {
        // The type is preset to VARCHAR so it is known before any evaluation.
        setData(new dtString());
        setDataType(Types.VARCHAR);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    public int getFunctionID() {
        return 264;
    }

    /**
     * The transaction is looked up on every call, so the result reflects the transaction that is
     * current at evaluation time.
     */
    public dtInterface generateResult(collxnVector list)
		throws dbexcpException {

        //get a hold of the first LSN for this txn
        walLSN firstLSN = sessionManager.getSessionManager().
            getCurrentSession().getCurrentTransaction().getFirstLSN();

        //if there is no firstLSN (which will be null) then return
        //an empty LSN (0,0)
        if (firstLSN == null) {
            // Callers therefore always get an LSN string, never a null value.
            return new dtString((new walLSN(0,0)).toString());
        }

        //return the firstLSN
        return new dtString(firstLSN.toString());
    }
}
