package com.taldevex.cursor;

import com.taldevex.api.apiBindParameter;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.jdbc.jdbcPreparedStatement;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;

import java.sql.SQLException;

/**
 * This class implements common functionality of updatable and scrollable
 * cursors.
 *
 */
public abstract class cursorBase {

	/**
	 * Defines the  row status for a row which was updated
	 */
	protected static int ROW_UPDATED = 2;

	/**
	 * Defines the  row status for a row which was deleted
	 */
	protected static int ROW_DELETED = 3;

	/** 
	 * Current row position in cursor.  
	 */
	protected int m_CurrPos;

	/** 
	 * holds the number of rows returned. 
	 */
	protected int m_TotalRows;

	/** 
	 * Flag for whether the cursor has been fully scanned. 
	 */
	protected boolean m_ScanDone;

	/** 
	 * This cursor's type.
	 */
	protected int m_Type;

	/** 
	 * Reference to the selectCommand object.  
	 */
	protected selectCommand m_Command;

	/** 
	 * The refTable on which this cursor is going to be done. 
	 */
	protected refTable m_PhysicalRefTable;

	/**
	 * Physical information of the current row: the two parts of the row id,
	 * the row timestamp and the row status (ROW_UPDATED or ROW_DELETED).
	 */
	protected int m_PhysicalRowInfo[];

	/**
	 * When set, isValidRow does not check the current row position.
	 */
	protected boolean m_IgnoreRowPositionChecking = false;

	// Private variables
	private jdbcConnection m_Connection;
	/**
	 * The insert and delete statements are prepared once and cached until releaseResources.
	 */
	private jdbcPreparedStatement m_InsertPs;
	private jdbcPreparedStatement m_DeletePs;
	private collxnVector m_ColNames;
	/**
	 * m_TableName is set by checkUpdateable, which must run before any generate*String method.
	 */
	private String m_TableName;


	/**
	 * Return the current row number in the cursor
	 *
	 * @return current row number
	 *
	 */
	public int getCurrRowNumber() 
	{
		return m_CurrPos;
	}


	/**
	 * Returns the type of the cursor
	 *
	 * @return Cursor type
	 */
	public int getType()
	{
		return m_Type;
	}


	/**
	 * Default constructor.
	 */
	public cursorBase() 
	{
		m_CurrPos = 0;
		m_TotalRows = 0;
		m_ScanDone = false;
		// All DML here uses the session connection that was current when the cursor was
		// constructed.
		m_Connection = sessionManager.getSessionManager().getCurrentSession().getJDBCConnection();
	}


	/**
	 * Clears the temporary table of this cursor.
	 */
	public abstract void clearTempTable();


	/**
	 * Deletes the current row from the base table and marks it as deleted.
	 * @exception dbexcpException
	 */
	public void deleteRow() throws dbexcpException 
	{
		if (!isValidRow()) 
		{
			// Invalid Row Position
			throw new dbexcpException(25108);
		}

		boolean wasAutoCommit = false;

		try 
		{
			jdbcPreparedStatement ps = getDeletePs();

			// For example, row info {12, 3, ts, ...} gives the rowid "12:3". Because the timestamp
			// is matched too, a row changed since it was fetched is not found, and this throws
			// 25107.
			String rowid = new String((m_PhysicalRowInfo[0] + ":" + m_PhysicalRowInfo[1]));

			ps.setString(1, rowid);
			ps.setInt(2, m_PhysicalRowInfo[2]);

			// Set autocommit off before executing update
			if ((wasAutoCommit = m_Connection.getAutoCommit()) == true) 
			{
				m_Connection.setAutoCommit(false);
			}
	
			if (ps.executeUpdate() > 0) 
			{
				updateStatus(ROW_DELETED);
			} 
			else 
			{
				throw new dbexcpException(25107);
			}
		} 
		catch (SQLException sqex) 
		{
			String[] params = new String[2];
			params[0] = "Delete";
			params[1] = new String(sqex.getErrorCode() + ", " + sqex.getMessage());
			throw new dbexcpException(25106, params);
		} 
		finally 
		{
			// If failure occurs before getAutoCommit, wasAutoCommit stays false and autocommit is
			// left untouched. Otherwise the original setting is restored and the work is
			// committed.
			if (wasAutoCommit)
			{
				try 
				{
					m_Connection.setAutoCommit(true);
					m_Connection.commit();
				}
				catch (SQLException e) 
				{
					String[] params = new String[2];
					params[0] = "Update";
					params[1] = new String(e.getErrorCode() + ", " + e.getMessage());
					throw new dbexcpException(25106, params);
				}
			}
		}
	}


	/**
	 * this method refreshes the row which is pointed to by the
	 * row pointer.
	 *
	 */
	public abstract void refreshRow() throws dbexcpException;


