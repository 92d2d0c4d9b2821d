/*
 * Serves one client socket of the network JDBC protocol on its own daemon thread. run performs the
 * handshake, which may negotiate encryption, reads the login fields and opens an embedded
 * connection. It then loops in serveRequests, reading requests made of an object id, a method id
 * or signature, and arguments, and dispatch runs each by reflection on an object from the id table
 * m_Objects. JDBC objects a call returns are registered in that table and sent back as ids, other
 * results as values, and result set rows go out in blocks. When the loop ends, by a connection
 * close or an I/O error, closeAll closes every registered object, rolls back and closes the
 * connection, and closes the socket.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbcDatabaseMetaData;
import com.taldevex.jdbc.jdbcEmbeddedDriver;
import com.taldevex.jdbc.jdbcNewRowSet;
import com.taldevex.lock.lockManager;
import com.taldevex.util.utilReflection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Server side of the network JDBC protocol, one per accepted socket. It runs the handshake that
 * netJDBCConnection writes, opens an embedded connection, and then answers the method requests
 * of the client against a table of server-side JDBC objects. The byte format is the one of
 * netJDBCPrimitives.
 */
public class netConnectionHandler implements Runnable
{
   /**
    * Sent to the client as two ints after the key exchange of the handshake, before the buffered
    * request streams are set up.
    */
   private static final int MAJOR_VERSION = 4;
   private static final int MINOR_VERSION = 5;

   /**
    * Signatures of the numeric method ids, in the form of utilReflection.findMethod.
    */
   private static final String[] METHODS = new String[168];

   /**
    * Fills METHODS by position, so a method id is its array index: the first list covers ids 0 to
    * 103 and the CallableStatement list ids 141 to 167. Index 15 and ids 104 to 140 stay null, so
    * a request by such an id is answered with error 86009 in serveRequests.
    */
   static
   {
      String[] connection = {
         "createStatement()", "createStatement( $int, $int )", "createStatement( $int, $int, $int )",
         "prepareStatement( java.lang.String )", "prepareStatement( java.lang.String, $int, $int )",
         "prepareStatement( java.lang.String, $int, $int, $int )", "prepareStatement( java.lang.String, $int )",
         "prepareCall( java.lang.String )", "prepareCall( java.lang.String, $int, $int )",
         "prepareCall( java.lang.String, $int, $int, $int )", "commit()", "rollback()", "getAutoCommit()",
         "setAutoCommit( $boolean )", "getTransactionIsolation()", null, "getMetaData()",
         "prepare( $int, $byte[], $byte[] )", "isXAConnection()", "start( $int, $byte[], $byte[], $int )",
         "end( $int, $byte[], $byte[], $int )", "commit( $int, $byte[], $byte[], $boolean )",
         "rollback( $int, $byte[], $byte[] )", "recover( $int )", "closeXA()", "getRMName()",
         "setXAConnection()", "clearWarnings()", "close()", "getCurrentTransactionId()", "getWarnings()",
         "getCatalog()", "setCatalog( java.lang.String )", "setTransactionName( java.lang.String )",
         // Statement, from 34
         "addBatch( java.lang.String )", "cancel()", "clearBatch()", "close()", "execute( java.lang.String )",
         "execute( java.lang.String, $int )", "executeBatch()", "executeQuery( java.lang.String )",
         "executeUpdate( java.lang.String )", "executeUpdate( java.lang.String, $int )", "getFetchDirection()",
         "getFetchSize()", "getGeneratedKeys()", "getMaxFieldSize()", "getMaxRows()", "getMoreResults()",
         "getResultSet()", "getResultSetConcurrency()", "getResultSetHoldability()", "getResultSetType()",
         "getUpdateCount()", "setEscapeProcessing( $boolean )", "setFetchDirection( $int )",
         "setFetchSize( $int )", "setMaxFieldSize( $int )", "setMaxRows( $int )",
         // PreparedStatement, from 60
         "addBatch()", "clearBatch()", "clearParameters()", "executeBatch()", "execute()", "executeUpdate()",
         "getMetaData()",
         // parameter binds, from 67
         "setNull( $int, $int )", "setBoolean( $int, $boolean )", "setByte( $int, $byte )",
         "setShort( $int, $short )", "setInt( $int, $int )", "setLong( $int, $long )",
         "setFloat( $int, $float )", "setDouble( $int, $double )", "setBigDecimal( $int, java.math.BigDecimal )",
         "setString( $int, java.lang.String )", "setBytes( $int, $byte[] )", "setDate( $int, java.sql.Date )",
         "setTime( $int, java.sql.Time )", "setTimestamp( $int, java.sql.Timestamp )",
         "setAsciiStream( $int, java.io.InputStream, $int )", "setUnicodeStream( $int, java.io.InputStream, $int )",
         "setBinaryStream( $int, java.io.InputStream, $int )",
         "setObject( $int, java.lang.Object, $int, $int )", "setObject( $int, java.lang.Object, $int )",
         "setObject( $int, java.lang.Object )", "setBlob( $int, java.sql.Blob )",
         "setCharacterStream( $int, java.io.Reader, $int )", "setClob( $int, java.sql.Clob )",
         "setDate( $int, java.sql.Date, java.util.Calendar )", "setTime( $int, java.sql.Time, java.util.Calendar )",
         "setTimestamp( $int, java.sql.Timestamp, java.util.Calendar )",
         // ResultSet, from 93
         "getMetaData()", "isFirst()", "isBeforeFirst()", "isLast()", "isAfterLast()", "getRow()",
         "absolute( $int )", "updateRow()", "moveToInsertRow()", "insertRow()", "deleteRow()" };
      // The list has 104 entries; for example "execute()" of a prepared statement is id 64, which
      // dispatch handles separately, and "absolute( $int )" is id 99.
      System.arraycopy(connection, 0, METHODS, 0, connection.length);

      String[] callable = {
         // CallableStatement, from 141
         "registerOutParameter( $int, $int )", "registerOutParameter( $int, $int, $int )", "wasNull()",
         "getString( $int )", "getBoolean( $int )", "getByte( $int )", "getShort( $int )", "getInt( $int )",
         "getLong( $int )", "getFloat( $int )", "getDouble( $int )", "getBigDecimal( $int, $int )",
         "getBigDecimal( $int )", "getBytes( $int )", "getDate( $int )", "getTime( $int )",
         "getTimestamp( $int )", "getObject( $int )", "registerOutParameter( $int, $int, java.lang.String )",
         "executeBatch()", "getArray( $int )", "getBlob( $int )", "getClob( $int )", "getRef( $int )",
         "getDate( $int, java.util.Calendar )", "getTime( $int, java.util.Calendar )",
         "getTimestamp( $int, java.util.Calendar )" };
      // Example: "wasNull()" is the third entry here and so has id 143.
      System.arraycopy(callable, 0, METHODS, 141, callable.length);
   }

