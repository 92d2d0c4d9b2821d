package com.taldevex.def;

import com.taldevex.parse.parseToken;

/**
 * <P>Parser column definition. </P>
 */

// This class contains Column Name and Table Name data, which can
// be changed by other modules.
public class defColumnName {

	/**
	 * Null when the column name is unqualified.
	 */
	private parseToken m_TableName;
	private parseToken m_ColumnName;

	public parseToken getColumnName() {

		return m_ColumnName;
	}

	public parseToken getTableName() {

		return m_TableName;
	}
	//======================
	// Constructors
	//======================

	public defColumnName() {
		m_TableName = null;
		m_ColumnName = null;
	}

	public void addColumnName(parseToken columnName) {

		m_ColumnName = columnName;
	}

	public void addTableName(parseToken tableName) {

		m_TableName = tableName;
	}

	//======================
	// Other Methods
	//======================

	public String toString() {

		StringBuffer buffer = new StringBuffer();

		// Produces "T.C" when a table name is present and "C" otherwise. The column name must be
		// set before toString is called.
		if (m_TableName != null) {
			buffer.append(m_TableName.getStringValue() + ".");
		}

		buffer.append(m_ColumnName.getStringValue());

		return buffer.toString();
	}

	/**
	 * Constructs the defColumnName.
	 *
	 * @param tableName Name of the table.
	 * @param columnName Name of the column.
	 */
	public defColumnName(parseToken tableName, parseToken columnName) {
		m_TableName = tableName;
		m_ColumnName = columnName;
	}

	/**
	 * Constructor that builds a defColumnName from a table name token and
	 * a column name string.
	 *
	 * @param tableName Name of the table.
	 * @param columnName Name of the column.
	 */
	public defColumnName(parseToken tableName, String columnName) {
		m_TableName = tableName;
		// Wraps the string in a new token.
		m_ColumnName = new parseToken(columnName);
	}

}
