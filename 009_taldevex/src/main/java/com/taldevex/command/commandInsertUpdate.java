/*
 * Abstract base for insert and update commands that holds the target column list, the assignment
 * list and the value source, and refuses to run in a read-only transaction.
 */
package com.taldevex.command;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpInterface;

public abstract class commandInsertUpdate extends commandDML
{
    private collxnVector 		m_AssignList;
    private collxnVector		m_ColumnList;
    private qexpInterface			m_Values;
	
    public commandInsertUpdate()
    {
	m_AssignList = null;
	m_ColumnList = null;
	m_Values = null;
    }
	
	public int getColumnCount() throws dbexcpException
	{
		// Requires setColumnList first, because the list starts null.
		return m_ColumnList.size();
	}

	public void execute() throws dbexcpException
	{
		// Error 25417 is thrown before any work when the transaction is read-only.
		if(getCurrentTransaction().isReadOnly())
			throw new dbexcpException(25417);
	}
	
	protected void setFlushPages() throws dbexcpException
	{
		getCurrentTransaction().setFlushPages(true);
	}
	
	public boolean isLobColumn(int type)
	{
		// Only type codes 30 and 40 return true.
		switch(type)
		{
		case 30:
		case 40:
			return true;
		default:
			return false;
		}
	}

	protected collxnVector getAssignList()
	{
		return m_AssignList;
	}
	
	public collxnVector getColumnList()
	{
		return m_ColumnList;
	}
    
        public void setAssignList(collxnVector list)
	{
		m_AssignList = list;
	}

	public void setColumnList(collxnVector list)
	{
		m_ColumnList = list;
	}
	
	public qexpInterface getValues()
	{
		return m_Values;
	}
	
	public void setValues(qexpInterface values)
	{
		m_Values = values;
	}
	
	public Object[] getTypeCheckArray()
	{
		// The index order is fixed: columns, query expression, assignments, values; any entry not
		// yet set is null.
		Object[] containers = new Object[4];
		containers[0] = m_ColumnList;
		containers[1] = getQueryExp();
		containers[2] = m_AssignList;
		containers[3] = m_Values;
		return containers;
	}
}
