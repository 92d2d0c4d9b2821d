/*
 * A client-side JDBC connection that forwards most Connection and XA calls over one TCP socket to
 * a database server. Either constructor opens that socket and logs in through establishConnection.
 * Each forwarded call takes m_ProtocolMonitor, writes a request to m_dos (by numeric id or by
 * signature string) with its arguments packed as Serializable values, and reads one reply from
 * m_dis, so a request and its reply must never interleave with another thread's. Statements,
 * prepared and callable statements and the metadata object are built from an object id the server
 * returns, and they get this connection plus the same two streams. Result sets registered through
 * putRSObject are cancelled by commit, rollback and close, with holdable ones spared on commit.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbc4Connection;
import com.taldevex.jdbc.jdbcInfoConnection;
import com.taldevex.jdbc.jdbcInfoDriver;
import com.taldevex.jdbc.jdbcNativeSQL;
import com.taldevex.jdbc.jdbcPooledDataSource;
import com.taldevex.transxn.transxnXaResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Owns the socket and its two data streams, which every request from this connection and from the
 * objects it builds goes through; m_ProtocolMonitor is the one lock that keeps each request
 * together with its reply.
 */
public class netJDBCConnection
                     extends netJDBCPrimitives
                     implements Connection, jdbc4Connection, jdbcInfoConnection, 
                                   transxnXaResource
{
   private String                         m_Resource = 
   	                      "com.taldevex.resource.resourceNetJDBCConnection";

//member fields
   Socket                         m_dataSocket = null;
   /**
    * Replaced several times during establishConnection: first the raw socket stream, then possibly
    * the encryption handler's stream, then a 4096-byte buffered stream that the handler may wrap
    * again.
    */
   private DataOutputStream       m_dos;
   private DataInputStream        m_dis;
   /**
    * Cached auto-commit state: -1 means unknown, 0 off and 1 on. getAutoCommit fills it and
    * setAutoCommit keeps it current, so later reads need no round trip.
    */
   private int                    m_AutoCommitCache = -1;
   private Driver                  m_driver = null;
   /**
    * Starts true, but both constructors set it false before connecting. close sets it true again,
    * and after that validate rejects every call that checks it.
    */
   private boolean                m_bClosed = true;

   /**
    * Set only by the driver constructor; the pooled-source constructor leaves this field, m_user
    * and m_driver null.
    */
   private String                 m_url;
   private String                 m_user;
//end of member fields

//thread locks
   private Object                  m_ProtocolMonitor = new Object();
   private Object                  m_LockStepper= new Object();
   private int                     m_HavingLockStep = 0;
   private boolean                 m_IsBusy = false;
//end of thread locks

   private int                     m_RSId = -1;      //current RS ID
   /**
    * Result sets keyed by their hashCode; an object whose hashCode equals one already stored
    * replaces that entry.
    */
   private Hashtable               m_RSHashTable = new Hashtable();

   /**
    * Created at most once by getMetaData and closed by close.
    */
   private netJDBCDatabaseMetaData  m_Metadata = null;

   // This is the handler for secure communication
   private Object				  m_netEncHandler = null;
   /**
    * Loaded by name in establishConnection; if that class cannot be loaded, the handshake falls
    * back to plain streams.
    */
   private Class				  m_netEncHandlerCl = null;

   // The current XA transaction id is stored in this field.
   private int                    m_CurrentXATransactionId = 0;
   
/**
 * Asks the server every time (request 29) and returns its Integer reply; unlike
 * getCurrentXATransactionId, nothing is cached here.
 */
public int getCurrentTransactionId() throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      sendMethodRequestByID ( this, m_dos, 
    		  29, null);
      return ((Integer) handlePrimitiveResponse (m_dis)).intValue();
   }
}

   // Private, internal method to return XA transaction id
public int getCurrentXATransactionId()
{
	// Local value set by start and reset to 0 by end; it is read without the protocol lock and
	// without a round trip.
	return m_CurrentXATransactionId;
}
   
public int getHoldability()
   throws SQLException
{
   // functionUnsupported always throws, so this return is never reached; it is there only because
   // the method must return an int.
   functionUnsupported("getHoldability");
   return (-1);
}

public int getTransactionIsolation()
   throws SQLException
{
   // The check runs before waiting for the lock so that a closed connection fails without
   // blocking. It runs again inside the lock because another thread may close the connection while
   // this one waits. Most methods below use the same pattern.
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos, 
    		  14, null);
      return ((Integer) handlePrimitiveResponse (m_dis)).intValue();
   }
}

public void clearWarnings() throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos,
    		  27, null);
      handlePrimitiveResponse (m_dis);
   }
}

