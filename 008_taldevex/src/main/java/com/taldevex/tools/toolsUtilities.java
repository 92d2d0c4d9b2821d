/*
 * Static helpers that run JDBC DatabaseMetaData queries and return the results as String arrays,
 * plus a text wrapper for messages. Table arguments go through qualified, which splits an optional
 * schema prefix and removes one pair of surrounding double quotes. The key, index and foreign-key
 * lookups keep each name only once. Of the look-ups, only getTables sets a wait cursor on the
 * parent, and it restores the cursor in a finally block. wrapString is independent of the catalog
 * code.
 */
package com.taldevex.tools;

import java.awt.Component;
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Catalog look-ups of the wizards through DatabaseMetaData, and text wrapping for messages. A
 * table name may be given as schema.table; a null schema means any schema.
 */
public class toolsUtilities
{
    private static final String SYSTEM_TABLE = "SYSTEM TABLE";

    /**
     * Splits "schema.table" into schema and table; a schema argument given by the caller wins.
     */
    private static String[] qualified(Object schema, String table)
    {
        // "app.orders" with a null schema gives ["app", "orders"]; with schema "x" it gives ["x",
        // "orders"]. Only the first dot splits, and a leading dot such as ".t" is not split.
        String schemaName = (schema == null) ? null : schema.toString();
        String tableName = table;
        int dot = (table == null) ? -1 : table.indexOf('.');
        if (dot > 0)
        {
            if (schemaName == null)
            {
                schemaName = table.substring(0, dot);
            }
            tableName = table.substring(dot + 1);
        }
        return new String[] { unquote(schemaName), unquote(tableName) };
    }

