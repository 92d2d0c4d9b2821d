package com.taldevex.transxn;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

/**
* Logs transaction manager events.
* Implements the undo and redo methods of walLogRecord.
*/
public class transxnLog extends walLogRecord
{
  /**
  * Returns the class type.
  */
  @Override
  public byte getClassType()
  {
    return 6;
  }

  /**
  * Replays the transaction record during recovery.
  */
  public void redo() throws dbexcpException
  {
    // This fetches or creates the recovery transaction for this record's id. Creating one also
    // raises the transaction id sequence.
    transxnBase txn = getTxnManager().getRecoveryTransaction(
      getTransactionId());

    switch (getRecType())
    {
      case 7 :
      {
        txn.setTRNState(2);
        // Types 7 and 8 set a final state and remove the transaction from the recovery table.
        getTxnManager().endRecoveryTransaction(getTransactionId());
        break;
      }
      case 8 :
      {
        txn.setTRNState(3);
        getTxnManager().endRecoveryTransaction(getTransactionId());
        break;
      }
      // There is no break here, so type 29 stores the prepare LSN and then also records the buffer
      // range as type 30 does.
      case 29:
      {
        // falls through to also record the prepared info
        txn.setPrepareLSN(getLSN());
      }
      case 30:
      {
        txn.addToPreparedInfoVec(getBufferRange());
        break;
      }
      case 31:
      {
        txn.addToPreparedInfoVec(getBufferRange());
        // Type 31 leaves the transaction in the recovery table.
        txn.setTRNState(1);
        break;
      }
      // Other record types change nothing on redo.
      default :
    }

  } // redo()


  /**
  * For transactions, this method is a noop.
  */
  public void undo()
  {
  }


  /**
  * <P>Transaction name. Null for anonymous case.
  */
  public bufferRange getTransactionName() throws dbexcpException
  {
    bufferRange b = null;
    switch (getRecType())
    {
      case 7 :
      {
        // Only type 7 carries a name. The layout is a flag byte (1 means anonymous), a properties
        // byte, an int offset, and then the name read at that offset.
        bufferInputStream bufInStream = new bufferInputStream(getBufferRange());
        boolean anonymous = (bufInStream.getByte() == 1);
        if (!anonymous)
        {
          // txn properties
          bufInStream.getByte();
          // txn name offset
          int offset = bufInStream.getInt();
          b = bufInStream.getBuffer(offset);
        }
      }
    }

    return b;
  } // getTransactionName()


  private transxnManager getTxnManager()
  {
    return transxnManager.getTxnManager();
  }


  /**
  * Construct the object based on incoming record.
  */
  public transxnLog(walLogRecord rec) throws dbexcpException
  {
    this();
    duplicate(rec);
  }


  /**
  * Creates uninitialized object: no transaction.
  */
  public transxnLog()
  {
  }

}
