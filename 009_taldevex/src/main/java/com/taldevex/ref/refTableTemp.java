package com.taldevex.ref;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

/**
* This class obtains all the records from tableTempTable and 
* assigns these records to the reference table.
*/

public class refTableTemp extends refTable
{
	//query of derived table
	private qexpQueryTop m_QueryTop = null;
	private tableTempTable m_TempTable = null;
	private int m_ControlPageId = 0;
	private tableAccess m_InsertTableAccess = null;
	private tableAccess m_ReadTableAccess = null;
	private tableRow m_InsertRow = null;
	private transxnBase m_Txn = null; 
	private boolean m_TableAlreadyLoaded = false;
	private boolean m_KeepTable = false;
	private boolean m_SetupAllColumns = false;

	/**
	 * By the nature of how these dervied tables are created, they automatically exists
	 * @exception dbexcpException
	 */
	public void checkTableExistence()throws dbexcpException
	{
	}

	/**
	 * Creates a temporary table.
	 *
	 */
	private void createTable() throws dbexcpException
	{
		// All inserts, from the query or from insertRow, run under the transaction current when
		// the table was created.
		m_Txn = transxnManager.getTxnManager().getCurrentTransaction();

		m_TempTable = new tableTempTable();

		m_InsertTableAccess = m_TempTable.getTableAccess();
		m_ControlPageId = m_TempTable.getControlPageId();

		//setup parent table access
		m_ReadTableAccess = new tableAccess(m_InsertTableAccess.getPageId());
		// The read access opens the same page as the insert access, so rows() sees what is
		// inserted here.
		setUpTableAccess(m_ReadTableAccess);

		//Force all columns to be read for normal tables
		if (m_SetupAllColumns)
			setupAllColumns();

		setUpInsert();
	}

	/**
	 * Runs the query and materializes fill data into the temp table
	 *
	 */
	private void evalQuery() throws dbexcpException
	{
		collxnIEnumerator setEnum = m_QueryTop.getSetEnum();

		try
		{
			while (setEnum.hasMoreElements()) 
			{
				// The element is unused; advancing sets the row the select-list expressions evaluate
				// against.
				setEnum.nextElement();
				evalSelectListAndInsert(m_QueryTop.getExpressionVector());
			}
		}
		finally
		{
			setEnum.releaseResources();
		}
		// Later rows() calls return the stored rows instead of rerunning the query.
		m_TableAlreadyLoaded = true;
	}

	/**
	 * releaseResources
	 *
	 * @exception dbexcpException
	 */

	public void releaseResources() throws dbexcpException
	{
		// Only tables from the name-based constructor keep their rows; others are closed so the
		// next rows() rebuilds them.
		if (!m_KeepTable) 
		{
			//We need to do this so it can restart if you call rows again
			releaseTempTable();
		}

		if (m_InsertRow != null) 
		{
			m_InsertRow.releaseResources();
			// The parent is released only after createTable has run, since the insert row exists
			// only from then.
			super.releaseResources();
			m_InsertRow = null;
		}
	}

	/**
	 * Release temporary table by turning the boolean off and releases resources
	 */

	public void releaseTempTable()
	{
		//We need to do this so it can restart if you call rows again
		m_TableAlreadyLoaded = false;

		if (m_TempTable != null) 
		{
			m_TempTable.close();
			m_TempTable = null;
		}
	}

	/**
	 * Setup insert row with the row
	 *
	 */

	private void setUpInsert()
	{
		m_InsertRow = new tableRow();
	}

	/**
	 * elements
	 *
	 * @return elements
	 * @exception dbexcpException
	 */

	public collxnIEnumerator elements() throws dbexcpException
	{
		return rows();
	}

	/**
	 * Create the tableAccess if it has not already been created.
	 * Query must be run once.
	 *
	 * @return rows
	 * @exception dbexcpException
	 */

	public collxnIEnumerator rows() throws dbexcpException
	{
		if (!m_TableAlreadyLoaded) 
		{
			createTable();

			// Without a query the table starts empty and is filled only through insertRow.
			if (m_QueryTop != null)
				evalQuery();
			else
				m_TableAlreadyLoaded = true;
		}	
	
		return super.rows();
	}
	
	/**
	 * Evaluates table expressions and inserts data into table. 
	 *
	 * @param accessExprs row of expressions to evaluate into table
	 * @exception dbexcpException
	 */

	private void evalSelectListAndInsert(collxnVector accessExprs)
									throws dbexcpException
	{
		for (int i = 0; i < accessExprs.size(); i++) 
		{
			expInterface expr = (expInterface) accessExprs.elementAt(i);
			expr.evaluate();
			bufferRange range = expr.getData().getBufferRange().makeCopy();
			expr.getData().setBufferRange(range);
			// The i-th expression fills field i, so fields follow select-list order.
			m_InsertRow.addField(i, range);
		}
		m_InsertTableAccess.insertRow(m_InsertRow, m_Txn);
	}

	/**
	 * Get method.
	 *
	 * @return qexpQueryTop m_QueryTop
	 *
	 */

	public qexpQueryTop getQueryTop()
	{ 
		return m_QueryTop;
	}
	
	/**
	 * Sets queryTop with parsed query.
	 *
	 * @param top parsed top node set to queryTop
	 */

	public void setQueryTop(qexpQueryTop top)
	{
		m_QueryTop = top;
	}

	/**
	 * Inserts a row into the temp table, creating the table first if needed.
	 * Columns missing from the row are stored as null.
	 */
	public void insertRow(tableRow insertRow, boolean isUpdate)
													throws dbexcpException
	{
		if (!m_TableAlreadyLoaded)
			createTable();

		// After this, rows() no longer runs the query, so it returns only rows inserted here.
		m_TableAlreadyLoaded = true;

		defTable defTable = getTableDef();

		bufferRange value = null;

		collxnIEnumerator columnEnum = defTable.getColDef();

		while (columnEnum.hasMoreElements()) 
		{
			defColumn col = (defColumn) columnEnum.nextElement();
			int colId = col.getColumnId();

			if (isUpdate) 
			{
				// An update takes the new value, falling back to the current one; a column with
				// neither is stored as null.
				value = insertRow.getFieldUpdateValue(colId);
				if (value == null)
					value = insertRow.getFieldValue(colId);
			}
			else
			{
				value = insertRow.getFieldValue(colId);
			}

			if (value == null) 
			{
				value = new bufferRange();
				value.setNull(true);
			}
			// Fields are keyed by column id here, not by select-list position.
			m_InsertRow.addField(colId, value);
		}
		m_InsertTableAccess.insertRow(m_InsertRow, m_Txn);
	}

	/**
	 * constructor
	 *
	 * @param table refTable
	 * @param defTable defTable
	 */

	public refTableTemp(refTable table, defTable defTable) 
	{
		super(table.getDefTableName(), defTable);
	}

	/**
	 * constructor
	 *
	 * @param name definition table object
	 * @param table ref table object
	 */

	public refTableTemp(defTableName name, refTable table) 
	{
		super(name, table.getTableDef());
		// Kept across release and read with all columns.
		super.setTempTableFlag(true);
		m_KeepTable = true;
		m_SetupAllColumns = true;
	}
}
