/*
 * Listens on pooled connections: a close event hands the connection back to the pool manager, and
 * if that throws SQLException it is handled as an error event instead.
 */
package com.taldevex.cpool;

import com.taldevex.jdbc.jdbcConnPoolManager;
import com.taldevex.jdbc.jdbcPooledConnection;

import java.sql.SQLException;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * Gives a pooled connection back to the pool manager when its logical connection is closed.
 */
public class cpoolListener implements ConnectionEventListener
{
   public void connectionClosed(ConnectionEvent event)
   {
      try
      {
         jdbcConnPoolManager.getPoolManager().connectionClosed((jdbcPooledConnection) event.getSource());
      }
      catch (SQLException e)
      {
         connectionErrorOccurred(event);
      }
   }

   public void connectionErrorOccurred(ConnectionEvent event)
   {
      jdbcPooledConnection pc = (jdbcPooledConnection) event.getSource();
      // Only detaches this listener; the connection is neither closed nor returned to the pool
      // here.
      pc.removeConnectionEventListener(this);
   }
}
