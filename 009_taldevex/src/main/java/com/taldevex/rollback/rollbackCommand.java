package com.taldevex.rollback;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnRollback;

/**
 * This class implements the ROLLBACK command.
 */
public class rollbackCommand extends commandDDL {

  public int getCommandId() {

    return 26;
  } // getCommandId

  public void execute() throws dbexcpException {

    session session = sessionManager.getSessionManager().getCurrentSession();
    // A ROLLBACK statement is rejected in an XA session, as COMMIT is.
    if (session.getCurrentTransaction() != null
        && session.getCurrentTransaction().getXABase() != null) {
      throw new dbexcpException(55000, "statement not allowed in XA session");
    } // if

    new transxnRollback().execute(null);

    // restore current path after the execute() call
    session.restoreCurrentPath();

  } // execute
} // rollbackCommand
