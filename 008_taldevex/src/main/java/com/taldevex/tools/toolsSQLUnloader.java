package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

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
import java.util.Properties;
import java.util.Vector;

/**
 * Writes a database or a table as an SQL script that the commander reads back (toolsLoad):
 * CREATE SCHEMA and CREATE TABLE statements, the rows as an INSERT with a block of values, then
 * indexes and foreign keys. Also writes result sets as delimited text and loads such text (or
 * the rows of another database) into a table.
 * <p>
 * Values in the script and in delimited text: NULL, numbers as they are, other values in single
 * quotes with control characters, quotes and backslashes escaped by a backslash, binary values as
 * $$ followed by hex digits.
 */
public class toolsSQLUnloader
{
    private static final String m_Resource = "com.taldevex.resource.resourceSQLUnloader";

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

    private static String columnType(ResultSet columns) throws SQLException
    {
        String type = columns.getString(6);
        int size = columns.getInt(7);
        int scale = columns.getInt(9);
        switch (columns.getInt(5))
        {
            case Types.CHAR: case Types.VARCHAR: case Types.BINARY: case Types.VARBINARY:
            case Types.BLOB: case Types.CLOB: case Types.FLOAT:
                return (size > 0) ? type + "(" + size + ")" : type;
            case Types.DECIMAL: case Types.NUMERIC:
                return (size > 0) ? type + "(" + size + ", " + scale + ")" : type;
            default:
                return type;
        }
    }

    /**
     * CREATE TABLE with columns, defaults, NOT NULL and the primary key.
     */
    private String createTable(Connection con, String schema, String table) throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        StringBuffer sb = new StringBuffer("CREATE TABLE ").append(quoted(schema)).append(".").append(quoted(table)).append(" (");
        ResultSet columns = md.getColumns(null, schema, table, null);
        int count = 0;
        while (columns.next())
        {
            sb.append((count++ > 0) ? ",\n    " : "\n    ").append(quoted(columns.getString(4))).append(" ")
              .append(columnType(columns));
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
        String pkName = null;
        while (keys.next())
        {
            pk.append((pk.length() > 0) ? ", " : "").append(quoted(keys.getString(4)));
            pkName = keys.getString(6);
        }
        keys.close();
        if (pk.length() > 0)
        {
            sb.append(",\n    ");
            if (pkName != null)
            {
                sb.append("CONSTRAINT ").append(quoted(pkName)).append(" ");
            }
            sb.append("PRIMARY KEY (").append(pk).append(")");
        }
        return sb.append(")").toString();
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
     * CREATE INDEX for the indexes that no key constraint made.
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
            rs = stmt.executeQuery("SELECT INDEXID, INDEXNAME FROM SYSINDEXES WHERE TABLEID = " + tableId + " ORDER BY INDEXID");
            while (rs.next())
            {
                Integer id = new Integer(rs.getInt(1));
                String name = rs.getString(2).trim();
                if (!constraintNames.contains(name) && !skipIndexIds.contains(id))
                {
                    indexes.addElement(new Object[] { id, name });
                }
            }
            rs.close();
            for (int i = 0; i < indexes.size(); i++)
            {
                Object[] index = (Object[]) indexes.elementAt(i);
                rs = stmt.executeQuery("SELECT L.COLUMNNAME FROM SYSINDEXKEYS K, SYSCOLUMNS L WHERE K.TABLEID = " + tableId
                    + " AND K.INDEXID = " + index[0] + " AND L.TABLEID = K.TABLEID AND L.COLUMNID = K.COLUMNID"
                    + " ORDER BY K.POSITION");
                StringBuffer sb = new StringBuffer("CREATE INDEX ").append(quoted((String) index[1])).append(" ON ")
                    .append(quoted(schema)).append(".").append(quoted(table)).append(" (");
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
            pw.println(createTable(con, schema, table) + ";");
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
     * Writes the schemas and all user tables with their rows, then their indexes and foreign keys,
     * so that the script rebuilds an equal database. Returns the rows unloaded.
     */
    public int unloadDatabase(Connection con, File file) throws SQLException
    {
        PrintWriter pw = open(file);
        int rows = 0;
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
            Vector tables = userTables(con, null, null);
            Vector schemas = new Vector();
            for (int i = 0; i < tables.size(); i++)
            {
                String schema = (String) ((Object[]) tables.elementAt(i))[0];
                if (!schemas.contains(schema))
                {
                    schemas.addElement(schema);
                    if (!schema.equals(current))
                    {
                        pw.println("CREATE SCHEMA " + quoted(schema) + ";");
                    }
                }
            }
            pw.println();
            for (int phase = 1; phase <= 2; phase++)
            {
                for (int i = 0; i < tables.size(); i++)
                {
                    Object[] t = (Object[]) tables.elementAt(i);
                    try
                    {
                        rows += unloadTable(con, pw, t, phase, true);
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
        return rows;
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
        PreparedStatement ps = con.prepareStatement(insert.trim());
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
