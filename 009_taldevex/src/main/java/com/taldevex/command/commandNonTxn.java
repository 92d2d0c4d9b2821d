/*
 * Base for commands that expose no result sets: the count is zero, describe and fetch return null,
 * and releaseResources does nothing.
 */
package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public abstract class commandNonTxn extends commandBase
{
	public int getResultSetCount()
	throws dbexcpException
	{
		return 0;
	}
	
	public void releaseResources()
	{
	}
	
	public collxnIEnumerator describe(int resultSetId)
	{
		return null;
	}
	
	public collxnIEnumerator fetch(int resultSetID, int fetchCount)
	{
		return null;
	}
}