   /**
    * Shared by every handler: 1 shows logons, logoffs and ends of connections, 2 adds each
    * request, and 3 adds arguments and errors.
    */
   private static int s_DebugLevel = 0;

   private netServer m_Server;
   private Socket m_Socket;
   private Thread m_Thread;
   private DataInputStream m_dis;
   private DataOutputStream m_dos;

   /**
    * Maps object id to server-side JDBC object; ids start at 1 and are never reused, so the
    * connection registered in the handshake is id 1.
    */
   private Hashtable m_Objects = new Hashtable();
   private int m_NextObjectId = 1;
   private Connection m_Connection = null;
   private String m_DatabaseName = "";
   /**
    * Login details passed to netServer.UserEvent at logon and logoff: the handler itself, the
    * user, and the client's system properties.
    */
   private Hashtable m_Event = new Hashtable();

   public netConnectionHandler(netServer server, Socket socket)
   {
      m_Server = server;
      m_Socket = socket;
      // The fields are set before start, so the new thread sees them; as a daemon, the thread does
      // not keep the JVM alive.
      m_Thread = new Thread(this, "Connection " + socket.getRemoteSocketAddress());
      m_Thread.setDaemon(true);
      m_Thread.start();
   }

   public static int getDebugLevel()
   {
      return s_DebugLevel;
   }

   public static void setDebugLevel(int level)
   {
      s_DebugLevel = level;
   }

   public Thread getConnectionThread()
   {
      return m_Thread;
   }

