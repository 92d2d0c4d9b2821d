package com.taldevex.command;

import com.taldevex.api.apiBindParameter;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
 * The commandBase object will be the default base implementation of the command interface.
 * The common functionality between all the commands is built into this base class.
 *
 */
public abstract class commandBase implements commandInterface {

    //
    // This vector holds the markers using for the query.
    //
    private collxnVector m_MarkerVector;

    /**
     * Count of rows touched by the command. The constructor resets it to 0, and subclasses change
     * it through incrementRowsAffected or setRowsAffected.
     */
    private int m_RowsAffected;

    //
    // Flag to determine whether a command has a result set
    //
    private boolean m_ResultSetExist;

    //
    // Current session
    private session m_Session;

    /**
     * Abstract function to execute the command that needs to be implemented by all subclasses.
     */
    abstract public void execute() throws dbexcpException;

    /**
     * Abstract function to release resources used by the command.
     */
    abstract public void releaseResources() throws dbexcpException;

    /**
     * Returns true if a command returns a result set.
     *
     * @return true if a result set exists
     */
    public boolean getResultSetExist() throws dbexcpException {
        return m_ResultSetExist;
    }

    /**
     * This function returns the number of rows affected by a DML command.
     *
     * @return int If 0, no rows were affected
     */
    public int getRowsAffected() {
        return m_RowsAffected;
    }

    //
    // following command should be overwritten by the sub-class to
    // supply an identifier
    //
    public int getCommandId() {
        // Default id is 0. Subclasses that must be told apart override it, for example when their
        // id is passed to set-assign trigger commands.
        return 0;
    }

    /**
     * Sets the flag that determines if a command returns a result set.
     *
     * @param rsFlag true if a result set exists
     */
    public void setResultSetExist(boolean rsFlag) throws dbexcpException {
        m_ResultSetExist = rsFlag;
    }

    /**
     * Binds the values of a preparedStatement to the markers in the query.
     *
     * @param bindParameter Array of binded parameters
     */
    public void bind(apiBindParameter[] bindParameter) throws dbexcpException {
        // If a DDL command, this command's not relevant
        throw new dbexcpException(25001);
    }

    /**
     * Constructor for the command object
     */
    public commandBase() {
        // Initialize rows affected.
        setRowsAffected(0);
        // No result set by default
        m_ResultSetExist = false;
        // Get the current thread's session
        m_Session = sessionManager.getSessionManager().getCurrentSession();
    }

    /**
     * This function returns an enumerator describing the result of the command.
     *
     * @return collxnIEnumerator describing the result
     */
    public abstract collxnIEnumerator describe(int rowCount)
        throws dbexcpException;

    /**
     * This function returns an enumerator to the select or index records. By making this an
     * enumerator the caller can control the retrieval of the query result set or
     * index tuples.
     *
     * @return collxnIEnumerator of row list(result set)
     */
    public abstract collxnIEnumerator fetch(
        int rowsToFetch,
        int sessionId
    ) throws dbexcpException;

    /**
     * Returns the number of rows in the result set.
     *
     * @return Rows in result set
     */
    public abstract int getResultSetCount() throws dbexcpException;

    /**
     * This will return the vector of the markers that are used for the
     * command.
     *
     * @return Marker list
     */
    public collxnVector getMarkerList() {
        // This is null until the first addMarker call, so callers must handle null.
        // getMarkerListSize reports 0 in that case.
        return m_MarkerVector;
    }

    /**
     * This will add a marker to the list of markers that are used for the
     * command.
     *
     * @param exp An expMarker that is in the bindValues
     */
    public void addMarker(expInterface exp) {
        // The vector is created on first use, so a command with no markers never allocates one.
        if (m_MarkerVector == null) {
            m_MarkerVector = new collxnVector();
        }
        m_MarkerVector.addElement(exp);
    }

    /**
     * This will get the number of markers that are used in the dynamic query.
     *
     * @return Number of markers used
     */
    public int getMarkerListSize() {
        // A command that never added a marker has a null vector and counts as having zero markers.
        if (m_MarkerVector == null) {
            return 0;
        } else {
            return m_MarkerVector.size();
        }
    }

    /**
     * Executes the referential action on the given table.
     * The base implementation does nothing.
     *
     * @param table The table involved in foreign key constraint.
     * @param mode The action code
     */
    public void executeRI(refTable table, int mode) throws dbexcpException {
        // Do nothing.
    }

    //
    // Incremens rows affected
    //
    protected void incrementRowsAffected() {
        m_RowsAffected++;
    }

    /* Set rows affected.
     *
     *	@param rows number of rows affected
     */
    protected void setRowsAffected(int rows) {
        m_RowsAffected = rows;
    }

    /**
     * Starts as the session that was current on the constructing thread.
     */
    public session getSession() {
        return m_Session;
    }
    /**
     * Lets a command be tied to a session other than the one current when it was built.
     */
    public void setSession(session session) {
        m_Session = session;
    }
    /**
     * Asks the transaction manager, not the stored m_Session, so a session replaced through
     * setSession does not change the result.
     */
    protected transxnBase getCurrentTransaction() {
        return transxnManager.getTxnManager().getCurrentTransaction();
    }

    /*
     *  This function returns the session id of the command's session.
     * @return sessionId the thread identifying the session
     */
    public Thread getSessionId() {
        // Requires a non-null session, either from construction or from setSession.
        return m_Session.getSessionId();
    }
}
