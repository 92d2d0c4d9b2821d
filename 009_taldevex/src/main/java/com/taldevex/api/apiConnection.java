/*
 * Wraps one database session behind a connection-style API: connect, commit, rollback, isolation,
 * statements, warnings and the XA branch lifecycle. connect builds the catalog and session and
 * stores it in m_ConnectionSession, and every other call checks that field first, so connect must
 * come first and disconnect ends use. Per-connection commands are serialized on m_CommandMonitor,
 * while the static m_ApiMonitor serializes connect and disconnect across all connections. XA calls
 * (start, end, prepare, commit, rollback) move a global transaction between numbered states
 * through apiXAStateManager, attaching it to the session and detaching it around each step.
 */
package com.taldevex.api;

import com.taldevex.cache.cacheManager;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.connect.connectCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dconnect.dconnectCommand;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.strxn.strxnCommand;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.transxn.transxnPrepare;
import com.taldevex.transxn.transxnRollback;
import com.taldevex.transxn.transxnXAManager;
import com.taldevex.transxn.transxnXid;
import com.taldevex.wal.walManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;

import javax.transaction.xa.XAResource;

public class apiConnection {
    /**
     * Null until connect succeeds or the session constructor supplies one, and reset to null by
     * disconnect; validate turns null into an exception.
     */
    private session m_ConnectionSession;
    private Object m_CommandMonitor = new Object();
    /**
     * Static, so connect and disconnect on different connections never run at the same time.
     */
    private static Object m_ApiMonitor = new Object();
    /**
     * Depth of executes in progress, adjusted by apiStatement through incDecExecCount; condCommit
     * and condRollback act only at depth 1 or less.
     */
    private int m_NestedExecCount;
    private boolean m_CacheAvailable = true;

    /**
     * Static, so the ini parameters and misc info are printed by the first connect in the process
     * only.
     */
    private static boolean m_IniParametersSaved = false;

    public int getCurrentTransactionId() throws SQLException
    {
	// A session without a current transaction reports -1 rather than throwing.
	final transxnBase txn = getSession().getCurrentTransaction();
	if (txn == null) {
		return (-1);
	} // if (txn....

	return txn.getTransactionId();
    }

    public int getIsolationLevel() throws dbexcpException {
        isConnectionValid();
        // The cache manager is a singleton, so the session's cache context is installed before
        // each operation that may touch the cache.
        getCacheManager().setCacheContext(m_ConnectionSession.getCacheContext());
        return m_ConnectionSession.getIsolation();
    }

    // # nested executes of apiStatements, used for autocommit
    int getNestedExecCount()
    {
	return m_NestedExecCount;
    }

    // # nested executeXXX in progress for autocommit 
    int incDecExecCount(int delta)
    {
	return m_NestedExecCount += delta;
    }

    private boolean m_IsXAConnection = false;
    private boolean m_IsDBA = false;

    private boolean m_IsPasswordEnc = false;

    public apiConnection() throws dbexcpException {
		m_ConnectionSession = null;

        // Cache support is off for statements from this connection when the exclude list excludes
        // the apiCache class.
        m_CacheAvailable = !com.taldevex.exclude.excludeList.
            getExcludeList().isClassExcluded("apiCache");
    }


    private void checkRMAttached() throws dbexcpException{
	
	// Only XA connections need an attached transaction; plain connections always pass.
	if(isXAConnection() && !isRMAttached())
	{
		throw new dbexcpException(25025);
	}

    }
    
    public void clearWarnings() {
		if(getSession()!=null)
	        getSession().clearSQLStatementWarnings();
    }

    public void closeXA() throws dbexcpException {
	synchronized (m_CommandMonitor) 
        {
		cleanUpXA(XAResource.TMFAIL);
	}
    }

    public void commit() throws dbexcpException {
		// The local commit refuses an attached XA branch so that global work is ended only through
		// the XA calls.
		synchronized(m_CommandMonitor) {
			isConnectionValid();
			if(isRMAttached() && getSession().getCurrentTransaction().getXABase()!=null)
			    {
				throw new dbexcpException(55000, "statement not allowed in XA session");
			}
			this.commit(null);
		}
    }

    void condRollback() throws dbexcpException {
	// Rolls back only in autocommit mode, outside an attached XA transaction and at the outermost
	// execute level; with nested executes, the outer level decides.
	if (getAutoCommit() && 
		(!isRMAttached() || !getSession().getCurrentTransaction().isXA()) && 
		(getNestedExecCount() <= 1)) {
	    rollback();
	}
    }


