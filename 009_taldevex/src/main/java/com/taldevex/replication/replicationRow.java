/*
 * Holds one replicated row change with its transaction id and operation byte.
 */
package com.taldevex.replication;

import com.taldevex.collxn.collxnVector;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableRow;
import com.taldevex.wal.walLSN;

/**
 * Packs the Table Entry itself, the row data as well as
 * the corresponding LSNs of a row.
 */

public class replicationRow
{
	private collxnVector m_TableEntry;
	private tableRow m_Row;
	private tableLog m_Log;
	private walLSN m_BookMark1;
	private walLSN m_BookMark2;
	private walLSN m_BookMark3;
	private byte m_Operation;
	private int m_TransactionId;

	public byte getOperation()
	{
		return m_Operation;
	}

	/**
	 * Maps operations 1, 2, 3 and 7 to I, D, U and C; any other value gives X.
	 */
	public char getOperationCode()
	{
		switch (m_Operation)
		{
			case 1:
				return 'I';
			case 2:
				return 'D';
			case 3:
				return 'U';
			case 7:
				return 'C';
		}
		return 'X';
	}

	public int getTransactionId()
	{
		return m_TransactionId;
	}

	public collxnVector getTableEntry()
	{
		return m_TableEntry;
	}

	public tableLog getLog()
	{
		return m_Log;
	}

	/**
	 * Setters and the constructor are package-private, so only replication code can set the row,
	 * log and bookmarks; the table entry, operation and transaction id stay fixed after
	 * construction.
	 */
	void setLog(tableLog log)
	{
		m_Log = log;
	}

	public tableRow getRow()
	{
		return m_Row;
	}

	void setRow(tableRow row)
	{
		m_Row = row;
	}

	public walLSN getBookMark1()
	{
		return m_BookMark1;
	}

	public walLSN getBookMark2()
	{
		return m_BookMark2;
	}

	public walLSN getBookMark3()
	{
		return m_BookMark3;
	}

	void setBookMark1(walLSN lsn)
	{
		m_BookMark1 = lsn;
	}

	void setBookMark2(walLSN lsn)
	{
		m_BookMark2 = lsn;
	}

	void setBookMark3(walLSN lsn)
	{
		m_BookMark3 = lsn;
	}

	replicationRow(collxnVector tableEntry, tableRow row, tableLog log,
		walLSN BookMark1, walLSN BookMark2, walLSN BookMark3, byte operation,
		int transactionId)
	{
		m_TableEntry = tableEntry;
		m_Row = row;
		m_Log = log;
		m_BookMark1 = BookMark1;
		m_BookMark2 = BookMark2;
		m_BookMark3 = BookMark3;
		m_Operation = operation;
		m_TransactionId = transactionId;
	}
}
