/*
 * Answers DatabaseMetaData calls by writing each one as a method signature string plus an argument
 * array, then reading the reply from the paired input stream. Scalar replies come through
 * handlePrimitiveResponse and are cast to Boolean, Integer, String or RowIdLifetime. Metadata
 * queries instead return an object id, which is wrapped in a new netJDBCResultSet that shares this
 * object's connection and streams. Every exchange holds the connection's monitor from send to
 * read. Driver details, the URL and the connection itself are answered locally, with no round
 * trip.
 */
package com.taldevex.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Client DatabaseMetaData of the network driver: each call is a request by method name to the
 * server-side DatabaseMetaData; result sets come back as network result sets.
 */
public class netJDBCDatabaseMetaData extends netJDBCPrimitives implements DatabaseMetaData
{
   /**
    * The owning connection: its monitor guards every exchange, it is passed to sendMethodRequest,
    * it is handed to each result set built here and it is returned by getConnection.
    */
   private netJDBCConnection m_cnx;
   /**
    * Each reply is read from m_dis right after its request is written to m_dos, so the two streams
    * are used strictly as a request-then-reply pair.
    */
   private DataOutputStream m_dos;
   private DataInputStream m_dis;
   /**
    * A local Driver, used only by the driver name and version methods, which never contact the
    * remote side.
    */
   private Driver m_driver;
   /**
    * Set by close and checked by validate; it is never reset, so once this object is closed it
    * rejects every remote call.
    */
   private boolean m_bClosed = false;

   /**
    * The object id is stored through the inherited setObjectId; the constructor sends nothing, so
    * creating this object costs no network exchange.
    */
   public netJDBCDatabaseMetaData(netJDBCConnection cnx, DataOutputStream dos, DataInputStream dis,
                                  int objectId, Driver driver)
   {
      m_cnx = cnx;
      m_dos = dos;
      m_dis = dis;
      m_driver = driver;
      setObjectId(objectId);
   }

   /**
    * Only the local flag changes and no message is sent. Methods that skip validate, such as
    * getConnection, getURL and the driver getters, keep working after close.
    */
   public void close()
   {
      m_bClosed = true;
   }

   /**
    * Both request helpers call this first, before the monitor is taken, so a closed object fails
    * without touching the streams.
    */
   private void validate() throws SQLException
   {
      if (m_bClosed)
      {
         throw new SQLException("DatabaseMetaData is closed");
      }
   }

   /**
    * Sends the signature and arguments, then decodes one primitive-style reply. The caller casts
    * the result, so the signature must name a remote method whose reply type matches that cast.
    * Every parameterless call here passes a null args array.
    */
   private Object request(String method, Object[] args) throws SQLException
   {
      validate();
      // Holding the monitor across both the send and the read keeps another thread that uses the
      // same monitor from reading this request's reply or slipping in its own request.
      synchronized (m_cnx.getMonitor())
      {
         sendMethodRequest(m_cnx, m_dos, method, args);
         return handlePrimitiveResponse(m_dis);
      }
   }

   /**
    * Same exchange as request, but the reply is an object id rather than a value. NO_OBJECT means
    * no result set was produced, and null is returned; any other id becomes a new netJDBCResultSet
    * bound to that id.
    */
   private ResultSet requestResultSet(String method, Object[] args) throws SQLException
   {
      validate();
      synchronized (m_cnx.getMonitor())
      {
         sendMethodRequest(m_cnx, m_dos, method, args);
         int objectId = handleJDBCObjectResponse(m_dis);
         if (objectId == NO_OBJECT)
         {
            return null;
         }
         // The result set gets the same connection and streams, with null in the second
         // constructor position, and is built while the monitor is still held.
         return new netJDBCResultSet(m_cnx, null, m_dos, m_dis, objectId);
      }
   }

   /**
    * Returns the local connection object, not a remote one, without any network exchange.
    */
   public Connection getConnection() throws SQLException
   {
      return m_cnx;
   }

   /**
    * Reports the fully qualified name of the local Driver's class, not a name fetched from the
    * remote side.
    */
   public String getDriverName() throws SQLException
   {
      return m_driver.getClass().getName();
   }

   public String getDriverVersion() throws SQLException
   {
      // The int on the left is joined to a String, so this is concatenation, not addition: major 2
      // and minor 10 give "2.10".
      return m_driver.getMajorVersion() + "." + m_driver.getMinorVersion();
   }

