package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/**
 * This is the base interface for a temp table.
 */
public interface tableITempTable {

	public int getControlPageId();	
	
	public int getTableType();
	
	/**
	 * Locks the table for the given transaction in the given open mode.
	 */
	public boolean lockTable(transxnBase txnInstance, byte tableOpenMode) 
			throws dbexcpException;

	public int getTxnId();
	
	public void close();

	public void dropTable() throws dbexcpException;
	
}