   /**
    * The lock table of the engine, as the server console shows it.
    */
   public String dumpLocks()
   {
      // The lock table comes from the static lockManager.getLockManager, headed by this handler's
      // description.
      return toString() + "\n" + lockManager.getLockManager().toString();
   }

   public String toString()
   {
      return m_Event.get("user") + "@" + m_Socket.getInetAddress().getHostAddress() + ":"
             + m_Socket.getPort() + " " + m_DatabaseName;
   }

   private void observe(int level, String message)
   {
      // Prints and forwards the message only when the static debug level is at least the given
      // level.
      if (s_DebugLevel >= level)
      {
         System.out.println(message);
         m_Server.ObservedEvent(message);
      }
   }

   public void run()
   {
      try
      {
         // Logon and logoff are reported only after a successful handshake; the finally block
         // reports logoff even when serving ends in an IOException, such as the client dropping
         // the socket.
         if (handshake())
         {
            m_Server.UserEvent(1, m_Event);
            observe(1, "logon " + this);
            try
            {
               serveRequests();
            }
            finally
            {
               m_Server.UserEvent(2, m_Event);
               observe(1, "logoff " + this);
            }
         }
      }
      catch (IOException e)
      {
         observe(1, "connection ended: " + e);
      }
      finally
      {
         // Runs on every path, including a refused login, so no registered object, connection or
         // socket is left open.
         closeAll();
      }
   }

   /**
    * The exchange netJDBCConnection.establishConnection writes; true once the embedded connection
    * is open and its object id is sent.
    */
   private boolean handshake() throws IOException
   {
      // On the plain path these streams wrap the socket without a buffer, so they consume no bytes
      // beyond the fields read here before the buffered m_dis takes over.
      DataInputStream dis = new DataInputStream(m_Socket.getInputStream());
      DataOutputStream dos = new DataOutputStream(m_Socket.getOutputStream());
      netEncryptionHandler encryption = null;

      if (dis.readUTF().equalsIgnoreCase("one"))
      {
         // the client offers encrypted communication: agree when the ciphers are present
         try
         {
            Class.forName("com.taldevex.crypto.cryptoTeaCipher");
            encryption = new netEncryptionHandler(m_Socket);
            dos.writeUTF("one");
            dos.flush();
            dis = encryption.getInitialDataInputStream(true);
         }
         catch (ClassNotFoundException e)
         {
            // Answering "two" declines, and encryption stays null for the rest of the handshake.
            dos.writeUTF("two");
            dos.flush();
         }
      }
      // Read on both paths, from the decrypting stream when encryption was agreed; they configure
      // the request streams below only when encryption is not null.
      String key = dis.readUTF();
      String algorithm = dis.readUTF();
      boolean useEncryption = dis.readBoolean();

      // The version pair goes out on the unencrypted stream.
      dos.writeInt(MAJOR_VERSION);
      dos.writeInt(MINOR_VERSION);
      dos.flush();

      m_dis = new DataInputStream(new BufferedInputStream(m_Socket.getInputStream(), 4096));
      m_dos = new DataOutputStream(new BufferedOutputStream(m_Socket.getOutputStream(), 4096));
      // With encryption agreed, the buffered plain streams just built are replaced by streams the
      // handler configures from the client's key, algorithm and flag.
      if (encryption != null)
      {
         m_dis = encryption.getRequestedDataInputStream(
                    new BufferedInputStream(m_Socket.getInputStream(), 4096), key, algorithm, useEncryption);
         m_dos = encryption.getRequestedDataOutputStream(
                    new BufferedOutputStream(m_Socket.getOutputStream(), 4096), key, algorithm, useEncryption);
      }

      // Unused fields are still read to keep the stream aligned with what the client writes; the
      // second flag is present only when the pooled flag is true.
      m_dis.readInt();                          // the client's hash code
      if (m_dis.readBoolean())                  // pooled connection
      {
         m_dis.readBoolean();                   // user and password given
      }
      m_DatabaseName = m_dis.readUTF();
      String mode = m_dis.readUTF();
      String dbIni = m_dis.readUTF();
      String user = m_dis.readUTF();
      String password = m_dis.readUTF();
      m_Event.put("objectid", this);
      m_Event.put("user", user);
      m_Event.put("os.name", m_dis.readUTF());
      m_Event.put("os.version", m_dis.readUTF());
      m_Event.put("java.vendor", m_dis.readUTF());
      m_Event.put("java.version", m_dis.readUTF());

      try
      {
         // Example: database "sales", dbIni "a=b" and mode "m" give
         // jdbc:<product>:embedded:sales;a=b;m, while an empty dbIni gives ...:sales;m. A user or
         // password of "DEFAULT" is passed as null.
         String url = "jdbc:" + jdbcDatabaseMetaData.getProductName() + ":embedded:" + m_DatabaseName
                      + ((dbIni.length() > 0) ? ";" + dbIni : "") + ";" + mode;
         jdbcEmbeddedDriver driver = new jdbcEmbeddedDriver();
         m_Connection = driver.getConnection(url, user.equals("DEFAULT") ? null : user,
                                             password.equals("DEFAULT") ? null : password, driver);
         // The connection is the first object registered, so the client receives id 1 and sends
         // its later requests to it.
         netJDBCPrimitives.writeResponseObject(m_dos, register(m_Connection));
         m_dos.flush();
         return true;
      }
      catch (SQLException e)
      {
         // A refused login is answered with the SQL error; run then skips serving and goes
         // straight to closeAll.
         observe(1, "connection refused: " + e.getMessage());
         netJDBCPrimitives.writeResponseError(m_dos, e);
         m_dos.flush();
         return false;
      }
   }

