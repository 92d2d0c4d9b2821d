/*
 * Holds the SQL text, affected row count and elapsed time of one statement, and derives a per-row
 * time and a single-line form of the SQL.
 */
package com.taldevex.tools;

class SQLStat
{
	String m_sql;
	int m_rowsAffected;
	long m_elapsed;

	/**
	 * Zero rows returns 0.0 instead of dividing; 120 elapsed over 4 rows gives 30.0.
	 */
	public double getPerRowTime()
	{
		return	m_rowsAffected == 0 ? 0.0 : ((double)m_elapsed) / m_rowsAffected;
	}

	public int getRowsAffected()
	{
		return m_rowsAffected;
	}

	public long getTime()
	{
		return m_elapsed;
	}

	public String getSQL()
	{
		return m_sql.replace('\n',' ').replace('\r',' ');
	}

	public SQLStat(String sql, int rowsAffected, long elapsed)
	{
		m_sql = sql;
		m_rowsAffected = rowsAffected;
		m_elapsed = elapsed;
	}
}
