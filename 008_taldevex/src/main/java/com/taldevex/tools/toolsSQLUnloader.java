package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcDatabaseMetaData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Writes a database or a table as an SQL script that the commander reads back (toolsLoad):
 * roles, users, schemas and routines, CREATE TABLE statements, the rows as an INSERT with a block
 * of values, indexes and foreign keys, then views, triggers and privileges. Also writes result sets
 * as delimited text and loads such text (or the rows of another database) into a table.
 * <p>
 * Values in the script and in delimited text: NULL, numbers as they are, other values in single
 * quotes with control characters, quotes and backslashes escaped by a backslash, binary values as
 * $$ followed by hex digits.
 */
public class toolsSQLUnloader
{
    private static final String m_Resource = "com.taldevex.resource.resourceSQLUnloader";

    /**
     * The catalog numbers what users create from 1000 on: the built-in users, roles and schemas
     * have lower ids and are in every database.
     */
    private static final int FIRST_CREATED_ID = 1000;

    /**
     * Grantor of the grants the engine makes itself with a CREATE (the owner's right on a view,
     * the creator's on a role): the internal administrator. The CREATE in the script makes them.
     */
    private static final int ENGINE_GRANTOR_ID = 2;

    /** The words that the catalog keeps by their first letter. */
    private static final String[] PRIVILEGES = { "SELECT", "INSERT", "UPDATE", "DELETE", "REFERENCES", "TRIGGER" };
    private static final String[] TIMES = { "BEFORE", "AFTER" };
    private static final String[] EVENTS = { "INSERT", "DELETE", "UPDATE" };
    private static final String[] GRANULARITIES = { "ROW", "STATEMENT" };
    private static final String[] CHECK_OPTIONS = { "CASCADED", "LOCAL" };

    public PreparedStatement m_Ps_GetForeignConstr;
    public PreparedStatement m_Ps_GetForeignConstrCols;
    public PreparedStatement m_Ps_GetForeignConstrRefTab;
    public PreparedStatement m_Ps_GetForeignConstrRefCols;
    public PreparedStatement m_Ps_GetForeignConstrProperties;

    private boolean m_verbose = false;
    private toolsIObserver m_observer = null;
    private boolean m_preserve = false;

    /**
     * @param verbose progress goes to standard output
     */
    public toolsSQLUnloader(boolean verbose)
    {
        m_verbose = verbose;
    }

    /**
     * @param observer progress goes to its status line when it is a toolsIObserver
     */
    public toolsSQLUnloader(Object observer)
    {
        if (observer instanceof toolsIObserver)
        {
            m_observer = (toolsIObserver) observer;
        }
    }

    /**
     * With preserve on, a table that cannot be unloaded is reported and the unload goes on with
     * the others, so that as much of a damaged database as possible is kept.
     */
    public void setPreserve(boolean preserve)
    {
        m_preserve = preserve;
    }

