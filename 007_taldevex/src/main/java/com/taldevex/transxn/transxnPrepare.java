package com.taldevex.transxn;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lock.lockGranted;
import com.taldevex.lock.lockKey;
import com.taldevex.lock.lockManager;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Prepares the current XA branch (phase one): the branch's xid and its locks go to the log in
 * the prepare records of transxnLog (29 with the xid, 30 with locks, 31 closing), the log is
 * forced and the branch is marked prepared. At recovery, the prepared branches found in the
 * log are added (addTxn) and restored together (restoreAll): registered again under their xid,
 * in the prepared XA state, with their locks held, until they are committed or rolled back.
 */
public class transxnPrepare
{
    private static final byte PREPARE_XID = walConstants.LOG_PREPARE;
    private static final byte PREPARE_LOCKS = walConstants.LOG_PREPARE_LOCKS;
    private static final byte PREPARE_END = walConstants.LOG_PREPARE_END;
    /** Log type of the prepare records: kept out of the undo chain and redone at recovery. */
    private static final byte LOG_TYPE = 6;
    /** Bytes of lock entries per record (a record must fit the log's 64 KB buffer). */
    private static final int LOCKS_PER_RECORD_BYTES = 32768;

    private collxnVector m_Transactions = new collxnVector();

    public void execute() throws dbexcpException
    {
        transxnBase transaction = transxnManager.getTxnManager().getCurrentTransaction();
        if (transaction == null || transaction.getXABase() == null)
        {
            throw new dbexcpException(28021);
        }
        try
        {
            transxnXid xid = transaction.getXABase().getXid();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(xid.getFormatId());
            writeBytes(out, xid.getGlobalTransactionId());
            writeBytes(out, xid.getBranchQualifier());
            walLSN prepareLSN = writeRecord(PREPARE_XID, bytes);

            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            collxnIEnumerator keys = transaction.getLockGrantedEnum();
            while (keys.hasMoreElements())
            {
                lockKey key = (lockKey) keys.nextElement();
                lockGranted granted = transaction.getLockGranted(key);
                out.writeInt(key.getTableId());
                out.writeByte(granted == null ? 0 : granted.getMode());
                bufferRange row = key.getLockBuffer();
                if (row == null)
                {
                    out.writeInt(0);
                }
                else
                {
                    out.writeInt(row.getLength());
                    out.write(row.getDataBlock(), row.getOffset(), row.getLength());
                }
                if (bytes.size() > LOCKS_PER_RECORD_BYTES)
                {
                    writeRecord(PREPARE_LOCKS, bytes);
                    bytes = new ByteArrayOutputStream();
                    out = new DataOutputStream(bytes);
                }
            }
            if (bytes.size() > 0)
            {
                writeRecord(PREPARE_LOCKS, bytes);
            }
            bytes = new ByteArrayOutputStream();
            bytes.write(PREPARE_END);
            writeRecord(PREPARE_END, bytes);
            walManager.getWalManager().writeAllLogRecords(true);

            transaction.setPrepareLSN(prepareLSN);
            transaction.setTRNState(transxnBase.TR_PREPARED);
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000, ex.toString());
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] data) throws IOException
    {
        out.writeInt(data == null ? 0 : data.length);
        if (data != null)
        {
            out.write(data);
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException
    {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    private static walLSN writeRecord(byte recType, ByteArrayOutputStream bytes) throws dbexcpException
    {
        transxnLog rec = new transxnLog();
        rec.setBufferRange(new bufferRange(bytes.toByteArray()));
        return rec.writeLog(LOG_TYPE, recType);
    }

    /** Adds a prepared branch found by recovery. */
    public void addTxn(transxnBase transaction)
    {
        m_Transactions.addElement(transaction);
    }

    /** Restores the prepared branches found by recovery. */
    public void restoreAll() throws dbexcpException
    {
        for (int i = 0; i < m_Transactions.size(); i++)
        {
            restore((transxnBase) m_Transactions.elementAt(i));
        }
        m_Transactions.removeAllElements();
    }

    private void restore(transxnBase transaction) throws dbexcpException
    {
        collxnVector info = transaction.getPreparedInfoVec();
        if (info == null || info.size() == 0)
        {
            return;
        }
        try
        {
            DataInputStream in = open((bufferRange) info.elementAt(0));
            transxnXid xid = new transxnXid(in.readInt(), readBytes(in), readBytes(in));
            transaction.setXA(xid);
            transaction.getXABase().setXAState(3);
            transaction.setTRNState(transxnBase.TR_PREPARED);
            transxnManager.getTxnManager().getXAManager().addTransaction(xid, transaction);

            // table locks first: a row lock under a held table lock is then not needed
            for (int pass = 0; pass < 2; pass++)
            {
                for (int i = 1; i < info.size(); i++)
                {
                    bufferRange range = (bufferRange) info.elementAt(i);
                    if (range.getLength() <= 1)
                    {
                        continue; // the closing record
                    }
                    in = open(range);
                    while (in.available() > 0)
                    {
                        int tableId = in.readInt();
                        byte mode = in.readByte();
                        byte[] row = readBytes(in);
                        if (mode == 0)
                        {
                            continue;
                        }
                        if (pass == 0 && row.length == 0)
                        {
                            lockManager.getLockManager().getTableLock(transaction, new lockKey(tableId), mode, false);
                        }
                        else if (pass == 1 && row.length > 0)
                        {
                            lockManager.getLockManager().getRowLock(transaction,
                                new lockKey(tableId, new bufferRange(row)), mode, false);
                        }
                    }
                }
            }
        }
        catch (IOException ex)
        {
            throw new dbexcpException(60000, ex.toString());
        }
    }

    private static DataInputStream open(bufferRange range)
    {
        return new DataInputStream(new ByteArrayInputStream(range.getDataBlock(), range.getOffset(), range.getLength()));
    }
}
