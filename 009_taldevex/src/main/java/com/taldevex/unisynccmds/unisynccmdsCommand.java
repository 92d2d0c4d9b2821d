package com.taldevex.unisynccmds;

import com.taldevex.api.apiResultHeader;
import com.taldevex.buffer.bufferRange;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.replication.replicationLog;
import com.taldevex.replication.replicationRow;
import com.taldevex.replication.replicationRowsEnum;
import com.taldevex.select.selectCommand;
import com.taldevex.table.tableRow;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;

/**
 * Replication synchronisation command (command id 31): UNISYNC NEWSNAPSHOT, JOINSNAPSHOT and
 * NEWUPDATE. Its query holds one block SELECT * FROM table per table named, so a block's index is
 * the table index of its rows and its metadata is that table's.
 *
 * Each row starts with four fixed columns: their count, the transaction id, the operation (I, U,
 * D or C) and the table index; the table's values follow. An update's row holds the values before
 * it; its updated row holds the new value of each column and then one flag per column, Y where
 * the column changed. A commit row has table index -1 and, as its values, the log points to go on
 * from (start, skip, current) as file:offset.
 */
public class unisynccmdsCommand extends selectCommand
{
	private apiResultHeader[] m_MetaData = new apiResultHeader[0];

	// start, skip and current of NEWUPDATE; start of JOINSNAPSHOT
	private expInterface[] m_LogPoints = null;
	private expInterface m_TransactionName = null;

	private replicationRowsEnum m_Changes = null;

	// the log point of a snapshot and the start point it gives; null once its commit row is given
	private walLSN m_Point = null;
	private walLSN m_Start = null;

	unisynccmdsCommand(boolean update)
	{
		if (update)
			setUnisyncUpdateFlag();
		else
			setUnisyncSnapshotFlag();
	}

	public int getCommandId()
	{
		return 31;
	}

	void setMetaData(apiResultHeader[] metaData)
	{
		m_MetaData = metaData;
	}

	void setLogPoints(expInterface[] logPoints)
	{
		m_LogPoints = logPoints;
	}

	void setTransactionName(expInterface name)
	{
		m_TransactionName = name;
	}

	/**
	 * Returns the metadata of all result sets of the command.
	 */
	public apiResultHeader[] fetchAllMetaData() throws dbexcpException
	{
		return m_MetaData;
	}

	/**
	 * A snapshot reads the tables as SNAPSHOT does, under table locks, and writes a replication
	 * record whose LSN is its log point: the changes to go on from are those committed after it,
	 * read from the start point given to JOINSNAPSHOT or else from that record. NEWUPDATE reads the
	 * committed changes from the log points given.
	 */
	public void execute() throws dbexcpException
	{
		if (!dbgaProperties.getPropertiesReplicationEnabled())
			throw new dbexcpException(86042, "UNISYNC");

		walLSN keep;
		if (getUnisyncUpdateFlag())
		{
			collxnVector points = new collxnVector();
			for (int i = 0; i < 3; i++)
				points.addElement(toLSN(m_LogPoints[i]));
			String name = (m_TransactionName == null) ? null : text(m_TransactionName);
			m_Changes = new replicationRowsEnum(walManager.getWalManager(), points, tablesInfo(),
				(name == null) ? null : new bufferRange(name));
			keep = (walLSN) points.elementAt(0);
		}
		else
		{
			super.execute();
			m_Point = new replicationLog((byte) 7, (byte) 27).writeLog();
			m_Start = (m_LogPoints == null) ? m_Point : toLSN(m_LogPoints[0]);
			keep = m_Start;
		}

		// the log from the start point on stays for the next NEWUPDATE
		if (dbgaProperties.getPropertiesReplicationLog())
			ckpointManager.getCheckPointManager().setUnisyncEarliestLSN(keep);
	}

	/**
	 * Fills the next block of rows; returns false when there are no more rows.
	 */
	public boolean fetchBlock(collxnVector rows, collxnVector runOffsetList) throws dbexcpException
	{
		while (rows.size() < dbgaProperties.getPropertyFetchBlockSize())
		{
			collxnIEnumerator values = null;
			if (m_Changes != null)
			{
				if (!m_Changes.hasMoreElements())
					break;
				addChange(rows, runOffsetList, (replicationRow) m_Changes.nextElement());
			}
			else if ((values = fetch(0, 1)) != null)
			{
				collxnVector row = fixedColumns(getCurrentTransaction().getTransactionId(), "I",
					((qexpQueryTop) getQueryExp()).getCurrentQueryBlockIndex());
				while (values.hasMoreElements())
					row.addElement(((expInterface) values.nextElement()).getData().getValue());
				rows.addElement(row);
				runOffsetList.addElement(null);
			}
			else if (m_Start != null)
			{
				rows.addElement(commitRow(getCurrentTransaction().getTransactionId(), m_Start, m_Point,
					m_Start));
				runOffsetList.addElement(null);
				m_Start = null;
			}
			else
				break;
		}
		return rows.size() > 0;
	}

