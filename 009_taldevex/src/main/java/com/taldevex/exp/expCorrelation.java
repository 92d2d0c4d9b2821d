package com.taldevex.exp;

import com.taldevex.tcheck.tcheckChecker;

/**
 * Value of a column of the current row handed to a routine (trigger correlation). It keeps the
 * column's position and type; its data is set directly by the caller before evaluation.
 */
public class expCorrelation extends expBase
{
	private int m_ColumnOrdinalPosition;
	private int m_SQLDataType;

	public expCorrelation(expColumn column)
	{
		m_ColumnOrdinalPosition = column.getColumnOrdinalPosition();
		m_SQLDataType = column.getSQLDataType();
	}

	public int getColumnOrdinalPosition()
	{
		return m_ColumnOrdinalPosition;
	}

	public int getSQLDataType()
	{
		return m_SQLDataType;
	}

	/**
	 * The data is set directly, so there is nothing to compute.
	 */
	public void evaluateExpression()
	{
	}

	public tcheckChecker getTypeChecker()
	{
		return new expDefaultTypeChecker();
	}
}
