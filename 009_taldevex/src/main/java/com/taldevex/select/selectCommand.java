/*
 * Represents a compiled SELECT: it holds the top-level query expression, a row enumerator created
 * by execute, an optional scrollable cursor chosen by setCursorType, and the list of result-column
 * descriptors appended during compilation. setQueryTop must run before execute, locking or
 * releaseResources, because they use m_QueryTop directly. Fetch calls advance the row enumerator
 * or the cursor and then hand back the top query's expression enumerator. Cursor-only operations
 * such as deleteRow, insertRow, updateRow, isFirst and refreshRow cast m_Cursor without a null
 * check, so they need a cursor from setCursorType.
 */
package com.taldevex.select;

import com.taldevex.api.apiBindParameter;
import com.taldevex.api.apiResultMetaData;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDMLDQL;
import com.taldevex.cursor.cursorBase;
import com.taldevex.cursor.cursorForwardOnly;
import com.taldevex.cursor.cursorInsensitive;
import com.taldevex.cursor.cursorSensitive;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryTop;

/**
 *  select basic operations
 */

public class selectCommand
		extends
			commandDMLDQL {

	/**
	 * Created by execute; until then it is null, so fetch must follow execute.
	 */
	private collxnIEnumerator m_QueryEnum = null;
	private qexpQueryTop m_QueryTop = null;
	private collxnVector m_SelectItemDescriptor = new collxnVector();
	private boolean m_UnisyncSnapshotFlag, m_UnisyncUpdateFlag;
	/**
	 * Starts at 1 and changes only through setResultSetCount.
	 */
	private int m_ResultSetCount = 1;
	private Object m_Cursor = null;
	/**
	 * Zero means no limit on the rows fetch returns.
	 */
	private int m_MaxRows = 0;
	/**
	 * Counts rows handed out by fetch since the last execute, for comparison with m_MaxRows.
	 */
	private int m_RowsFetched = 0;
	
	public int getCommandId() {
		return 1;
	}
	
	public int getCurrRowNumber() {
		return ((cursorBase)m_Cursor).getCurrRowNumber();
	}
	
	public int getCursorType() {
		// With no cursor configured this reports 17.
		if (m_Cursor != null)
			return ((cursorBase)m_Cursor).getType();
		else
			return 17;
	}
	
	public int getResultSetCount() {
		return m_ResultSetCount;
	}
	
	public void clearRowCache() {
		if (m_Cursor != null)
			((cursorBase)m_Cursor).clearTempTable();
	}
	
	public void deleteRow() throws dbexcpException {
		((cursorBase)m_Cursor).deleteRow();
	}
	
	/**
	 * Resets the fetch counter, then takes non-exclusive table locks before the row enumerator is
	 * created.
	 */
	public void execute() throws dbexcpException {
		m_RowsFetched = 0;
		lockTablesAndCheckConsistency(false);
		m_QueryEnum = m_QueryTop.rows();
	}
	
	/**
	 * Releases the row enumerator, then the query, then the cursor; the enumerator and cursor
	 * fields are nulled so a second call skips them, but m_QueryTop is released again.
	 */
	public void releaseResources() throws dbexcpException {
		if (m_QueryEnum != null) {
			m_QueryEnum.releaseResources();
			m_QueryEnum = null;
		}
		m_QueryTop.releaseResources();
		if (m_Cursor != null) {
			((cursorBase)m_Cursor).releaseResources();
			m_Cursor = null;
		}
	}

	protected void setUnisyncSnapshotFlag() {
		m_UnisyncSnapshotFlag = true;
	}
	 
	protected void setUnisyncUpdateFlag() {
		m_UnisyncUpdateFlag = true;
	}
	 
	public boolean getResultSetExist() throws dbexcpException{
		return true;
	}

	public final boolean getUnisyncSnapshotFlag() {
		return m_UnisyncSnapshotFlag;
	}

	public final boolean getUnisyncUpdateFlag() {
	 	return m_UnisyncUpdateFlag;
	}
		
	public boolean isAfterLast() {
		return ((cursorBase)m_Cursor).isAfterLast();
	}
	
	public boolean isBeforeFirst() {
		return ((cursorBase)m_Cursor).isBeforeFirst();
	}
	
	public boolean isFirst() {
		return ((cursorBase)m_Cursor).isFirst();
	}
	
	public boolean isLast() {
		return ((cursorBase)m_Cursor).isLast();
	}
	
	public boolean rowDeleted() {
		return ((cursorBase)m_Cursor).rowDeleted();
	}
	
	public boolean rowUpdated() {
		return ((cursorBase)m_Cursor).rowUpdated();
	}

 	public void setCursorType(int cursor_type) throws dbexcpException
 	{			
		// low nibble: scroll type, high nibble: concurrency
		if ((cursor_type & 0xf) == 1) {
			// A low nibble of 1 gets a forward-only cursor only when the high nibble is 32, as in
			// 33, and only if the cursor reports back the same type; otherwise m_Cursor keeps its
			// previous value.
			if ((cursor_type & 0xf0) == 32) {
				cursorForwardOnly forward_only = new cursorForwardOnly(this, cursor_type);
				if (forward_only.getType() == cursor_type)
					m_Cursor = forward_only;
			}
		}			
		else if ((cursor_type & 0xf) == 2)			
			m_Cursor = new cursorInsensitive(this, cursor_type);
		else if ((cursor_type & 0xf) == 4)			
			m_Cursor = new cursorSensitive(this, cursor_type);
 	}
 	
	public void setMaxRows(int max_rows)
	{
		m_MaxRows = max_rows;
	}
	
	public void setResultSetCount(int count)
	{
		m_ResultSetCount = count;
	}
 	
	public void setToRow(int rel_row) throws dbexcpException
	{
		if (m_Cursor != null)
			((cursorBase)m_Cursor).setToRow(rel_row);
	}
	
	public void lockTablesAndCheckConsistency(boolean exclusive_lock) 
										throws dbexcpException 
	{
		// Passes the current transaction and the snapshot flag, so setUnisyncSnapshotFlag must run
		// before execute to take effect.
		m_QueryTop.lockTables(this.getCurrentTransaction(), 
					this.getUnisyncSnapshotFlag(), exclusive_lock);
	}
	
	public void insertRow(apiBindParameter[] host_variable) throws dbexcpException
	{
		((cursorBase)m_Cursor).insertRow(host_variable);
	}
	/**
	 * Returns information about a column in the result row
	 */
	public apiResultMetaData getDescribeInfoForIndex(int idx) 
		throws dbexcpException {
			// idx is a zero-based position in the order descriptors were appended.
			return (apiResultMetaData)m_SelectItemDescriptor.elementAt(idx);
	}
	
	/**
	 * set the information about a column to be returned in the result row. These informations
	 * are obtained during compile time. Each SelectCommand object has a list of SelectItemDescriptors.
	 * Each SelectItemDescriptor represents a column designated to be output.
	 *
	 * @param item container for column specific information
	 */
	
	void setSelectItemDescriptor(apiResultMetaData item) {
		// Appends without checking for duplicates, so building descriptors twice doubles the list.
		m_SelectItemDescriptor.addElement(item);
	}
	
	public collxnIEnumerator getQueryEnum() {
		return m_QueryEnum; 
	}
	
	public collxnIEnumerator refreshRow() throws dbexcpException
	{
		((cursorBase)m_Cursor).refreshRow();
		return m_QueryTop.expressions();
	}
	
	public collxnIEnumerator describe(int format) throws dbexcpException {
		// Rejects format values above the descriptor count with error 25012; a format equal to the
		// count is accepted.
		if (format > m_SelectItemDescriptor.size()) {
            Object args[] = {(new Integer(format)).toString()};
			throw new dbexcpException(25012, args);
		}
		return m_SelectItemDescriptor.elements();
	}

	public collxnIEnumerator fetch(int direction, int rows)
								throws dbexcpException {
		// Only directions 0 and 1 are accepted; any other value raises 25012 with the direction as
		// its text argument.
		if (direction != 0 && 
					direction != 1) {
			Object args[] = {(new Integer(direction)).toString()};
			throw new dbexcpException(25012, args);
		}

		// With m_MaxRows of 2, the third call returns null even if rows remain; a null result also
		// signals an exhausted enumerator.
		if (m_MaxRows == 0 || m_RowsFetched < m_MaxRows) {
			if (m_QueryEnum.hasMoreElements()) {
				m_QueryEnum.nextElement();
				m_RowsFetched++;
				return m_QueryTop.expressions();
			}
		}
		return null;
	}

	public collxnIEnumerator fetchAbsoluteRow(int abs_row, int rows)
										throws dbexcpException
	{
		if (((cursorBase)m_Cursor).fetchAbsoluteRow(abs_row, 1, rows))
			return m_QueryTop.expressions();
		else
			return null;
	}

	public collxnIEnumerator fetchRelativeRow(int rel_row, int rows)
										throws dbexcpException
	{
		if (m_Cursor != null)
		{
			if (((cursorBase)m_Cursor).fetchRelativeRow(rel_row, 1, rows))
				return m_QueryTop.expressions();
			else
				return null;
		}
		else
		{
			// Without a cursor, rel_row is passed as the direction, so only 0 or 1 avoids error
			// 25012, and either value advances one row.
			return fetch(rel_row, 1);
		}
	}
	
	/**
	 * returns the result row descriptor (list).
	 */
	
	protected collxnVector getSelectItemDescriptor() {
		return m_SelectItemDescriptor;
	}
	
	public qexpInterface getQueryExp() {
		return m_QueryTop;
	}
	
	/**
	 * Sets the Top level Query that represents the resultset
	 * @param top Top level Query.
	 */

	public void setQueryTop(qexpQueryTop top) {
		m_QueryTop = top;
	}

	public Object[] getTypeCheckArray() {
		// A one-element array holding the top query, or null before setQueryTop.
		Object[] array = new Object[1];
		array[0] = m_QueryTop;
		return array;
	}

	public collxnIEnumerator updateRow(apiBindParameter[] host_variable) 
								throws dbexcpException
	{
		((cursorBase)m_Cursor).updateRow(host_variable);
		return m_QueryTop.expressions();
	}
}
