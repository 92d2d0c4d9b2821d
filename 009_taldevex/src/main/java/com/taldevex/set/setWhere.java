package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Filter in a plan chain: passes the current row on only when its where clause is true.
 */
public class setWhere implements setInterface
{
	private commandWhere m_WhereClause = null;

	public void setWhereClause(commandWhere whereClause)
	{
		m_WhereClause = whereClause;
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		return new setWhereEnum(m_WhereClause);
	}
}
