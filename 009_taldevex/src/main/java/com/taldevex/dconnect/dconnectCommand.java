package com.taldevex.dconnect;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

/**
 * <P>This class is responsible for executing a disconnect command sent to the
 * database. It obtains the session manager and disconnects the session
 * which was opened for the user to submit requests to the database.</P>
 *
 * @see		com.taldevex.command.commandDDL
 */

public class dconnectCommand extends commandDDL  {

    //======================
    // Attributes
    //======================

	private defUserName m_UserName = new defUserName();
	/**
	 * Holds the session passed to the constructor, or a new one from the no-argument constructor.
	 * After execute it is null, so getConnection returns null once the disconnect has run.
	 */
	private session m_Connection;

	// Used by commands to compare a particular command against the datatype
	// Helpful when dealing with commandArray objects, which can contain
	// several different commands.
    public int getCommandId(){
		// Fixed per command class. ddbaseCommand returns 17, so each class needs its own value for
		// commands in a commandArray to be told apart.
		return 16;
	}

    //======================
    // Constructors
    //======================

    /**
     * Constructor for dconnectCommand.
     */
    public dconnectCommand() {
			// Creates a new session object here; it is not looked up through the session manager.
			m_Connection = new session();
	}

    //======================
    // Public Methods
    //======================

    /**
     * Executes the command, disconnecting the session from the server.
     *
     *
     * @exception	dbexcpException		Thrown on any error condition.
     */
    public void execute() throws dbexcpException {

		//first, we end any transaction if there is one going
		recoveryManager requestManager = recoveryManager.getRecoveryManager();
		// The open transaction is rolled back, not committed, and this happens before the session
		// is deleted.
		requestManager.rollbackTxn();

		//then, disconnect the session.
		getSessionManager().deleteSession();		
		m_Connection = null;


	}

    /**
     * Sets the user name associated with the session being disconnected.
     *
     * @param name The name of the user.
     */
	public void setUserName(defUserName name) {
		// Only the name string is copied into this command's own defUserName; the argument object
		// is not kept.
		m_UserName.addUserName (name.getUserName());

		return;
	}

    /**
     * Returns the connection (session) associated with the user in this
     *	command.
     *
     * @return the connection associated with the user.
     */
	public session getConnection() {
		return m_Connection;
	}

    /**
     * Constructs a disconnect command for the given session.
     *
     * @param  aSession  The session to be ended.
     */
    public dconnectCommand(session aSession) {

        m_Connection = aSession;

    }

    //======================
    // Private Methods
    //======================

    /**
     * Obtains a session manager for this command instance to
     * hold and perform operations on the session.
     *
     * @return	Returns the session manager.
     */
    private sessionManager getSessionManager() {

        // execute deletes the session through this manager rather than through m_Connection. The
        // manager therefore decides which session ends.
        return(sessionManager.getSessionManager());

    }
}