    public void disconnect() throws dbexcpException {
       synchronized(m_CommandMonitor) {
	   synchronized (m_ApiMonitor) 
           {
	       isConnectionValid();
	       // Order matters: any attached XA branch is ended with TMFAIL before the local rollback,
	       // statements are closed, and only then is the session dropped by the disconnect
	       // command.
	       cleanUpXA(XAResource.TMFAIL);
	       rollback();
	       condStmtsClose(true,null);
	       new dconnectCommand(m_ConnectionSession).execute();
	       m_ConnectionSession = null;
	   }
       }
    }

    public void isConnectionValid() throws dbexcpException {
        validate();
        // Registers the session with the session manager on each call, which getWarnings relies on
        // to find the current session.
        sessionManager.getSessionManager().addSessionMapping(m_ConnectionSession);
    }

    public static void registerPoolMgr() {
        cacheManager.getCacheManager().registerPoolMgr();
    }

    // Resets caching if session requests caching be cleared 
    // and caching requirements are statisfied.
    private void resetSQLCache(boolean globalClear) throws dbexcpException
    {
        // Acts only when the session has asked for a cache clear: the request is consumed, caching
        // is re-enabled, and the global apiCache is cleared only when globalClear is true, which
        // is the commit path; rollback passes false.
        if (getSession().isClearSQLCache()) {
            getSession().setClearSQLCache(false);
            getSession().setSQLCaching(true);

            if (globalClear) {
		com.taldevex.api.apiCache.clear(false);
	    }
        }
    }


    public void rollback() throws dbexcpException {
        isConnectionValid();
        if(isRMAttached() && getSession().getCurrentTransaction().getXABase()!=null)
            {
		throw new dbexcpException(55000, "statement not allowed in XA session");
            }

        getCacheManager().setCacheContext(m_ConnectionSession.getCacheContext());
        resetSQLCache(false);
        // The null argument goes straight to transxnRollback.execute, which ends the session's
        // current transaction.
        new transxnRollback().execute(null);          
    }

    public void setMaxConnections() {
        dbgaProperties.setProperty("max.connections", 
                                   Integer.toString(0),false);
    }

    public void setXAConnection() {
	// Becoming an XA connection with a transaction already open is only reported with a stack
	// dump; the flag is set anyway.
	if (getSession().getCurrentTransaction() != null) {
	    System.out.println("Current Transaction not null in setXAConnection");
	    Thread.dumpStack();
        }
        m_IsXAConnection = true;
    }

    public void switchLogFile() throws dbexcpException {
	walManager.getWalManager().switchLogFile();
    }
    private void validate() throws dbexcpException {
        if (m_ConnectionSession == null)
            throw new dbexcpException(2003);
    }
    private void validateXAConnection() throws dbexcpException {
        if (!isXAConnection())
            throw new dbexcpException(2003);
    }
    
    public void writeAllBuffersAndCheckpoint() {
        try {
            getCacheManager().writeAllBuffersAndCheckpoint ();
        }
        catch (dbexcpException ignore) {
            // ignored
        }
    }

    public boolean getAutoCommit() throws dbexcpException {
        validate();
        return m_ConnectionSession.getAutoCommit();
    }

    private boolean isRMAttached() {
	// Being attached means the session has any current transaction, XA or not.
	return (getSession().getCurrentTransaction() != null) ? true : false;
    }

    public boolean isReadOnly() throws dbexcpException {
        validate();
        return m_ConnectionSession.isReadOnly();
    }

    public boolean isXAConnection() {
        return m_IsXAConnection;
    }

    /**
     * Maps JDBC isolation constants to internal codes 1 to 4; for example
     * TRANSACTION_READ_COMMITTED becomes 4. Any other value, including TRANSACTION_NONE, keeps the
     * default 1, which is serializable.
     */
    public int externalIsolationLevelToInternal(int requestedIsolationLevel)
    {
        int internalIsolationLevel = 1;

        switch (requestedIsolationLevel)
        {
            case  Connection.TRANSACTION_READ_UNCOMMITTED: // read uncommitted isolation
                internalIsolationLevel = 3;
                break;
            case  Connection.TRANSACTION_READ_COMMITTED:		// read committed isolation
                internalIsolationLevel = 4;
                break;
            case  Connection.TRANSACTION_REPEATABLE_READ: // repeatable reads
                internalIsolationLevel = 2;
                break;
            case  Connection.TRANSACTION_SERIALIZABLE: // serializable
                internalIsolationLevel = 1;
                break;
        }

        return internalIsolationLevel;
    }
    