public void close() throws SQLException
{
   // When isServerShutdown() reports true, this returns at once and leaves the result sets, the
   // streams and the socket untouched.
   if (isServerShutdown()) return;

   try 
   {
      synchronized (m_ProtocolMonitor)
      {
    	  if (!isClosed())
          {
//cancel/close all result sets
             cancelAllRS(true);

             // Runs after cancelAllRS(true), which already removed each entry it cancelled, so
             // this drops anything still left.
             m_RSHashTable.clear();
//close the meta data object
             if (m_Metadata != null)
             {
                m_Metadata.close();
             }
             // The close request goes out only after the local objects are released, and m_bClosed
             // is set only once a reply arrives without error.
             sendMethodRequestByID ( this, m_dos, 
            		 28, null);
             handlePrimitiveResponse (m_dis);
             m_bClosed = true;
          }
      }
   }
   catch (SQLException e1)
   {
      throw e1;
   }
   finally 
   {
      // The nested finally blocks attempt to close the output stream, the input stream and the
      // socket in turn, even if an earlier close throws, and they drop each IOException. This also
      // runs when the connection was already closed or the close request failed.
      try { if (m_dos != null) m_dos.close();
          } catch (IOException e) { } finally 
          {
             try { if (m_dis != null) m_dis.close(); 
                 } catch (IOException e) { } finally {
                  try { if (m_dataSocket != null) m_dataSocket.close();
                       } catch (IOException e) { }
             }
        }
   }
}

public void closeXA() throws SQLException
{
   // Unlike close, this sends its request only while the connection is open and leaves the streams
   // and m_bClosed unchanged; on a closed connection it does nothing.
   synchronized (m_ProtocolMonitor)
   {
      if (isClosed() == true)
      {
         return;
      }

      sendMethodRequestByID ( this, m_dos, 
    		  24, null);
      handlePrimitiveResponse (m_dis);
   }
}

public void commit() throws SQLException
{
   try 
   {
      synchronized (m_ProtocolMonitor)
      {
         validate();
         sendMethodRequestByID ( this, m_dos, 
        		 10, null);
         handlePrimitiveResponse (m_dis);
      }
   }
   finally 
   {
      // Runs whether or not the commit reply succeeded. Holdable result sets survive; every other
      // one is cancelled and unregistered.
      cancelAllRS(false);
   }
}

/**
 * Applies commit's result-set cleanup only when auto-commit is on. Any SQLException from
 * getAutoCommit, such as the one validate raises for a closed connection, is swallowed.
 */
void condCommit()
{
   try
   {
      if (getAutoCommit() == true)
      {
         cancelAllRS(false);
      }
   }
   catch (SQLException e)
   {
       //ignore
   }
}

/**
 * Same as condCommit, but it also cancels holdable result sets, matching rollback.
 */
void condRollback()
{
   try
   {
      if (getAutoCommit() == true)
      {
         cancelAllRS(true);
      }
   }
   catch(SQLException e)
   {
      //ignore
   }
}


public void disableAutoClose()
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      // Names the remote call by a signature string instead of a numeric request id.
      sendMethodRequest( this, m_dos, 
    		  "disableAutoClose()", null);
      handlePrimitiveResponse (m_dis);
   }
}

public void resetEvalPeriod()
{
}

public void rollback() throws SQLException
{      
   validate();

   try
   {
      synchronized (m_ProtocolMonitor)
      {
         validate();
         sendMethodRequestByID ( this, m_dos, 
        		 11, null);
         handlePrimitiveResponse (m_dis);
      }
   }
   finally
   {
      // Rollback cancels every result set, holdable or not, even when the rollback request itself
      // failed.
      cancelAllRS(true);
   }
}

public void setXAConnection()
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos, 
    		  26, null);
      handlePrimitiveResponse (m_dis);
   }
}

public void switchLogFile() throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequest( this, m_dos, 
    		  "switchLogFile()", null);
       handlePrimitiveResponse (m_dis);
   }
}

/**
 * Checks only the local flag, not the socket, and turns the internal dbexcpException (code 2003)
 * into the SQLException that callers see.
 */
void validate() throws SQLException
{
   try 
   {
      if (m_bClosed)
      {
         throw new dbexcpException(2003);
      }
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}
 
public boolean getAutoCommit() throws SQLException
{
   validate();
   // Only goes to the server (request 12) while the cache is -1, and it stores the Boolean reply
   // as 1 or 0. For example, a reply of true sets the cache to 1, and every later call then
   // returns true locally until setAutoCommit changes it.
   if (m_AutoCommitCache == -1)
   {
      synchronized (m_ProtocolMonitor)
      {
         validate();
         sendMethodRequestByID ( this, m_dos, 
        		 12, null);
         m_AutoCommitCache = (
                            ((Boolean) handlePrimitiveResponse (m_dis)).booleanValue() == true ? 1 : 0);
      }
   }

   return (m_AutoCommitCache == 1);
}

public boolean isClosed() throws SQLException
{
   // Reads the local flag only, so a dropped socket is not noticed here.
   return (m_bClosed);
}

public boolean isReadOnly() throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequest( this, m_dos, 
    		  "isReadOnly()", null);
      return ((Boolean) handlePrimitiveResponse (m_dis)).booleanValue();
   }
}

