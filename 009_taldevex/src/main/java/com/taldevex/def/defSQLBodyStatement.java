/*
 * Holds one statement of an SQL routine body: its type code, its text and the routines it calls,
 * which are gathered one at a time through setRoutine.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

/**
 *  Structure used to store SQL Routine's statements
 */

public class defSQLBodyStatement
{

	private int m_StatementType;
	private String m_StatementText;

	// if the body uses another routine, then keep track of it
	private collxnVector m_Routines = collxnVector.m_nullVector;
	
	public int getStatementType()
	{
		return m_StatementType;
	}

	public void setStatementType(int statementType)
	{
		m_StatementType = statementType;
	}

	public collxnVector getRoutines()
	{
		// Until the first setRoutine call this is the shared collxnVector.m_nullVector.
		return m_Routines;
	}

	public void setRoutine(expInterface routine) throws dbexcpException
	{
		// The shared empty vector is swapped for a private one before the first add, so nothing is
		// added to the shared vector.
		if (m_Routines == collxnVector.m_nullVector)
		{
			m_Routines = new collxnVector();
		}

		m_Routines.addElement(routine);
	}

	public String getStatementText()
	{
		return m_StatementText;
	}

	public void setStatementText(String statementText)
	{
		m_StatementText = statementText;
	}

}