    private void report(String message)
    {
        if (m_observer != null)
        {
            m_observer.setStatusMessage(message);
        }
        else if (m_verbose)
        {
            System.out.println(message);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Value encoding
    // ---------------------------------------------------------------------------------------

    /**
     * Escapes control characters and backslashes with a backslash (\n, \r, \t, \\, \\uXXXX); with
     * quotes true also single and double quotes.
     */
    public static String encodeControlChars(String s, boolean quotes)
    {
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\\': sb.append("\\\\"); break;
                case '\'':
                case '"':
                    if (quotes)
                    {
                        sb.append('\\');
                    }
                    sb.append(c);
                    break;
                default:
                    if (c < 0x20)
                    {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                    }
                    else
                    {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Undoes encodeControlChars on one value of a script line; null gives the empty string.
     */
    public static String decodeData(String s)
    {
        if (s == null)
        {
            return "";
        }
        if (s.indexOf('\\') < 0)
        {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length())
            {
                sb.append(c);
                continue;
            }
            char next = s.charAt(++i);
            switch (next)
            {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    if (i + 4 < s.length())
                    {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                        break;
                    }
                    sb.append(next);
                    break;
                default:
                    sb.append(next);
            }
        }
        return sb.toString();
    }

    private static String hex(byte[] bytes)
    {
        StringBuffer sb = new StringBuffer("$$");
        for (int i = 0; i < bytes.length; i++)
        {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    private static boolean isBinary(int type)
    {
        return type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB;
    }

    private static boolean isNumber(int type)
    {
        switch (type)
        {
            case Types.BIGINT: case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
            case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
            case Types.BOOLEAN: case Types.BIT:
                return true;
            default:
                return false;
        }
    }

    /**
     * One column value as written into a script or delimited text.
     */
    private static String formatValue(ResultSet rs, int column, int type, boolean quote) throws SQLException
    {
        if (isBinary(type))
        {
            byte[] bytes = rs.getBytes(column);
            return (bytes == null) ? "NULL" : hex(bytes);
        }
        String value = rs.getString(column);
        if (value == null)
        {
            return "NULL";
        }
        if (isNumber(type) || !quote)
        {
            return encodeControlChars(value, quote);
        }
        return "'" + encodeControlChars(value, true) + "'";
    }

    // ---------------------------------------------------------------------------------------
    // Unload
    // ---------------------------------------------------------------------------------------

    private static String quoted(String name)
    {
        return "\"" + name + "\"";
    }

    private void prepareCatalogStatements(Connection con) throws SQLException
    {
        if (m_Ps_GetForeignConstr != null)
        {
            return;
        }
        m_Ps_GetForeignConstr = con.prepareStatement(
            "SELECT CONSTRAINTID, CONSTRAINTTYPE FROM SYSTABLECONSTRAINTS WHERE SCHEMAID = ? AND TABLEID = ?");
        m_Ps_GetForeignConstrCols = con.prepareStatement(
            "SELECT K.ORDINALPOSITION, C.CONSTRAINTNAME, L.COLUMNNAME"
            + " FROM SYSTABLECONSTRAINTS C, SYSKEYCONSTRAINTCOLUMNS K, SYSCOLUMNS L"
            + " WHERE C.SCHEMAID = ? AND C.TABLEID = ? AND C.CONSTRAINTID = ? AND K.CONSTRAINTID = C.CONSTRAINTID"
            + " AND L.TABLEID = C.TABLEID AND L.COLUMNID = K.COLUMNID ORDER BY K.ORDINALPOSITION");
        m_Ps_GetForeignConstrRefTab = con.prepareStatement(
            "SELECT S.SCHEMANAME || '.' || T.TABLENAME FROM SYSREFERENTIALCONSTRAINTS R, SYSTABLES T, SYSSCHEMATA S"
            + " WHERE R.CONSTRAINTSCHEMAID = ? AND R.CONSTRAINTTABLEID = ? AND R.CONSTRAINTID = ?"
            + " AND T.TABLEID = R.REFERENCETABLEID AND S.SCHEMAID = T.SCHEMAID");
        m_Ps_GetForeignConstrRefCols = con.prepareStatement(
            "SELECT K.POSITION, L.COLUMNNAME FROM SYSREFERENTIALCONSTRAINTS R, SYSINDEXKEYS K, SYSCOLUMNS L"
            + " WHERE R.CONSTRAINTSCHEMAID = ? AND R.CONSTRAINTTABLEID = ? AND R.CONSTRAINTID = ?"
            + " AND K.TABLEID = R.REFERENCETABLEID AND K.INDEXID = R.REFERENCEINDEXID"
            + " AND L.TABLEID = K.TABLEID AND L.COLUMNID = K.COLUMNID ORDER BY K.POSITION");
        m_Ps_GetForeignConstrProperties = con.prepareStatement(
            "SELECT CONSTRAINTINDEXID, UPDATERULE, DELETERULE FROM SYSREFERENTIALCONSTRAINTS"
            + " WHERE CONSTRAINTSCHEMAID = ? AND CONSTRAINTTABLEID = ? AND CONSTRAINTID = ?");
    }

    private void closeCatalogStatements()
    {
        PreparedStatement[] statements = { m_Ps_GetForeignConstr, m_Ps_GetForeignConstrCols,
            m_Ps_GetForeignConstrRefTab, m_Ps_GetForeignConstrRefCols, m_Ps_GetForeignConstrProperties };
        for (int i = 0; i < statements.length; i++)
        {
            try
            {
                if (statements[i] != null)
                {
                    statements[i].close();
                }
            }
            catch (SQLException e)
            {
                // released with the connection
            }
        }
        m_Ps_GetForeignConstr = null;
    }

    /**
     * The user tables: schema name, schema id, table name, table id; the system tables and views
     * are left out. A null schema or table matches all.
     */
    private Vector userTables(Connection con, String schema, String table) throws SQLException
    {
        Vector tables = new Vector();
        Statement stmt = con.createStatement();
        try
        {
            ResultSet rs = stmt.executeQuery(
                "SELECT S.SCHEMANAME, S.SCHEMAID, T.TABLENAME, T.TABLEID, T.TABLETYPE FROM SYSSCHEMATA S, SYSTABLES T"
                + " WHERE S.SCHEMAID = T.SCHEMAID ORDER BY T.TABLEID");
            while (rs.next())
            {
                String schemaName = rs.getString(1).trim();
                String tableName = rs.getString(3).trim();
                int type = rs.getInt(5);
                if ((type == 1 || type == 5) && (schema == null || schema.equals(schemaName))
                    && (table == null || table.equals(tableName)))
                {
                    tables.addElement(new Object[] { schemaName, new Integer(rs.getInt(2)), tableName,
                                                     new Integer(rs.getInt(4)) });
                }
            }
            rs.close();
        }
        finally
        {
            stmt.close();
        }
        return tables;
    }

    /**
     * A data type as SQL declares it, by its JDBC type: the name with the length, or precision
     * and scale, where the type takes them (the driver gives BLOB and CLOB as LONGVARBINARY and
     * LONGVARCHAR).
     */
    private static String typeText(int jdbcType, String type, int size, int scale)
    {
        switch (jdbcType)
        {
            case Types.CHAR: case Types.VARCHAR: case Types.BINARY: case Types.VARBINARY:
            case Types.BLOB: case Types.CLOB: case Types.LONGVARBINARY: case Types.LONGVARCHAR: case Types.FLOAT:
                return (size > 0) ? type + "(" + size + ")" : type;
            case Types.DECIMAL: case Types.NUMERIC:
                return (size > 0) ? type + "(" + size + ", " + scale + ")" : type;
            default:
                return type;
        }
    }

    /**
     * CREATE TABLE with columns, defaults, NOT NULL, the primary key and the unique and check
     * constraints. Table type 5 is a global temporary table; its commit behavior 2 keeps the rows
     * at commit.
     */
    private String createTable(Connection con, String schema, String table, int tableId) throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        String[] kind = (String[]) rows(con, "SELECT TABLETYPE, COMMITBEHAVIOR FROM SYSTABLES WHERE TABLEID = ?", tableId)
            .elementAt(0);
        boolean temporary = kind[0].equals("5");
        StringBuffer sb = new StringBuffer(temporary ? "CREATE GLOBAL TEMPORARY TABLE " : "CREATE TABLE ").append(quoted(schema))
            .append(".").append(quoted(table)).append(" (");
        ResultSet columns = md.getColumns(null, schema, table, null);
        int count = 0;
        while (columns.next())
        {
            sb.append((count++ > 0) ? ",\n    " : "\n    ").append(quoted(columns.getString(4))).append(" ")
              .append(typeText(columns.getInt(5), columns.getString(6), columns.getInt(7), columns.getInt(9)));
            String def = columns.getString(13);
            if (def != null && def.trim().length() > 0 && !def.trim().equalsIgnoreCase("NULL"))
            {
                sb.append(" DEFAULT ").append(def.trim());
            }
            if ("NO".equals(columns.getString(18)))
            {
                sb.append(" NOT NULL");
            }
        }
        columns.close();
        ResultSet keys = md.getPrimaryKeys(null, schema, table);
        StringBuffer pk = new StringBuffer();
        Vector pkColumns = new Vector();
        String pkName = null;
        while (keys.next())
        {
            int seq = keys.getInt(5);
            if (pkColumns.size() < seq)
            {
                pkColumns.setSize(seq);
            }
            pkColumns.setElementAt(quoted(keys.getString(4)), seq - 1);
            pkName = keys.getString(6);
        }
        keys.close();
        for (int i = 0; i < pkColumns.size(); i++)
        {
            pk.append((pk.length() > 0) ? ", " : "").append(pkColumns.elementAt(i));
        }
        if (pk.length() > 0)
        {
            sb.append(",\n    ");
            if (pkName != null)
            {
                sb.append("CONSTRAINT ").append(quoted(pkName)).append(" ");
            }
            sb.append("PRIMARY KEY (").append(pk).append(")");
        }
        Vector constraints = rows(con, "SELECT CONSTRAINTID, CONSTRAINTNAME, CONSTRAINTTYPE FROM SYSTABLECONSTRAINTS"
            + " WHERE TABLEID = ? ORDER BY CONSTRAINTID", tableId);
        for (int i = 0; i < constraints.size(); i++)
        {
            String[] c = (String[]) constraints.elementAt(i);
            int id = Integer.parseInt(c[0]);
            if (c[2].equals("U"))
            {
                sb.append(",\n    CONSTRAINT ").append(quoted(c[1])).append(" UNIQUE (").append(nameList(con,
                    "SELECT L.COLUMNNAME, K.ORDINALPOSITION FROM SYSKEYCONSTRAINTCOLUMNS K, SYSCOLUMNS L"
                    + " WHERE K.CONSTRAINTID = ? AND L.TABLEID = K.TABLEID AND L.COLUMNID = K.COLUMNID"
                    + " ORDER BY K.ORDINALPOSITION", id)).append(")");
            }
            else if (c[2].equals("C"))
            {
                String[] check = (String[]) rows(con, "SELECT CHECKTEXT FROM SYSCHECKCONSTRAINTS WHERE CONSTRAINTID = ?", id)
                    .elementAt(0);
                sb.append(",\n    CONSTRAINT ").append(quoted(c[1])).append(" CHECK (").append(check[0]).append(")");
            }
        }
        sb.append(")");
        if (temporary)
        {
            sb.append(kind[1].equals("2") ? " ON COMMIT PRESERVE ROWS" : " ON COMMIT DELETE ROWS");
        }
        return sb.toString();
    }

    /**
     * The rows of a table as an INSERT with a block of values; returns the row count.
     */
    private int unloadRows(Connection con, PrintWriter pw, String schema, String table) throws SQLException
    {
        Statement stmt = con.createStatement();
        int rows = 0;
        try
        {
            ResultSet rs = stmt.executeQuery("SELECT * FROM " + quoted(schema) + "." + quoted(table));
            ResultSetMetaData md = rs.getMetaData();
            int count = md.getColumnCount();
            int[] types = new int[count];
            StringBuffer insert = new StringBuffer("INSERT INTO ").append(quoted(schema)).append(".")
                .append(quoted(table)).append(" (");
            StringBuffer markers = new StringBuffer();
            for (int i = 1; i <= count; i++)
            {
                types[i - 1] = md.getColumnType(i);
                insert.append((i > 1) ? ", " : "").append(quoted(md.getColumnName(i)));
                markers.append((i > 1) ? ", ?" : "?");
            }
            insert.append(") VALUES (").append(markers).append(")");
            while (rs.next())
            {
                if (rows++ == 0)
                {
                    pw.println(insert);
                    pw.println("{");
                }
                StringBuffer line = new StringBuffer();
                for (int i = 1; i <= count; i++)
                {
                    line.append((i > 1) ? ", " : "").append(formatValue(rs, i, types[i - 1], true));
                }
                pw.println(line);
            }
            rs.close();
            if (rows > 0)
            {
                pw.println("}");
                pw.println(";");
            }
        }
        finally
        {
            stmt.close();
        }
        return rows;
    }

    /**
     * CREATE INDEX for the indexes that no key constraint made; index type 2 is a unique index.
     */
    private void unloadIndexes(Connection con, PrintWriter pw, String schema, String table, int tableId,
                               Vector skipIndexIds) throws SQLException
    {
        Vector constraintNames = new Vector();
        Vector indexes = new Vector();
        Statement stmt = con.createStatement();
        try
        {
            ResultSet rs = stmt.executeQuery("SELECT CONSTRAINTNAME FROM SYSTABLECONSTRAINTS WHERE TABLEID = " + tableId);
            while (rs.next())
            {
                constraintNames.addElement(rs.getString(1).trim());
            }
            rs.close();
            rs = stmt.executeQuery("SELECT INDEXID, INDEXNAME, INDEXTYPE FROM SYSINDEXES WHERE TABLEID = " + tableId
                + " ORDER BY INDEXID");
            while (rs.next())
            {
                Integer id = new Integer(rs.getInt(1));
                String name = rs.getString(2).trim();
                if (!constraintNames.contains(name) && !skipIndexIds.contains(id))
                {
                    indexes.addElement(new Object[] { id, name, (rs.getInt(3) == 2) ? "UNIQUE " : "" });
                }
            }
            rs.close();
            for (int i = 0; i < indexes.size(); i++)
            {
                Object[] index = (Object[]) indexes.elementAt(i);
                rs = stmt.executeQuery("SELECT L.COLUMNNAME FROM SYSINDEXKEYS K, SYSCOLUMNS L WHERE K.TABLEID = " + tableId
                    + " AND K.INDEXID = " + index[0] + " AND L.TABLEID = K.TABLEID AND L.COLUMNID = K.COLUMNID"
                    + " ORDER BY K.POSITION");
                StringBuffer sb = new StringBuffer("CREATE ").append(index[2]).append("INDEX ").append(quoted((String) index[1]))
                    .append(" ON ").append(quoted(schema)).append(".").append(quoted(table)).append(" (");
                int count = 0;
                while (rs.next())
                {
                    sb.append((count++ > 0) ? ", " : "").append(quoted(rs.getString(1).trim()));
                }
                rs.close();
                if (count > 0)
                {
                    pw.println(sb.append(");"));
                }
            }
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * Phase 1 writes CREATE TABLE and, with data true, the rows; phase 2 the indexes and foreign
     * keys. A null schema means the table's own. Returns the rows unloaded.
     */
    public int unloadTable(Connection con, PrintWriter pw, String schema, String table, int phase, boolean data)
        throws SQLException
    {
        Vector tables = userTables(con, schema, table);
        if (tables.size() == 0)
        {
            throw new SQLException(i18nManager.getString(m_Resource, "ERR_Unable_to_Unload",
                new Object[] { ((schema == null) ? "" : schema + ".") + table }));
        }
        Object[] t = (Object[]) tables.elementAt(0);
        boolean autoCommit = con.getAutoCommit();
        try
        {
            // one transaction: a commit after each statement would close the catalog cursors
            con.setAutoCommit(false);
            return unloadTable(con, pw, t, phase, data);
        }
        finally
        {
            if (phase == 2)
            {
                closeCatalogStatements();
            }
            if (autoCommit)
            {
                con.commit();
                con.setAutoCommit(true);
            }
        }
    }

    private int unloadTable(Connection con, PrintWriter pw, Object[] t, int phase, boolean data) throws SQLException
    {
        String schema = (String) t[0];
        String table = (String) t[2];
        if (phase == 1)
        {
            pw.println(createTable(con, schema, table, ((Integer) t[3]).intValue()) + ";");
            int rows = data ? unloadRows(con, pw, schema, table) : 0;
            pw.println();
            report(i18nManager.getString(m_Resource, "MSG_Rows_Schema_Table_Unloaded",
                new Object[] { new Integer(rows), schema, table }));
            return rows;
        }
        prepareCatalogStatements(con);
        ForeignKeyConstraint keys = new ForeignKeyConstraint(schema, ((Integer) t[1]).intValue(), table,
                                                             ((Integer) t[3]).intValue(), con, this);
        unloadIndexes(con, pw, schema, table, ((Integer) t[3]).intValue(), keys.getIndexIdVec());
        for (Enumeration e = keys.elements(); e.hasMoreElements();)
        {
            pw.println(e.nextElement());
        }
        return 0;
    }

    /**
     * Writes one table with its rows, indexes and foreign keys to a file; the name may be
     * schema.table.
     */
    public void unloadTable(Connection con, File file, String table) throws SQLException
    {
        String schema = null;
        int dot = table.indexOf('.');
        if (dot > 0)
        {
            schema = table.substring(0, dot);
            table = table.substring(dot + 1);
        }
        PrintWriter pw = open(file);
        boolean autoCommit = con.getAutoCommit();
        try
        {
            // one transaction: a commit after each statement would close the catalog cursors
            con.setAutoCommit(false);
            unloadTable(con, pw, schema, table, 1, true);
            unloadTable(con, pw, schema, table, 2, true);
        }
        finally
        {
            pw.close();
            closeCatalogStatements();
            if (autoCommit)
            {
                con.commit();
                con.setAutoCommit(true);
            }
        }
    }

    private static PrintWriter open(File file) throws SQLException
    {
        try
        {
            return new PrintWriter(new BufferedWriter(new FileWriter(file)));
        }
        catch (IOException e)
        {
            throw new SQLException(i18nManager.getString(m_Resource, "ERR_Unload_Database", new Object[] { e.toString() }));
        }
    }

    /**
     * The rows of a catalog query with int parameters, each row an array of its values as trimmed
     * text ("" for null).
     */
    private static Vector rows(Connection con, String sql, int... values) throws SQLException
    {
        Vector rows = new Vector();
        PreparedStatement ps = con.prepareStatement(sql);
        try
        {
            for (int i = 0; i < values.length; i++)
            {
                ps.setInt(i + 1, values[i]);
            }
            ResultSet rs = ps.executeQuery();
            int count = rs.getMetaData().getColumnCount();
            while (rs.next())
            {
                String[] row = new String[count];
                for (int i = 0; i < count; i++)
                {
                    String value = rs.getString(i + 1);
                    row[i] = (value == null) ? "" : value.trim();
                }
                rows.addElement(row);
            }
            rs.close();
        }
        finally
        {
            ps.close();
        }
        return rows;
    }

    /**
     * The first column of a catalog query's rows as quoted names separated by commas.
     */
    private static String nameList(Connection con, String sql, int id) throws SQLException
    {
        Vector rows = rows(con, sql, id);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.size(); i++)
        {
            sb.append((i > 0) ? ", " : "").append(quoted(((String[]) rows.elementAt(i))[0]));
        }
        return sb.toString();
    }

    /**
     * Quoted names by the id in the first column of a catalog query; a second name column gives
     * a qualified name.
     */
    private static Hashtable names(Connection con, String sql) throws SQLException
    {
        Hashtable names = new Hashtable();
        Vector rows = rows(con, sql);
        for (int i = 0; i < rows.size(); i++)
        {
            String[] row = (String[]) rows.elementAt(i);
            names.put(row[0], quoted(row[1]) + ((row.length > 2) ? "." + quoted(row[2]) : ""));
        }
        return names;
    }

    /** The word that starts with the letter the catalog keeps for it. */
    private static String word(String code, String[] words)
    {
        for (int i = 0; i < words.length; i++)
        {
            if (words[i].startsWith(code))
            {
                return words[i];
            }
        }
        return code;
    }

    private static String grant(String what, Object grantee, String option, String optionName)
    {
        return "GRANT " + what + " TO " + grantee + (option.equalsIgnoreCase("TRUE") ? " WITH " + optionName + " OPTION" : "")
            + ";";
    }

    /**
     * CREATE ROLE and CREATE USER for the roles and users made with SQL, then the roles granted.
     * The catalog keeps a password's digest only: ENCRYPTED PASSWORD gives it to be kept as it is.
     */
    private static void unloadAuthorizations(Connection con, PrintWriter pw, Hashtable authorizations) throws SQLException
    {
        Vector roles = rows(con, "SELECT ROLENAME, ROLEID FROM SYSROLES WHERE ROLEID >= ? ORDER BY ROLEID", FIRST_CREATED_ID);
        for (int i = 0; i < roles.size(); i++)
        {
            pw.println("CREATE ROLE " + quoted(((String[]) roles.elementAt(i))[0]) + ";");
        }
        Vector users = rows(con, "SELECT USERNAME, PASSWORD, DEFAULTROLENAME, USERID FROM SYSUSERS WHERE USERID >= ?"
                            + " ORDER BY USERID", FIRST_CREATED_ID);
        for (int i = 0; i < users.size(); i++)
        {
            String[] u = (String[]) users.elementAt(i);
            pw.println("CREATE USER " + quoted(u[0]) + " ENCRYPTED PASSWORD " + quoted(u[1])
                       + ((u[2].length() > 0) ? " DEFAULT ROLE " + quoted(u[2]) : "") + ";");
        }
        Vector grants = rows(con, "SELECT ROLEID, GRANTEEID, HASADMINOPTION FROM SYSROLEPRIVILEGES WHERE GRANTORID <> ?",
                             ENGINE_GRANTOR_ID);
        for (int i = 0; i < grants.size(); i++)
        {
            String[] g = (String[]) grants.elementAt(i);
            pw.println(grant((String) authorizations.get(g[0]), authorizations.get(g[1]), g[2], "ADMIN"));
        }
    }

    /**
     * CREATE FUNCTION and CREATE PROCEDURE for the routines, Java methods the engine calls by
     * their external name. Returns the routines as GRANT EXECUTE names them, by routine id.
     */
    private static Hashtable unloadRoutines(Connection con, PrintWriter pw, Hashtable schemas) throws SQLException
    {
        Hashtable signatures = new Hashtable();
        Vector routines = rows(con, "SELECT ROUTINEID, SCHEMAID, ROUTINENAME, ROUTINETYPE, RETURNTYPE, SPECIFICSCHEMAID,"
            + " SPECIFICNAME, ISDETERMINISTIC, DATAACCESS, EXTERNALNAME FROM SYSROUTINES WHERE ROUTINEID >= ?"
            + " ORDER BY ROUTINEID", FIRST_CREATED_ID);
        for (int i = 0; i < routines.size(); i++)
        {
            String[] r = (String[]) routines.elementAt(i);
            // routine type 86 is a function; parameter type 234 the result, 232 a parameter and 26
            // the type the result is cast from
            String routine = (r[3].equals("86") ? "FUNCTION " : "PROCEDURE ") + schemas.get(r[1]) + "." + quoted(r[2]);
            Vector parameters = rows(con, "SELECT P.PARAMETERTYPE, P.PARAMETERMODE, P.PARAMETERNAME, P.PARAMETERCODE, D.NAME,"
                + " P.PARAMETERLENGTH, P.PARAMETERSCALE, P.ORDINALPOSITION FROM SYSPARAMETERS P, SYSSQLDATATYPES D"
                + " WHERE P.ROUTINEID = ? AND D.SQLTYPE = P.PARAMETERCODE ORDER BY P.PARAMETERTYPE DESC, P.ORDINALPOSITION",
                Integer.parseInt(r[0]));
            StringBuffer declared = new StringBuffer();
            StringBuffer types = new StringBuffer();
            StringBuffer result = new StringBuffer();
            for (int k = 0; k < parameters.size(); k++)
            {
                String[] p = (String[]) parameters.elementAt(k);
                String type = typeText(jdbcDatabaseMetaData.getSQLType(Integer.parseInt(p[3])), p[4], Integer.parseInt(p[5]),
                                       Integer.parseInt(p[6]));
                if (p[0].equals("232"))
                {
                    // parameter mode 236 is OUT, 235 INOUT
                    declared.append((types.length() > 0) ? ", " : "")
                        .append(p[1].equals("236") ? "OUT " : p[1].equals("235") ? "INOUT " : "").append(quoted(p[2])).append(" ")
                        .append(type);
                    types.append((types.length() > 0) ? ", " : "").append(type);
                }
                else
                {
                    // return type 187 is a table
                    result.append(p[0].equals("234") ? (r[4].equals("187") ? " RETURNS TABLE " : " RETURNS ") : " CAST FROM ")
                        .append(type);
                }
            }
            // the catalog keeps FALSE for a deterministic routine (croutineCommand)
            pw.println("CREATE " + routine + " (" + declared + ")" + result + " LANGUAGE JAVA SPECIFIC " + schemas.get(r[5]) + "."
                       + quoted(r[6]) + (r[7].equalsIgnoreCase("FALSE") ? " DETERMINISTIC " : " NOT DETERMINISTIC ")
                       + dataAccess(Integer.parseInt(r[8])) + " EXTERNAL NAME \"" + r[9] + "\";");
            signatures.put(r[0], routine + " (" + types + ")");
        }
        return signatures;
    }

    /** The SQL data access of a routine by the keyword number the catalog keeps. */
    private static String dataAccess(int code)
    {
        switch (code)
        {
            case 125: return "NO SQL";
            case 239: return "READS SQL DATA";
            case 240: return "MODIFIES SQL DATA";
            default: return "CONTAINS SQL";
        }
    }

    /**
     * CREATE VIEW for the views, from the text of their queries, in the order they were made.
     */
    private static void unloadViews(Connection con, PrintWriter pw, Hashtable schemas) throws SQLException
    {
        Vector views = rows(con, "SELECT VIEWID, SCHEMAID, VIEWNAME, CHECKOPTION, VIEWDEFINITION FROM SYSVIEWS"
            + " WHERE VIEWID >= ? ORDER BY VIEWID", FIRST_CREATED_ID);
        for (int i = 0; i < views.size(); i++)
        {
            String[] v = (String[]) views.elementAt(i);
            String columns = nameList(con, "SELECT COLUMNNAME, POSITION FROM SYSCOLUMNS WHERE TABLEID = ? ORDER BY POSITION",
                                      Integer.parseInt(v[0]));
            // check option N: none
            pw.println("CREATE VIEW " + schemas.get(v[1]) + "." + quoted(v[2]) + " (" + columns + ") AS " + v[4]
                       + (v[3].equals("N") ? "" : " WITH " + word(v[3], CHECK_OPTIONS) + " CHECK OPTION") + ";");
        }
    }

    /**
     * CREATE TRIGGER for the triggers, with the statements they run. They come after the rows,
     * which loading would otherwise fire them with.
     */
    private static void unloadTriggers(Connection con, PrintWriter pw, Hashtable schemas, Hashtable tables)
        throws SQLException
    {
        String[] references = { "OLD", "NEW", "OLD TABLE", "NEW TABLE" };
        Vector triggers = rows(con, "SELECT TRIGGERID, TRIGGERSCHEMAID, TRIGGERNAME, ACTIONTIME, EVENT, ISCOLUMNLISTIMPLICIT,"
            + " TABLEID, OLDROWVALUE, NEWROWVALUE, OLDTABLEVALUE, NEWTABLEVALUE, GRANULARITY, SEARCHCONDITION FROM SYSTRIGGERS"
            + " WHERE TRIGGERID >= ? ORDER BY TRIGGERID", FIRST_CREATED_ID);
        for (int i = 0; i < triggers.size(); i++)
        {
            String[] t = (String[]) triggers.elementAt(i);
            int id = Integer.parseInt(t[0]);
            StringBuffer sb = new StringBuffer("CREATE TRIGGER ").append(schemas.get(t[1])).append(".").append(quoted(t[2]))
                .append(" ").append(word(t[3], TIMES)).append(" ").append(word(t[4], EVENTS));
            if (t[5].equalsIgnoreCase("FALSE"))
            {
                sb.append(" OF (").append(nameList(con, "SELECT L.COLUMNNAME FROM SYSTRIGGERCOLUMNS C, SYSCOLUMNS L"
                    + " WHERE C.TRIGGERID = ? AND L.TABLEID = C.TABLEID AND L.COLUMNID = C.COLUMNID", id)).append(")");
            }
            sb.append(" ON ").append(tables.get(t[6]));
            for (int k = 0; k < references.length; k++)
            {
                if (t[7 + k].length() > 0)
                {
                    sb.append((sb.indexOf(" REFERENCING ") < 0) ? " REFERENCING " : " ").append(references[k]).append(" AS ")
                        .append(quoted(t[7 + k]));
                }
            }
            sb.append(" FOR EACH ").append(word(t[11], GRANULARITIES));
            if (t[12].length() > 0)
            {
                sb.append(" WHEN (").append(t[12]).append(")");
            }
            Vector statements = rows(con, "SELECT SQLTEXT, SEQNO FROM SYSSQLSTATEMENTS WHERE TRIGGERID = ? ORDER BY SEQNO", id);
            boolean block = statements.size() > 1;
            sb.append(block ? " BEGIN ATOMIC" : "");
            for (int k = 0; k < statements.size(); k++)
            {
                sb.append(" ").append(((String[]) statements.elementAt(k))[0]).append(block ? ";" : "");
            }
            pw.println(sb.append(block ? " END;" : ";"));
        }
    }

    /**
     * GRANT for the privileges on tables, views, their columns and routines that users gave.
     */
    private static void unloadPrivileges(Connection con, PrintWriter pw, Hashtable authorizations, Hashtable tables,
                                         Hashtable routines) throws SQLException
    {
        Vector grants = rows(con, "SELECT PRIVILEGETYPE, TABLEID, GRANTEEID, ISGRANTABLE FROM SYSTABLEPRIVILEGES"
            + " WHERE GRANTORID <> ?", ENGINE_GRANTOR_ID);
        for (int i = 0; i < grants.size(); i++)
        {
            String[] g = (String[]) grants.elementAt(i);
            pw.println(grant(word(g[0], PRIVILEGES) + " ON " + tables.get(g[1]), authorizations.get(g[2]), g[3], "GRANT"));
        }
        grants = rows(con, "SELECT P.PRIVILEGETYPE, P.TABLEID, P.GRANTEEID, P.ISGRANTABLE, L.COLUMNNAME"
            + " FROM SYSCOLUMNPRIVILEGES P, SYSCOLUMNS L WHERE P.GRANTORID <> ? AND L.TABLEID = P.TABLEID"
            + " AND L.COLUMNID = P.COLUMNID", ENGINE_GRANTOR_ID);
        for (int i = 0; i < grants.size(); i++)
        {
            String[] g = (String[]) grants.elementAt(i);
            pw.println(grant(word(g[0], PRIVILEGES) + " (" + quoted(g[4]) + ") ON " + tables.get(g[1]), authorizations.get(g[2]),
                             g[3], "GRANT"));
        }
        grants = rows(con, "SELECT ROUTINEID, GRANTEEID, ISGRANTABLE FROM SYSROUTINEPRIVILEGES WHERE GRANTORID <> ?",
                      ENGINE_GRANTOR_ID);
        for (int i = 0; i < grants.size(); i++)
        {
            String[] g = (String[]) grants.elementAt(i);
            pw.println(grant("EXECUTE ON " + routines.get(g[0]), authorizations.get(g[1]), g[2], "GRANT"));
        }
    }

    /**
     * Writes all that the catalog holds of the database in an order that loads: roles, users
     * and the roles granted, schemas, routines, the user tables with their rows, then their
     * indexes and foreign keys, views, triggers and privileges, so that the script rebuilds an
     * equal database. Returns the tables unloaded.
     */
    public int unloadDatabase(Connection con, File file) throws SQLException
    {
        PrintWriter pw = open(file);
        int count = 0;
        boolean autoCommit = con.getAutoCommit();
        try
        {
            // one transaction: a commit after each statement would close the catalog cursors
            con.setAutoCommit(false);
            // the schema of the connection exists in every database the script is loaded into
            String current = null;
            Statement stmt = con.createStatement();
            try
            {
                ResultSet rs = stmt.executeQuery("SELECT CURRENT_SCHEMA FROM SYSDATABASES");
                current = rs.next() ? rs.getString(1).trim() : null;
                rs.close();
            }
            finally
            {
                stmt.close();
            }
            Hashtable authorizations = names(con, "SELECT USERID, USERNAME FROM SYSUSERS");
            authorizations.putAll(names(con, "SELECT ROLEID, ROLENAME FROM SYSROLES"));
            Hashtable schemas = names(con, "SELECT SCHEMAID, SCHEMANAME FROM SYSSCHEMATA");
            Hashtable tableNames = names(con, "SELECT T.TABLEID, S.SCHEMANAME, T.TABLENAME FROM SYSSCHEMATA S, SYSTABLES T"
                                         + " WHERE S.SCHEMAID = T.SCHEMAID");
            unloadAuthorizations(con, pw, authorizations);
            Vector schemaRows = rows(con, "SELECT SCHEMANAME, OWNERID, SCHEMAID FROM SYSSCHEMATA WHERE SCHEMAID >= ?"
                                     + " ORDER BY SCHEMAID", FIRST_CREATED_ID);
            for (int i = 0; i < schemaRows.size(); i++)
            {
                String[] schema = (String[]) schemaRows.elementAt(i);
                if (!schema[0].equals(current))
                {
                    pw.println("CREATE SCHEMA " + quoted(schema[0]) + " AUTHORIZATION " + authorizations.get(schema[1]) + ";");
                }
            }
            Hashtable routines = unloadRoutines(con, pw, schemas);
            pw.println();
            Vector tables = userTables(con, null, null);
            for (int phase = 1; phase <= 2; phase++)
            {
                for (int i = 0; i < tables.size(); i++)
                {
                    Object[] t = (Object[]) tables.elementAt(i);
                    try
                    {
                        unloadTable(con, pw, t, phase, true);
                        count += (phase == 1) ? 1 : 0;
                    }
                    catch (SQLException e)
                    {
                        if (!m_preserve)
                        {
                            throw e;
                        }
                        report(i18nManager.getString(m_Resource, "ERR_Unable_to_Unload",
                            new Object[] { t[0] + "." + t[2] + ": " + e.getMessage() }));
                    }
                }
            }
            unloadViews(con, pw, schemas);
            unloadTriggers(con, pw, schemas, tableNames);
            unloadPrivileges(con, pw, authorizations, tableNames, routines);
            pw.println("COMMIT;");
        }
        finally
        {
            pw.close();
            closeCatalogStatements();
            if (autoCommit)
            {
                con.commit();
                con.setAutoCommit(true);
            }
        }
        return count;
    }

    /**
     * Writes the rows of a result set as delimited text, one row a line; returns the row count.
     */
    public int unloadResultSet(ResultSet rs, PrintWriter pw, boolean quote, char delimiter, int reportEvery)
        throws SQLException
    {
        ResultSetMetaData md = rs.getMetaData();
        int count = md.getColumnCount();
        int rows = 0;
        while (rs.next())
        {
            StringBuffer line = new StringBuffer();
            for (int i = 1; i <= count; i++)
            {
                if (i > 1)
                {
                    line.append(delimiter);
                }
                String value = formatValue(rs, i, md.getColumnType(i), quote);
                line.append(value.equals("NULL") ? "" : value);
            }
            pw.println(line);
            if (++rows % Math.max(1, reportEvery) == 0)
            {
                report(i18nManager.getString(m_Resource, "MSG_Rows_Exported", new Object[] { new Integer(rows) }));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------------------------------
    // Load
    // ---------------------------------------------------------------------------------------

    /**
     * Binds the values of one delimited line to the markers of the statement.
     */
    private static void bindLine(PreparedStatement ps, String line, char delimiter) throws SQLException
    {
        Enumeration values = toolsCommander.parseIntoTokens(line, delimiter);
        int index = 1;
        while (values.hasMoreElements())
        {
            String token = (String) values.nextElement();
            if (token == null)
            {
                ps.setNull(index++, Types.VARCHAR);
                continue;
            }
            String value = decodeData(token);
            if (value.startsWith("$$"))
            {
                byte[] bytes = new byte[(value.length() - 2) / 2];
                for (int i = 0; i < bytes.length; i++)
                {
                    bytes[i] = (byte) Integer.parseInt(value.substring(2 + 2 * i, 4 + 2 * i), 16);
                }
                ps.setBinaryStream(index++, new ByteArrayInputStream(bytes), bytes.length);
            }
            else
            {
                ps.setString(index++, value);
            }
        }
    }

    private int execute(PreparedStatement ps, boolean bulk, int pending) throws SQLException
    {
        if (bulk)
        {
            ps.addBatch();
            return pending + 1;
        }
        ps.executeUpdate();
        return 0;
    }

    private void flush(Connection con, PreparedStatement ps, boolean bulk) throws SQLException
    {
        if (bulk)
        {
            ps.executeBatch();
        }
        if (!con.getAutoCommit())
        {
            con.commit();
        }
    }

    /**
     * Loads delimited text from a URL (file: or http:) through an INSERT with markers; commits
     * every commitEvery rows. Returns the rows loaded, or -1 when the source cannot be read.
     */
    public int loadDataFromURL(Connection con, String insert, String url, char delimiter, int commitEvery, boolean bulk)
        throws SQLException
    {
        int rows = 0;
        BufferedReader in = null;
        PreparedStatement ps = con.prepareStatement(insert.trim());
        try
        {
            in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
            String line;
            int pending = 0;
            while ((line = in.readLine()) != null)
            {
                if (line.trim().length() == 0)
                {
                    continue;
                }
                bindLine(ps, line, delimiter);
                pending = execute(ps, bulk, pending);
                if (++rows % Math.max(1, commitEvery) == 0)
                {
                    flush(con, ps, bulk);
                    pending = 0;
                    report(i18nManager.getString(m_Resource, "MSG_Rows_Imported", new Object[] { new Integer(rows) }));
                }
            }
            flush(con, ps, bulk && pending > 0);
            report(i18nManager.getString(m_Resource, "MSG_Done_Rows_Imported", new Object[] { new Integer(rows) }));
            return rows;
        }
        catch (IOException e)
        {
            report(i18nManager.getString(m_Resource, "ERR_Reading_Stream", new Object[] { e.toString() }));
            return -1;
        }
        finally
        {
            ps.close();
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // read to the end already
                }
            }
        }
    }

    /**
     * Loads the rows of a query on another database (driver class, JDBC URL, user, password)
     * through an INSERT with markers. Returns the rows loaded, or -1 when the driver cannot be
     * loaded.
     */
    public int loadDataFromSQLURL(Connection con, String insert, String url, String driver, String user,
                                  String password, String query, int commitEvery, boolean bulk) throws SQLException
    {
        Driver sourceDriver;
        try
        {
            sourceDriver = (Driver) Class.forName(driver.trim()).newInstance();
        }
        catch (Exception e)
        {
            report(i18nManager.getString(m_Resource, "ERR_Class_Instantiation", new Object[] { e.toString() }));
            return -1;
        }
        Properties info = new Properties();
        if (user != null)
        {
            info.put("user", user);
        }
        if (password != null)
        {
            info.put("password", password);
        }
        Connection source = sourceDriver.connect(url.trim(), info);
        if (source == null)
        {
            throw new SQLException("No suitable driver for the URL", "08001");
        }
        PreparedStatement ps;
        try
        {
            ps = con.prepareStatement(insert.trim());
        }
        catch (SQLException e)
        {
            source.close();
            throw e;
        }
        int rows = 0;
        try
        {
            Statement stmt = source.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            int count = rs.getMetaData().getColumnCount();
            int pending = 0;
            while (rs.next())
            {
                for (int i = 1; i <= count; i++)
                {
                    ps.setObject(i, rs.getObject(i));
                }
                pending = execute(ps, bulk, pending);
                if (++rows % Math.max(1, commitEvery) == 0)
                {
                    flush(con, ps, bulk);
                    pending = 0;
                    report(i18nManager.getString(m_Resource, "MSG_Rows_Imported", new Object[] { new Integer(rows) }));
                }
            }
            flush(con, ps, bulk && pending > 0);
            rs.close();
            stmt.close();
            report(i18nManager.getString(m_Resource, "MSG_Done_Rows_Imported", new Object[] { new Integer(rows) }));
            return rows;
        }
        finally
        {
            ps.close();
            source.close();
        }
    }
}
