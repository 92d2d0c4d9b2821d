/*
 * Backs a Swing JTable with a temporary row store, m_tmpRS, and writes edits back to the result
 * set m_rs through JDBC updatable-cursor calls. Cell values are read from and stored in m_tmpRS
 * only: getValueAt shows stored nulls as the text "NULL" and binary cells as an ImageIcon or
 * placeholder text. The row methods push one table row to m_rs by insert, update or delete, or
 * pull it back by refresh, then fire a table event. Cursor calls use a jdbcResultSet or
 * netJDBCResultSet cast only when the constructor could load that class and m_rs is of that type.
 * Table indexes are zero-based and JDBC ones start at 1, hence the +1 offsets.
 */
package com.taldevex.tools;

import com.taldevex.jdbc.jdbcResultSet;
import com.taldevex.jdbc.jdbcTmpResultSet;
import com.taldevex.net.netJDBCResultSet;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
** toolsResultSetDataModel2.java
** Swing specific toolsResultSetDataModel.
**
*/

public class toolsResultSetDataModel2 
  extends toolsResultSetDataModel
{

/**
** Overrides.
*/
    public void
        emptyTableRowInserted(int row)
      throws 
        SQLException
    {
        // Adds a row to the local store only; nothing reaches m_rs until tableRowInserted. Binary
        // columns start as an empty byte array, which getValueAt shows as an empty string. The
        // other columns start as the "NULL" marker text, which the write-back methods send as
        // updateNull. For columns INTEGER, VARBINARY, VARCHAR the new row is ["NULL", byte[0],
        // "NULL"].
        int numCols = getColumnCount();

        // insert an empty row
        Vector emptyRow = new Vector();
        for (int i=0; i<numCols; i++) 
        {
            // handle binary data types here
            int type = metaData.getColumnType(i+1);
            // The same three binary types are tested in getValueAt, setValueAt and the write-back
            // methods, so display, storage and write-back agree on which columns hold bytes.
            if ( type == Types.BLOB ||
                    type == Types.LONGVARBINARY ||
                        type == Types.VARBINARY ) 
            {
                emptyRow.addElement(new byte[0]);
            }
            else
            {
                emptyRow.addElement("NULL");
            }
        }
        m_tmpRS.appendRow(emptyRow);
        // Fired after the append, so the JTable's row count already includes the new row when the
        // table reacts.
        fireTableRowsInserted(row, row);
    }

    /**
     * Copies table row `row` into the insert row of m_rs and inserts it. The finally block moves
     * the cursor back to its current row whether the insert succeeds or a cell update throws, and
     * the exception itself still reaches the caller.
     */
    public void
        tableRowInserted(int row)
      throws
        SQLException
    {

        // set row data to update fields
        try 
        {
            // The flag is tested before the instanceof, so the vendor class is touched only when
            // the constructor found it loadable; otherwise the standard ResultSet method is
            // called. The same three-way dispatch repeats for every cursor call below.
            if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                ((jdbcResultSet) m_rs).moveToInsertRow();
            else 
            if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                ((netJDBCResultSet) m_rs).moveToInsertRow();
            else
                m_rs.moveToInsertRow();

            for (int i=0; i<getColumnCount(); i++) 
            {
                // The exact text "NULL" marks an SQL null, so a cell whose real content is that
                // word is written as null. setValueAt stores any case of "null" as a null, which
                // getValueAt shows as "NULL" in any column. Binary columns send their stored bytes;
                // every other value is sent as a string and left to the driver to convert.
                int type = metaData.getColumnType(i+1);
                if ( getValueAt(row, i).toString().equals("NULL") )
                {
                    if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                        ((jdbcResultSet) m_rs).updateNull(i+1);
                    else
                    if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                        ((netJDBCResultSet) m_rs).updateNull(i+1);
                    else
                        m_rs.updateNull(i+1);
                }
                else
                if ( type == Types.BLOB || type == Types.LONGVARBINARY || type == Types.VARBINARY )
                {
                    // Binary cells are read from m_tmpRS as raw bytes because getValueAt returns
                    // an ImageIcon or placeholder text for them, not the data.
                    m_rs.updateBytes(i+1, m_tmpRS.getBytesAtRow(row, i+1));
                }
                else
                {
                    if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                        ((jdbcResultSet) m_rs).updateString
                            (i+1, getValueAt(row, i).toString());
                    else
                    if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                        ((netJDBCResultSet) m_rs).updateString
                            (i+1, getValueAt(row, i).toString());
                    else
                        m_rs.updateString
                            (i+1, getValueAt(row, i).toString());
                }
            }

            if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                ((jdbcResultSet) m_rs).insertRow();
            else
            if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                ((netJDBCResultSet) m_rs).insertRow();
            else
                m_rs.insertRow();
            fireTableChanged(null);
        }
        catch ( SQLException err )
        {
            throw err;
        }
        finally 
        {
            // Runs on success and on failure, so m_rs is not left positioned on the insert row.
            if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                ((jdbcResultSet) m_rs).moveToCurrentRow();
            else 
            if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                ((netJDBCResultSet) m_rs).moveToCurrentRow();
            else
                m_rs.moveToCurrentRow();
        }
    }

    /**
     * Re-reads the row at the current cursor of m_rs from the database and copies each column into
     * table row `row` of the local store. The cursor is not moved here, so it must already sit on
     * the matching row. Errors go to the console instead of the caller, and the table change is
     * fired either way.
     */
    public void
        tableRowRefresh(int row)
    {
        try 
        {
            if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                ((jdbcResultSet) m_rs).refreshRow();
            else
            if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                ((netJDBCResultSet) m_rs).refreshRow();
            else
               m_rs.refreshRow();

            for (int i=0; i<getColumnCount(); i++) 
            {
                // Table column i is filled from 1-based result-set column i+1, one column at a
                // time.
                Object o = jdbcTmpResultSet.getTmpColumn(m_rs, i+1);
                m_tmpRS.setValueAt(o, row, i+1);
            }
        }
        catch ( SQLException err )
        {
            m_tc.handleSQLException(err);   
        }
        fireTableChanged(null);
    }

    public void
        tableRowUpdate(int row)
      throws
        SQLException
    {

        // Table row 0 maps to result-set row 1, so the local row order must match the order of
        // m_rs.
        if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
            ((jdbcResultSet) m_rs).absolute(row+1);
        else 
        if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
            ((netJDBCResultSet) m_rs).absolute(row+1);
        else
            m_rs.absolute(row+1);

        // update fields
        for (int i=0; i<getColumnCount(); i++) 
        {
            // Read once per column; the value is compared with the null marker and, for non-binary
            // columns, sent unchanged as a string.
            String colValue = getValueAt(row, i).toString();
            int type = metaData.getColumnType(i+1);
            if ( colValue.equals("NULL") )
            {
                if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                    ((jdbcResultSet) m_rs).updateNull(i+1);
                else
                if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                    ((netJDBCResultSet) m_rs).updateNull(i+1);
                else
                    m_rs.updateNull(i+1);
            }
            else
            if ( type == Types.BLOB || type == Types.LONGVARBINARY || type == Types.VARBINARY )
            {
                m_rs.updateBytes(i+1, m_tmpRS.getBytesAtRow(row, i+1));
            }
            else
            {
                if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
                    ((jdbcResultSet) m_rs).updateString(i+1, colValue);
                else
                if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
                    ((netJDBCResultSet) m_rs).updateString(i+1, colValue);
                else
                    m_rs.updateString(i+1, colValue);
            }
        }
        // updateRow sends all the column updates above to the database together; afterwards only
        // the edited row is repainted.
        if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet )
            ((jdbcResultSet) m_rs).updateRow();
        else 
        if ( m_netAvailable && m_rs instanceof netJDBCResultSet )
            ((netJDBCResultSet) m_rs).updateRow();
        else
            m_rs.updateRow();
        fireTableRowsUpdated(row, row);
    }

    public boolean
        isCellEditable(int row, int col)
    {
        try 
        {
            // Editability is decided per column from the result-set metadata; the row is ignored,
            // and a metadata error makes the cell read-only.
            return metaData.isWritable(col+1);
        }
        catch ( SQLException err )
        {
        }
        return false;
    }

    public void
        tableRowDeleted(int row, boolean isEmpty)
      throws
        SQLException
    {

        // With isEmpty true m_rs is left alone and only the local row is dropped. Otherwise the
        // database delete runs first, so if it throws, the local row and the table stay unchanged.
        if ( !isEmpty ) 
        {
            if ( m_embeddedAvailable && m_rs instanceof jdbcResultSet ) {
                ((jdbcResultSet) m_rs).absolute(row+1);
                ((jdbcResultSet) m_rs).deleteRow();
            } else 
            if ( m_netAvailable && m_rs instanceof netJDBCResultSet ) {
                ((netJDBCResultSet) m_rs).absolute(row+1);
                ((netJDBCResultSet) m_rs).deleteRow(); 
            } else { 
                m_rs.absolute(row+1);
                m_rs.deleteRow();
            }
        }
        m_tmpRS.deleteRow(row);
        fireTableChanged(null);
    }

    public Object
        getValueAt(int row, int col)
    {
        try 
        {
            // handle binary data types here
            int type = metaData.getColumnType(col+1);
            switch ( type ) 
            {
            case Types.BLOB:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
                byte[] o = m_tmpRS.getBytesAtRow(row, col+1);
                // A null array is an SQL null and shows as "NULL"; an empty array shows as an
                // empty string.
                if ( o == null )
                    return "NULL";
                else 
                    if ( o.length == 0 ) 
                        return "";
                    else
                    {      
                        // ImageIcon decodes the bytes as an image; its height is -1 when they are
                        // not a format it can read, and the cell then shows placeholder text.
                        ImageIcon icon = new ImageIcon(o);
                        int h = icon.getIconHeight();
                        if (h == -1) // unknown format
                            return "Binary Data...";
                        else 
                        {
                            // The maximum only grows: a 48-pixel image when the maximum is 16
                            // raises it to 48 and calls setMaxRowHeight, while a later 20-pixel
                            // image changes nothing.
                            if (h > m_nMaxRowHeight) 
                            {
                                 m_nMaxRowHeight = h;
                                 setMaxRowHeight();
                            }
                        }
                        return icon;
                    }
            default:
                String val =  m_tmpRS.getStringAtRow(row, col+1);
                if ( val == null ) 
                    return "NULL";
                else
                    return val;
            }
        }
        catch ( SQLException err )
        {
            // After the error is reported the method falls through and returns null for the cell.
            m_tc.handleSQLException(err);
        }
        return null;
    }

    public void
        setValueAt(Object aValue, int row, int col)
    {
        // A null value leaves the cell unchanged. Text equal to "null" in any letter case is
        // stored as an SQL null, binary columns included.
        if ( aValue == null )
            return;
        String val = aValue.toString();

        if ( val.equalsIgnoreCase("NULL") )
            m_tmpRS.setValueAt(null,row,col+1);
        else
        {       
            try 
            {
	            // handle binary data types here
	            int type = metaData.getColumnType(col+1);
	            switch ( type ) 
	            {
	            case Types.BLOB:
	            case Types.LONGVARBINARY:
	            case Types.VARBINARY:
	                // Typed text in a binary column is stored as its bytes in the platform default
	                // charset; for example "AB" becomes two bytes.
	                byte[] b = val.getBytes();
	                m_tmpRS.setValueAt(b, row, col+1);
	                break;
	            default:
	                m_tmpRS.setValueAt(val, row, col+1);
	            }
            }
            catch ( SQLException err )
            {
                m_tc.handleSQLException(err);
            }
        }
    }   

    /**
     * Console that receives the SQL errors caught in getValueAt, setValueAt and tableRowRefresh.
     */
    toolsConsole m_tc;
    boolean m_netAvailable = false;
    boolean m_embeddedAvailable = false;

/**
** Constructor.
*/
    public 
        toolsResultSetDataModel2(toolsConsole tc, JTable table)
    {
        super(table);

        m_tc = tc;

        // Each probe sets its flag to whether the class can be loaded; the flags are not changed
        // afterwards.
        try { 
            Class.forName("com.taldevex.net.netJDBCResultSet");
            m_netAvailable = true;
        } catch ( ClassNotFoundException err ) {
            m_netAvailable = false;
        }

        try {
            Class.forName("com.taldevex.jdbc.jdbcResultSet");
            m_embeddedAvailable = true;
        } catch ( ClassNotFoundException err ) {
            m_embeddedAvailable = false;
        }

    }
}