public boolean isXAConnection()
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos, 
    		  18, null);
      return ((Boolean) handlePrimitiveResponse (m_dis)).booleanValue();
   }
}

public void setHoldability(int holdability)
   throws SQLException
{
   functionUnsupported("setHoldability");
}

public void setTransactionIsolation(int level)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      // Arguments travel as an array of Serializable values, matched to the $int placeholder in
      // the signature string.
      Serializable[] args = new Serializable[] { new Integer(level) };

      sendMethodRequest(this, m_dos,
          "setTransactionIsolation( $int )", args);
      handlePrimitiveResponse (m_dis);
   }
}

public byte[] recover (int flag)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      Serializable[] args = new Serializable[] { new Integer(flag) };

      sendMethodRequestByID ( this, m_dos, 
    		  23, args);
      // Returns the reply object cast straight to a byte array.
      return (byte[]) handlePrimitiveResponse (m_dis);
   }
}

public int prepare(
   int    formatId,
   byte[] globalTransId,
   byte[] branchQualifier)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      // XA calls send the transaction id as format id, global id bytes and branch qualifier bytes,
      // in that order.
      Serializable[] args = new Serializable[] { new Integer(formatId), globalTransId, branchQualifier };

      sendMethodRequestByID ( this, m_dos, 
    		  17, args);
      return ((Integer) handlePrimitiveResponse (m_dis)).intValue();
   }
}

public void rollback(
   int    formatId,
   byte[] globalTransId,
   byte[] branchQualifier)
   throws SQLException
{
   validate();

   synchronized (m_ProtocolMonitor)
   {
      validate();
      Serializable[] args = new Serializable[] { new Integer(formatId), globalTransId, branchQualifier };

      sendMethodRequestByID ( this, m_dos, 
    		  22, args);
      handlePrimitiveResponse (m_dis);
   }
}

public int start(
   int    formatId,
   byte[] globalTransId,
   byte[] branchQualifier,
   int    flags)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      Serializable[] args = new Serializable[] { new Integer(formatId), globalTransId, branchQualifier, 
	  	                                        new Integer(flags) };

      sendMethodRequestByID ( this, m_dos, 
    		  19, args);
      // Stores the id the server returns before returning it, so getCurrentXATransactionId reports
      // that id until end is called.
      return (m_CurrentXATransactionId = ((Integer) handlePrimitiveResponse (m_dis)).intValue());
   }
}

public void end(
   int    formatId,
   byte[] globalTransId,
   byte[] branchQualifier,
   int    flags)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      Serializable[] args = new Serializable[] { new Integer(formatId), globalTransId, branchQualifier, 
	  	                                        new Integer(flags) };
      sendMethodRequestByID ( this, m_dos, 
    		  20, args);
      handlePrimitiveResponse (m_dis);
      // Reset only after a reply without error; if handlePrimitiveResponse throws, the stored id
      // remains.
      m_CurrentXATransactionId = 0;
   }
}

public void commit(
   int     formatId,
   byte[]  globalTransId,
   byte[]  branchQualifier,
   boolean onePhase)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      // onePhase is sent as a Boolean after the three parts of the transaction id.
      Serializable[] args = new Serializable[] { new Integer(formatId), globalTransId, branchQualifier, 
	  	                                        new Boolean(onePhase) };

      sendMethodRequestByID ( this, m_dos, 
    		  21, args);
      handlePrimitiveResponse (m_dis);
   }
}

/**
 * Walks every registered result set. With closeAll false, holdable ones are skipped; each other
 * one is cancelled and removed from m_RSHashTable. For example, with two sets of which one is
 * holdable, cancelAllRS(false) leaves one entry and cancelAllRS(true) leaves none.
 */
void cancelAllRS(boolean closeAll )
{
   Enumeration       rsEnum = m_RSHashTable.elements();

   while (rsEnum.hasMoreElements())
   {
      netJDBCResultSet rs = (netJDBCResultSet)rsEnum.nextElement();
      if (( !closeAll ) && (rs.isHoldable()))
      {
         // holdable result sets stay open unless all are to be closed
      }
      else
      {
         rs.cancel();
         removeRSObject(rs);
      }
   }
}

