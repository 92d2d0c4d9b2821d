/*
 * Contract shared by commands: a command is executed, may expose result sets that are read by id
 * through describe and fetch, takes bound values for its ? markers, and releases its resources
 * when done.
 */
package com.taldevex.command;

import com.taldevex.api.apiBindParameter;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;

public interface commandInterface
{
	public int getCommandId();

	public int getMarkerListSize();

	public int getResultSetCount()
	throws dbexcpException;

	public int getRowsAffected()
	throws dbexcpException;

    public void execute()
    throws dbexcpException;

    public void releaseResources()
    throws dbexcpException;

    public boolean getResultSetExist()
    throws dbexcpException;

	/**
	 * bindList supplies the values for the markers collected through addMarker.
	 */
	public void bind(apiBindParameter[] bindList)
	throws dbexcpException;

	public collxnIEnumerator describe(int resultSetId)
	throws dbexcpException;
	
	public collxnIEnumerator fetch(int resultSetID, int fetchCount)
	throws dbexcpException;

    // Interface for adding markers for ?'s in the statement
    public void addMarker(expInterface marker);

	// Interface to be called from ri trigger
	public void executeRI(refTable table, int id)
	throws dbexcpException;
}
