/*
 * Adapts transxnXid to javax.transaction.xa.Xid, either from a raw format id and byte arrays or by
 * copying an existing transxnXid, as recover does for recovered branches.
 */
package com.taldevex.xa;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnXid;

import javax.transaction.xa.Xid;

public class xaXid extends com.taldevex.transxn.transxnXid
    implements Xid
{
    public xaXid(int formatId, byte[] globalTransactionId,
			  byte[] branchQualifier) throws dbexcpException
    {
		super(formatId, globalTransactionId, branchQualifier);
	}

    public xaXid(transxnXid x) {
        super(x);
    }
}