    /**
     * Inverse of externalIsolationLevelToInternal: code 4 gives back TRANSACTION_READ_COMMITTED,
     * and codes outside 1 to 4 return -1.
     */
    public int internalIsolationLevelToExternal(int internalIsolationLevel)
    {
    int requestedIsolationLevel = -1;

        switch (internalIsolationLevel)
        {
            case  1: 		// serializable
                requestedIsolationLevel = Connection.TRANSACTION_SERIALIZABLE;
                break;
            case  2:		// repeatable reads
                requestedIsolationLevel = Connection.TRANSACTION_REPEATABLE_READ;
                break;
            case  3: // read uncommitted isolation
                requestedIsolationLevel = Connection.TRANSACTION_READ_UNCOMMITTED;
                break;
            case  4: // read committed isolation
                requestedIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;
                break;
        }

        return requestedIsolationLevel;
    }

    
    private void cleanUpXA(int flag) 
            throws dbexcpException
    {
        // Ends the attached XA branch with the caller's flag, so closeXA and disconnect leave no
        // branch attached to this session.
        if(isRMAttached() && getSession().getCurrentTransaction().isXA())
        {
            transxnXid xid = getSession().getCurrentTransaction().
                getXABase().getXid();
            end(xid.getFormatId(), 
                xid.getGlobalTransactionId(), xid.getBranchQualifier(),flag);
        }
    }
    
    public void setIsolationLevel(int newLevel) throws dbexcpException {
        synchronized(m_CommandMonitor) {
            isConnectionValid();
            // Commits first, so the new isolation set by strxnCommand applies from the next
            // transaction on.
            commit();
            new strxnCommand(newLevel).execute();
        }
    }

    public int prepare(int formatId, byte gtrid[], byte bqual[]) 
            throws dbexcpException{
	// XA prepare; it returns XA_OK on success, since the shared helper sets that value only for
	// flag 6.
	synchronized(m_CommandMonitor) {
	    // 6: prepare
	    return doXATransactionPrepareCommitRollback(
		    formatId,gtrid,bqual,
		    6);
	}
	    }
    public void rollback(int formatId, byte gtrid[], byte bqual[]) 
            throws dbexcpException{
	synchronized(m_CommandMonitor) {
	    // 9: rollback
	    doXATransactionPrepareCommitRollback(formatId,
						 gtrid,bqual,9);
	}

    }

    /**
     * Single shared cache manager; every connection sees the same instance.
     */
    private cacheManager getCacheManager() {
        return cacheManager.getCacheManager();
    }
    
    // flags: 6 prepare, 7 one-phase commit, 8 commit, 9 rollback
    private int doXATransactionPrepareCommitRollback(int formatId, byte gtrid[], 
							   byte bqual[], int flags)
	throws dbexcpException {
	// Runs prepare or completion on a branch that may belong to another session. The session's own
	// attached transaction is detached and saved, the target is attached, the state transition is
	// checked and applied, and the finally block clears the current transaction and reattaches the
	// saved one, even on failure.
	transxnBase savedTxnBase = null;
	int retval = -1;

	try {
	    isConnectionValid();
	    validateXAConnection();
	    transxnXid xid = new transxnXid(formatId,gtrid,bqual);
	    transxnBase transxnBase = checkTransxnBaseExists(xid);
	    if(isRMAttached()) 
		{
		    // Completing the branch this session has attached is rejected; it must be ended first.
		    if(transxnBase == getSession().getCurrentTransaction())
			{
			    throw new dbexcpException(28021);
			}
		    savedTxnBase = getSession().getCurrentTransaction();
		    transxnManager.getTxnManager().getXAManager().
			detachXATransaction(savedTxnBase,false);
		}

	    // Locking the transaction object keeps the check of its XA state and the state update
	    // atomic against other sessions.
	    synchronized (transxnBase) {
		int nextState = apiXAStateManager.
		    doStateTransition(flags,transxnBase.
				      getXABase().getXAState());
		// The flag code doubles as the transition input; -1 from the state manager means the move
		// is not allowed from the branch's current state.
		if (nextState == -1) {
		    throw new dbexcpException(28021);
		}
		transxnManager.getTxnManager().getXAManager().attachXATransaction(transxnBase);
		if (flags == 6) {
		    (new transxnPrepare()).execute();
		    // A prepared branch is detached with true, so it outlives this call and can be
		    // committed or rolled back later, possibly after recover lists it.
		    transxnManager.getTxnManager().getXAManager().
			detachXATransaction(transxnBase,true);
		    retval = XAResource.XA_OK;
		} 
		else if(flags == 7)  {
		    (new transxnCommit()).execute(true);
		} else if(flags == 8)  {
		    (new transxnCommit()).execute(false);
		} else if (flags == 9) {
		    (new transxnRollback()).execute(null);
		}
		
		transxnBase.getXABase().setXAState(nextState);
	    }
	} finally {
	    // Runs on success and failure alike, so the target branch never stays attached to this
	    // session.
	    getSession().setCurrentTransaction(null);
	    if (savedTxnBase != null) {
		transxnManager.getTxnManager().getXAManager().attachXATransaction(savedTxnBase);
	    }
	}
	return retval;
    }

