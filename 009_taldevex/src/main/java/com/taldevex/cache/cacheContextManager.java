/*
 * Holds one cacheContext per database in a static table keyed by the lowercased name, so names
 * differing only in case share a context. establishContext creates and registers a context, then
 * initializes the WAL for it.
 */
package com.taldevex.cache;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walManager;

/**
 * Maintain contexts for each database.
 */

public class cacheContextManager 
{

	private static collxnHashtable m_Contexts
								= new collxnHashtable();

	public static void dropContext(cacheContext context)
	{
		
		if(context != null)
			m_Contexts.remove(context.getDatabaseName().toLowerCase());
	}


	public static cacheContext establishContext(String DBName) 
		throws dbexcpException
	{
		
		cacheContext context = null;

		if ((context = getContext(DBName)) == null) { 

			context = new cacheContext(DBName);
			
			m_Contexts.put(DBName.toLowerCase(), context);

			// The context is registered before WAL initialization; if that throws, the finally
			// block removes it so no half-built context stays registered.
			boolean initialized = false;
			try {
				walManager.getWalManager().initialize(DBName.toLowerCase());
				initialized = true;
			} finally {
				if (!initialized)
					m_Contexts.remove(DBName.toLowerCase());
			}
		}

		return context;
	}


	public static cacheContext getContext(String DBName) 
	{
		return (cacheContext)m_Contexts.get(DBName.toLowerCase());
	}


}
