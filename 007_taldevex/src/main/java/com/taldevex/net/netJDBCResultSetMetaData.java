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
   private Hashtable m_Answers = new Hashtable();

   public netJDBCResultSetMetaData(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis, int objectId)
   {
      m_cnx = cnx;
      m_dos = dos;
      m_dis = dis;
      setObjectId(objectId);
   }

   public void close()
   {
      m_Answers.clear();
   }

   private Object request(String method, Object[] args) throws SQLException
   {
      String key = (args == null) ? method : method + args[0];
      Object answer = m_Answers.get(key);
      if (answer == null)
      {
         synchronized (m_cnx.getMonitor())
         {
            sendMethodRequest(m_cnx, m_dos, method, args);
            answer = handlePrimitiveResponse(m_dis);
         }
         if (answer != null)
         {
            m_Answers.put(key, answer);
         }
      }
      return answer;
   }

   public <T> T unwrap(Class<T> iface) throws SQLException
   {
      if (iface.isInstance(this)) return iface.cast(this);
      throw new SQLException("not a wrapper for " + iface.getName());
   }

   public boolean isWrapperFor(Class<?> iface) throws SQLException
   {
      return iface.isInstance(this);
   }

public String getCatalogName(int p0) throws SQLException
{
   return (String) request("getCatalogName( $int )", new Object[] { new Integer(p0) });
}

public String getColumnClassName(int p0) throws SQLException
{
   return (String) request("getColumnClassName( $int )", new Object[] { new Integer(p0) });
}

public int getColumnCount() throws SQLException
{
   return ((Integer) request("getColumnCount()", null)).intValue();
}

public int getColumnDisplaySize(int p0) throws SQLException
{
   return ((Integer) request("getColumnDisplaySize( $int )", new Object[] { new Integer(p0) })).intValue();
}

public String getColumnLabel(int p0) throws SQLException
{
   return (String) request("getColumnLabel( $int )", new Object[] { new Integer(p0) });
}

public String getColumnName(int p0) throws SQLException
{
   return (String) request("getColumnName( $int )", new Object[] { new Integer(p0) });
}

public int getColumnType(int p0) throws SQLException
{
   return ((Integer) request("getColumnType( $int )", new Object[] { new Integer(p0) })).intValue();
}

public String getColumnTypeName(int p0) throws SQLException
{
   return (String) request("getColumnTypeName( $int )", new Object[] { new Integer(p0) });
}

public int getPrecision(int p0) throws SQLException
{
   return ((Integer) request("getPrecision( $int )", new Object[] { new Integer(p0) })).intValue();
}

public int getScale(int p0) throws SQLException
{
   return ((Integer) request("getScale( $int )", new Object[] { new Integer(p0) })).intValue();
}

public String getSchemaName(int p0) throws SQLException
{
   return (String) request("getSchemaName( $int )", new Object[] { new Integer(p0) });
}

public String getTableName(int p0) throws SQLException
{
   return (String) request("getTableName( $int )", new Object[] { new Integer(p0) });
}

public boolean isAutoIncrement(int p0) throws SQLException
{
   return ((Boolean) request("isAutoIncrement( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public boolean isCaseSensitive(int p0) throws SQLException
{
   return ((Boolean) request("isCaseSensitive( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public boolean isCurrency(int p0) throws SQLException
{
   return ((Boolean) request("isCurrency( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public boolean isDefinitelyWritable(int p0) throws SQLException
{
   return ((Boolean) request("isDefinitelyWritable( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public int isNullable(int p0) throws SQLException
{
   return ((Integer) request("isNullable( $int )", new Object[] { new Integer(p0) })).intValue();
}

public boolean isReadOnly(int p0) throws SQLException
{
   return ((Boolean) request("isReadOnly( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public boolean isSearchable(int p0) throws SQLException
{
   return ((Boolean) request("isSearchable( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public boolean isSigned(int p0) throws SQLException
{
   return ((Boolean) request("isSigned( $int )", new Object[] { new Integer(p0) })).booleanValue();
}

public boolean isWritable(int p0) throws SQLException
{
   return ((Boolean) request("isWritable( $int )", new Object[] { new Integer(p0) })).booleanValue();
}
}