public void setAutoCommit(boolean autoCommit) throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();

      // Skips the round trip when the cache already matches. While the cache is -1, the request is
      // always sent. For example, with the cache at 1, setAutoCommit(true) sends nothing, while
      // setAutoCommit(false) sends request 13 and sets the cache to 0.
      if (m_AutoCommitCache != (autoCommit == true ? 1 : 0))
      {
         Serializable[] args = new Serializable[] { new Boolean(autoCommit) };
		
         sendMethodRequestByID ( this, m_dos, 
        		 13, args);
         handlePrimitiveResponse (m_dis);

         // Updated only after the server reply succeeds, so a failed request leaves the old cached
         // value.
         m_AutoCommitCache = (autoCommit == true ? 1 : 0);
      }
   }
}

public void setReadOnly(boolean readOnly) throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { new Boolean(readOnly) };
      
      sendMethodRequest( this, m_dos, 
    		  "setReadOnly( $boolean )", args);
      handlePrimitiveResponse (m_dis);
   }
}

public jdbcInfoDriver getDriverInfo()
{
   // Casts the Driver given to the driver constructor; a connection built from a pooled source
   // holds null here.
   return (jdbcInfoDriver) m_driver;
}


/**
 * Returns the same lock that every synchronized block here uses, so other code holding these
 * streams can serialise its requests with this connection.
 */
public Object getMonitor()
{
   return (m_ProtocolMonitor);
}

public Object[] recoverOptimize(int flag) throws SQLException
{
	return null;
}

void putRSObject(Object robj)
{
   // Keyed by hashCode, so removeRSObject finds the entry only when given this object or one with
   // the same hashCode.
   m_RSHashTable.put(new Integer(robj.hashCode()), robj);
}

void removeRSObject(Object robj)
{
    m_RSHashTable.remove(new Integer(robj.hashCode()));
}

public String getCatalog() throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos, 
    		  31, null);
      return (String) handlePrimitiveResponse (m_dis);
   }
}

public String getRMName() throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos, 
    		  25, null);
      return (String) handlePrimitiveResponse (m_dis);
   }
}

public String getURL()
{
   return m_url;
}

public String getUser()
{
   return m_user;
}

/**
 * Always throws: it wraps code 86009 with the given method name and rethrows that exception's
 * SQLException.
 */
private void functionUnsupported(String p_Function)
   throws SQLException
{
   try 
   {
      throw new dbexcpException(86009, p_Function);
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

public void setCatalog(String catalog) throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      Serializable[] args = new Serializable[] { catalog };

      sendMethodRequestByID ( this, m_dos, 
    		  32, args);
      handlePrimitiveResponse (m_dis);
   }
}

public void setTransactionName(String p_Name) throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { p_Name };
      sendMethodRequestByID ( this, m_dos, 
    		  33, args);
      handlePrimitiveResponse (m_dis);
   }
}

public DatabaseMetaData getMetaData() throws SQLException
{
   validate();
   // Built at most once: the field is checked outside the lock to avoid waiting, and again inside
   // so that two threads cannot both create it. If the server answers NO_OBJECT, the field stays
   // null, null is returned, and the next call asks the server again.
   if (m_Metadata == null)
   {
   synchronized (m_ProtocolMonitor)
   {
   if (m_Metadata == null)
   {
   sendMethodRequestByID ( this, m_dos, 
		   16, null);
   int metadataobjid = handleJDBCObjectResponse(m_dis);
   if (metadataobjid != NO_OBJECT)
   {
   // The metadata object receives this connection, its streams and its driver.
   m_Metadata = new netJDBCDatabaseMetaData(this, m_dos, m_dis, metadataobjid, m_driver);
   }
   }
   }
   }
   return (DatabaseMetaData)m_Metadata;
}

public SQLWarning getWarnings() throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      validate();

      sendMethodRequestByID ( this, m_dos, 
    		  30, null);
      return (SQLWarning) handlePrimitiveResponse (m_dis);
   }
}

