package com.taldevex.shutdown;

import com.taldevex.cache.cacheManager;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

public class shutdownCommand extends commandDDL
{
  /**
   * Returns the command number of the this command
   *
   * @return command id
  */
  public int getCommandId()
  {
    return 33;
  }

  /**
   * Closes the connection pool, or, for a new embedded database that is
   * not running as a server, terminates all sessions and closes the
   * database. A normal shutdown requires that only one session is open.
   *
   */
  public void execute() throws dbexcpException
  {
    // The mode code is reported as the rows affected before any action, so it is set even when the
    // shutdown fails.
    this.setRowsAffected(m_count);
    // -1002 closes the connection pool whether the database runs embedded or as a server.
    if (m_count == -1002)
    {
      closeConPool();
      return;
    }
    // Codes -1000 and -1001 act only here and otherwise change nothing beyond the row count. -1000
    // refuses unless exactly one session is open; -1001 ends all sessions regardless.
    if (sessionManager.getSessionManager().getNewEmbeddedFlag()
        && !(sessionManager.getSessionManager().getServerFlag()))
    {
      if (m_count == -1000)
      {
        if (sessionManager.getSessionManager().getSessionsCount() != 1)
        {
          throw new dbexcpException(90005,
              new Object[] {(new Integer(sessionManager.getSessionManager().getSessionsCount())).toString() });
        }
        terminateAndCloseDB();
      }
      if (m_count == -1001)
      {
        terminateAndCloseDB();
      }
    }
  }
  private void closeConPool() throws dbexcpException
  {
    cacheManager.getCacheManager().closeConPool();
  }
  private void terminateAndCloseDB() throws dbexcpException
  {
    // Sessions end before the database closes, and shutdownCalled comes last.
    sessionManager.getSessionManager().terminateAllSessions();
    cacheManager.getCacheManager().closeDatabase();
    cacheManager.getCacheManager().shutdownCalled();
  }

  public void setCount(int count)
  {
    m_count=count;
  }

  private int m_count;
}