	public void releaseResources() throws dbexcpException
	{
		if (m_Changes != null)
		{
			m_Changes.releaseResources();
			m_Changes = null;
		}
		super.releaseResources();
	}

	public boolean isUnisyncNewSnapshotCommand()
	{
		return getUnisyncSnapshotFlag();
	}

	public boolean isUnisyncNewUpdateCommand()
	{
		return getUnisyncUpdateFlag();
	}

	/**
	 * One entry per table, by table index: the index, schema, table and control page id.
	 */
	private collxnVector tablesInfo() throws dbexcpException
	{
		qexpQueryTop top = (qexpQueryTop) getQueryExp();
		collxnVector tables = new collxnVector();
		for (int i = 0; i < top.getQueryBlockCount(); i++)
		{
			refTable table = (refTable) top.getQueryBlockAt(i).getTableVector().elementAt(0);
			collxnVector info = new collxnVector();
			info.addElement(new Integer(i));
			info.addElement(table.getSchemaName().getStringValue());
			info.addElement(table.getTableName().getStringValue());
			info.addElement(new Integer(table.getTableDef().getFirstPage()));
			tables.addElement(info);
		}
		return tables;
	}

	private void addChange(collxnVector rows, collxnVector runOffsetList, replicationRow change)
		throws dbexcpException
	{
		if (change.getTableEntry() == null)
		{
			rows.addElement(commitRow(change.getTransactionId(), change.getBookMark1(),
				change.getBookMark2(), change.getBookMark3()));
			runOffsetList.addElement(null);
			return;
		}

		int index = ((Integer) change.getTableEntry().elementAt(0)).intValue();
		collxnVector row = fixedColumns(change.getTransactionId(),
			String.valueOf(change.getOperationCode()), index);
		collxnVector updated = (change.getOperationCode() == 'U') ? new collxnVector() : null;
		StringBuffer flags = new StringBuffer();
		tableRow values = change.getRow();
		collxnIEnumerator columns = ((qexpQueryTop) getQueryExp()).getQueryBlockAt(index).expressions();
		while (columns.hasMoreElements())
		{
			refColumn column = ((expColumn) columns.nextElement()).getColumnRef();
			row.addElement(value(column, values.getFieldValue(column.getColumnId())));
			if (updated != null)
			{
				bufferRange newValue = values.getFieldUpdateValue(column.getColumnId());
				updated.addElement(value(column, newValue));
				flags.append((newValue == null) ? 'N' : 'Y');
			}
		}
		if (updated != null)
			updated.addElement(flags.toString());
		rows.addElement(row);
		runOffsetList.addElement(updated);
	}

	private static collxnVector fixedColumns(int transactionId, String operation, int tableIndex)
	{
		collxnVector row = new collxnVector();
		row.addElement(new Integer(4));
		row.addElement(new Integer(transactionId));
		row.addElement(operation);
		row.addElement(new Integer(tableIndex));
		return row;
	}

	private static collxnVector commitRow(int transactionId, walLSN start, walLSN skip, walLSN current)
	{
		collxnVector row = fixedColumns(transactionId, "C", -1);
		row.addElement(start.toString());
		row.addElement(skip.toString());
		row.addElement(current.toString());
		return row;
	}

	/**
	 * The value of a column as read from a log record: null when the record has no field for it.
	 */
	private static Object value(refColumn column, bufferRange field) throws dbexcpException
	{
		if (field == null)
			return null;
		dtInterface data = dtBase.generateDataForSQLDataType(column.getRefDefColumn().getColumnType(),
			column.getRefDefColumn().getColumnLength(), column.getRefDefColumn().getColumnScale());
		data.setBufferRange(field);
		return data.getValue();
	}

	private static String text(expInterface e) throws dbexcpException
	{
		Object value = e.getData().getValue();
		return (value == null) ? null : value.toString();
	}

	/**
	 * A log point as file:offset, the form walLSN.toString gives.
	 */
	private static walLSN toLSN(expInterface e) throws dbexcpException
	{
		String point = text(e);
		try
		{
			int colon = point.indexOf(':');
			return new walLSN(Integer.parseInt(point.substring(0, colon)),
				Integer.parseInt(point.substring(colon + 1)));
		}
		catch (RuntimeException ex)
		{
			throw new dbexcpException(25203, point);
		}
	}
}