    private static String unquote(String name)
    {
        // Requires at least two characters, so a lone quote character is returned unchanged;
        // "\"Orders\"" becomes Orders.
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
        {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    private static String[] toArray(Vector v)
    {
        String[] result = new String[v.size()];
        // copyInto throws ArrayStoreException if an element is not a String.
        v.copyInto(result);
        return result;
    }

    private static Cursor busy(Component parent)
    {
        // Returns the previous cursor for done to restore; a null parent leaves the cursor
        // unchanged and returns null.
        Cursor old = null;
        if (parent != null)
        {
            old = parent.getCursor();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        return old;
    }

    private static void done(Component parent, Cursor old)
    {
        if (parent != null)
        {
            parent.setCursor(old);
        }
    }

    /**
     * The user tables, as schema.table when qualified is true.
     */
    public static String[] getTables(Component parent, Connection con, Object schema, boolean qualified)
        throws SQLException
    {
        Cursor old = busy(parent);
        try
        {
            DatabaseMetaData md = con.getMetaData();
            // Null table-name and type patterns list every table of the schema, or of all schemas
            // when schema is null.
            ResultSet rs = md.getTables(null, (schema == null) ? null : schema.toString(), null, null);
            Vector v = new Vector();
            while (rs.next())
            {
                // Column 4 is TABLE_TYPE; rows typed SYSTEM TABLE are skipped, in any letter case.
                if (SYSTEM_TABLE.equalsIgnoreCase(rs.getString(4)))
                {
                    continue;
                }
                String schemaName = rs.getString(2);
                // Columns 2 and 3 are TABLE_SCHEM and TABLE_NAME; a table with a null schema stays
                // unqualified even when qualified is true.
                v.addElement(qualified && schemaName != null ? schemaName + "." + rs.getString(3) : rs.getString(3));
            }
            rs.close();
            return toArray(v);
        }
        finally
        {
            // Runs on success and on SQLException alike, so the wait cursor is always removed.
            done(parent, old);
        }
    }

    public static ResultSet getColumns(Component parent, Connection con, Object schema, String table)
        throws SQLException
    {
        String[] name = qualified(schema, table);
        // The returned ResultSet stays open; the caller must close it. The table name is passed to
        // getColumns wrapped in double quotes.
        return con.getMetaData().getColumns(null, name[0], (name[1] == null) ? null : "\"" + name[1] + "\"", null);
    }

    public static String[] getSchemas(Component parent, Connection con) throws SQLException
    {
        ResultSet rs = con.getMetaData().getSchemas();
        Vector v = new Vector();
        while (rs.next())
        {
            // Column 1 of getSchemas is TABLE_SCHEM.
            v.addElement(rs.getString(1));
        }
        rs.close();
        return toArray(v);
    }

    public static String[] getDataTypes(Component parent, Connection con) throws SQLException
    {
        ResultSet rs = con.getMetaData().getTypeInfo();
        Vector v = new Vector();
        while (rs.next())
        {
            // Column 1 of getTypeInfo is TYPE_NAME.
            v.addElement(rs.getString(1));
        }
        rs.close();
        return toArray(v);
    }

    /**
     * The key columns of a table: those of its primary key, else of its first unique index.
     */
    public static String[] getIndexInfo(Component parent, Connection con, Object schema, String table,
                                        boolean unique, boolean approximate) throws SQLException
    {
        String[] name = qualified(schema, table);
        DatabaseMetaData md = con.getMetaData();
        Vector v = new Vector();
        ResultSet rs = md.getPrimaryKeys(null, name[0], name[1]);
        while (rs.next())
        {
            // Column 4 of getPrimaryKeys is COLUMN_NAME.
            v.addElement(rs.getString(4));
        }
        rs.close();
        // The index lookup runs only when the table has no primary key columns.
        if (v.size() == 0)
        {
            // The unique argument is always true here, so only unique indexes are listed.
            rs = md.getIndexInfo(null, name[0], name[1], true, approximate);
            String first = null;
            while (rs.next())
            {
                // Column 6 is INDEX_NAME and column 9 is COLUMN_NAME. Rows with a null index name
                // leave first unset and are skipped. With rows idx_a(c1), idx_a(c2), idx_b(c3) the
                // result is [c1, c2].
                if (first == null)
                {
                    first = rs.getString(6);
                }
                if (first != null && first.equals(rs.getString(6)))
                {
                    v.addElement(rs.getString(9));
                }
            }
            rs.close();
        }
        return toArray(v);
    }

    /**
     * The names of the indexes of a table, each once.
     */
    public static String[] getIndexInfoNames(Component parent, Connection con, Object schema, String table,
                                             boolean unique, boolean approximate) throws SQLException
    {
        String[] name = qualified(schema, table);
        ResultSet rs = con.getMetaData().getIndexInfo(null, name[0], name[1], unique, approximate);
        Vector v = new Vector();
        while (rs.next())
        {
            String index = rs.getString(6);
            // Rows with a null index name are skipped; contains is a linear scan, so each name is
            // added once.
            if (index != null && !v.contains(index))
            {
                v.addElement(index);
            }
        }
        rs.close();
        return toArray(v);
    }

    /**
     * The names of the foreign keys of a table, each once.
     */
    public static String[] getImportedKeysNames(Component parent, Connection con, Object schema, String table)
        throws SQLException
    {
        String[] name = qualified(schema, table);
        ResultSet rs = con.getMetaData().getImportedKeys(null, name[0], name[1]);
        Vector v = new Vector();
        while (rs.next())
        {
            // Column 12 of getImportedKeys is FK_NAME; each key has one row per column, and this
            // keeps one name per key.
            String key = rs.getString(12);
            if (key != null && !v.contains(key))
            {
                v.addElement(key);
            }
        }
        rs.close();
        return toArray(v);
    }

    /**
     * Breaks text into lines of at most length characters, at spaces when atWords is true; with
     * html the lines are joined by &lt;br&gt; inside &lt;html&gt;, otherwise by newlines.
     */
    public static String wrapString(String text, int length, boolean atWords, boolean html)
    {
        // Traced with "aaa bbb ccc", length 5 and atWords true: the sixth column reached at i = 5
        // cuts at the space at 3 and gives "aaa", then "bbb", then the rest, "ccc".
        if (text == null)
        {
            return null;
        }
        String newline = html ? "<br>" : "\n";
        StringBuffer result = new StringBuffer();
        int lineStart = 0;
        int lastSpace = -1;
        int column = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // A newline already in the text ends the line and resets the count.
            if (c == '\n')
            {
                result.append(text.substring(lineStart, i)).append(newline);
                lineStart = i + 1;
                lastSpace = -1;
                column = 0;
                continue;
            }
            if (c == ' ')
            {
                lastSpace = i;
            }
            column++;
            if (column > length)
            {
                // A space at lineStart does not count as a break point, so the line is cut hard at
                // i. "abcdefg" with length 3 gives "abc", "def", "g".
                int cut = (atWords && lastSpace > lineStart) ? lastSpace : i;
                result.append(text.substring(lineStart, cut)).append(newline);
                // When the cut falls on a space, that space is dropped instead of starting the
                // next line.
                lineStart = (cut == lastSpace) ? cut + 1 : cut;
                lastSpace = -1;
                // Counts the characters already carried into the new line, including the current
                // one.
                column = i - lineStart + 1;
            }
        }
        result.append(text.substring(lineStart));
        return html ? "<html>" + result + "</html>" : result.toString();
    }
}
