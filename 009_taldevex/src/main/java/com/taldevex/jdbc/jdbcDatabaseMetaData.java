/*
 * Answers JDBC metadata calls for one connection by running SELECTs on the system catalog tables
 * through that connection, filtering the rows in Java with LIKE-style patterns, and wrapping the
 * chosen values in in-memory result sets whose columns carry the JDBC names. query is the single
 * path to the catalog and checks the closed state first. findTables, columnNames, keyConstraints
 * and indexColumns turn catalog ids into names, and the public methods combine those names into
 * rows. Catalog type codes are translated with getSQLType and getTypeName, and result and types
 * describe each result column.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tools.toolsConstants;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DatabaseMetaData of the embedded driver. Schemas, tables, columns, keys and indexes are read
 * from the system catalog and handed back as materialised result sets with the JDBC columns.
 */
public class jdbcDatabaseMetaData extends jdbcObject implements DatabaseMetaData
{
   // The product name is the first word of the tools' banner; the system schema is its upper case.
   private static final String PRODUCT_NAME =
      toolsConstants.INTRO.substring(0, toolsConstants.INTRO.indexOf(' '));
   /**
    * catalog() puts this schema before every system table name. Building PRODUCT_NAME needs a
    * space in the banner: without one, indexOf gives -1 and substring throws while the class
    * initialises.
    */
   private static final String SYSTEM_SCHEMA = PRODUCT_NAME.toUpperCase();

   /**
    * Type codes listed by getTypeInfo, one row each in this order; each has its own case in
    * getTypeName, so none falls to the numeric default.
    */
   private static final int[] INTERNAL_TYPES =
      { 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 16, 30, 40, 91, 92, 93, 121 };

   /**
    * Source of every catalog statement and of the URL, user, read-only and driver answers.
    */
   private jdbcConnection m_Connection;
   /**
    * Set by close; validate rejects any catalog query once it is true.
    */
   private boolean m_bClosed = false;

   /**
    * The product name, which is also the JDBC sub-protocol of the URLs.
    */
   public static String getProductName()
   {
      // Same value as getDatabaseProductName, but static, so it is available without a connection.
      return PRODUCT_NAME;
   }

   public jdbcDatabaseMetaData(jdbcConnection connection)
   {
      m_Connection = connection;
   }

   public void close()
   {
      // Only the flag changes. Methods that go through query then fail in validate, while methods
      // built from constants or fixed rows keep answering.
      m_bClosed = true;
   }

   public static void functionUnsupported(String name) throws SQLException
   {
      // Always throws error 86009 carrying the method name, so the return null that callers put
      // after it is never reached.
      throw new dbexcpException(86009, name).getSQLException();
   }

   /**
    * Maps an internal column type code to its java.sql.Types value.
    */
   public static int getSQLType(int internalType)
   {
      // The listed codes are mapped explicitly, e.g. 9 gives Types.BIGINT and 40 gives
      // Types.LONGVARCHAR; any other code, including one not in INTERNAL_TYPES, is returned
      // unchanged as the Types value.
      switch (internalType)
      {
         case 9:
            return Types.BIGINT;
         case 16:
            return Types.BOOLEAN;
         case 30:
            return Types.LONGVARBINARY;
         case 40:
            return Types.LONGVARCHAR;
         case 121:
            return Types.BINARY;
         default:
            // CHARACTER 1 ... DOUBLE PRECISION 8, VARCHAR 12, DATE 91, TIME 92, TIMESTAMP 93
            return internalType;
      }
   }

   private static String getTypeName(int internalType)
   {
      switch (internalType)
      {
         case 1: return "CHARACTER";
         case 2: return "NUMERIC";
         case 3: return "DECIMAL";
         case 4: return "INTEGER";
         case 5: return "SMALLINT";
         case 6: return "FLOAT";
         case 7: return "REAL";
         case 8: return "DOUBLE PRECISION";
         case 9: return "BIGINT";
         case 12: return "VARCHAR";
         case 16: return "BOOLEAN";
         case 30: return "BLOB";
         case 40: return "CLOB";
         case 91: return "DATE";
         case 92: return "TIME";
         case 93: return "TIMESTAMP";
         case 121: return "BINARY";
         // An unknown code falls back to its decimal text, e.g. 77 gives "77", so a type name is
         // never null.
         default: return Integer.toString(internalType);
      }
   }

   private void validate() throws SQLException
   {
      // Raises error 2003 when this object or its connection is closed; query calls this before
      // every catalog statement.
      if (m_bClosed || m_Connection.isClosed())
      {
         throw new dbexcpException(2003).getSQLException();
      }
   }

   /**
    * Runs a catalog query; each row comes back as a String array.
    */
   private Vector query(String sql) throws SQLException
   {
      validate();
      Vector rows = new Vector();
      // A new statement per call, closed in the finally block even when executeQuery or reading
      // fails.
      Statement stmt = m_Connection.createStatement();
      try
      {
         ResultSet rs = stmt.executeQuery(sql);
         // The column count comes from the result's own metadata, so rows of any width are read.
         int count = rs.getMetaData().getColumnCount();
         while (rs.next())
         {
            String[] row = new String[count];
            for (int i = 0; i < count; i++)
            {
               // Every column is read as text whatever its SQL type; callers parse ids and codes
               // back with Integer.parseInt.
               row[i] = rs.getString(i + 1);
               if (row[i] != null)
               {
                  // Trimming removes surrounding spaces, so names compare equal in matches and as
                  // Hashtable keys; a null column stays null.
                  row[i] = row[i].trim();
               }
            }
            rows.addElement(row);
         }
         rs.close();
      }
      finally
      {
         stmt.close();
      }
      // Rows keep the order of the statement's ORDER BY when it has one.
      return rows;
   }