   /**
    * Declares no SQLException and skips validate, matching the JDBC signature for the driver
    * version getters.
    */
   public int getDriverMajorVersion()
   {
      return m_driver.getMajorVersion();
   }

   public int getDriverMinorVersion()
   {
      return m_driver.getMinorVersion();
   }

   /**
    * Delegates to the connection's own URL rather than asking the remote metadata for it.
    */
   public String getURL() throws SQLException
   {
      return m_cnx.getURL();
   }

   /**
    * Only this object itself can be unwrapped: asking for DatabaseMetaData returns this same
    * object, and any interface it does not implement raises SQLException naming that interface.
    */
   public <T> T unwrap(Class<T> iface) throws SQLException
   {
      if (iface.isInstance(this)) return iface.cast(this);
      throw new SQLException("not a wrapper for " + iface.getName());
   }

   /**
    * Uses the same test as unwrap, so a true answer guarantees that unwrap succeeds for that
    * interface.
    */
   public boolean isWrapperFor(Class<?> iface) throws SQLException
   {
      return iface.isInstance(this);
   }

/**
 * A parameterless signature is written as the bare name plus "()" and sent with a null argument
 * array; the Boolean reply is then unboxed.
 */
public boolean allProceduresAreCallable() throws SQLException
{
   return ((Boolean) request("allProceduresAreCallable()", null)).booleanValue();
}

public boolean allTablesAreSelectable() throws SQLException
{
   return ((Boolean) request("allTablesAreSelectable()", null)).booleanValue();
}

/**
 * Each capability check is a full round trip, so code that checks many capabilities pays one
 * exchange per call and takes the monitor each time.
 */
public boolean autoCommitFailureClosesAllResultSets() throws SQLException
{
   return ((Boolean) request("autoCommitFailureClosesAllResultSets()", null)).booleanValue();
}

public boolean dataDefinitionCausesTransactionCommit() throws SQLException
{
   return ((Boolean) request("dataDefinitionCausesTransactionCommit()", null)).booleanValue();
}

public boolean dataDefinitionIgnoredInTransactions() throws SQLException
{
   return ((Boolean) request("dataDefinitionIgnoredInTransactions()", null)).booleanValue();
}

/**
 * Primitive int parameters appear in the signature as "$int" and travel boxed as Integer, so a
 * call with ResultSet.TYPE_FORWARD_ONLY sends "deletesAreDetected( $int )" with that constant as
 * the single element.
 */
public boolean deletesAreDetected(int type) throws SQLException
{
   return ((Boolean) request("deletesAreDetected( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
{
   return ((Boolean) request("doesMaxRowSizeIncludeBlobs()", null)).booleanValue();
}

/**
 * Sent under the same monitor as every other request, so it waits for any exchange already in
 * progress on that connection.
 */
public boolean generatedKeyAlwaysReturned() throws SQLException
{
   return ((Boolean) request("generatedKeyAlwaysReturned()", null)).booleanValue();
}

/**
 * Reference parameters are written as fully qualified class names, separated by ", " and padded
 * inside the parentheses. The string is the only method identifier sent, so its exact spelling and
 * argument order must stay as they are.
 */
public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException
{
   return requestResultSet("getAttributes( java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, typeNamePattern, attributeNamePattern });
}

/**
 * Mixes reference and primitive markers: three java.lang.String entries, then "$int" and
 * "$boolean", with the array holding String, Integer and Boolean values in the same order.
 */
public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException
{
   return requestResultSet("getBestRowIdentifier( java.lang.String, java.lang.String, java.lang.String, $int, $boolean )", new Object[] { catalog, schema, table, new Integer(scope), new Boolean(nullable) });
}

/**
 * String replies are cast directly, and a null reply comes back as null.
 */
public String getCatalogSeparator() throws SQLException
{
   return (String) request("getCatalogSeparator()", null);
}

public String getCatalogTerm() throws SQLException
{
   // getCatalogTerm, getSchemaTerm and getProcedureTerm each return the remote string as given.
   return (String) request("getCatalogTerm()", null);
}

/**
 * Parameterless result-set queries also send a null array; the returned result set is null when
 * the reply carries NO_OBJECT.
 */
public java.sql.ResultSet getCatalogs() throws SQLException
{
   return requestResultSet("getCatalogs()", null);
}

public java.sql.ResultSet getClientInfoProperties() throws SQLException
{
   return requestResultSet("getClientInfoProperties()", null);
}

/**
 * Each String argument, including a null catalog or schema, goes into the array as it is; null and
 * pattern characters are handled on the remote side.
 */
public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException
{
   return requestResultSet("getColumnPrivileges( java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schema, table, columnNamePattern });
}

public java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
{
   return requestResultSet("getColumns( java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, tableNamePattern, columnNamePattern });
}

/**
 * Six String parameters in parent-then-foreign order; the array must list them in exactly the
 * order the signature names them.
 */
public java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException
{
   return requestResultSet("getCrossReference( java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable });
}

/**
 * Unlike getDriverMajorVersion, which reads the local Driver, this value comes from the remote
 * side.
 */
public int getDatabaseMajorVersion() throws SQLException
{
   return ((Integer) request("getDatabaseMajorVersion()", null)).intValue();
}

public int getDatabaseMinorVersion() throws SQLException
{
   return ((Integer) request("getDatabaseMinorVersion()", null)).intValue();
}

/**
 * Product name and version are remote strings, unlike getDriverName and getDriverVersion, which
 * are built locally.
 */
public String getDatabaseProductName() throws SQLException
{
   return (String) request("getDatabaseProductName()", null);
}

public String getDatabaseProductVersion() throws SQLException
{
   return (String) request("getDatabaseProductVersion()", null);
}

/**
 * Returned unchanged; the caller compares it with the java.sql.Connection TRANSACTION_ constants.
 */
public int getDefaultTransactionIsolation() throws SQLException
{
   return ((Integer) request("getDefaultTransactionIsolation()", null)).intValue();
}

/**
 * Exported keys, imported keys and primary keys all send the same three-String signature shape:
 * catalog, schema and table.
 */
public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
{
   return requestResultSet("getExportedKeys( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schema, table });
}

public String getExtraNameCharacters() throws SQLException
{
   return (String) request("getExtraNameCharacters()", null);
}

/**
 * Function queries follow the four-String pattern, and the returned netJDBCResultSet is created
 * while the monitor is still held.
 */
public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException
{
   return requestResultSet("getFunctionColumns( java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, functionNamePattern, columnNamePattern });
}

public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException
{
   return requestResultSet("getFunctions( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, functionNamePattern });
}

public String getIdentifierQuoteString() throws SQLException
{
   return (String) request("getIdentifierQuoteString()", null);
}

public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
{
   return requestResultSet("getImportedKeys( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schema, table });
}

/**
 * The two trailing booleans are boxed with new Boolean and marked "$boolean" in the signature,
 * with unique before approximate.
 */
public java.sql.ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException
{
   return requestResultSet("getIndexInfo( java.lang.String, java.lang.String, java.lang.String, $boolean, $boolean )", new Object[] { catalog, schema, table, new Boolean(unique), new Boolean(approximate) });
}

public int getJDBCMajorVersion() throws SQLException
{
   return ((Integer) request("getJDBCMajorVersion()", null)).intValue();
}

public int getJDBCMinorVersion() throws SQLException
{
   return ((Integer) request("getJDBCMinorVersion()", null)).intValue();
}

/**
 * Each getMax method unboxes the remote Integer; JDBC uses zero for no limit or an unknown limit,
 * and that value passes through unchanged.
 */
public int getMaxBinaryLiteralLength() throws SQLException
{
   return ((Integer) request("getMaxBinaryLiteralLength()", null)).intValue();
}

public int getMaxCatalogNameLength() throws SQLException
{
   return ((Integer) request("getMaxCatalogNameLength()", null)).intValue();
}

public int getMaxCharLiteralLength() throws SQLException
{
   return ((Integer) request("getMaxCharLiteralLength()", null)).intValue();
}

public int getMaxColumnNameLength() throws SQLException
{
   return ((Integer) request("getMaxColumnNameLength()", null)).intValue();
}

/**
 * The GROUP BY, index, ORDER BY, SELECT and table column limits are five separate Integer
 * requests.
 */
public int getMaxColumnsInGroupBy() throws SQLException
{
   return ((Integer) request("getMaxColumnsInGroupBy()", null)).intValue();
}

public int getMaxColumnsInIndex() throws SQLException
{
   return ((Integer) request("getMaxColumnsInIndex()", null)).intValue();
}

public int getMaxColumnsInOrderBy() throws SQLException
{
   return ((Integer) request("getMaxColumnsInOrderBy()", null)).intValue();
}

public int getMaxColumnsInSelect() throws SQLException
{
   return ((Integer) request("getMaxColumnsInSelect()", null)).intValue();
}

public int getMaxColumnsInTable() throws SQLException
{
   return ((Integer) request("getMaxColumnsInTable()", null)).intValue();
}

public int getMaxConnections() throws SQLException
{
   return ((Integer) request("getMaxConnections()", null)).intValue();
}

public int getMaxCursorNameLength() throws SQLException
{
   return ((Integer) request("getMaxCursorNameLength()", null)).intValue();
}

public int getMaxIndexLength() throws SQLException
{
   return ((Integer) request("getMaxIndexLength()", null)).intValue();
}

public int getMaxProcedureNameLength() throws SQLException
{
   return ((Integer) request("getMaxProcedureNameLength()", null)).intValue();
}

public int getMaxRowSize() throws SQLException
{
   return ((Integer) request("getMaxRowSize()", null)).intValue();
}

public int getMaxSchemaNameLength() throws SQLException
{
   return ((Integer) request("getMaxSchemaNameLength()", null)).intValue();
}

public int getMaxStatementLength() throws SQLException
{
   return ((Integer) request("getMaxStatementLength()", null)).intValue();
}

public int getMaxStatements() throws SQLException
{
   return ((Integer) request("getMaxStatements()", null)).intValue();
}

public int getMaxTableNameLength() throws SQLException
{
   return ((Integer) request("getMaxTableNameLength()", null)).intValue();
}

public int getMaxTablesInSelect() throws SQLException
{
   return ((Integer) request("getMaxTablesInSelect()", null)).intValue();
}

public int getMaxUserNameLength() throws SQLException
{
   return ((Integer) request("getMaxUserNameLength()", null)).intValue();
}

/**
 * The function-list getters return the remote string unchanged; nothing here splits it into names.
 */
public String getNumericFunctions() throws SQLException
{
   return (String) request("getNumericFunctions()", null);
}

public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
{
   return requestResultSet("getPrimaryKeys( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schema, table });
}

/**
 * getProcedureColumns and getProcedures mirror the function queries, using procedure patterns.
 */
public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException
{
   return requestResultSet("getProcedureColumns( java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, procedureNamePattern, columnNamePattern });
}

public String getProcedureTerm() throws SQLException
{
   return (String) request("getProcedureTerm()", null);
}

public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
{
   return requestResultSet("getProcedures( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, procedureNamePattern });
}

/**
 * Uses the same four-String shape as getColumns; only the method name in the signature differs.
 */
public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
{
   return requestResultSet("getPseudoColumns( java.lang.String, java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, tableNamePattern, columnNamePattern });
}

/**
 * Result-set holdability arrives as an int that can be compared with the ResultSet holdability
 * constants.
 */
public int getResultSetHoldability() throws SQLException
{
   return ((Integer) request("getResultSetHoldability()", null)).intValue();
}

/**
 * The reply is cast to the RowIdLifetime enum, so the remote answer must arrive as that type
 * rather than as a string or an ordinal.
 */
public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException
{
   return (java.sql.RowIdLifetime) request("getRowIdLifetime()", null);
}

public String getSQLKeywords() throws SQLException
{
   return (String) request("getSQLKeywords()", null);
}

/**
 * The SQLState type int is returned unchanged, for comparison with the DatabaseMetaData constants.
 */
public int getSQLStateType() throws SQLException
{
   return ((Integer) request("getSQLStateType()", null)).intValue();
}

public String getSchemaTerm() throws SQLException
{
   return (String) request("getSchemaTerm()", null);
}

/**
 * The parameterless getSchemas and the two-argument one are told apart only by their signature
 * strings.
 */
public java.sql.ResultSet getSchemas() throws SQLException
{
   return requestResultSet("getSchemas()", null);
}

public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
{
   return requestResultSet("getSchemas( java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern });
}

public String getSearchStringEscape() throws SQLException
{
   return (String) request("getSearchStringEscape()", null);
}

public String getStringFunctions() throws SQLException
{
   return (String) request("getStringFunctions()", null);
}

/**
 * The super-table and super-type queries send three Strings and return null if the remote side
 * answers NO_OBJECT.
 */
public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
{
   return requestResultSet("getSuperTables( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, tableNamePattern });
}

public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException
{
   return requestResultSet("getSuperTypes( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, typeNamePattern });
}

public String getSystemFunctions() throws SQLException
{
   return (String) request("getSystemFunctions()", null);
}

public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException
{
   return requestResultSet("getTablePrivileges( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schemaPattern, tableNamePattern });
}

/**
 * getTableTypes sends no arguments and may likewise return null instead of an empty result set.
 */
public java.sql.ResultSet getTableTypes() throws SQLException
{
   return requestResultSet("getTableTypes()", null);
}

/**
 * A String array parameter is marked "java.lang.String[]" and the array itself goes into the
 * argument list; a null types array is sent as a null element.
 */
public java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException
{
   return requestResultSet("getTables( java.lang.String, java.lang.String, java.lang.String, java.lang.String[] )", new Object[] { catalog, schemaPattern, tableNamePattern, types });
}

public String getTimeDateFunctions() throws SQLException
{
   return (String) request("getTimeDateFunctions()", null);
}

/**
 * getTypeInfo follows the same pattern, so callers should check for null before iterating.
 */
public java.sql.ResultSet getTypeInfo() throws SQLException
{
   return requestResultSet("getTypeInfo()", null);
}

/**
 * A primitive int array is marked "$int[]", following the dollar prefix used for primitives.
 */
public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException
{
   return requestResultSet("getUDTs( java.lang.String, java.lang.String, java.lang.String, $int[] )", new Object[] { catalog, schemaPattern, typeNamePattern, types });
}

public String getUserName() throws SQLException
{
   return (String) request("getUserName()", null);
}

public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
{
   return requestResultSet("getVersionColumns( java.lang.String, java.lang.String, java.lang.String )", new Object[] { catalog, schema, table });
}

/**
 * insertsAreDetected, like deletesAreDetected and updatesAreDetected, sends one "$int" for the
 * result-set type.
 */
public boolean insertsAreDetected(int type) throws SQLException
{
   return ((Boolean) request("insertsAreDetected( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean isCatalogAtStart() throws SQLException
{
   return ((Boolean) request("isCatalogAtStart()", null)).booleanValue();
}

/**
 * isReadOnly reports the remote database's read-only state, not this object's closed flag.
 */
public boolean isReadOnly() throws SQLException
{
   return ((Boolean) request("isReadOnly()", null)).booleanValue();
}

public boolean locatorsUpdateCopy() throws SQLException
{
   return ((Boolean) request("locatorsUpdateCopy()", null)).booleanValue();
}

/**
 * The null-handling and null-sorting checks are plain parameterless Boolean requests.
 */
public boolean nullPlusNonNullIsNull() throws SQLException
{
   return ((Boolean) request("nullPlusNonNullIsNull()", null)).booleanValue();
}

public boolean nullsAreSortedAtEnd() throws SQLException
{
   return ((Boolean) request("nullsAreSortedAtEnd()", null)).booleanValue();
}

public boolean nullsAreSortedAtStart() throws SQLException
{
   return ((Boolean) request("nullsAreSortedAtStart()", null)).booleanValue();
}

public boolean nullsAreSortedHigh() throws SQLException
{
   return ((Boolean) request("nullsAreSortedHigh()", null)).booleanValue();
}

public boolean nullsAreSortedLow() throws SQLException
{
   return ((Boolean) request("nullsAreSortedLow()", null)).booleanValue();
}

/**
 * The six visibility checks, for others and for own changes, each send one boxed int for the
 * result-set type and unbox a Boolean reply.
 */
public boolean othersDeletesAreVisible(int type) throws SQLException
{
   return ((Boolean) request("othersDeletesAreVisible( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean othersInsertsAreVisible(int type) throws SQLException
{
   return ((Boolean) request("othersInsertsAreVisible( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean othersUpdatesAreVisible(int type) throws SQLException
{
   return ((Boolean) request("othersUpdatesAreVisible( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean ownDeletesAreVisible(int type) throws SQLException
{
   return ((Boolean) request("ownDeletesAreVisible( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean ownInsertsAreVisible(int type) throws SQLException
{
   return ((Boolean) request("ownInsertsAreVisible( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean ownUpdatesAreVisible(int type) throws SQLException
{
   return ((Boolean) request("ownUpdatesAreVisible( $int )", new Object[] { new Integer(type) })).booleanValue();
}

/**
 * The six identifier-case checks each cost one exchange; the values are not cached, so repeated
 * calls ask the remote side again.
 */
public boolean storesLowerCaseIdentifiers() throws SQLException
{
   return ((Boolean) request("storesLowerCaseIdentifiers()", null)).booleanValue();
}

public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
{
   return ((Boolean) request("storesLowerCaseQuotedIdentifiers()", null)).booleanValue();
}

public boolean storesMixedCaseIdentifiers() throws SQLException
{
   return ((Boolean) request("storesMixedCaseIdentifiers()", null)).booleanValue();
}

public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
{
   return ((Boolean) request("storesMixedCaseQuotedIdentifiers()", null)).booleanValue();
}

public boolean storesUpperCaseIdentifiers() throws SQLException
{
   return ((Boolean) request("storesUpperCaseIdentifiers()", null)).booleanValue();
}

public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
{
   return ((Boolean) request("storesUpperCaseQuotedIdentifiers()", null)).booleanValue();
}

/**
 * The SQL grammar and ANSI level checks follow the same parameterless Boolean pattern.
 */
public boolean supportsANSI92EntryLevelSQL() throws SQLException
{
   return ((Boolean) request("supportsANSI92EntryLevelSQL()", null)).booleanValue();
}

public boolean supportsANSI92FullSQL() throws SQLException
{
   return ((Boolean) request("supportsANSI92FullSQL()", null)).booleanValue();
}

public boolean supportsANSI92IntermediateSQL() throws SQLException
{
   return ((Boolean) request("supportsANSI92IntermediateSQL()", null)).booleanValue();
}

public boolean supportsAlterTableWithAddColumn() throws SQLException
{
   return ((Boolean) request("supportsAlterTableWithAddColumn()", null)).booleanValue();
}

public boolean supportsAlterTableWithDropColumn() throws SQLException
{
   return ((Boolean) request("supportsAlterTableWithDropColumn()", null)).booleanValue();
}

public boolean supportsBatchUpdates() throws SQLException
{
   return ((Boolean) request("supportsBatchUpdates()", null)).booleanValue();
}

/**
 * The catalog usage checks here and the schema usage checks further down come in matching sets of
 * five, each a separate request.
 */
public boolean supportsCatalogsInDataManipulation() throws SQLException
{
   return ((Boolean) request("supportsCatalogsInDataManipulation()", null)).booleanValue();
}

public boolean supportsCatalogsInIndexDefinitions() throws SQLException
{
   return ((Boolean) request("supportsCatalogsInIndexDefinitions()", null)).booleanValue();
}

public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
{
   return ((Boolean) request("supportsCatalogsInPrivilegeDefinitions()", null)).booleanValue();
}

public boolean supportsCatalogsInProcedureCalls() throws SQLException
{
   return ((Boolean) request("supportsCatalogsInProcedureCalls()", null)).booleanValue();
}

public boolean supportsCatalogsInTableDefinitions() throws SQLException
{
   return ((Boolean) request("supportsCatalogsInTableDefinitions()", null)).booleanValue();
}

/**
 * supportsColumnAliasing and its neighbours each send their name alone, and the reply must be a
 * Boolean for the cast to succeed.
 */
public boolean supportsColumnAliasing() throws SQLException
{
   return ((Boolean) request("supportsColumnAliasing()", null)).booleanValue();
}

public boolean supportsConvert() throws SQLException
{
   return ((Boolean) request("supportsConvert()", null)).booleanValue();
}

/**
 * This overload differs from the parameterless supportsConvert only by its signature, which lists
 * fromType and toType as two "$int" entries in that order.
 */
public boolean supportsConvert(int fromType, int toType) throws SQLException
{
   return ((Boolean) request("supportsConvert( $int, $int )", new Object[] { new Integer(fromType), new Integer(toType) })).booleanValue();
}

public boolean supportsCoreSQLGrammar() throws SQLException
{
   return ((Boolean) request("supportsCoreSQLGrammar()", null)).booleanValue();
}

public boolean supportsCorrelatedSubqueries() throws SQLException
{
   return ((Boolean) request("supportsCorrelatedSubqueries()", null)).booleanValue();
}

/**
 * The two transaction-scope checks are separate requests, and the remote side may answer false to
 * both.
 */
public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
{
   return ((Boolean) request("supportsDataDefinitionAndDataManipulationTransactions()", null)).booleanValue();
}

public boolean supportsDataManipulationTransactionsOnly() throws SQLException
{
   return ((Boolean) request("supportsDataManipulationTransactionsOnly()", null)).booleanValue();
}

public boolean supportsDifferentTableCorrelationNames() throws SQLException
{
   return ((Boolean) request("supportsDifferentTableCorrelationNames()", null)).booleanValue();
}

public boolean supportsExpressionsInOrderBy() throws SQLException
{
   return ((Boolean) request("supportsExpressionsInOrderBy()", null)).booleanValue();
}

public boolean supportsExtendedSQLGrammar() throws SQLException
{
   return ((Boolean) request("supportsExtendedSQLGrammar()", null)).booleanValue();
}

public boolean supportsFullOuterJoins() throws SQLException
{
   return ((Boolean) request("supportsFullOuterJoins()", null)).booleanValue();
}

/**
 * Answered remotely; the reply says nothing about what the local statement classes implement.
 */
public boolean supportsGetGeneratedKeys() throws SQLException
{
   return ((Boolean) request("supportsGetGeneratedKeys()", null)).booleanValue();
}

public boolean supportsGroupBy() throws SQLException
{
   return ((Boolean) request("supportsGroupBy()", null)).booleanValue();
}

public boolean supportsGroupByBeyondSelect() throws SQLException
{
   return ((Boolean) request("supportsGroupByBeyondSelect()", null)).booleanValue();
}

public boolean supportsGroupByUnrelated() throws SQLException
{
   return ((Boolean) request("supportsGroupByUnrelated()", null)).booleanValue();
}

public boolean supportsIntegrityEnhancementFacility() throws SQLException
{
   return ((Boolean) request("supportsIntegrityEnhancementFacility()", null)).booleanValue();
}

public boolean supportsLikeEscapeClause() throws SQLException
{
   return ((Boolean) request("supportsLikeEscapeClause()", null)).booleanValue();
}

public boolean supportsLimitedOuterJoins() throws SQLException
{
   return ((Boolean) request("supportsLimitedOuterJoins()", null)).booleanValue();
}

public boolean supportsMinimumSQLGrammar() throws SQLException
{
   return ((Boolean) request("supportsMinimumSQLGrammar()", null)).booleanValue();
}

public boolean supportsMixedCaseIdentifiers() throws SQLException
{
   return ((Boolean) request("supportsMixedCaseIdentifiers()", null)).booleanValue();
}

public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
{
   return ((Boolean) request("supportsMixedCaseQuotedIdentifiers()", null)).booleanValue();
}

public boolean supportsMultipleOpenResults() throws SQLException
{
   return ((Boolean) request("supportsMultipleOpenResults()", null)).booleanValue();
}

public boolean supportsMultipleResultSets() throws SQLException
{
   return ((Boolean) request("supportsMultipleResultSets()", null)).booleanValue();
}

public boolean supportsMultipleTransactions() throws SQLException
{
   return ((Boolean) request("supportsMultipleTransactions()", null)).booleanValue();
}

public boolean supportsNamedParameters() throws SQLException
{
   return ((Boolean) request("supportsNamedParameters()", null)).booleanValue();
}

public boolean supportsNonNullableColumns() throws SQLException
{
   return ((Boolean) request("supportsNonNullableColumns()", null)).booleanValue();
}

/**
 * Cursor and statement persistence across commit and across rollback are four separate requests.
 */
public boolean supportsOpenCursorsAcrossCommit() throws SQLException
{
   return ((Boolean) request("supportsOpenCursorsAcrossCommit()", null)).booleanValue();
}

public boolean supportsOpenCursorsAcrossRollback() throws SQLException
{
   return ((Boolean) request("supportsOpenCursorsAcrossRollback()", null)).booleanValue();
}

public boolean supportsOpenStatementsAcrossCommit() throws SQLException
{
   return ((Boolean) request("supportsOpenStatementsAcrossCommit()", null)).booleanValue();
}

public boolean supportsOpenStatementsAcrossRollback() throws SQLException
{
   return ((Boolean) request("supportsOpenStatementsAcrossRollback()", null)).booleanValue();
}

public boolean supportsOrderByUnrelated() throws SQLException
{
   return ((Boolean) request("supportsOrderByUnrelated()", null)).booleanValue();
}

public boolean supportsOuterJoins() throws SQLException
{
   return ((Boolean) request("supportsOuterJoins()", null)).booleanValue();
}

public boolean supportsPositionedDelete() throws SQLException
{
   return ((Boolean) request("supportsPositionedDelete()", null)).booleanValue();
}

public boolean supportsPositionedUpdate() throws SQLException
{
   return ((Boolean) request("supportsPositionedUpdate()", null)).booleanValue();
}

/**
 * type comes before concurrency in both the signature and the argument array; swapping them would
 * ask about a different pair.
 */
public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
{
   return ((Boolean) request("supportsResultSetConcurrency( $int, $int )", new Object[] { new Integer(type), new Integer(concurrency) })).booleanValue();
}

/**
 * Holdability is sent as one boxed int, and the Boolean reply is the remote answer for that value.
 */
public boolean supportsResultSetHoldability(int holdability) throws SQLException
{
   return ((Boolean) request("supportsResultSetHoldability( $int )", new Object[] { new Integer(holdability) })).booleanValue();
}

public boolean supportsResultSetType(int type) throws SQLException
{
   return ((Boolean) request("supportsResultSetType( $int )", new Object[] { new Integer(type) })).booleanValue();
}

public boolean supportsSavepoints() throws SQLException
{
   return ((Boolean) request("supportsSavepoints()", null)).booleanValue();
}

public boolean supportsSchemasInDataManipulation() throws SQLException
{
   return ((Boolean) request("supportsSchemasInDataManipulation()", null)).booleanValue();
}

public boolean supportsSchemasInIndexDefinitions() throws SQLException
{
   return ((Boolean) request("supportsSchemasInIndexDefinitions()", null)).booleanValue();
}

public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
{
   return ((Boolean) request("supportsSchemasInPrivilegeDefinitions()", null)).booleanValue();
}

public boolean supportsSchemasInProcedureCalls() throws SQLException
{
   return ((Boolean) request("supportsSchemasInProcedureCalls()", null)).booleanValue();
}

public boolean supportsSchemasInTableDefinitions() throws SQLException
{
   return ((Boolean) request("supportsSchemasInTableDefinitions()", null)).booleanValue();
}

/**
 * supportsSelectForUpdate and the stored-procedure checks below are plain parameterless Boolean
 * requests.
 */
public boolean supportsSelectForUpdate() throws SQLException
{
   return ((Boolean) request("supportsSelectForUpdate()", null)).booleanValue();
}

public boolean supportsStatementPooling() throws SQLException
{
   return ((Boolean) request("supportsStatementPooling()", null)).booleanValue();
}

public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
{
   return ((Boolean) request("supportsStoredFunctionsUsingCallSyntax()", null)).booleanValue();
}

public boolean supportsStoredProcedures() throws SQLException
{
   return ((Boolean) request("supportsStoredProcedures()", null)).booleanValue();
}

/**
 * The four subquery checks each send only the method name.
 */
public boolean supportsSubqueriesInComparisons() throws SQLException
{
   return ((Boolean) request("supportsSubqueriesInComparisons()", null)).booleanValue();
}

public boolean supportsSubqueriesInExists() throws SQLException
{
   return ((Boolean) request("supportsSubqueriesInExists()", null)).booleanValue();
}

public boolean supportsSubqueriesInIns() throws SQLException
{
   return ((Boolean) request("supportsSubqueriesInIns()", null)).booleanValue();
}

public boolean supportsSubqueriesInQuantifieds() throws SQLException
{
   return ((Boolean) request("supportsSubqueriesInQuantifieds()", null)).booleanValue();
}

public boolean supportsTableCorrelationNames() throws SQLException
{
   return ((Boolean) request("supportsTableCorrelationNames()", null)).booleanValue();
}

/**
 * The isolation level travels as a boxed Integer, so any int the caller passes reaches the remote
 * side with no local range check.
 */
public boolean supportsTransactionIsolationLevel(int level) throws SQLException
{
   return ((Boolean) request("supportsTransactionIsolationLevel( $int )", new Object[] { new Integer(level) })).booleanValue();
}

/**
 * supportsTransactions is asked on its own; the level check above does not depend on its answer.
 */
public boolean supportsTransactions() throws SQLException
{
   return ((Boolean) request("supportsTransactions()", null)).booleanValue();
}

public boolean supportsUnion() throws SQLException
{
   return ((Boolean) request("supportsUnion()", null)).booleanValue();
}

public boolean supportsUnionAll() throws SQLException
{
   return ((Boolean) request("supportsUnionAll()", null)).booleanValue();
}

/**
 * updatesAreDetected completes the trio with insertsAreDetected and deletesAreDetected, each
 * sending the type as a single Integer.
 */
public boolean updatesAreDetected(int type) throws SQLException
{
   return ((Boolean) request("updatesAreDetected( $int )", new Object[] { new Integer(type) })).booleanValue();
}

/**
 * The last two checks follow the parameterless Boolean pattern; like every remote call here, they
 * fail with SQLException once close has been called.
 */
public boolean usesLocalFilePerTable() throws SQLException
{
   return ((Boolean) request("usesLocalFilePerTable()", null)).booleanValue();
}

public boolean usesLocalFiles() throws SQLException
{
   return ((Boolean) request("usesLocalFiles()", null)).booleanValue();
}

}