    public int start(int formatId, byte[] gtrid, byte[] bqual, int xaReturn) throws dbexcpException {
    	synchronized(m_CommandMonitor) {
		isConnectionValid();
	    validateXAConnection();
	    
	    // A new or joined branch can't start while the session already has a transaction attached.
	    if(isRMAttached()){
		throw new dbexcpException(28021);
	    }

	    int sourceState = -1;

	    transxnXid xid = new transxnXid(formatId,gtrid,bqual);
	    switch (xaReturn)
	    {
		case XAResource.TMNOFLAGS:
			transxnBase txn;
			// Holding the XA manager lock across the lookup and startXATransaction stops two
			// sessions from starting the same XID at once.
			synchronized (transxnManager.getTxnManager().getXAManager())
			{
				// Make sure this XID is not still enlisted.
				if((txn = getTransxnBase(xid)) != null)
					throw new dbexcpException(28023);

		txn = transxnManager.getTxnManager().getXAManager().startXATransaction(xid);
				// A new branch enters state 2 and takes the start latch, which stays held until
				// end releases it.
				txn.getXABase().setXAState(2);
				// Make sure only one thread does stuff at a time
				txn.getXABase().getStartLatch();		
				return txn.getTransactionId();
		    }

		// JOIN and RESUME pick source states 1 and 2 for the state transition and continue below.
		case XAResource.TMJOIN:
		    sourceState = 1;
		    break;
		case XAResource.TMRESUME:
		    sourceState = 2;
		    break;
		default:
		   throw new dbexcpException(28020);
	    }
	    //JOIN or RESUME

	    //This method also checks to make sure that the transxnBase (global
	    //transaction) exists.  If it doesn't we need throw an exception.
	    transxnBase transxnBase = checkTransxnBaseExists(xid);
	    // Make sure only one thread does stuff at a time
	    transxnBase.getXABase().getStartLatch();
	    try {

		synchronized (transxnBase) {
		    // Resume is allowed only for a session that earlier suspended this branch with
		    // TMSUSPEND.
		    if (xaReturn == XAResource.TMRESUME && 
			!transxnBase.getXABase().isSessionSuspended(getSession())) {
			throw new dbexcpException(28021);
		    }

		    int nextState = apiXAStateManager.
			doStateTransition(sourceState,transxnBase.
					  getXABase().getXAState());
		    if (nextState == -1) {
			throw new dbexcpException(28021);
		    }
		    transxnManager.getTxnManager().getXAManager().attachXATransaction(transxnBase);
		    transxnBase.getXABase().setXAState(nextState);

		    if (xaReturn == XAResource.TMRESUME) {
			transxnBase.getXABase().removeSuspendedStateForSession(getSession());
		    }
		    return transxnBase.getTransactionId();
		}
	    } catch (dbexcpException excp) {
		// We're not hanging on to this latch.
		transxnBase.getXABase().releaseStartLatch();
		throw excp;
	    }
	}
    }