   /**
    * SQL LIKE matching of a metadata search pattern ('%' any text, '_' one character); null
    * matches everything. A pattern in double quotes (as the console's wizards pass quoted
    * identifiers) is the exact name.
    */
   static boolean matches(String pattern, String value)
   {
      if (pattern == null)
      {
         return true;
      }
      if (value == null)
      {
         // A null value matches only the null pattern.
         return false;
      }
      // The length test keeps a lone double quote as an ordinary pattern. Inside quotes, '%' and
      // '_' are literal, e.g. "\"A_B\"" matches only A_B and not AXB.
      if (pattern.length() > 1 && pattern.startsWith("\"") && pattern.endsWith("\""))
      {
         return pattern.substring(1, pattern.length() - 1).equals(value);
      }
      return matches(pattern, 0, value, 0);
   }

   /**
    * Walks pattern and value together from positions p and v, and succeeds only when both end at
    * once. Example "A_C%" against "ABCDE": A equals A, _ takes B, C equals C, then % tries v = 3,
    * 4 and 5, and the empty rest of the pattern accepts v = 5.
    */
   private static boolean matches(String pattern, int p, String value, int v)
   {
      while (p < pattern.length())
      {
         char c = pattern.charAt(p);
         if (c == '%')
         {
            // '%' tries every split of the remaining value, from empty up to all of it (i reaches
            // value.length()), recursing on the rest of the pattern, so "AB%" also matches "AB".
            for (int i = v; i <= value.length(); i++)
            {
               if (matches(pattern, p + 1, value, i))
               {
                  return true;
               }
            }
            return false;
         }
         // Every non-% pattern character needs a value character left, so "ABC_" fails on "ABC".
         if (v >= value.length())
         {
            return false;
         }
         // A backslash makes the next pattern character literal, e.g. "A\_B" matches "A_B" but not
         // "AXB"; a backslash at the very end of the pattern is compared as itself.
         if (c == '\\' && p + 1 < pattern.length())
         {
            c = pattern.charAt(++p);
            if (c != value.charAt(v))
            {
               return false;
            }
         }
         else if (c != '_' && c != value.charAt(v))
         {
            return false;
         }
         p++;
         v++;
      }
      // Leftover value characters fail the match: "AB" does not match "ABC".
      return v == value.length();
   }

   /**
    * Each column is described from its types entry. A VARCHAR column gets 128 for both size
    * arguments and the type name VARCHAR; any other code gets 11 and 10 and the type name INTEGER.
    * Every column is marked nullable, and its label equals its name. names and types must have the
    * same length, or types[i] runs past the end.
    */
   private static ResultSet result(String[] names, int[] types, Vector rows) throws SQLException
   {
      jdbcTmpResultSetMetaData md = new jdbcTmpResultSetMetaData();
      for (int i = 0; i < names.length; i++)
      {
         boolean text = (types[i] == Types.VARCHAR);
         md.addColumn(i + 1, ResultSetMetaData_columnNullable, !text, text ? 128 : 11,
                      text ? 128 : 10, 0, types[i], names[i], names[i], null, null, null,
                      text ? "VARCHAR" : "INTEGER");
      }
      // The row vector is handed over as built, and its values stay Strings or null.
      return new jdbcTmpResultSet(rows, md);
   }

   private static final int ResultSetMetaData_columnNullable = java.sql.ResultSetMetaData.columnNullable;

   /**
    * One letter per column: 'S' gives VARCHAR, 'I' gives INTEGER and any other letter gives
    * SMALLINT; e.g. "SSI" yields VARCHAR, VARCHAR, INTEGER.
    */
   private static int[] types(String spec)
   {
      int[] t = new int[spec.length()];
      for (int i = 0; i < t.length; i++)
      {
         t[i] = (spec.charAt(i) == 'S') ? Types.VARCHAR : (spec.charAt(i) == 'I') ? Types.INTEGER : Types.SMALLINT;
      }
      return t;
   }

   private static String tableTypeName(String tableType)
   {
      // A null type code is read as 1 and gives TABLE, as do codes other than 2, 3 and 5, e.g.
      // "4". A non-numeric code throws NumberFormatException.
      int type = (tableType == null) ? 1 : Integer.parseInt(tableType);
      switch (type)
      {
         case 2: return "SYSTEM TABLE";
         case 3: return "VIEW";
         case 5: return "GLOBAL TEMPORARY";
         default: return "TABLE";
      }
   }

   private String catalog(String table)
   {
      // Qualifies a catalog table with SYSTEM_SCHEMA, e.g. "SYSTABLES" becomes SYSTEM_SCHEMA
      // followed by ".SYSTABLES".
      return SYSTEM_SCHEMA + "." + table;
   }