   private int register(Object jdbcObject)
   {
      // Each call hands out a new id, even for an object already in the table, so a statement
      // returned twice is known under two ids.
      int id = m_NextObjectId++;
      m_Objects.put(new Integer(id), jdbcObject);
      return id;
   }

   private void serveRequests() throws IOException
   {
      boolean open = true;
      while (open)
      {
         // A request is the target object id, a mode byte, then either a method id into METHODS or
         // the signature as UTF, then the arguments.
         int objectId = m_dis.readInt();
         int methodId = -1;
         String method;
         if (m_dis.readByte() == netJDBCPrimitives.REQUEST_BY_ID)
         {
            methodId = m_dis.readInt();
            // An id outside 0 to 167 or at a null slot leaves method null, and methodId is kept
            // for the error text.
            method = (methodId >= 0 && methodId < METHODS.length) ? METHODS[methodId] : null;
         }
         else
         {
            method = m_dis.readUTF();
         }
         Object[] args = netJDBCPrimitives.readArguments(m_dis);
         Object target = m_Objects.get(new Integer(objectId));

         observe(2, objectId + " " + ((target == null) ? "?" : target.getClass().getName()) + " "
                    + ((method == null) ? "#" + methodId : method));
         if (s_DebugLevel >= 3 && args != null)
         {
            for (int i = 0; i < args.length; i++)
            {
               observe(3, "   " + args[i]);
            }
         }

         try
         {
            // An unknown object, such as an id already closed, or an unknown method is answered
            // with error 86009 naming the method or #id, and the loop goes on.
            if (target == null || method == null)
            {
               throw new dbexcpException(86009, (method == null) ? "#" + methodId : method).getSQLException();
            }
            // Only a connection close returns false; an IOException from dispatch or from the
            // reads leaves the loop and reaches run.
            open = dispatch(objectId, target, methodId, method, args);
         }
         catch (SQLException e)
         {
            observe(3, "   " + e);
            netJDBCPrimitives.writeResponseError(m_dos, e);
         }
         // answers are sent once every request that has arrived is served
         if (m_dis.available() == 0)
         {
            m_dos.flush();
         }
      }
      m_dos.flush();
   }

