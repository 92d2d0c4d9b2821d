package com.taldevex.ckpoint;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

/**
 * Provides the services for processing the
 * check point log records.
 */

public class ckpointLogRecord extends walLogRecord  {
/**
 * Class type tag reported for checkpoint log records.
 */
public byte getClassType() {
	return 5;
}
public ckpointLogRecord() {
}
/**
 * Process the check point log record.
 *
 */

public boolean processCkpoint() throws dbexcpException {
    // Record types match those ckpointManager writes: 15 opens a checkpoint, 17 carries its data
    // and 16 closes it. Only the closing record returns true, telling the caller a complete
    // checkpoint was replayed.
    switch (getRecType()) {
        case 15 : getCheckPointManager().setBeginCkpoint(this); break;   // begin checkpoint
        case 16 : getCheckPointManager().setEndCkpoint(this); return true; // end checkpoint
        case 17 : getCheckPointManager().processCkpoint(this); break;    // checkpoint data
        default : break;
    }
    return false;
}
private ckpointManager getCheckPointManager() {
    return ckpointManager.getCheckPointManager();
}
public ckpointLogRecord(walLogRecord rec) throws dbexcpException {
    this();
    duplicate(rec);
}

/**
 * Returns string representation of a checkpoint LOG record.
 *
 */

public String toString() {
    // String concatenation of a null payload appends the text "null".
    return super.toString() + (getBufferRange() == null ? 
								null : getCheckPointManager().
								LogRecordToString( 
									new bufferInputStream(getBufferRange())));
}
}