public Savepoint setSavepoint()
   throws SQLException
{
   try 
   {
      // Savepoints are not supported; every savepoint method throws code 86009 with its own name.
      throw new dbexcpException(86009, "setSavepoint(Savepoint())");
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

public void releaseSavepoint(
      Savepoint savepoint)
   throws SQLException
{
   try 
   {
      throw new dbexcpException(86009, "releaseSavepoint(Savepoint))");
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

public void rollback(Savepoint savepoint)
   throws java.sql.SQLException
{
   try
   {
      throw new dbexcpException(86009, "rollback(savepoint)");
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

public Statement createStatement() throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      sendMethodRequestByID ( this, m_dos, 
    		  0, null);

      // A NO_OBJECT answer yields null rather than an exception. Otherwise the server's object id
      // is wrapped in a statement that shares this connection's streams.
      int stmtobjid = handleJDBCObjectResponse(m_dis);
      if (stmtobjid == NO_OBJECT)
         return null;
      return new netJDBCStatement(this, m_dos, m_dis, stmtobjid);
   }
}

public Statement createStatement(int resultSetType, 
                          int resultSetConcurrency) throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { new Integer(resultSetType), new Integer(resultSetConcurrency) };
    
      sendMethodRequestByID ( this, m_dos, 
    		  1, args);
      int             stmtobjid = handleJDBCObjectResponse(m_dis);
      if (stmtobjid == NO_OBJECT)
         return null;
      return new netJDBCStatement(this, m_dos, m_dis, stmtobjid);
   }
}

public Statement createStatement(
      int resultSetType, 
      int resultSetConcurrency, 
      int resultSetHoldability)
   throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { new Integer(resultSetType), new Integer(resultSetConcurrency),
	  	                                        new Integer(resultSetHoldability)};

      sendMethodRequestByID ( this, m_dos, 
    		  2, args);
      int stmtobjid = handleJDBCObjectResponse(m_dis);
      if (stmtobjid == NO_OBJECT)
         return null;
      return new netJDBCStatement(this, m_dos, m_dis, stmtobjid);
   }
}

public Map getTypeMap()
   throws SQLException
{
   try
   {
      // Type maps are refused with code 86010 and the argument "2.0".
      throw new dbexcpException(86010, new Object [] { "2.0" });
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

public void setTypeMap(Map map)
   throws SQLException
{
   try
   {
      throw new dbexcpException(86010, new Object [] { "2.0" });
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

public String nativeSQL (String sql) throws SQLException
{
   // Rewritten locally by jdbcNativeSQL, with no round trip and no validate, so this also works on
   // a closed connection.
   return jdbcNativeSQL.substituteBlock (sql);
}

public CallableStatement prepareCall(String sql) throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();

      Serializable[] args = new Serializable[] { sql };
      sendMethodRequestByID ( this, m_dos, 
    		  7, args);
      int csobjid = handleJDBCObjectResponse(m_dis);
      if (csobjid == NO_OBJECT)
         return null;
      // The SQL text is kept on the client object as well as being sent to the server.
      return new netJDBCCallableStatement(this, m_dos, m_dis, csobjid, sql);
   }
}

public CallableStatement prepareCall(
      String sql, 
      int resultSetType, 
      int resultSetConcurrency)
   throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { sql,
														  new Integer(resultSetType), 
														  new Integer(resultSetConcurrency) };

      sendMethodRequestByID ( this, m_dos, 
    		  8, args);
      int csobjid = handleJDBCObjectResponse(m_dis);
      if (csobjid == NO_OBJECT)
         return null;
      return new netJDBCCallableStatement(this, m_dos, m_dis, csobjid, sql);
   }
}

public CallableStatement prepareCall(
      String sql, 
      int resultSetType, 
      int resultSetConcurrency, 
      int resultSetHoldability)
   throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { sql,
														 new Integer(resultSetType), 
														 new Integer(resultSetConcurrency),
														 new Integer(resultSetHoldability) };

      sendMethodRequestByID ( this, m_dos, 
    		  9, args);
      int csobjid = handleJDBCObjectResponse(m_dis);
      if (csobjid == NO_OBJECT)
         return null;
      return new netJDBCCallableStatement(this, m_dos, m_dis, csobjid, sql);
   }
}

public PreparedStatement prepareStatement(String sql) throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();

      Serializable[] args = new Serializable[] { sql };
      sendMethodRequestByID ( this, m_dos, 
    		  3, args);
      int psobjid = handleJDBCObjectResponse(m_dis);
      if (psobjid == NO_OBJECT)
         return null;
      return new netJDBCPreparedStatement(this, m_dos, m_dis, psobjid, sql);
   }
}

public PreparedStatement prepareStatement(
      String sql,
      int autoGeneratedKeys)
   throws SQLException
{
   validate();
   synchronized (m_ProtocolMonitor)
   {
      validate();
      Serializable[] args = new Serializable[] { sql, new Integer(autoGeneratedKeys) };
      sendMethodRequestByID ( this, m_dos, 
    		  6, args);
      int psobjid = handleJDBCObjectResponse(m_dis);
      if (psobjid == NO_OBJECT)
         return null;
      return new netJDBCPreparedStatement(this, m_dos, m_dis, psobjid, sql);
   }
}

public PreparedStatement prepareStatement(
      String sql, 
      int resultSetType, 
      int resultSetConcurrency)
   throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { sql,
														   new Integer(resultSetType), 
													 	   new Integer(resultSetConcurrency) };
      sendMethodRequestByID ( this, m_dos, 
    		  4, args);
      int psobjid = handleJDBCObjectResponse(m_dis);
      if (psobjid == NO_OBJECT)
         return null;
      return new netJDBCPreparedStatement(this, m_dos, m_dis, psobjid, sql);
   }
}

