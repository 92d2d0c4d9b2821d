/*
 * Replays transaction control records during recovery: redo finds the recovering transaction by id
 * and updates it by record type, gathering prepare payloads, setting prepared, committed or
 * rolled-back state, and ending recovery tracking on commit or rollback. Undo does nothing, and
 * commit records may carry a transaction name.
 */
package com.taldevex.transxn;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

/**
 * Log record class for the transaction
 *
 */
public class transxnLog extends walLogRecord {
	public byte getClassType() {
		return 6;
	}

	public transxnLog(walLogRecord rec) throws dbexcpException {
		this();
		duplicate(rec);
	}

	public transxnLog() {
	}

	/**
	 * Redo for transxnLog
	 *
	 */
	public void redo() throws dbexcpException {
		transxnBase trxncontext =
			getTxnManager().getRecoveryTransaction(getTransactionId());
		switch (getRecType()) {
			// Type 29 also records its own LSN as the prepare LSN, then falls through to collect
			// the payload like type 30.
			case 29 :
				trxncontext.setPrepareLSN(getLSN());
				// Fall through
			case 30 :
				trxncontext.addToPreparedInfoVec(getBufferRange());
				break;
			case 31 :
				trxncontext.addToPreparedInfoVec(getBufferRange());
				trxncontext.setTRNState(transxnBase.TR_PREPARED);
				break;
			case 7 :
				trxncontext.setTRNState(transxnBase.TR_COMMITTED);
				getTxnManager().endRecoveryTransaction(getTransactionId());
				break;
			case 8 :
				trxncontext.setTRNState(transxnBase.TR_ROLLBACKED);
				getTxnManager().endRecoveryTransaction(getTransactionId());
				break;
		}
	}

	public void undo() {
	}

	public bufferRange getTransactionName() throws dbexcpException {
		bufferRange range = null;
		switch (getRecType()) {
			case 7 :
				bufferInputStream infostream =
					new bufferInputStream(getBufferRange());
				// A first byte of 1 marks a local transaction, which carries no name, so null is
				// returned.
				boolean localtxn = (infostream.getByte() == 1 ? true : false);
				if (!localtxn) {
					infostream.getByte(); // skip one byte
					range = infostream.getBuffer(infostream.getInt());
				}
				break;
		}
		return range;
	}

	private transxnManager getTxnManager() {
		return transxnManager.getTxnManager();
	}
}
