/*
 * Runs a commit of the current session's transaction through a new transxnCommit and then restores
 * the session's current path. It refuses with error 55000 when the current transaction has an XA
 * base.
 */
package com.taldevex.commit;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;

/**
 * This class implements COMMIT command.
**/
public class commitCommand extends commandDDL {

  public int getCommandId() {

    return 9;
  } // getCommandId

  public void execute() throws dbexcpException {

    session session;
    transxnCommit commit;

    session = sessionManager.getSessionManager().getCurrentSession();
    // The check comes before any commit work, so a refused statement leaves the transaction as it
    // was.
    if (session.getCurrentTransaction().getXABase() != null) {
      throw new dbexcpException(55000, "statement not allowed in XA session");
    } // if

    commit = new transxnCommit();
    commit.execute();

    // restore current path after the execute() call
    session.restoreCurrentPath();

  } // execute
} // commitCommand