   /**
    * Serves one request; false once the connection is closed.
    */
   private boolean dispatch(int objectId, Object target, int methodId, String method, Object[] args)
      throws SQLException, IOException
   {
      // Sent when the client object is finalized: the server object is dropped from the table and,
      // for a result set or statement, closed.
      if (method.equals("finalizeCalled()"))
      {
         m_Objects.remove(new Integer(objectId));
         close(target);
         netJDBCPrimitives.writeResponseValue(m_dos, null);
         return true;
      }
      if (target instanceof jdbcNewRowSet && method.equals("nextBlock()"))
      {
         // the block: its row count, the rows, then the updated values of each row
         jdbcNewRowSet rowSet = (jdbcNewRowSet) target;
         // The count sent first tells the client how many elements to read from each of the two
         // vectors.
         rowSet.nextBlock();
         int rows = rowSet.getTotalRows();
         netJDBCPrimitives.writeResponseValue(m_dos, new Integer(rows));
         for (int i = 0; i < rows; i++)
         {
            netJDBCPrimitives.writeResponseValue(m_dos, rowSet.getRows().elementAt(i));
         }
         for (int i = 0; i < rows; i++)
         {
            netJDBCPrimitives.writeResponseValue(m_dos, rowSet.getUpdatedRows().elementAt(i));
         }
         return true;
      }
      if (target instanceof ResultSet)
      {
         ResultSet rs = (ResultSet) target;
         // absolute fetches a block only when requested by name, with methodId -1; requested by id
         // 99 it falls through to invoke and answers a plain boolean. next() continues from the
         // current row.
         if (method.equals("next()") || (method.equals("absolute( $int )") && methodId == -1))
         {
            fetchBlock(rs, method.equals("next()") ? -1 : ((Integer) args[0]).intValue());
            return true;
         }
         if (method.equals("refreshRow()"))
         {
            // Answered in the format of a one-row block: count 1, flag true, then the refreshed
            // columns.
            rs.refreshRow();
            netJDBCPrimitives.writeResponseValue(m_dos, new Integer(1));
            netJDBCPrimitives.writeResponseValue(m_dos, Boolean.TRUE);
            writeRow(rs, columnTypes(rs));
            return true;
         }
         if (method.equals("setToRow( $int )"))
         {
            // setToRow is served as absolute through invoke, so it answers the boolean without
            // rows.
            method = "absolute( $int )";
         }
      }
      // Id 64 is "execute()" in METHODS; the answer is a result set id, or null when execute
      // reports an update count. CallableStatement targets take this path too.
      if (target instanceof PreparedStatement && methodId == 64)
      {
         // executeQuery of a prepared statement: the result set, or none for other statements
         PreparedStatement ps = (PreparedStatement) target;
         respond(ps.execute() ? ps.getResultSet() : null);
         return true;
      }

      Object result = invoke(target, method, args);
      // A connection close empties the whole table, answers null instead of the call's result and
      // ends serveRequests; run then calls closeAll.
      if ((target instanceof Connection) && method.equals("close()"))
      {
         m_Objects.clear();
         netJDBCPrimitives.writeResponseValue(m_dos, null);
         return false;
      }
      // Removal follows the call, so an object whose close throws stays registered and the client
      // receives the error.
      if (method.equals("close()"))
      {
         m_Objects.remove(new Integer(objectId));
      }
      respond(result);
      return true;
   }

   private Object invoke(Object target, String method, Object[] args) throws SQLException
   {
      try
      {
         // findMethod resolves the signature text against the target's runtime class.
         Method m = utilReflection.findMethod(target.getClass(), method);
         m.setAccessible(true);
         return m.invoke(target, args);
      }
      catch (InvocationTargetException e)
      {
         // Errors inside the called method reach the client as SQLException: SQL errors as they
         // are, engine exceptions converted, anything else wrapped with its text.
         Throwable cause = e.getTargetException();
         if (cause instanceof SQLException)
         {
            throw (SQLException) cause;
         }
         if (cause instanceof dbexcpException)
         {
            throw ((dbexcpException) cause).getSQLException();
         }
         throw new SQLException(cause.toString());
      }
      catch (Exception e)
      {
         // Any other failure, such as no method matching the signature or arguments of the wrong
         // types, becomes error 86009 with the signature.
         throw new dbexcpException(86009, method).getSQLException();
      }
   }

   /**
    * Server-side JDBC objects go back as object ids, everything else as a value.
    */
   private void respond(Object result) throws IOException
   {
      // Such results get a fresh id in m_Objects so the client can send requests to them; null is
      // written as a value.
      if (result instanceof Statement || result instanceof ResultSet || result instanceof ResultSetMetaData
          || result instanceof DatabaseMetaData || result instanceof Connection)
      {
         netJDBCPrimitives.writeResponseObject(m_dos, register(result));
      }
      else
      {
         netJDBCPrimitives.writeResponseValue(m_dos, result);
      }
   }

