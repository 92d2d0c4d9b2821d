package com.taldevex.transxn;

/**
 * XA operations for a connection. Failures surface as SQLException, and transactions are named by
 * a global id and a branch qualifier byte array.
 */
public interface transxnXaResource
{

    // Close the XA connection.
    public void closeXA()
        throws java.sql.SQLException;

    // Set the XA connection.
    public void setXAConnection()
        throws java.sql.SQLException;

    // Return true if is a XA Connection
    public boolean isXAConnection()
            throws java.sql.SQLException;

    /** Returns the collection of prepared XIDs corresponding to the
 * prepared transactions stored for the resource manager, and with xids
 * as the first elements*/

    public byte[] recover(int flags)
        throws java.sql.SQLException;

    /** Asks the resource manager to prepare for a transaction commit when ready*/

    public int prepare(int transactionType, byte gxid[], byte bxid[]) 
        throws java.sql.SQLException;

    /** Informs the resource manager to roll back the state
 * of the transaction associated with the xid*/

    public void rollback(int transactionType, byte gxid[], byte bxid[])
        throws java.sql.SQLException;

    /** Starts work on behalf of a transaction branch specified in xid*/
    public int start(int transactionType, byte gxid[], byte bxid[], int seconds)
        throws java.sql.SQLException;

    /**  Ends the work performed on behalf of a transaction branch.*/

    public void end(int transactionType, byte gxid[], byte bxid[], int flag)
        throws java.sql.SQLException;

    /** Commits the global transaction specified by xid.*/

    public void commit(int transactionType, byte gxid[], byte bxid[], boolean branch)
        throws java.sql.SQLException;

    //
	// The object[] is an array of size pair_count. Each object[j] is an array of size 3.
	// object[j][0] is the globalTxnId byte array
	// object[j][1] is the branchQualifier byte array
	// object[j][2] is a transaction handle that can be used for processing the rollback
	// and commit functions of this transaction
	//
	public Object[] recoverOptimize (int transactionType)
		throws java.sql.SQLException;	
        
    /** Returns the name of the resource
        manager instance*/

    public String getRMName()
        throws java.sql.SQLException;
}
