package com.taldevex.transxn;

import com.taldevex.api.apiCache;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.recovery.recoveryManager;

/**
 * Rolls back the current transaction: its log records are undone from the last one backwards
 * (compensation records are written) and, after DDL, the cached definitions and statements are
 * dropped; then the rollback end record is written, locks are released and the transaction ends.
 * Savepoints are refused, as at the JDBC level.
 */
public class transxnRollback
{
    public void execute(Object savepointOrNull) throws dbexcpException
    {
        transxnManager txnManager = transxnManager.getTxnManager();
        transxnBase transaction = txnManager.getCurrentTransaction();
        if (transaction == null)
        {
            return;
        }
        if (savepointOrNull != null)
        {
            // rollback to a savepoint is not supported (as at the JDBC level)
            throw new dbexcpException(86009, "rollback(Savepoint)");
        }
        recoveryManager.getRecoveryManager().rollbackTxn(transaction);
        if (transaction.getAlterFlag())
        {
            // the undone DDL may be cached: definitions and compiled statements are read anew
            apiCache.clear(true);
            defCache.removeAllCache();
        }
        transaction.setTRNState(transxnBase.TR_ROLLBACKED);
        txnManager.endRollback(transaction);
    }
}
