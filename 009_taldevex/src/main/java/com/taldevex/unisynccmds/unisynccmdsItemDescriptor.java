package com.taldevex.unisynccmds;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Result descriptor builder of the synchronisation commands: their result metadata is carried by
 * the command itself (unisynccmdsCommand.fetchAllMetaData), so there is nothing to add here.
 */
public class unisynccmdsItemDescriptor
{
	public void buildUniSyncItemDescriptor(compileContext context) throws dbexcpException
	{
	}
}