public PreparedStatement prepareStatement(
      String sql, 
      int resultSetType, 
      int resultSetConcurrency, 
      int resultSetHoldability)
   throws SQLException
{
   synchronized (m_ProtocolMonitor)
   {
      Serializable[] args = new Serializable[] { sql,
														      new Integer(resultSetType), 
														      new Integer(resultSetConcurrency),
														      new Integer(resultSetHoldability) };

      sendMethodRequestByID ( this, m_dos, 
    		  5, args);
      int psobjid = handleJDBCObjectResponse(m_dis);
      if (psobjid == NO_OBJECT)
         return null;
      return new netJDBCPreparedStatement(this, m_dos, m_dis, psobjid, sql);
   }
}

public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
   throws SQLException
{
   try 
   {
      throw new dbexcpException(86009, "prepareStatement(String, int[])");
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}


public Savepoint setSavepoint(String name)
   throws java.sql.SQLException
{
   try 
   {
      throw new dbexcpException(86009, "setSavepoint(String)");
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

//constructor for pooled data sources
public netJDBCConnection(
   jdbcPooledDataSource source, 
   String user,
   String password) 
   throws SQLException
{
   // The connection is marked open before connecting. Host, port, name and dbIni come from the
   // data source, and the create mode is fixed to create=new, unlike in the driver constructor.
   m_bClosed = false;
   String dbURL = source.getServerName();
   String dbName = source.getDatabaseName();
   String tmpMode = "create=new";
   String dbIni = source.getDbIni();
   if (dbIni == null)  
   {
      dbIni = "";
   }

   //username and password
   boolean buserandpassword = true;
   // buserandpassword is false only when both values are null. For example, user "a" with a null
   // password makes it true, and the password is then taken from the source.
   if ((user == null) && (password == null)) //check if the caller supplied a user or a password
      buserandpassword = false;
   else
      buserandpassword = true;

   user = (user == null) ? source.getUser() : user;
   password = (password == null) ? source.getPassword() : password;
   
   // connectionPool is true here, which makes establishConnection also send buserandpassword.
   establishConnection(dbURL, source.getPortNumber(), dbName, tmpMode, dbIni, 
		   user, password, true, buserandpassword);
}

public PreparedStatement prepareStatement(String sql, String[] columnNames)
   throws SQLException
{
   try 
   {
      throw new dbexcpException(86009, "prepareStatement(String, String[])");
   }
   catch (dbexcpException e)
   {
      throw e.getSQLException();
   }
}

//constructor used by the JDBC driver
public netJDBCConnection(
   String   url,
   String   user,
   String   password,
   Driver  driver)
   throws SQLException
{
   try
   {
      m_url = url;
      m_user = user;
      m_driver = driver;
      m_bClosed = false;

      boolean authentication = false;
      // Precondition: url starts with the prefix whose length is cut off here. The rest is split
      // on slashes; for example, host:9092/sample,new gives the tokens host:9092 and sample,new.
      StringTokenizer st = new StringTokenizer(url.substring("jdbc:pointbase://".length()), "/", false);
      String dbURL = null;
      String dbName = null;

      // The port comes from the properties unless the host token carries its own :port.
      final int DEFAULT_PBPORT = dbgaProperties.getPropertyNetPort();
      int pbport = DEFAULT_PBPORT;
      String createModeToUse = "create=false";
      String dbIni = null;
      String enmun = null;
      String enmpass = null;
      try
      {
         dbURL = st.nextToken();
         int r = dbURL.indexOf(':');
         if (r != -1)
         {
            // For example, host:9092 gives pbport 9092 and dbURL host. A port that is not numeric
            // throws NumberFormatException, which ends up as code 86023 below.
            pbport = Integer.parseInt(dbURL.substring(r + 1));
            dbURL = dbURL.substring(0, r);
         }
         dbName = st.nextToken();
         while(st.hasMoreTokens())
         {
            // Any further slashes are kept as part of the database argument string.
            dbName = dbName + "/" + st.nextToken();
         }
         String dbArgs = dbName;

         // Parse all the connection arguments.
         st = new StringTokenizer(dbName, ",;", false);
         // The first token separated by commas or semicolons is the database name, upper-cased. If
         // that token is missing, nextToken throws, which also ends up as code 86023.
         dbName = st.nextToken().toUpperCase();

         //the rest of the URL after the database name
         int lengthofdbname = dbName.length();
         // dbIni is everything after the name and its separator. For example, sample,new gives the
         // name SAMPLE of length 6 and dbIni "new", while a bare name gives an empty string.
         dbIni = dbArgs.substring(lengthofdbname + ((dbArgs.length() == lengthofdbname) ? 0 : 1));

         String strattrname, strattrval;
         StringTokenizer stlcl;
         while(st.hasMoreTokens())
         {
            String strval = st.nextToken();
            // A NEW token in any case sets create=true. A key=value token sets the Create mode,
            // or, for any other key, a property through dbgaProperties. Tokens that do not split
            // into exactly two parts on = are ignored.
            if (strval.equalsIgnoreCase("NEW"))
            {
               createModeToUse = "create=true";
            }
            else
            {
               stlcl = new StringTokenizer(strval, "=", false);
               if (stlcl.countTokens() == 2)
               {
                  strattrname = stlcl.nextToken();
                  strattrval = stlcl.nextToken();
                  if (strattrname.equalsIgnoreCase("Create"))
                  {
                     if (strattrval.equalsIgnoreCase("true")) {
                         createModeToUse = "create=true";
                     }
                     // Later tokens win: create=true followed by create=force ends as
                     // create=force. Any other Create value leaves the mode unchanged.
                     if (strattrval.equalsIgnoreCase("force")) {
                        createModeToUse = "create=force";
                     }
                  }
                  else
                  {
                     dbgaProperties.setProperty(strattrname, strattrval, false);
                  }
               }
            }
         }

      }
      catch (Exception e)
      {
          // Any parse failure becomes code 86023, carrying the exception's text.
          throw new dbexcpException(
               86023,
                     new Object [] { "PointBase", e.toString() });
       }

       enmun = user;
       enmpass = password;
       // connectionPool is false, so establishConnection does not send the authentication flag,
       // which is always false on this path.
       establishConnection(dbURL, pbport, dbName, 
          createModeToUse, dbIni, enmun, enmpass, 
          false, authentication);
   }
   catch (dbexcpException e)
   {
      // Only a parse failure reaches this catch, because establishConnection itself already throws
      // SQLException.
      throw e.getSQLException();
   }
}

//opens the socket, negotiates encryption and protocol version, and logs in
private void establishConnection(
   String dbURL, int pbport, String dbName, 
      String tmpMode, String dbIni, 
      String user, String password,
      boolean connectionPool, boolean withoptions)
      throws SQLException
{
// JDBC PROPERTIES for communication encryption
String algorithm; 
String sKey;
boolean useEncryption;

   try
   {
    try
    {
      try
      {
          // A failure to open the socket becomes code 2004, with the host and port in the message.
          m_dataSocket = new Socket(dbURL, pbport);
      }
      catch (IOException e1)
      {
         throw new dbexcpException(
               2004, 
               "Pointbase Server may not be running on " + dbURL +
                      " at port " + pbport);
      }

      // Disables Nagle's algorithm so that small request messages are sent without delay.
      m_dataSocket.setTcpNoDelay(true);

      m_dos = new DataOutputStream(m_dataSocket.getOutputStream());
      m_dis = new DataInputStream(m_dataSocket.getInputStream());
      
      // check to see if the encryption handler is present on the classpath
      try {
        // offer encrypted communication to the server
        m_netEncHandlerCl = Class.forName("com.taldevex.net.netEncryptionHandler");
        // If Class.forName fails, nothing is written here and the catch sends two instead.
        m_dos.writeUTF("one");
        m_dos.flush();
        
          // the server answers "one" when it accepts encrypted communication
          String tmpstring = m_dis.readUTF();
          // Any other reply leaves m_netEncHandler null and keeps the plain stream.
          if ((tmpstring != null) && (tmpstring.equalsIgnoreCase("one"))) {
        	 m_netEncHandler = m_netEncHandlerCl.newInstance();
             ((netEncryptionHandler) m_netEncHandler).setSocket(m_dataSocket);
             // From here on, output goes through the handler's initial stream, while input still
             // uses the raw stream.
             m_dos = ((netEncryptionHandler) m_netEncHandler).getInitialDataOutputStream(true);
          }
      } //  end try
      catch (Exception e) {
    	  // no encryption handler: ask the server for plain communication
      	  m_dos.writeUTF("two");
      	  m_dos.flush();
      } // end catch
      
      // The key, algorithm and enable flag are read from properties and sent in this order,
      // whatever the outcome of the offer above.
      sKey = dbgaProperties.getPropertiesKeyCommunicationEncryption();
      algorithm = dbgaProperties.getPropertiesCommunicationCryptoAlgorithm();
      useEncryption = dbgaProperties.getPropertiesCommunicationCryptoAlgorithmEnabled();
      // send the encryption settings to the server; the key only when the handler encrypts this
      // stream, as a server that declined reads it and leaves it unused
      
      m_dos.writeUTF((m_netEncHandler != null) ? sKey : "");
      m_dos.flush();
      m_dos.writeUTF(algorithm);
      m_dos.flush();
      m_dos.writeBoolean(useEncryption);
      m_dos.flush();
      
      // The server answers with its major and then its minor version; if either is negative, code
      // 2016 is raised.
      int mj = m_dis.readInt();
      int mi = m_dis.readInt();

      if ((mj < 0) || (mi < 0))
      {
          throw new dbexcpException(
                     2016, new Object [] { "PointBase" });
      }

      float fs = new Float(Integer.toString(mj) + "." + Integer.toString(mi)).floatValue();
      float ff = new Float(Integer.toString(4) + "." + Integer.toString(5)).floatValue();

      // Servers newer than 4.5 are refused. For example, 4.6 or 5.0 fails with code 2017, while
      // 4.5 and 3.9 pass. fs and ff serve only as values in the error message.
      if ((mj > 4) || ((mj == 4) && (mi > 5)))
      {
          throw new dbexcpException(
                     2017, new Object [] { "PointBase", new Float(fs), new Float(ff)});

      }
      
      // reopen the streams buffered
      m_dos = null;
      m_dis = null;
      // The handshake streams are replaced by 4096-byte buffered streams over the same socket.
      m_dos = new DataOutputStream(new BufferedOutputStream(m_dataSocket.getOutputStream(), 4096));
      m_dis = new DataInputStream(new BufferedInputStream(m_dataSocket.getInputStream(), 4096));
      
      // wrap the streams by the encryption handler when one is in use
      if (m_netEncHandler != null) {
          // When a handler is in use, the buffered streams are wrapped with the same key,
          // algorithm and flag that were sent to the server.
          m_dos = ((netEncryptionHandler) m_netEncHandler).getRequestedDataOutputStream(
               new BufferedOutputStream(m_dataSocket.getOutputStream(), 4096),
               sKey, algorithm, useEncryption);
          m_dis = ((netEncryptionHandler) m_netEncHandler).getRequestedDataInputStream(
                     new BufferedInputStream(m_dataSocket.getInputStream(), 4096),
                     sKey, algorithm, useEncryption);
      } // end if an encryption handler is present
      
      // The login message goes in this order: this object's hashCode, the pooled flag, withoptions
      // only when pooled, then the name, create mode, dbIni, user, password, and the OS and Java
      // properties. The server must read the fields in the same order.
      m_dos.writeInt(hashCode());

      m_dos.writeBoolean(connectionPool);
      if (connectionPool)
      {
         m_dos.writeBoolean(withoptions);
      }
      m_dos.writeUTF(dbName);
      m_dos.writeUTF(tmpMode);
      m_dos.writeUTF(dbIni);
         
       // A null user or password is sent as DEFAULT, because writeUTF cannot write null.
       if (user == null)
       {
          m_dos.writeUTF("DEFAULT");
       }
       else
       {
          m_dos.writeUTF(user);
       }

       
       if (password == null)
       {
          m_dos.writeUTF("DEFAULT");
       }
       else
       {
          m_dos.writeUTF(password);
       }
       
       m_dos.writeUTF(System.getProperty("os.name"));
       m_dos.writeUTF(System.getProperty("os.version"));
       m_dos.writeUTF(System.getProperty("java.vendor"));
       m_dos.writeUTF(System.getProperty("java.version"));
       // The buffered writes above stay in the 4096-byte buffer until they are flushed here.
       flushOutput(m_dos);
        //set the object ID for this connection
        setObjectId(handleJDBCObjectResponse(m_dis));
        
        //load this first time off the wire
        getAutoCommit();
    }
    catch (IOException e)
    {
        // An IOException anywhere in the handshake becomes code 86027 and then falls to the outer
        // catch, which closes the socket.
        throw new dbexcpException(
                     86027,
                          new Object [] { e.toString() });
    }
   }
    catch (dbexcpException e)
    {
        // On any failure, the socket is closed before the SQLException propagates.
        closeSocketQuietly();
        throw e.getSQLException();
    }
    catch (SQLException e)
    {
        closeSocketQuietly();
        throw e;
    }
}

/**
 * Called only from the failure paths of establishConnection; an IOException on close is dropped.
 */
private void closeSocketQuietly()
{
   try { if (m_dataSocket != null) m_dataSocket.close();
       } catch (IOException e) { }
}


// JDBC 4 members

public boolean isValid(int timeout) throws java.sql.SQLException
{
   // Ignores timeout and checks only the local flag, without sending any request.
   return !isClosed();
}

public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException
{
   // Client info is not supported; both overloads throw an empty SQLClientInfoException.
   throw new java.sql.SQLClientInfoException();
}

public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException
{
   throw new java.sql.SQLClientInfoException();
}

public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
{
   // Only this object itself can be unwrapped; asking for any interface it does not implement
   // throws.
   if (iface.isInstance(this)) return iface.cast(this);
   throw new java.sql.SQLException("not a wrapper for " + iface.getName());
}

public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
{
   return iface.isInstance(this);
}
}