   /**
    * A table name as a pattern that matches only that exact name; null and quoted names stay.
    */
   private static String exactName(String name)
   {
      // Wrapping the name in double quotes makes matches compare exactly, so "MY_T" matches only
      // MY_T and not MYXT; null stays null, so every table matches.
      if (name == null || (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")))
      {
         return name;
      }
      return "\"" + name + "\"";
   }

   /**
    * Rows of schema name, table name, table type name and table id for the matching tables.
    */
   private Vector findTables(String schemaPattern, String tablePattern) throws SQLException
   {
      // All schema and table pairs are fetched, ordered by schema and then table name, and
      // filtered here, so the patterns follow matches rather than the database's LIKE.
      Vector rows = query("SELECT S.SCHEMANAME, T.TABLENAME, T.TABLETYPE, T.TABLEID FROM "
                          + catalog("SYSSCHEMATA") + " S, " + catalog("SYSTABLES") + " T"
                          + " WHERE S.SCHEMAID = T.SCHEMAID ORDER BY 1, 2");
      Vector found = new Vector();
      for (int i = 0; i < rows.size(); i++)
      {
         String[] row = (String[]) rows.elementAt(i);
         if (matches(schemaPattern, row[0]) && matches(tablePattern, row[1]))
         {
            // The fetched array is changed in place: element 2 becomes the type name, and element
            // 3 keeps the table id that later catalog queries use.
            row[2] = tableTypeName(row[2]);
            found.addElement(row);
         }
      }
      return found;
   }

   /**
    * Column names of a table by column id.
    */
   private Hashtable columnNames(String tableId) throws SQLException
   {
      // parseInt makes the id spliced into the SQL text a plain number; a non-numeric id throws
      // NumberFormatException before any query runs.
      Vector rows = query("SELECT COLUMNID, COLUMNNAME FROM " + catalog("SYSCOLUMNS")
                          + " WHERE TABLEID = " + Integer.parseInt(tableId));
      Hashtable names = new Hashtable();
      for (int i = 0; i < rows.size(); i++)
      {
         String[] row = (String[]) rows.elementAt(i);
         // Keys are column ids as text, which keyConstraints and indexColumns look up with ids
         // they read the same way.
         names.put(row[0], row[1]);
      }
      return names;
   }

   public ResultSet getSchemas() throws SQLException
   {
      return getSchemas(null, null);
   }

   public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
   {
      // Filtering runs after the ordered fetch, so the matching schemas keep name order.
      Vector rows = query("SELECT SCHEMANAME FROM " + catalog("SYSSCHEMATA") + " ORDER BY SCHEMANAME");
      Vector found = new Vector();
      for (int i = 0; i < rows.size(); i++)
      {
         String[] row = (String[]) rows.elementAt(i);
         if (matches(schemaPattern, row[0]))
         {
            // TABLE_CATALOG is always null, which agrees with getCatalogs returning no rows.
            found.addElement(new Object[] { row[0], null });
         }
      }
      return result(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, types("SS"), found);
   }

   public ResultSet getCatalogs() throws SQLException
   {
      // No rows at all, only the single column.
      return result(new String[] { "TABLE_CAT" }, types("S"), new Vector());
   }

   public ResultSet getTableTypes() throws SQLException
   {
      Vector rows = new Vector();
      // The same four names that tableTypeName produces, in alphabetical order; no catalog query
      // runs, so this answers even after close.
      String[] names = { "GLOBAL TEMPORARY", "SYSTEM TABLE", "TABLE", "VIEW" };
      for (int i = 0; i < names.length; i++)
      {
         rows.addElement(new Object[] { names[i] });
      }
      return result(new String[] { "TABLE_TYPE" }, types("S"), rows);
   }

   public ResultSet getTables(String catalog, String schemaPattern, String tablePattern, String[] types)
      throws SQLException
   {
      Vector tables = findTables(schemaPattern, tablePattern);
      Vector rows = new Vector();
      for (int i = 0; i < tables.size(); i++)
      {
         String[] t = (String[]) tables.elementAt(i);
         // A null types array keeps every table. Otherwise the loop stops at the first
         // case-insensitive match, and an empty array keeps none. Because !wanted is tested first,
         // a null array is never dereferenced.
         boolean wanted = (types == null);
         for (int k = 0; !wanted && k < types.length; k++)
         {
            wanted = t[2].equalsIgnoreCase(types[k]);
         }
         if (wanted)
         {
            // Only schema, name and type are known; the other seven columns are null.
            rows.addElement(new Object[] { null, t[0], t[1], t[2], null, null, null, null, null, null });
         }
      }
      return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS",
                                   "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME",
                                   "REF_GENERATION" },
                    types("SSSSSSSSSS"), rows);
   }