	/**
	 * Release all the resources held by this cursor implmentation.
	 * 
	 */
	public void releaseResources() 
	{
		// The statements are closed and dropped. The next insert or delete prepares fresh statements.
		if (m_InsertPs != null) 
		{
			try 
			{
				m_InsertPs.close();
			}
			catch (SQLException e) 
			{
			}
			m_InsertPs = null;
		}
		if (m_DeletePs != null) 
		{
			try 
			{
				m_DeletePs.close();
			}
			catch (SQLException e) 
			{
			}
			m_DeletePs = null;
		}
	}


	/**
	 * Check if a query are updatable, if possible, post processing actions
	 * to make the query updatable is also done.
	 * @exception dbexcpException
	 */
	boolean checkUpdateable() throws dbexcpException 
	{
		// The query must have exactly one query block referring to exactly
		// one table, no GROUP BY or ORDER BY, and only column expressions.
		qexpQueryTop qryexp = (qexpQueryTop)m_Command.getQueryExp();

		// Updatability requires exactly one query block over exactly one table.
		if (qryexp.getQueryBlockCount()!=1 ||
			qryexp.getQueryBlockAt(0).getTableVector().size()!=1) 
		{
			return false;
		}

		refTable table_ref = (refTable)qryexp.getQueryBlockAt(0).getTableVector().elementAt(0);
		// For example, schema S and table T give "S.T".
		m_TableName = new String(table_ref.getSchemaName().getStringValue()+"."+table_ref.getTableName().getStringValue());

		qexpQueryBlock qb = qryexp.getQueryBlockAt(0);

		if (qb.getGroupBy()!=null || 
			qb.getOrderBy()!=null ) 
		{
			return false;
		}

		collxnIEnumerator e = qryexp.expressions();

		while (e.hasMoreElements()) 
		{
			expInterface expi = (expInterface)e.nextElement();

			if (!(expi instanceof expColumn)) 
			{
				// only plain column expressions are updatable
				return false;
			}
		}

		// Get the base table referred to by the first table reference
		m_PhysicalRefTable = (refTable)qryexp.getQueryBlockAt(0).getTableVector().elementAt(0);

		if ((m_PhysicalRefTable.getTableDef()).getTableOrgType()==2) 
		{
			// tables of this organisation type are not updatable
			return false;
		}

		// Only bits 4 to 7 of the type are tested. For example, 0x21 passes, while 0x11 and 0x31
		// do not.
		if ((m_Type & 0xf0)==32) 
		{
			// Set up lock requirements for the update
			m_PhysicalRefTable.getTableAccess().prepareForUpdate();

			qryexp.setForUpdateFlag(true, false);
		}

		// Mark this row as having unknown columns
		m_PhysicalRefTable.getRow().setUC();

		return true;
	}


	/**
	 * Returns true if the cursor is after the last row in the resultset. 
	 * Note : This method does not force a fetch of all rows 
	 * @return boolean value corresponding to the state of the cursor w.r.t.
	 *         last in the resultset.
	 */
	public boolean isAfterLast() 
	{
		if (m_ScanDone == false) 
		{
			return false;
		}

		// With 5 rows, after-last is position 6. Until the scan completes this returns false even
		// past the end.
		return (m_CurrPos == (m_TotalRows + 1));
	}


	/**
	 * Returns true if the cursor is before the first row in the resultset. 
	 * @return boolean value corresponding to the state of the cursor w.r.t. 
	 *         first row in the resultset.
	 */
	public boolean isBeforeFirst() 
	{
		// Positions are 1-based; 0 means before the first row.
		return (m_CurrPos == 0);
	}


	/**
	 * Returns true if the cursor is at the first row of the resultset. 
	 * @return boolean value corresponding to the state of the cursor w.r.t.
	 *         the first row in the resultset.
	 */
	public boolean isFirst() 
	{
		return (m_CurrPos == 1);
	}


	/**
	 * Returns true if the cursor is at the last row in the resultset. 
	 * Returns false while the resultset has not been fully scanned.
	 * @return boolean value corresponding to the state of the cursor w.r.t.
	 *         the last row in the resultset.
	 */
	public boolean isLast() 
	{
		if (m_ScanDone == false) 
		{
			return false;
		}
		return (m_CurrPos == m_TotalRows);
	}


	/**
	 * Checks for whether a row is valid or not.  
	 * Positioned rows that have been fetched are considered valid.
	 * @return boolean
	 */
	boolean isValidRow() 
	{
		if (m_IgnoreRowPositionChecking) 
		{
			return true;
		}
		// Valid positions are 1 to m_TotalRows inclusive.
		if (m_CurrPos <= 0 || m_CurrPos > m_TotalRows) 
		{
			return false;
		}
		return true;
	}


