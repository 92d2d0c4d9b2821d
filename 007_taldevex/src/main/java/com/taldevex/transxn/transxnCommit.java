package com.taldevex.transxn;

import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walManager;

/**
 * Commits the current transaction: temporary tables dropped, deferred pages freed and pages
 * flushed (transxnManager.prepareToCommit), the commit record written and the log written
 * through it, then locks released and the transaction ended.
 */
public class transxnCommit
{
    public void execute() throws dbexcpException
    {
        transxnManager txnManager = transxnManager.getTxnManager();
        transxnBase transaction = txnManager.getCurrentTransaction();
        if (transaction == null)
        {
            return;
        }
        txnManager.prepareToCommit();
        if (!transaction.isEmpty())
        {
            new transxnLog().writeEndLog((byte) walConstants.LOG_COMMIT, getCommitInfo(transaction));
            if (dbgaProperties.getPropertiesLogSyncAtCommit())
            {
                walManager.getWalManager().writeAllLogRecords(true);
            }
        }
        transaction.setTRNState(transxnBase.TR_COMMITTED);
        txnManager.endTransaction();
    }

    /**
     * Commits an XA branch: onePhase for a branch that was not prepared. Either way the branch
     * (attached as the current transaction) is committed like a local one.
     */
    public void execute(boolean onePhase) throws dbexcpException
    {
        execute();
    }

    /**
     * Data of the commit record, as transxnLog.getTransactionName reads it: 1 for a transaction
     * without a name; else 0, a reserved byte, the length of the name and the name.
     */
    private bufferRange getCommitInfo(transxnBase transaction) throws dbexcpException
    {
        bufferRange name = transaction.getTransactionName();
        if (name == null)
        {
            bufferRange info = new bufferRange(new byte[1]);
            info.putByte(0, (byte) 1);
            return info;
        }
        bufferRange info = new bufferRange(new byte[6 + name.getLength()]);
        bufferOutputStream out = new bufferOutputStream(info);
        out.putByte((byte) 0);
        out.putByte((byte) 0);
        out.putInt(name.getLength());
        out.putBuffer(name);
        return info;
    }
}
