/*
 * Collects bind parameters row by row: addParam fills the current row, and addParamRow stores that
 * row in the set and starts an empty one. getParamCount counts stored rows, not parameters.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class jdbcParamSet implements Serializable {

	private int m_InputRows = 0;
	private Vector m_Params;
	private Vector m_ParamRow;
	private ResultSetMetaData m_rsmd;

	public int getParamCount() { return m_InputRows; }

	public jdbcParamSet() throws dbexcpException, SQLException
	{
		m_Params = new Vector();
		m_ParamRow = new Vector();
		m_rsmd = new jdbcTmpResultSetMetaData();
	}

	/**
	 *	Add a parameters Vector into the Parameter Set Vector
	 */
	public void addParamRow () throws dbexcpException {
		// An empty row is dropped, so the row count does not grow.
		if (m_ParamRow.isEmpty()) return;
		m_Params.addElement(m_ParamRow);
		m_InputRows++;
		// The stored row is kept by reference, so later addParam calls must go to a fresh Vector.
		m_ParamRow = null;
		m_ParamRow = new Vector();
	}

	/**
	 *	Add a parameter into the current parameter row
	 */
	public void addParam (jdbcBindParameter param, int index) throws dbexcpException {
		// Vector requires index between 0 and the row's size. Adding at 2 to an empty row throws.
		m_ParamRow.insertElementAt(param, index);
	}

	public ResultSetMetaData getMetaData() {
		return m_rsmd;
	}

	public void setMetaData(ResultSetMetaData rsmd) {
		m_rsmd = rsmd;
	}

	public Vector getParamSet () {
		return m_Params;
	}
	public Vector getParamRow (int index) throws dbexcpException {
		return (Vector) m_Params.elementAt(index);
	}
}