    public void end(int formatId, byte[] gtrid, byte[] bqual,int xaReturn) throws dbexcpException {
	synchronized (m_CommandMonitor) {
		isConnectionValid();
		validateXAConnection();
	    
	    transxnBase transxnBase = checkTransxnBaseExists(new transxnXid(formatId,gtrid,bqual));

	    // With no branch attached, TMSUCCESS or TMFAIL first resumes the branch through start with
	    // TMRESUME, which works only if this session had suspended it; other flags are rejected.
	    if(!isRMAttached()) {
		if (xaReturn == XAResource.TMFAIL || 
		    xaReturn == XAResource.TMSUCCESS) {
		    start(formatId, gtrid, bqual,XAResource.TMRESUME);
		} else {
		    throw new dbexcpException(28021);
		}
	    }

	    int sourceState = -1;
	    // Suspend, success and fail become source states 5, 3 and 4 for the transition check.
	    switch (xaReturn)
	    {
		case XAResource.TMSUSPEND:
		    sourceState = 5;
		    break;
		case XAResource.TMSUCCESS:
		    sourceState = 3;
		    break;
		case XAResource.TMFAIL:
		    sourceState = 4;
		    break;
		default:
		    throw new dbexcpException(28020);
	    }


	    synchronized (transxnBase) {
		int nextState = apiXAStateManager.
		    doStateTransition(sourceState,transxnBase.
				      getXABase().getXAState());
		if (nextState == -1) {
		    throw new dbexcpException(28021);
		}
		// The second argument is true for TMSUCCESS and TMFAIL and false for TMSUSPEND, which also
		// records the session as suspended so a later resume can find it.
		transxnManager.getTxnManager().getXAManager().
		    detachXATransaction(transxnBase,
					xaReturn != XAResource.TMSUSPEND);
		if (xaReturn == XAResource.TMSUSPEND) {
		    transxnBase.getXABase().addSuspendedStateForSession(getSession());
		}

		transxnBase.getXABase().setXAState(nextState);
		// We're not hanging on to this latch.
		transxnBase.getXABase().releaseStartLatch();
	    }
	}
    }

    public void commit(int formatId, byte gtrid[], byte bqual[],
			 boolean onePhase) 
            throws dbexcpException{
    	// One-phase commit goes through the helper as flag 7 and two-phase as flag 8; the helper's
    	// return value is dropped.
    	synchronized(m_CommandMonitor) {
	    // 7: one-phase commit, 8: commit
	    doXATransactionPrepareCommitRollback(formatId,gtrid,bqual,
		    (onePhase) ? 7 : 8);
	}
	    }

    public void setAutoCommit(boolean autoCommit) throws dbexcpException {
        validate();
        m_ConnectionSession.setAutoCommit(autoCommit);
    }

    public void setIsDBA(boolean isDBA)
    {
        this.m_IsDBA = isDBA;	
    }

    public void setIsPasswordEnc(boolean m_IsPasswordEnc) 
    {
	this.m_IsPasswordEnc = m_IsPasswordEnc;
    }
    public void setReadOnly(boolean readOnly) throws dbexcpException {
        validate();
        m_ConnectionSession.setReadOnly(readOnly);
    }

    public apiStatement createStatement() throws dbexcpException {
        validate();
        return new apiStatement(this, false,
                                m_CacheAvailable);
    }

    public void addSQLStatement(apiStatement dbStatement) {
        m_ConnectionSession.addSQLStatement(dbStatement);
    }

    /**
     * Unlike rollback, a commit passes true to resetSQLCache, so a pending cache clear also clears
     * the global statement cache.
     */
    private void commit(apiStatement dbStatement) throws dbexcpException {
        getCacheManager().setCacheContext(m_ConnectionSession.getCacheContext());  
        new transxnCommit().execute();
	// Clear and initialize global SQL caching.
        resetSQLCache(true);
    }

    void condCommit(apiStatement dbStatement) throws dbexcpException 
    {
	// If there is no current transaction, return
	transxnBase curTxn = getSession().getCurrentTransaction();
	// With no current transaction there is nothing to commit.
	if (curTxn == null)
		return;

	/* Auto commit if all of the following are true:
	 * autocommit is turned on
	 * the current transaction is not a global (XA) transaction
	 * not within a subroutine
	 * a select statement is not nested
	 */
	if (getAutoCommit() && (!isRMAttached() || !curTxn.isXA()) && 
		(getNestedExecCount() <= 1) && 
		(!dbStatement.isSelectStatement() || (getNestedExecCount() < 1))){
	    commit(dbStatement);
	}
    }