	/**
	 * Returns true if this cursor row has been deleted.
	 * @return boolean value indicating whether the current row has been 
	 *         deleted or not.
	 */
	public boolean rowDeleted() 
	{
		// Element 3 of m_PhysicalRowInfo holds the status, so the array must be filled before this
		// is called.
		return (m_PhysicalRowInfo[3]==ROW_DELETED);
	}


	/**
	 * Returns true if this cursor row has been updated.
	 * @return boolean value indicating whether the rowUpdated.
	 */
	public boolean rowUpdated() 
	{
		return (m_PhysicalRowInfo[3]==ROW_UPDATED);
	}


	/**
	 * Brings the cursor's temporary table up to date after a row update.
	 * @exception dbexcpException
	 */
	abstract boolean updateTempTable() throws dbexcpException;

	/**
	 * This method tries to place the current row position to the row 
	 * identified by rowNumber.
	 * @exception dbexcpException
	 */
	public abstract void setToRow(int rowNumber) throws dbexcpException;

	/**
	 * Records the status of the current row.
	 * @param u_flag: this value should be one of ROW_UPDATED or ROW_DELETED
	 * @exception dbexcpException
	 */
	abstract void updateStatus(int u_flag) throws dbexcpException;


	/**
	 * fetch the Absolute position of a row 
	 * @param numRows number of rows that have to be fetched from this position.
	 * @param astartPos start position
	 * @param astartSubPos start sub position
	 * @exception dbexcpException
	 * @return boolean
	 */
	public abstract boolean fetchAbsoluteRow(int numRows, int astartPos, int astartSubPos) throws dbexcpException;

	/**
	 * Fetch the Relative position of a row 
	 * @param numRows number of rows that have to be fetched from this position.
	 * @param startPos start position
	 * @param startSubPos start sub position
	 * @exception dbexcpException
	 * @return boolean
	 */
	public abstract boolean fetchRelativeRow(int numRows, int startPos, int startSubPos) throws dbexcpException;


	/**
	 *  insert a row into the target table  this method in effect 
	 *  does a prepare and an executeUpdate.
	 * @param colValues array of values which have the updated or 
	 *        new values for the row that has to be inserted.
	 */
	public void insertRow(apiBindParameter[] colValues) throws dbexcpException 
	{
		try 
		{
			// prepare the insert statement
			jdbcPreparedStatement ps = getInsertPs();
			ps.clearParameters();

			for (int i=0; i<colValues.length; i++) 
			{
				// Non-null values bind by their own position; nulls bind by index, so colValues
				// must follow the order of m_ColNames.
				if (colValues[i] != null) 
				{
					ps.setBind(colValues[i]);
				} 
				else
				{
					ps.setString(i+1, null);
				}
			}

			// Execute the prepared statement
			if (ps.executeUpdate() == 0)
			{
				throw new dbexcpException(25107);
			}
		}
		catch (SQLException sqex) 
		{
			String[] params = new String[2];
			params[0] = "Insert";
			params[1] = new String(sqex.getErrorCode() + ", " + sqex.getMessage());
			throw new dbexcpException(25106, params);
		}
	}


	/**
	 *  update the current row in the cursor
	 *  this function issues a prepare and an executeUpdate on the updated 
	 *  columns in the update prepared statement 
	 * @param colValues array of values which have the updated or 
	 *        new values for the row that has to be updated.
	 */
	public void updateRow(apiBindParameter[] colValues) throws dbexcpException 
	{
		if (!isValidRow()) 
		{
			// Invalid Row Position
			throw new dbexcpException(25108);
		}

		boolean wasAutoCommit = false;

		jdbcPreparedStatement ps = null;

		try 
		{
			// prepare the update statement
			ps = getUpdatePs(colValues);
			ps.clearParameters();

			// k counts the bound values, so rowid and timestamp take the next two slots. For
			// example, 2 non-null values put the rowid at 3 and the timestamp at 4.
			int k=0;
			for (int i=0; i<colValues.length; i++) 
			{
				if (colValues[i] != null) 
				{
					// Positions were assigned by generateUpdateString inside getUpdatePs, so
					// binding must follow that call.
					ps.setBind(colValues[i]);
					k++;
				}
			}

			// Setup the rowid
			String rowid = new String(m_PhysicalRowInfo[0] + ":" + m_PhysicalRowInfo[1]);

			ps.setString(k+1, rowid);
			ps.setInt(k+2, m_PhysicalRowInfo[2]);

			// Set autocommit off before executing update
			if ((wasAutoCommit = m_Connection.getAutoCommit()) == true) 
			{
				m_Connection.setAutoCommit(false);
			}
	
			// Execute the prepared statement
			int rowsUpdated = ps.executeUpdate();

			// The update statement is prepared per call and closed, since its SET list depends on
			// which values are non-null.
			ps.close();
			ps = null;

			// The temp table is refreshed before the row status is recorded.
			if (rowsUpdated > 0) 
			{
				// Update all the rows in the cursor
				updateTempTable();

				updateStatus(ROW_UPDATED);
			} 
			else 
			{
				throw new dbexcpException(25107);
			}
		}
		catch (SQLException sqex) 
		{
			String[] params = new String[2];
			params[0] = "Update";
			params[1] = new String(sqex.getErrorCode() + ", " + sqex.getMessage());
			throw new dbexcpException(25106, params);
		} 
		finally 
		{
			if (ps != null)
			{
				try 
				{
					ps.close();
				}
				catch (SQLException e) 
				{
				}
			}
			if (wasAutoCommit)
			{
				try 
				{
					m_Connection.setAutoCommit(true);
					m_Connection.commit();
				}
				catch (SQLException e) 
				{
					String[] params = new String[2];
					params[0] = "Update";
					params[1] = new String(e.getErrorCode() + ", " + e.getMessage());
					throw new dbexcpException(25106, params);
				}
			}
		}
	}

