/*
 * Answers JDBC result-set metadata calls by sending each one, as a method signature string plus
 * its column argument, to the remote object whose id is set in the constructor, and reading back a
 * single value. Every getter goes through request, which looks in m_Answers first and goes over
 * the wire only on a miss, so asking the same thing about the same column twice costs one round
 * trip. Requests and replies travel on the connection's shared streams and are paired under the
 * connection's monitor.
 */
package com.taldevex.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Client ResultSetMetaData of the network driver: each call is a request by method name to the
 * server-side metadata object. Answers are kept, since the metadata of a result does not change.
 */
public class netJDBCResultSetMetaData extends netJDBCPrimitives implements ResultSetMetaData
{
   private netJDBCConnection m_cnx;
   private DataOutputStream m_dos;
   private DataInputStream m_dis;
   /**
    * Cache of replies keyed by method string plus column number; no entry is removed or replaced
    * until close empties it.
    */
   private Hashtable m_Answers = new Hashtable();

   /**
    * The streams are the connection's shared ones, and the id tells the far end which metadata
    * object these requests are for.
    */
   public netJDBCResultSetMetaData(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis, int objectId)
   {
      m_cnx = cnx;
      m_dos = dos;
      m_dis = dis;
      setObjectId(objectId);
   }

   /**
    * Only empties the reply cache; nothing is sent, and later calls just go back to the remote
    * object for fresh replies.
    */
   public void close()
   {
      m_Answers.clear();
   }

   /**
    * Returns a cached reply when there is one; otherwise it sends the request and reads one
    * primitive reply through the inherited helpers.
    */
   private Object request(String method, Object[] args) throws SQLException
   {
      // Only the first argument enters the key, and each caller passes at most the column. For
      // example, getColumnName( $int ) for column 3 is keyed getColumnName( $int )3, while
      // getColumnCount() is keyed by its name alone.
      String key = (args == null) ? method : method + args[0];
      Object answer = m_Answers.get(key);
      if (answer == null)
      {
         // Sending and reading happen under the connection's monitor, so another thread sharing
         // these streams cannot slip its own request in between and take this reply.
         synchronized (m_cnx.getMonitor())
         {
            sendMethodRequest(m_cnx, m_dos, method, args);
            answer = handlePrimitiveResponse(m_dis);
         }
         // A null reply is not cached, so the same question is asked again on the next call.
         if (answer != null)
         {
            m_Answers.put(key, answer);
         }
      }
      return answer;
   }

   /**
    * Returns this object only for a type it is an instance of, such as ResultSetMetaData; any
    * other type throws.
    */
   public <T> T unwrap(Class<T> iface) throws SQLException
   {
      if (iface.isInstance(this)) return iface.cast(this);
      throw new SQLException("not a wrapper for " + iface.getName());
   }

   public boolean isWrapperFor(Class<?> iface) throws SQLException
   {
      return iface.isInstance(this);
   }

public String getCatalogName(int column) throws SQLException
{
   return (String) request("getCatalogName( $int )", new Object[] { new Integer(column) });
}

public String getColumnClassName(int column) throws SQLException
{
   return (String) request("getColumnClassName( $int )", new Object[] { new Integer(column) });
}

/**
 * Each typed getter casts the reply to the wrapper of its return type and unwraps it;
 * getColumnCount is the only getter sent without an argument.
 */
public int getColumnCount() throws SQLException
{
   return ((Integer) request("getColumnCount()", null)).intValue();
}

public int getColumnDisplaySize(int column) throws SQLException
{
   return ((Integer) request("getColumnDisplaySize( $int )", new Object[] { new Integer(column) })).intValue();
}

public String getColumnLabel(int column) throws SQLException
{
   return (String) request("getColumnLabel( $int )", new Object[] { new Integer(column) });
}

public String getColumnName(int column) throws SQLException
{
   return (String) request("getColumnName( $int )", new Object[] { new Integer(column) });
}

public int getColumnType(int column) throws SQLException
{
   return ((Integer) request("getColumnType( $int )", new Object[] { new Integer(column) })).intValue();
}

public String getColumnTypeName(int column) throws SQLException
{
   return (String) request("getColumnTypeName( $int )", new Object[] { new Integer(column) });
}

public int getPrecision(int column) throws SQLException
{
   return ((Integer) request("getPrecision( $int )", new Object[] { new Integer(column) })).intValue();
}

public int getScale(int column) throws SQLException
{
   return ((Integer) request("getScale( $int )", new Object[] { new Integer(column) })).intValue();
}

public String getSchemaName(int column) throws SQLException
{
   return (String) request("getSchemaName( $int )", new Object[] { new Integer(column) });
}

public String getTableName(int column) throws SQLException
{
   return (String) request("getTableName( $int )", new Object[] { new Integer(column) });
}

public boolean isAutoIncrement(int column) throws SQLException
{
   return ((Boolean) request("isAutoIncrement( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public boolean isCaseSensitive(int column) throws SQLException
{
   return ((Boolean) request("isCaseSensitive( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public boolean isCurrency(int column) throws SQLException
{
   return ((Boolean) request("isCurrency( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public boolean isDefinitelyWritable(int column) throws SQLException
{
   return ((Boolean) request("isDefinitelyWritable( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public int isNullable(int column) throws SQLException
{
   return ((Integer) request("isNullable( $int )", new Object[] { new Integer(column) })).intValue();
}

public boolean isReadOnly(int column) throws SQLException
{
   return ((Boolean) request("isReadOnly( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public boolean isSearchable(int column) throws SQLException
{
   return ((Boolean) request("isSearchable( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public boolean isSigned(int column) throws SQLException
{
   return ((Boolean) request("isSigned( $int )", new Object[] { new Integer(column) })).booleanValue();
}

public boolean isWritable(int column) throws SQLException
{
   return ((Boolean) request("isWritable( $int )", new Object[] { new Integer(column) })).booleanValue();
}
}
