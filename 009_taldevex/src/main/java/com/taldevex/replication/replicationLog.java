/*
 * Log record of class type 7 whose record type can mark a replication include's begin or end;
 * writeLog goes through the base class's replication path, and the copying constructor duplicates
 * an existing record.
 */
package com.taldevex.replication;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;

public class replicationLog extends walLogRecord 
{
	//replication log record

	public byte getClassType()
	{
		return 7;
	}

	public replicationLog()
	{
	}

	public boolean isReplicationBeginInclude()
	{
		return getRecType() == 27; 		
	}

	public boolean isReplicationEndInclude()
	{
		return getRecType() == 28; 		
	}

	public replicationLog(byte logType, byte recType)
	{
		setLogType(logType);
		setRecType(recType);
	}
	
	public walLSN writeLog() throws dbexcpException
	{
		return super.writeReplicationLog(getLogType(), getRecType());
	}

	public replicationLog(walLogRecord logRecord) throws dbexcpException
	{
		this();
		duplicate(logRecord);
	}
}