	// 
	// Helper Methods
	//
	jdbcPreparedStatement getDeletePs() throws SQLException, dbexcpException 
	{
		if (m_DeletePs == null) 
		{
			m_DeletePs = (jdbcPreparedStatement)m_Connection.prepareStatement(generateDeleteString());
		}

		return m_DeletePs;
	}


	jdbcPreparedStatement getInsertPs() throws SQLException, dbexcpException 
	{
		if (m_InsertPs == null) 
		{
			m_InsertPs = (jdbcPreparedStatement)m_Connection.prepareStatement(generateInsertString());
		}
		return m_InsertPs;
	}


	String generateDeleteString() throws dbexcpException 
	{
		getColumnNames();

		String DELETESTRING =  "DELETE FROM " + 
								 m_TableName + 
								 " WHERE \"" + 
								 "%PBINTERNAL%ROWID"+"\" = ? " +
								 "AND \"" + 
								 "%PBINTERNAL%ROWTS"+"\" = ?";

		return DELETESTRING;
	}


	String generateInsertString() throws dbexcpException 
	{
		getColumnNames();

		// For columns A, B and C this yields "A, B, C" and "?, ?, ?".
		String colString = (String)m_ColNames.elementAt(0);
		String qmark = "?";

		for (int i=1; i<m_ColNames.size(); i++) 
		{
			colString = colString + ", " + m_ColNames.elementAt(i);
			qmark += ", ?";
		}

		String INSERTSTRING =  "INSERT INTO " + 
								m_TableName + 
								" (" + 
								colString + 
								") VALUES (" + 
								qmark + 
								")";

		return INSERTSTRING;
	}


	jdbcPreparedStatement getUpdatePs(apiBindParameter[] colValues) throws SQLException, dbexcpException 
	{
			return (jdbcPreparedStatement)m_Connection.prepareStatement(generateUpdateString(colValues));
	}


	String generateUpdateString(apiBindParameter[] colValues) throws dbexcpException 
	{
		getColumnNames();

		String colString = "UPDATE " + 
							m_TableName +
							" SET ";

		int k=0;
		for (int i=0; i<colValues.length; i++) 
		{
			if (colValues[i] != null) 
			{
				// For values {x, null, y} over A, B and C this yields "SET A=?,C=?" with positions
				// 0 and 1.
				if (k==0) 
				{
					colString = colString + m_ColNames.elementAt(i) + "=?";
				} 
				else 
				{
					colString = colString + "," + m_ColNames.elementAt(i) + "=?";
				}
				colValues[i].setPosition(k);
				k++;
			}
		}

		String UPDATESTRING =  colString + 
								" WHERE \"" + 
								"%PBINTERNAL%ROWID" + 
								"\" = ? AND \"" +
								"%PBINTERNAL%ROWTS" +
								"\" = ?";

		return UPDATESTRING;
	}


	void getColumnNames() throws dbexcpException 
	{
		// The names are built once. The cast relies on checkUpdateable having rejected non-column
		// expressions.
		if (m_ColNames == null) 
		{
			m_ColNames = new collxnVector(10);

			collxnIEnumerator fcEnum = (m_Command.getQueryExp()).expressions();

			while (fcEnum.hasMoreElements()) 
			{
				expColumn p = (expColumn)fcEnum.nextElement();

				m_ColNames.addElement(p.getColumnName().getStringValue());
			}
		}
	}

} // End of cursorBase