    public void removeSQLStatement(apiStatement dbStatement) {
        if (m_ConnectionSession != null) {
            m_ConnectionSession.removeSQLStatement(dbStatement);
        }
    }

    public void condStmtsClose(boolean doClose, apiStatement exceptStatement) 
        throws dbexcpException {
        // Closes every statement of the session, or cancels it when doClose is false, leaving out
        // exceptStatement; the enumerator is released in the finally block even if a close throws.
        collxnIEnumerator elements = 
            m_ConnectionSession.getSQLStatementList();
        
        try {
        while (elements.hasMoreElements()) {
            apiStatement dbStatement = 
                (apiStatement) elements.nextElement();

            // don't close the current statement if 
            // exceptStatement != null 
            // && statement in list has the same address
            if ((dbStatement != null) &&
                (!dbStatement.equals(exceptStatement))) {
                if (doClose)
                {
                    dbStatement.close();
                }
                else
                {
                    dbStatement.cancel();
                }
            }
        }
        } finally {
            elements.releaseResources();
        }
    }

    public session getSession() {
        return m_ConnectionSession;
    }
    
    public apiConnection(com.taldevex.session.session someSession) throws dbexcpException {
        m_ConnectionSession = someSession;
        m_CacheAvailable = 
            !com.taldevex.exclude.excludeList.getExcludeList().
            isClassExcluded("apiCache");
    }

    public transxnXid[] recover(int flags) throws dbexcpException {
        synchronized (m_CommandMonitor) {
            // Only TMSTARTRSCAN, TMENDRSCAN, both combined or TMNOFLAGS are accepted; any other
            // flag value throws.
            if(flags != XAResource.TMSTARTRSCAN &&
               flags != XAResource.TMENDRSCAN &&
               flags != XAResource.TMNOFLAGS &&
               flags != (XAResource.TMENDRSCAN |
                         XAResource.TMSTARTRSCAN))
                throw new dbexcpException(28020);
            return transxnManager.getTxnManager().getXAManager().
                getPreparedTransactions(25,flags);
        }
    }

    Object getCommandMonitor() {
        return m_CommandMonitor;
    }

    public void resetEvalPeriod(String newPeriod) throws dbexcpException {
        // no-op
    }

    public void setTransactionName(String txnName) throws dbexcpException {
        validate();
        getSession().setTransactionName(txnName);
    }


    public SQLWarning getWarnings() throws dbexcpException{
        // Reads warnings from the session manager's current session, not from this connection's
        // field, and returns null when there is none.
        session currSession = 
            sessionManager.getSessionManager().getCurrentSession();
	
		if(currSession == null)
			return null;
		
        collxnIEnumerator warnings = 
            currSession.getSQLStatementWarnings();

        if(warnings.hasMoreElements())
        {
            /*
             * get the first warning
             */
            dbexcpException warning = 
                (dbexcpException)warnings.nextElement();
            // Each dbexcpException becomes an SQLWarning with the same message, state and code;
            // setNextWarning appends to the end of the chain, so the order of the enumeration is
            // kept.
            SQLWarning firstWarning = 
                new SQLWarning(warning.getSQLMessage(),
                               warning.getSQLState(),
                               warning.getErrorCode());
            SQLWarning currWarning = firstWarning;

            while(warnings.hasMoreElements())
            {
                /*
                 * get rest of the warnings
                 */
                warning = (dbexcpException)warnings.nextElement();
                currWarning.setNextWarning(new SQLWarning(warning.getSQLMessage(),
                                                          warning.getSQLState(),
                                                          warning.getErrorCode())
                                           );
            }
            // The warnings are cleared once returned, so a second call returns null until new
            // warnings arrive.
            clearWarnings();
            return firstWarning;
        }
        else
            return null;
            
    }


    public apiStatement prepareStatement(String sql) throws dbexcpException {
        isConnectionValid();
        getCacheManager().setCacheContext(m_ConnectionSession.getCacheContext());
	    // Unlike createStatement, this passes true and compiles the SQL at once, so syntax errors
	    // surface here.
	    apiStatement apiTransaction = new apiStatement(this, 
                                                       true,
                                                       m_CacheAvailable);
        apiTransaction.compile(sql);
        return apiTransaction;
    }
    
    private transxnBase checkTransxnBaseExists(transxnXid xid)
            throws dbexcpException {
        transxnBase transxnBase;

        // Unknown XIDs are rejected, so every XA path using this gets a non-null transaction.
        if((transxnBase = getTransxnBase(xid)) == null) {
            throw new dbexcpException(28021);
        } else { 
            return transxnBase; 
        }
    }
    
