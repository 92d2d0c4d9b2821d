/*
 * Wraps a table name, kept as the object name of defSchemaObjectName, together with a separate
 * correlation name that only setCorName assigns.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

public class defTableName extends defSchemaObjectName
{
	private parseToken m_CorName ;

	public defTableName()
	{
	}
	
	public parseToken getCorName()
	{
		return m_CorName ;
	}

	public parseToken getTableName()
	{
		return getObjectName();
	}

	public defTableName(parseToken TableName)
	{
		super (TableName);
	}

	public void setCorName(parseToken correlationName)
	{
		m_CorName = correlationName;
	}

	public void setTableName(parseToken TableName)
	{
		setObjectName(TableName);
	}
	
	/**
	 * A correlation name that was never set prints as null.
	 */
	public String toString()
	{
		String tableName = "Table: " + getTableName() +
						   " Correlation Name: " + m_CorName;
		return tableName;
	}
}
