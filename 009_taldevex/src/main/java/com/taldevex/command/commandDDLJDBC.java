package com.taldevex.command;

import java.sql.Types;

import com.taldevex.api.apiBindParameterString;
import com.taldevex.api.apiConnection;
import com.taldevex.api.apiStatement;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;

/**
 * Utility class to run simple DDL SQL from API calls.
 */
public class commandDDLJDBC {

    private static sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }

    /**
     * Each getConnectionWithAutoOff call overwrites this, and runDynamicSQL's finally block
     * restores it. It always reflects the most recent connection opened through this instance.
     */
    boolean m_SaveAutoCommitFlag = false;

    /**
     * Run one or more DDL SQLs. The list of SQLs must be in the correct order.
     *
     * @param sqlList the list of one or more SQLs
     *
     * @exception dbexcpException
     */
    public static void runSQL(String[] sqlList)
        throws dbexcpException {

        // Runs on the session current for the calling thread.
        runSQL(sqlList,
               getSessionManager().getCurrentSession());
    }
    
    private apiConnection getConnectionWithAutoOff(session session) 
        throws dbexcpException {

        // A null session falls back to the session current for the calling thread.
        apiConnection conn = new apiConnection(
                                 session == null ? 
                                 getSessionManager().getCurrentSession() : 
                                 session);
        // The caller's setting is saved before auto-commit is switched off, so it can be put back
        // afterwards.
        m_SaveAutoCommitFlag = conn.getAutoCommit();
        conn.setAutoCommit(false);
        return conn;
    }
    
    /**
     * Run one or more non-parameterized DDL SQLs using the passed
     * session. The list of SQLs must be in the correct order.
     *
     * @param sqlList the list of one or more SQLs
     * @param session the session
     *
     * @exception dbexcpException
     */
    public static void runSQL(String[] sqlList, session session)
        throws dbexcpException {

        // The caller's auto-commit setting is saved here and restored in the finally block,
        // whether the SQLs succeed or fail.
        apiConnection conn = new apiConnection(session);
        boolean saveAutoCommitFlag = conn.getAutoCommit();
        apiStatement stmt = null;
        try  {
            
            // Turn auto-commit off
            conn.setAutoCommit(false);

            stmt = conn.createStatement();
            // All SQLs share one statement and run in list order. A failure stops the loop, so
            // later SQLs are skipped. An empty list runs nothing.
            for (int i=0; i < sqlList.length; i ++) {                
                stmt.compile(sqlList[i]);
                stmt.execute();
            }
        } finally {

            if (stmt != null)
                stmt.close();

            // Restore the Auto commit flag
            conn.setAutoCommit(saveAutoCommitFlag);
        }
    }
    
    /**
     * Run a parameterized SQL statement with triggers disabled.
     * The values for the markers must be passed in as strings.
     *
     * @param dbSession the session
     * @param sql the SQL statement
     * @param values an ienuemrator of string values to be set for markers in order
     *
     * @exception dbexcpException
     */
    public void runDynamicSQL(session dbSession, String sql, 
                              collxnIEnumerator values) 
        throws dbexcpException {

        // Get an apiConnection with auto commit turned off
        apiConnection conn = getConnectionWithAutoOff(dbSession);
        
        // initialize
        apiStatement stmt = null;
        boolean disableChange = false;
        // dbSession must be non-null here, even though getConnectionWithAutoOff accepts null. The
        // transaction is read before the try, so finally re-enables triggers on this same
        // transaction.
        transxnBase currentTxn = dbSession.getCurrentTransaction(); // The current transaction
        
        try {

            // Disable the triggers of the current transaction
            if (!currentTxn.isTriggerDisabled()) {
                // Triggers are turned off only if they were on, and disableChange records that.
                // The finally block then re-enables only what this call disabled and leaves an
                // outer disable in place.
                currentTxn.disableTrigger();
                disableChange = true; // Denotes that we disabled triggers            
            }
            
            stmt = conn.prepareStatement(sql);
            // Marker indices start at 0 and follow the enumeration order. Every value is bound as
            // VARCHAR, so each element must be a String.
            for (int i=0; values.hasMoreElements(); i ++) {
                stmt.bind(new apiBindParameterString(
                              i, Types.VARCHAR, 
                              (String) values.nextElement()));
            }
                
            stmt.execute();
            values.releaseResources();
        } finally {

            if (stmt != null)
                stmt.close();
            
            // Enables the triggers of the current transaction that were 
            // disabled in the first place
            if (disableChange)
                currentTxn.enableTrigger();

            // Restore the Auto commit flag
            conn.setAutoCommit(m_SaveAutoCommitFlag);
        }
    }
}
