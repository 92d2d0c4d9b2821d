/*
 * Adapts a JDBC result set to a read-only Swing table model. populateResultSet wraps the ResultSet
 * in a jdbcTmpResultSet limited to nMaxRows, caches its metadata and fires a table change so the
 * JTable re-reads everything. Counts, names and cell values then come from that wrapper. Binary
 * cells that decode as images are returned as icons and raise the shared table row height. Until
 * populateResultSet runs, the model reports no rows or columns.
 */
package com.taldevex.tools;

import com.taldevex.jdbc.jdbcTmpResultSet;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

    class toolsResultSetDataModel extends AbstractTableModel
    {
	
	JTable m_table;
        int m_nMaxRowHeight = 0;        
	ResultSetMetaData metaData;
        jdbcTmpResultSet m_tmpRS;
        ResultSet m_rs; 
	
	public int getColumnCount() 
	{
	    int nColCount = 0;
	    try
	    {
		// A null m_tmpRS means nothing has been populated yet, and the count is capped at 1000
		// columns.
		nColCount = m_tmpRS == null ? 0 : Math.min(1000,metaData.getColumnCount());
	    }
	    catch(SQLException sqle)
	    {
		// no columns are reported if the metadata fails
	    }
	    
	    return nColCount;
	}
	
	public int getRowCount() 
	{ 
	    return (m_tmpRS == null) ? 0 : m_tmpRS.size(); 
	}
	
        public void setMaxRowHeight()
        {
	    // Adds 5 pixels of padding to the tallest image height seen so far.
	    m_table.setRowHeight(m_nMaxRowHeight + 5);
	}
	
	public boolean isCellEditable(int row,int col) 
	{ 
	    return false; 
	}
	
	public Class getColumnClass(int col) 
	{ 
	    // Uses the class of the row-0 value, so an image column reports ImageIcon and the others
	    // String.
	    return getValueAt(0,col).getClass(); 
	}
	
	public Object getValueAt(int row, int col) 
	{ 
	    try
	    {
            
		// Table columns are 0-based while JDBC metadata is 1-based, hence col+1.
		int colType = metaData.getColumnType(col+1);
		if(colType == Types.LONGVARBINARY || colType == Types.VARBINARY || colType == Types.BLOB)
		{
		    
		    byte [] b = m_tmpRS.getBytesAtRow(row,col+1);
                    
		    if(b == null)
			return "NULL";
		    if(b.length == 0)
			return "";   
			
                    
		    ImageIcon imageicon = new ImageIcon(b);
                    
                    // ImageIcon reports -1 when the bytes are not an image; otherwise a 40-pixel
                    // image, for example, makes every row 45 high.
                    int nRowHeight = imageicon.getIconHeight();
		    if(nRowHeight == -1)
                        return "Binary Data...";
                    else
                    {
                       if(nRowHeight > m_nMaxRowHeight)
                       {
                           m_nMaxRowHeight = nRowHeight;
                           setMaxRowHeight();
                       }
                       return imageicon;
                    }
                }
		else 
		{
		   
		    String s = m_tmpRS.getStringAtRow(row,col+1);
		    if(s == null)
			return "NULL";
		    else
		    {
			return toolsSQLUnloader.encodeControlChars(s, false);
		    }
		}
	    }
	    catch(SQLException sqle)
	    {
		System.out.println("SQLException ex: " + sqle);
	    }
	    return null;
	}
	
	public void setValueAt(Object value, int row, int col ) 
	{ 
	}
	
	public String getColumnName(int col) 
	{
	    String str = null;
	    if(m_tmpRS == null) 
		return null;
	    try
	    {
		str = metaData.getColumnName(col+1);
	    }
	    catch(SQLException ex)
	    {
		ex.printStackTrace();
	    }
	    return str;
	}
	
	public void populateResultSet(ResultSet  rs, int nMaxRows) throws SQLException
	{
              
              m_rs = rs;
	      m_tmpRS = new jdbcTmpResultSet(rs,nMaxRows);
	      metaData = m_tmpRS.getMetaData();
	      // A null event makes a listening JTable treat the whole structure as changed and rebuild
	      // its columns.
	      this.fireTableChanged(null);
	 }
    
	public toolsResultSetDataModel(JTable table)
	{
	    m_table = table;
	}

	
	    
	 
    };