   public ResultSet getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern)
      throws SQLException
   {
      Vector tables = findTables(schemaPattern, tablePattern);
      Vector rows = new Vector();
      for (int i = 0; i < tables.size(); i++)
      {
         String[] t = (String[]) tables.elementAt(i);
         // One catalog query per matching table, with columns ordered by POSITION.
         Vector columns = query("SELECT COLUMNNAME, COLUMNTYPE, COLUMNLENGTH, COLUMNSCALE, NULLTYPE,"
                                + " DEFAULTVALUE, POSITION FROM " + catalog("SYSCOLUMNS")
                                + " WHERE TABLEID = " + Integer.parseInt(t[3]) + " ORDER BY POSITION");
         for (int k = 0; k < columns.size(); k++)
         {
            String[] c = (String[]) columns.elementAt(k);
            if (!matches(columnPattern, c[0]))
            {
               continue;
            }
            int type = Integer.parseInt(c[1]);
            // A NULLTYPE of "0", or "FALSE" in any case, means not nullable; any other value, null
            // included, counts as nullable.
            boolean nullable = !"0".equals(c[4]) && !"FALSE".equalsIgnoreCase(c[4]);
            // ORDINAL_POSITION is k + 1 counted over all columns of the table before the column
            // filter, so a pattern matching only the third column still reports 3. COLUMNLENGTH
            // fills both COLUMN_SIZE and CHAR_OCTET_LENGTH, COLUMNSCALE fills DECIMAL_DIGITS and
            // DEFAULTVALUE fills COLUMN_DEF.
            rows.addElement(new Object[] {
               null, t[0], t[1], c[0], Integer.toString(getSQLType(type)), getTypeName(type), c[2], null,
               c[3], "10", nullable ? "1" : "0", null, c[5], null, null, c[2],
               Integer.toString(k + 1), nullable ? "YES" : "NO", null, null, null, null, "NO", "NO" });
         }
      }
      // 24 column names against the 6 + 18 type letters.
      return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE",
                                   "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS",
                                   "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
                                   "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
                                   "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE",
                                   "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" },
                    types("SSSSIS" + "IIIIISSIIIISSSSISS"), rows);
   }

   /**
    * Rows of constraint name and the column names in key order, for the constraints of the given
    * type of a table.
    */
   private Vector keyConstraints(String tableId, String constraintType) throws SQLException
   {
      // Every constraint of the table is read; the type filter is applied below,
      // case-insensitively.
      Vector constraints = query("SELECT CONSTRAINTID, CONSTRAINTNAME, CONSTRAINTTYPE FROM "
                                 + catalog("SYSTABLECONSTRAINTS") + " WHERE TABLEID = "
                                 + Integer.parseInt(tableId));
      Hashtable names = columnNames(tableId);
      Vector found = new Vector();
      for (int i = 0; i < constraints.size(); i++)
      {
         String[] c = (String[]) constraints.elementAt(i);
         if (!constraintType.equalsIgnoreCase(c[2]))
         {
            continue;
         }
         // One query per matching constraint; ORDINALPOSITION gives the key order.
         Vector keyColumns = query("SELECT COLUMNID FROM " + catalog("SYSKEYCONSTRAINTCOLUMNS")
                                   + " WHERE CONSTRAINTID = " + Integer.parseInt(c[0])
                                   + " ORDER BY ORDINALPOSITION");
         Vector columns = new Vector();
         for (int k = 0; k < keyColumns.size(); k++)
         {
            // An id missing from columnNames gives a null entry, so the positions of the other
            // columns stay the same.
            columns.addElement(names.get(((String[]) keyColumns.elementAt(k))[0]));
         }
         // Element 0 is the constraint id as text, which findConstraint compares; element 1 is the
         // name; element 2 holds the column names.
         found.addElement(new Object[] { c[0], c[1], columns });
      }
      return found;
   }

   public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
   {
      Vector rows = new Vector();
      // schema is still a pattern, but exactName makes the table name literal.
      Vector tables = findTables(schema, exactName(table));
      for (int i = 0; i < tables.size(); i++)
      {
         String[] t = (String[]) tables.elementAt(i);
         Vector keys = keyConstraints(t[3], "P");
         for (int k = 0; k < keys.size(); k++)
         {
            Object[] key = (Object[]) keys.elementAt(k);
            Vector columns = (Vector) key[2];
            for (int c = 0; c < columns.size(); c++)
            {
               // KEY_SEQ counts from 1 in key order, e.g. a key on (A, B) yields A with 1 and B
               // with 2.
               rows.addElement(new Object[] { null, t[0], t[1], columns.elementAt(c),
                                              Integer.toString(c + 1), key[1] });
            }
         }
      }
      return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME" },
                    types("SSSSIS"), rows);
   }

   public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
   {
      // The given table is the foreign key side, and the parent side is left unfiltered.
      return getCrossReference(null, null, null, catalog, schema, table);
   }

   public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
   {
      // The given table is the parent side, and the foreign key side is left unfiltered.
      return getCrossReference(catalog, schema, table, null, null, null);
   }

   public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
                                      String foreignCatalog, String foreignSchema, String foreignTable)
      throws SQLException
   {
      // Every table is loaded once and indexed by table id, so both ends of each constraint
      // resolve without further queries.
      Vector all = findTables(null, null);
      Hashtable byId = new Hashtable();
      for (int i = 0; i < all.size(); i++)
      {
         String[] t = (String[]) all.elementAt(i);
         byId.put(t[3], t);
      }
      Vector refs = query("SELECT CONSTRAINTTABLEID, CONSTRAINTID, REFERENCETABLEID, REFERENCEINDEXID,"
                          + " UPDATERULE, DELETERULE FROM " + catalog("SYSREFERENTIALCONSTRAINTS"));
      Vector rows = new Vector();
      for (int i = 0; i < refs.size(); i++)
      {
         String[] r = (String[]) refs.elementAt(i);
         String[] fk = (String[]) byId.get(r[0]);
         String[] pk = (String[]) byId.get(r[2]);
         // A side is filtered only when its table name is given; with a null table name, that
         // side's schema argument is ignored too. Constraints whose table ids are not in the map
         // are skipped.
         if (fk == null || pk == null
             || (parentTable != null && !(matches(parentSchema, pk[0]) && matches(exactName(parentTable), pk[1])))
             || (foreignTable != null && !(matches(foreignSchema, fk[0]) && matches(exactName(foreignTable), fk[1]))))
         {
            continue;
         }
         // The foreign key columns come from the child's F constraints, found by constraint id;
         // the parent columns are those of the referenced index, in index order.
         Object[] foreignKey = findConstraint(keyConstraints(fk[3], "F"), r[1]);
         Vector pkColumns = indexColumns(pk[3], r[3]);
         if (foreignKey == null)
         {
            continue;
         }
         Vector fkColumns = (Vector) foreignKey[2];
         for (int c = 0; c < fkColumns.size(); c++)
         {
            // Columns pair by position; if the index has fewer columns than the key, PKCOLUMN_NAME
            // is null for the rest. UPDATE_RULE and DELETE_RULE are the catalog values as text,
            // PK_NAME is null, and every key reports importedKeyNotDeferrable.
            rows.addElement(new Object[] {
               null, pk[0], pk[1], (c < pkColumns.size()) ? pkColumns.elementAt(c) : null,
               null, fk[0], fk[1], fkColumns.elementAt(c), Integer.toString(c + 1),
               r[4], r[5], foreignKey[1], null, Integer.toString(importedKeyNotDeferrable) });
         }
      }
      return result(new String[] { "PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME",
                                   "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME",
                                   "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME",
                                   "DEFERRABILITY" },
                    types("SSSSSSSSIIISSI"), rows);
   }

   private static Object[] findConstraint(Vector constraints, String constraintId)
   {
      // Linear search on element 0; returns null when no constraint has that id.
      for (int i = 0; i < constraints.size(); i++)
      {
         Object[] c = (Object[]) constraints.elementAt(i);
         if (c[0].equals(constraintId))
         {
            return c;
         }
      }
      return null;
   }

   /**
    * Column names of an index in key order.
    */
   private Vector indexColumns(String tableId, String indexId) throws SQLException
   {
      Hashtable names = columnNames(tableId);
      // Key columns in POSITION order, each id mapped to its name through columnNames.
      Vector keys = query("SELECT COLUMNID FROM " + catalog("SYSINDEXKEYS") + " WHERE TABLEID = "
                          + Integer.parseInt(tableId) + " AND INDEXID = " + Integer.parseInt(indexId)
                          + " ORDER BY POSITION");
      Vector columns = new Vector();
      for (int i = 0; i < keys.size(); i++)
      {
         columns.addElement(names.get(((String[]) keys.elementAt(i))[0]));
      }
      return columns;
   }

   public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
      throws SQLException
   {
      Vector rows = new Vector();
      Vector tables = findTables(schema, exactName(table));
      for (int i = 0; i < tables.size(); i++)
      {
         String[] t = (String[]) tables.elementAt(i);
         Vector uniqueNames = new Vector();
         Vector constraints = query("SELECT CONSTRAINTNAME, CONSTRAINTTYPE FROM " + catalog("SYSTABLECONSTRAINTS")
                                    + " WHERE TABLEID = " + Integer.parseInt(t[3]));
         for (int k = 0; k < constraints.size(); k++)
         {
            String[] c = (String[]) constraints.elementAt(k);
            // Collects the names of P and U constraints; an index counts as unique only when its
            // name equals one of these names.
            if ("P".equalsIgnoreCase(c[1]) || "U".equalsIgnoreCase(c[1]))
            {
               uniqueNames.addElement(c[0]);
            }
         }
         // Indexes are ordered by name, so each table's rows follow index name order.
         Vector indexes = query("SELECT INDEXID, INDEXNAME FROM " + catalog("SYSINDEXES")
                                + " WHERE TABLEID = " + Integer.parseInt(t[3]) + " ORDER BY INDEXNAME");
         for (int k = 0; k < indexes.size(); k++)
         {
            String[] ix = (String[]) indexes.elementAt(k);
            boolean isUnique = uniqueNames.contains(ix[1]);
            // With unique set, indexes without a matching constraint name are left out.
            if (unique && !isUnique)
            {
               continue;
            }
            Vector columns = indexColumns(t[3], ix[0]);
            for (int c = 0; c < columns.size(); c++)
            {
               // One row per index column. NON_UNIQUE is the text FALSE or TRUE, TYPE is
               // tableIndexOther, ASC_OR_DESC is always A, and CARDINALITY and PAGES are 0.
               rows.addElement(new Object[] {
                  null, t[0], t[1], isUnique ? "FALSE" : "TRUE", null, ix[1],
                  Integer.toString(tableIndexOther), Integer.toString(c + 1), columns.elementAt(c), "A",
                  "0", "0", null });
            }
         }
      }
      return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_QUALIFIER",
                                   "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC",
                                   "CARDINALITY", "PAGES", "FILTER_CONDITION" },
                    types("SSSSSSIISSIIS"), rows);
   }

   public ResultSet getTypeInfo() throws SQLException
   {
      Vector rows = new Vector();
      for (int i = 0; i < INTERNAL_TYPES.length; i++)
      {
         int type = INTERNAL_TYPES[i];
         // Codes 1, 12 and 40 (CHARACTER, VARCHAR, CLOB) count as text: they get a quote as
         // literal prefix and suffix, and CASE_SENSITIVE TRUE.
         boolean text = (type == 1 || type == 12 || type == 40);
         // DATA_TYPE comes from getSQLType, and both name columns come from getTypeName; PRECISION
         // and both scales are 0, and NUM_PREC_RADIX is 10.
         rows.addElement(new Object[] {
            getTypeName(type), Integer.toString(getSQLType(type)), "0", text ? "'" : null, text ? "'" : null,
            null, Integer.toString(typeNullable), text ? "TRUE" : "FALSE", Integer.toString(typeSearchable),
            "FALSE", "FALSE", "FALSE", getTypeName(type), "0", "0", null, null, "10" });
      }
      return result(new String[] { "TYPE_NAME", "DATA_TYPE", "PRECISION", "LITERAL_PREFIX", "LITERAL_SUFFIX",
                                   "CREATE_PARAMS", "NULLABLE", "CASE_SENSITIVE", "SEARCHABLE",
                                   "UNSIGNED_ATTRIBUTE", "FIXED_PREC_SCALE", "AUTO_INCREMENT",
                                   "LOCAL_TYPE_NAME", "MINIMUM_SCALE", "MAXIMUM_SCALE", "SQL_DATA_TYPE",
                                   "SQL_DATETIME_SUB", "NUM_PREC_RADIX" },
                    types("SIISSSISISSSSIIIII"), rows);
   }

   public Connection getConnection() throws SQLException
   {
      return m_Connection;
   }

   public String getURL() throws SQLException
   {
      return m_Connection.getURL();
   }

   public String getUserName() throws SQLException
   {
      return m_Connection.getUser();
   }

   public boolean isReadOnly() throws SQLException
   {
      return m_Connection.isReadOnly();
   }

   public String getDatabaseProductName() throws SQLException
   {
      return PRODUCT_NAME;
   }

   public String getDatabaseProductVersion() throws SQLException
   {
      // Joined with a dot, e.g. major 2 and minor 1 give "2.1"; the result is "0.0" when the
      // driver info is not a java.sql.Driver.
      return getDatabaseMajorVersion() + "." + getDatabaseMinorVersion();
   }

   public int getDatabaseMajorVersion() throws SQLException
   {
      // Read from the driver info only when it is a java.sql.Driver; otherwise 0.
      return m_Connection.getDriverInfo() instanceof java.sql.Driver
                ? ((java.sql.Driver) m_Connection.getDriverInfo()).getMajorVersion() : 0;
   }

   public int getDatabaseMinorVersion() throws SQLException
   {
      return m_Connection.getDriverInfo() instanceof java.sql.Driver
                ? ((java.sql.Driver) m_Connection.getDriverInfo()).getMinorVersion() : 0;
   }

   public String getDriverName() throws SQLException
   {
      // The runtime class name of the connection's driver info object.
      return m_Connection.getDriverInfo().getClass().getName();
   }

   public String getDriverVersion() throws SQLException
   {
      // The same text as the product version.
      return getDatabaseProductVersion();
   }

   public int getDriverMajorVersion()
   {
      // DatabaseMetaData declares this method without SQLException, so a failure of the database
      // variant becomes 0.
      try
      {
         return getDatabaseMajorVersion();
      }
      catch (SQLException e)
      {
         return 0;
      }
   }

   public int getDriverMinorVersion()
   {
      try
      {
         // Same fallback to 0 as getDriverMajorVersion.
         return getDatabaseMinorVersion();
      }
      catch (SQLException e)
      {
         return 0;
      }
   }

   public int getJDBCMajorVersion() throws SQLException
   {
      return 3;
   }

   public String getIdentifierQuoteString() throws SQLException
   {
      // The double quote is also what matches and exactName treat as marking an exact-name
      // pattern.
      return "\"";
   }

   public String getSearchStringEscape() throws SQLException
   {
      // The backslash is the escape that matches honours, so a backslash before _ or % in a
      // pattern makes that character literal.
      return "\\";
   }

   public String getCatalogSeparator() throws SQLException
   {
      return ".";
   }

   public String getSchemaTerm() throws SQLException
   {
      return "SCHEMA";
   }

   public String getProcedureTerm() throws SQLException
   {
      return "PROCEDURE";
   }

   public int getDefaultTransactionIsolation() throws SQLException
   {
      return Connection.TRANSACTION_READ_COMMITTED;
   }

   public boolean supportsTransactions() throws SQLException
   {
      return true;
   }

   public boolean supportsTransactionIsolationLevel(int level) throws SQLException
   {
      // Every level other than TRANSACTION_NONE is accepted, including values that are not
      // Connection constants.
      return level != Connection.TRANSACTION_NONE;
   }

   public boolean supportsResultSetType(int type) throws SQLException
   {
      // true for every type value passed.
      return true;
   }

   public boolean supportsBatchUpdates() throws SQLException
   {
      return true;
   }

   public boolean supportsSchemasInTableDefinitions() throws SQLException
   {
      return true;
   }

   public boolean supportsSchemasInDataManipulation() throws SQLException
   {
      return true;
   }

   public boolean storesUpperCaseIdentifiers() throws SQLException
   {
      return true;
   }

   public boolean nullsAreSortedHigh() throws SQLException
   {
      // Nulls sort high; nullsAreSortedLow, nullsAreSortedAtStart and nullsAreSortedAtEnd below
      // answer false.
      return true;
   }

   public boolean supportsGetGeneratedKeys() throws SQLException
   {
      return true;
   }

   public <T> T unwrap(Class<T> iface) throws SQLException
   {
      // Unwraps only to a type this object is an instance of; any other type throws SQLException.
      if (iface.isInstance(this)) return iface.cast(this);
      throw new SQLException("not a wrapper for " + iface.getName());
   }

   public boolean isWrapperFor(Class<?> iface) throws SQLException
   {
      // The same instance test that unwrap uses.
      return iface.isInstance(this);
   }

   // Other capabilities: not offered

   public boolean allProceduresAreCallable() throws SQLException
   {
      // From here on, each method answers false, an empty string or 0, or throws through
      // functionUnsupported, with no catalog query.
      return false;
   }

   public boolean allTablesAreSelectable() throws SQLException
   {
      return false;
   }

   public boolean autoCommitFailureClosesAllResultSets() throws SQLException
   {
      return false;
   }

   public boolean dataDefinitionCausesTransactionCommit() throws SQLException
   {
      return false;
   }

   public boolean dataDefinitionIgnoredInTransactions() throws SQLException
   {
      return false;
   }

   public boolean deletesAreDetected(int type) throws SQLException
   {
      return false;
   }

   public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
   {
      return false;
   }

   public boolean generatedKeyAlwaysReturned() throws SQLException
   {
      return false;
   }

   public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typePattern, String attributePattern) throws SQLException
   {
      // functionUnsupported always throws, so this null return is never reached.
      functionUnsupported("getAttributes");
      return null;
   }

   public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException
   {
      functionUnsupported("getBestRowIdentifier");
      return null;
   }

   public String getCatalogTerm() throws SQLException
   {
      // Empty, which agrees with getCatalogs returning no rows.
      return "";
   }

   public java.sql.ResultSet getClientInfoProperties() throws SQLException
   {
      functionUnsupported("getClientInfoProperties");
      return null;
   }

   public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnPattern) throws SQLException
   {
      functionUnsupported("getColumnPrivileges");
      return null;
   }

   public String getExtraNameCharacters() throws SQLException
   {
      return "";
   }

   public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionPattern, String columnPattern) throws SQLException
   {
      functionUnsupported("getFunctionColumns");
      return null;
   }

   public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionPattern) throws SQLException
   {
      functionUnsupported("getFunctions");
      return null;
   }

   public int getJDBCMinorVersion() throws SQLException
   {
      // Together with getJDBCMajorVersion, this reports JDBC 3.0.
      return 0;
   }

   public int getMaxBinaryLiteralLength() throws SQLException
   {
      // Every getMax method below also returns 0, which in the DatabaseMetaData contract means no
      // limit or unknown.
      return 0;
   }

   public int getMaxCatalogNameLength() throws SQLException
   {
      return 0;
   }

   public int getMaxCharLiteralLength() throws SQLException
   {
      return 0;
   }

   public int getMaxColumnNameLength() throws SQLException
   {
      return 0;
   }

   public int getMaxColumnsInGroupBy() throws SQLException
   {
      return 0;
   }

   public int getMaxColumnsInIndex() throws SQLException
   {
      return 0;
   }

   public int getMaxColumnsInOrderBy() throws SQLException
   {
      return 0;
   }

   public int getMaxColumnsInSelect() throws SQLException
   {
      return 0;
   }

   public int getMaxColumnsInTable() throws SQLException
   {
      return 0;
   }

   public int getMaxConnections() throws SQLException
   {
      return 0;
   }

   public int getMaxCursorNameLength() throws SQLException
   {
      return 0;
   }

   public int getMaxIndexLength() throws SQLException
   {
      return 0;
   }

   public int getMaxProcedureNameLength() throws SQLException
   {
      return 0;
   }

   public int getMaxRowSize() throws SQLException
   {
      return 0;
   }

   public int getMaxSchemaNameLength() throws SQLException
   {
      return 0;
   }

   public int getMaxStatementLength() throws SQLException
   {
      return 0;
   }

   public int getMaxStatements() throws SQLException
   {
      return 0;
   }

   public int getMaxTableNameLength() throws SQLException
   {
      return 0;
   }

   public int getMaxTablesInSelect() throws SQLException
   {
      return 0;
   }

   public int getMaxUserNameLength() throws SQLException
   {
      return 0;
   }

   public String getNumericFunctions() throws SQLException
   {
      return "";
   }

   public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedurePattern, String columnPattern) throws SQLException
   {
      functionUnsupported("getProcedureColumns");
      return null;
   }

   public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedurePattern) throws SQLException
   {
      functionUnsupported("getProcedures");
      return null;
   }

   public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern) throws SQLException
   {
      functionUnsupported("getPseudoColumns");
      return null;
   }

   public int getResultSetHoldability() throws SQLException
   {
      return 0;
   }

   public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException
   {
      functionUnsupported("getRowIdLifetime");
      // Throws like the other unsupported methods; the null is never returned.
      return null;
   }

   public String getSQLKeywords() throws SQLException
   {
      return "";
   }

   public int getSQLStateType() throws SQLException
   {
      return 0;
   }

   public String getStringFunctions() throws SQLException
   {
      return "";
   }

   public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tablePattern) throws SQLException
   {
      functionUnsupported("getSuperTables");
      return null;
   }

   public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typePattern) throws SQLException
   {
      functionUnsupported("getSuperTypes");
      return null;
   }

   public String getSystemFunctions() throws SQLException
   {
      return "";
   }

   public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tablePattern) throws SQLException
   {
      functionUnsupported("getTablePrivileges");
      return null;
   }

   public String getTimeDateFunctions() throws SQLException
   {
      return "";
   }

   public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String typePattern, int[] types) throws SQLException
   {
      functionUnsupported("getUDTs");
      return null;
   }

   public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException
   {
      functionUnsupported("getVersionColumns");
      return null;
   }

   public boolean insertsAreDetected(int type) throws SQLException
   {
      return false;
   }

   public boolean isCatalogAtStart() throws SQLException
   {
      return false;
   }

   public boolean locatorsUpdateCopy() throws SQLException
   {
      return false;
   }

   public boolean nullPlusNonNullIsNull() throws SQLException
   {
      return false;
   }

   public boolean nullsAreSortedAtEnd() throws SQLException
   {
      return false;
   }

   public boolean nullsAreSortedAtStart() throws SQLException
   {
      return false;
   }

   public boolean nullsAreSortedLow() throws SQLException
   {
      return false;
   }

   public boolean othersDeletesAreVisible(int type) throws SQLException
   {
      return false;
   }

   public boolean othersInsertsAreVisible(int type) throws SQLException
   {
      return false;
   }

   public boolean othersUpdatesAreVisible(int type) throws SQLException
   {
      return false;
   }

   public boolean ownDeletesAreVisible(int type) throws SQLException
   {
      return false;
   }

   public boolean ownInsertsAreVisible(int type) throws SQLException
   {
      return false;
   }

   public boolean ownUpdatesAreVisible(int type) throws SQLException
   {
      return false;
   }

   public boolean storesLowerCaseIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean storesMixedCaseIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean supportsANSI92EntryLevelSQL() throws SQLException
   {
      return false;
   }

   public boolean supportsANSI92FullSQL() throws SQLException
   {
      return false;
   }

   public boolean supportsANSI92IntermediateSQL() throws SQLException
   {
      return false;
   }

   public boolean supportsAlterTableWithAddColumn() throws SQLException
   {
      return false;
   }

   public boolean supportsAlterTableWithDropColumn() throws SQLException
   {
      return false;
   }

   public boolean supportsCatalogsInDataManipulation() throws SQLException
   {
      return false;
   }

   public boolean supportsCatalogsInIndexDefinitions() throws SQLException
   {
      return false;
   }

   public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException
   {
      return false;
   }

   public boolean supportsCatalogsInProcedureCalls() throws SQLException
   {
      return false;
   }

   public boolean supportsCatalogsInTableDefinitions() throws SQLException
   {
      return false;
   }

   public boolean supportsColumnAliasing() throws SQLException
   {
      return false;
   }

   public boolean supportsConvert() throws SQLException
   {
      return false;
   }

   public boolean supportsConvert(int fromType, int toType) throws SQLException
   {
      return false;
   }

   public boolean supportsCoreSQLGrammar() throws SQLException
   {
      return false;
   }

   public boolean supportsCorrelatedSubqueries() throws SQLException
   {
      return false;
   }

   public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException
   {
      return false;
   }

   public boolean supportsDataManipulationTransactionsOnly() throws SQLException
   {
      return false;
   }

   public boolean supportsDifferentTableCorrelationNames() throws SQLException
   {
      return false;
   }

   public boolean supportsExpressionsInOrderBy() throws SQLException
   {
      return false;
   }

   public boolean supportsExtendedSQLGrammar() throws SQLException
   {
      return false;
   }

   public boolean supportsFullOuterJoins() throws SQLException
   {
      return false;
   }

   public boolean supportsGroupBy() throws SQLException
   {
      return false;
   }

   public boolean supportsGroupByBeyondSelect() throws SQLException
   {
      return false;
   }

   public boolean supportsGroupByUnrelated() throws SQLException
   {
      return false;
   }

   public boolean supportsIntegrityEnhancementFacility() throws SQLException
   {
      return false;
   }

   public boolean supportsLikeEscapeClause() throws SQLException
   {
      return false;
   }

   public boolean supportsLimitedOuterJoins() throws SQLException
   {
      return false;
   }

   public boolean supportsMinimumSQLGrammar() throws SQLException
   {
      return false;
   }

   public boolean supportsMixedCaseIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException
   {
      return false;
   }

   public boolean supportsMultipleOpenResults() throws SQLException
   {
      return false;
   }

   public boolean supportsMultipleResultSets() throws SQLException
   {
      return false;
   }

   public boolean supportsMultipleTransactions() throws SQLException
   {
      return false;
   }

   public boolean supportsNamedParameters() throws SQLException
   {
      return false;
   }

   public boolean supportsNonNullableColumns() throws SQLException
   {
      return false;
   }

   public boolean supportsOpenCursorsAcrossCommit() throws SQLException
   {
      return false;
   }

   public boolean supportsOpenCursorsAcrossRollback() throws SQLException
   {
      return false;
   }

   public boolean supportsOpenStatementsAcrossCommit() throws SQLException
   {
      return false;
   }

   public boolean supportsOpenStatementsAcrossRollback() throws SQLException
   {
      return false;
   }

   public boolean supportsOrderByUnrelated() throws SQLException
   {
      return false;
   }

   public boolean supportsOuterJoins() throws SQLException
   {
      return false;
   }

   public boolean supportsPositionedDelete() throws SQLException
   {
      return false;
   }

   public boolean supportsPositionedUpdate() throws SQLException
   {
      return false;
   }

   public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
   {
      // false for every type and concurrency pair, while supportsResultSetType above accepts every
      // type.
      return false;
   }

   public boolean supportsResultSetHoldability(int holdability) throws SQLException
   {
      return false;
   }

   public boolean supportsSavepoints() throws SQLException
   {
      return false;
   }

   public boolean supportsSchemasInIndexDefinitions() throws SQLException
   {
      return false;
   }

   public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException
   {
      return false;
   }

   public boolean supportsSchemasInProcedureCalls() throws SQLException
   {
      return false;
   }

   public boolean supportsSelectForUpdate() throws SQLException
   {
      return false;
   }

   public boolean supportsStatementPooling() throws SQLException
   {
      return false;
   }

   public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
   {
      return false;
   }

   public boolean supportsStoredProcedures() throws SQLException
   {
      return false;
   }

   public boolean supportsSubqueriesInComparisons() throws SQLException
   {
      return false;
   }

   public boolean supportsSubqueriesInExists() throws SQLException
   {
      return false;
   }

   public boolean supportsSubqueriesInIns() throws SQLException
   {
      return false;
   }

   public boolean supportsSubqueriesInQuantifieds() throws SQLException
   {
      return false;
   }

   public boolean supportsTableCorrelationNames() throws SQLException
   {
      return false;
   }

   public boolean supportsUnion() throws SQLException
   {
      return false;
   }

   public boolean supportsUnionAll() throws SQLException
   {
      return false;
   }

   public boolean updatesAreDetected(int type) throws SQLException
   {
      return false;
   }

   public boolean usesLocalFilePerTable() throws SQLException
   {
      return false;
   }

   /**
    * Answered from a constant, like the other capability answers, so it needs no open connection.
    */
   public boolean usesLocalFiles() throws SQLException
   {
      return false;
   }
}
