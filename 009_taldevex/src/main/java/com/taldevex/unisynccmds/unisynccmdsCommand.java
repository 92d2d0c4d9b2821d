package com.taldevex.unisynccmds;

import com.taldevex.api.apiResultHeader;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Replication synchronisation command (command id 31). No statement of this code's grammar
 * creates it; a command of this kind holds the metadata of its result sets and no pending rows.
 */
public class unisynccmdsCommand
{
	private apiResultHeader[] m_MetaData = new apiResultHeader[0];

	public int getCommandId()
	{
		return 31;
	}

	/**
	 * Returns the metadata of all result sets of the command.
	 */
	public apiResultHeader[] fetchAllMetaData() throws dbexcpException
	{
		return m_MetaData;
	}

	/**
	 * Fills the next block of rows; returns false when there are no more rows.
	 */
	public boolean fetchBlock(collxnVector rows, collxnVector runOffsetList) throws dbexcpException
	{
		return false;
	}

	public boolean isUnisyncNewSnapshotCommand()
	{
		return false;
	}

	public boolean isUnisyncNewUpdateCommand()
	{
		return false;
	}
}