   private static int[] columnTypes(ResultSet rs) throws SQLException
   {
      // Read once per block; columns are numbered from 1 in the metadata and stored from index 0.
      ResultSetMetaData md = rs.getMetaData();
      int[] types = new int[md.getColumnCount()];
      for (int i = 0; i < types.length; i++)
      {
         types[i] = md.getColumnType(i + 1);
      }
      return types;
   }

   /**
    * Sends a block of rows: the row count, then per row a flag and its column values; the flag
    * false ends the result early. startRow below zero continues with next().
    */
   private void fetchBlock(ResultSet rs, int startRow) throws SQLException, IOException
   {
      int[] types = columnTypes(rs);
      // Example: fetch size 0 with a configured block size of 50 sends 50; if 3 rows remain, three
      // true flags with rows follow and then false, so the client reads until false or 50 rows.
      // With both sizes at or below zero each block holds one row.
      int size = rs.getFetchSize();
      if (size <= 0)
      {
         size = dbgaProperties.getPropertyFetchBlockSize();
      }
      if (size <= 0)
      {
         size = 1;
      }
      netJDBCPrimitives.writeResponseValue(m_dos, new Integer(size));
      for (int i = 0; i < size; i++)
      {
         boolean isRow;
         try
         {
            // Only the first row of a block positioned by absolute uses startRow; later rows
            // advance with next.
            isRow = (i == 0 && startRow >= 0) ? rs.absolute(startRow) : rs.next();
         }
         catch (SQLException e)
         {
            // The count has already gone out, so a failure mid-block ends the block with an error
            // in place of the next flag.
            netJDBCPrimitives.writeResponseError(m_dos, e);
            return;
         }
         netJDBCPrimitives.writeResponseValue(m_dos, Boolean.valueOf(isRow));
         if (!isRow)
         {
            return;
         }
         writeRow(rs, types);
      }
   }

   private void writeRow(ResultSet rs, int[] types) throws SQLException, IOException
   {
      for (int i = 1; i <= types.length; i++)
      {
         // Binary types and LONGVARCHAR go as a length-prefixed byte stream, a null value as null;
         // every other type goes as its getString text.
         switch (types[i - 1])
         {
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
            {
               byte[] data;
               if (types[i - 1] == Types.LONGVARCHAR)
               {
                  // read from its stream, since a long text is kept outside the page; sent as UTF-8
                  java.io.Reader text = rs.getCharacterStream(i);
                  java.io.StringWriter chars = new java.io.StringWriter();
                  if (text != null)
                  {
                     text.transferTo(chars);
                  }
                  // A null reader, which is how an SQL NULL arrives, is sent as null rather than
                  // as an empty array.
                  data = (text == null) ? null : chars.toString().getBytes("UTF-8");
               }
               else
               {
                  data = rs.getBytes(i);
               }
               netJDBCPrimitives.writeResponseValue(m_dos, (data == null) ? null
                  : new netLengthedInputStream(new java.io.ByteArrayInputStream(data), data.length));
               break;
            }
            default:
               netJDBCPrimitives.writeResponseValue(m_dos, rs.getString(i));
         }
      }
   }

   /**
    * Only result sets and statements are closed; other objects such as metadata are just dropped
    * by the caller, and a failing close is ignored.
    */
   private static void close(Object jdbcObject)
   {
      try
      {
         if (jdbcObject instanceof ResultSet)
         {
            ((ResultSet) jdbcObject).close();
         }
         else if (jdbcObject instanceof Statement)
         {
            ((Statement) jdbcObject).close();
         }
      }
      catch (SQLException e)
      {
         // the object is dropped either way
      }
   }

   private void closeAll()
   {
      // Every object still registered is closed before the connection itself.
      for (Enumeration e = m_Objects.elements(); e.hasMoreElements();)
      {
         close(e.nextElement());
      }
      m_Objects.clear();
      try
      {
         // Uncommitted work is rolled back before the connection closes; a failure here is only
         // logged, and the socket is closed regardless.
         if (m_Connection != null && !m_Connection.isClosed())
         {
            m_Connection.rollback();
            m_Connection.close();
         }
      }
      catch (SQLException e)
      {
         observe(1, "closing " + this + ": " + e.getMessage());
      }
      try
      {
         m_Socket.close();
      }
      catch (IOException e)
      {
         // already closed
      }
   }
}