    private transxnBase getTransxnBase(transxnXid xid) {
        transxnXAManager manager = transxnManager.getTxnManager().getXAManager();
        // Lookups lock the same XA manager object that start locks, so a lookup never overlaps the
        // check-and-start of a new XID.
        synchronized(manager) {
	    return manager.getTransaction(xid);
        }
    }

    public static void validateUser(String userId, String password) throws dbexcpException {
        syscatStatic.validateUserPassword(userId, password);
    }

    public void checkIfEvaluationPeriodExpired(String userId, String password, int licenseType) throws dbexcpException
    {
    }

    public void connect(String databaseName, 
			String userName, 
			String password,
			int restoredFromBackup,
    		 Connection jdbcConnection)
		 	throws dbexcpException {

        synchronized (m_ApiMonitor) {
            // A missing user or password connects as the public user with its stored hashed
            // password, while an explicit PUBLIC/PUBLIC pair in any case maps to the plain
            // PBPUBLIC name and password.
            if ( (userName == null) || (password == null))
            {
                // no user or password given: connect as the public user
                userName = "PBPUBLIC";
                password = syscatStatic.getHashedPassword(
                                            "PBPUBLIC");
            }
            else if (((userName.toUpperCase()).equals("PUBLIC") ) && 
            		(( password.toUpperCase()).equals("PUBLIC" ) ) )
            {
                userName = "PBPUBLIC";
                password = "PBPUBLIC";
            }
                
            /* Create catalog of a new database. */
            cdbaseCommand cdbCommand = new cdbaseCommand(
            		databaseName, 
        		userName, 
			password,
			restoredFromBackup
			);
            // The catalog command runs on every connect and reports whether it had to create a new
            // database, which picks the setup path below.
            cdbCommand.execute();

	    /* Possible warnings when a new database is created */
	    dbexcpException warning = cdbCommand.getWarning();

            boolean newDatabaseCreated = cdbCommand.isNewDBCreated();

            connectCommand connectCmd = new connectCommand(databaseName, 
                                                           userName, 
                                                           password,
								   newDatabaseCreated);

            connectCmd.setIsDBA(m_IsDBA);
	        connectCmd.setIsPasswordEnc(m_IsPasswordEnc);
            connectCmd.execute();


            if (newDatabaseCreated) {
                // Property locking is turned off only while the new catalog, user and schema are
                // written, and the finally block restores the previous setting even on failure.
                boolean v = dbgaProperties.getPropertyLockDisable();
                try {
                    dbgaProperties.setPropertyLockDisable(true);
                    cdbCommand.setCatalog();
                    connectCmd.createUserAndSchema();
                    cdbCommand.setDbCreateFinished();
                } finally {
                    dbgaProperties.setPropertyLockDisable(v);
                }
            }

            connectCmd.setSchemaNameAndPath();

            // The session exists only after the connect command has run, so the JDBC connection
            // and warnings are attached here, not earlier.
            m_ConnectionSession = connectCmd.getSession();
	    	m_ConnectionSession.setJDBCConnection(jdbcConnection);

		    /* 
		     * add warnings to the session
		     */
		     if(warning != null) {
			    m_ConnectionSession.addSQLStatementWarning(warning);
	            }

            	    if(!m_IniParametersSaved) {
		           sessionManager.getSessionManager().printIniParameters();
		           sessionManager.getSessionManager().printMiscInfo();
		    	   m_IniParametersSaved = true;
		    }

            /* create Internal SpaceRelation if it does not exists */
            syscatHeaderPageStatic.checkAndCreateSpaceRelInternalCatalog();
                
            int currDBVersion = getCacheManager().getMediaDbVersion();
            // Media version 1 or lower still connects but gets warning 1017.
            if (currDBVersion <= 1)
            {
                    dbexcpException warn_DBVersion  = 
                        new dbexcpException(1017);
                    m_ConnectionSession.addSQLStatementWarning(warn_DBVersion);
                
            }

            try
            {
                // A failure here is turned into a session warning, so the connection still
                // succeeds.
                getCacheManager().checkRestrictedVersionSize();
            }
            catch(dbexcpException excp)
            {
                m_ConnectionSession.addSQLStatementWarning(excp);
            }
        }
    }

}
