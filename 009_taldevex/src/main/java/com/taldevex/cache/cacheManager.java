package com.taldevex.cache;

import com.taldevex.api.apiCache;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnLRUHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dcbpg.dcbpgDCBPage;
import com.taldevex.dcbpg.dcbpgDCBPageFactory;
import com.taldevex.def.defCache;
import com.taldevex.dpage.dpagePageZero;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.exclude.excludeList;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.file.fileGenericFile;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.file.fileNameFilter;
import com.taldevex.jdbc.jdbcConnPoolManager;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.session.sessionManager;
import com.taldevex.spmgr.spmgrFreeListHeaderPage;
import com.taldevex.spmgr.spmgrFreeListHeaderPageFactory;
import com.taldevex.spmgr.spmgrSpaceManager;
import com.taldevex.sprel.sprelManager;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageFactory;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.table.tablePageStatInfo;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walManager;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class cacheManager implements dbgaIDefaults,cacheConstants,
					dbexcpConstants,cachePageTypes
{
	private static cacheManager m_CacheManager = new cacheManager();
	private cacheWriter m_CacheWriter;
	/**
	 * 0x500000 is 5,242,880 bytes; zero disables checkRestrictedVersionSize.
	 */
	private static long m_maxRestrictedEditionSize = 0x500000L; // 5 MB
	/**
	 * Written into page zero at creation and compared with page zero's version on open.
	 */
	private int m_DbVersion = 3;
	private int m_MediaDbVersion;

	collxnLRUHashtable m_lru;
	collxnIntToObjHashtable m_dirtyTable;

	/**
	 * Next prime strictly above the configured size: 100 gives 101, and 101 gives 103. Both tables
	 * are sized with it.
	 */
	int m_max_cache_size = findNextHighestPrime(
			dbgaProperties.getPropertiesCacheSize());

	// when cache grows above this, remove pages
  	int m_targetHighWatermark = (int)(m_max_cache_size * 0.80);	

	// when cache drops below this, stop removing pages
	int m_targetLowWatermark = (int)(m_max_cache_size * 0.65); 	

	int	    m_DefaultPageSize;
	boolean m_isNewDatabase; //database creation
	int     m_currentTxnId;

	cacheContext m_cacheContext;

    	SystemLock	m_gLock = null;

    	int    m_virtual_reads;
    	int    m_virtual_writes;
    	int    m_physical_reads;
    	int    m_physical_writes;

	boolean		m_PrintPageStatRequired = false;
	PrintWriter	m_PageStatLog;
	private boolean m_ReadOnlyMedia = false;

	private static dcbpgDCBPageFactory m_DCBPageFactory = new dcbpgDCBPageFactory();

	private static int EXISTING_PAGE  = 0;
	private static int NEW_PAGE  = 1;
	private static int RECYCLED_PAGE = 2;
	private boolean m_cacheAvailable = true;
	private boolean m_shutdownCalled = false;

	private static String m_JavaVersion;
	private String m_DBFileRWOpenMode;
	private boolean m_UseNewIOSync;
	boolean m_ConPoolMgrRegistered;

	// unsynchronized size of the cache
	private int getApproxCacheSize()
	{
	    	return m_lru.size();
	}

	public final int getCacheSize()
	{
	    	synchronized (m_lru)
		{
            		return m_lru.size();
	    	}
	}

	public final int getDbVersion()			{ return m_DbVersion; }

	public final int getDefaultPageSize()		{ return m_DefaultPageSize; }

	public final int getDefaultPageSizeInK()	{ return m_DefaultPageSize/1024; }

	public final int getMediaDbVersion()		{ return m_MediaDbVersion; }

	public final int getPhysicalReads()		{ return m_physical_reads; }

    	public final int getPhysicalWrites()		{ return m_physical_writes; }

    	public final int getVirtualReads()		{ return m_virtual_reads; }

    	public final int getVirtualWrites()		{ return m_virtual_writes; }

	/**
	 * "rwd" makes content writes synchronous, so syncDataPages then does nothing. The settings are
	 * read when the singleton is built at class load.
	 */
	public cacheManager()
	{
	    	m_JavaVersion = System.getProperty("java.version");
		if (dbgaProperties.getPropertiesCacheSyncWrite())
		{
			m_DBFileRWOpenMode = "rwd";
			m_UseNewIOSync = true;
		}
		else
		{
			m_DBFileRWOpenMode = "rw";
			m_UseNewIOSync = false;
		}
		m_lru = new collxnLRUHashtable(m_max_cache_size);
		m_dirtyTable = new collxnIntToObjHashtable(m_max_cache_size);

		m_DefaultPageSize = dbgaProperties.getPropertiesPageSize();
		fileIdMapManager.getFileIdMapManager().addDefaultPageSize(m_DefaultPageSize/1024);

		m_cacheContext = null;
	    	m_isNewDatabase = false;
	    	m_currentTxnId = 0;
	    	m_virtual_reads = 0;
	    	m_virtual_writes = 0;
	    	m_physical_reads = 0;
	    	m_physical_writes = 0;

		// check to see if the apiCache class is available
		// if so, store the fact since the cache has to be cleared on close
		m_cacheAvailable = !excludeList.getExcludeList().isClassExcluded("apiCache");
	}

	/***
	  * checkRestrictedVersionSize - checks the total disk size the database has
	  * grown to to ensure we keep within limits of the restricted edition
	  */
	public void checkRestrictedVersionSize() throws dbexcpException
	{
		// Throws 50011 when the database size exceeds the limit; a limit of zero skips the check.
		if ((m_maxRestrictedEditionSize != 0) && (spmgrSpaceManager.getSpaceManager().getDatabaseSize(getDefaultPageSize()) > m_maxRestrictedEditionSize))
		{
			Object[] varr = {"4.5 RE build 219",Long.toString(5L)};
			throw new dbexcpException(50011,varr);
		}
	}

	public void closeConPool() throws dbexcpException
	{
		if (m_ConPoolMgrRegistered)
			jdbcConnPoolManager.closePool();
	}

	/***
	  * closeDatabase - close the database. Be sure to flush the dirty buffers
	  * and then do a checkpoint to prevent the use of logs files for recovery
	  * on next db open.
	  */
        
	public final synchronized void closeDatabase() throws dbexcpException
	{
	    	try
		{
			if (m_cacheAvailable)
			{
	            		apiCache.clear(true);
			}

			defCache.removeAllCache();

			/***
			* disconnect all connection pool related connections if registered
			*/
			if(m_ConPoolMgrRegistered)
				jdbcConnPoolManager.resetPoolManager();

			if (m_cacheContext != null)
			{
	            		// With no database attached, it returns at once; the page tables and
	            		// context are kept.
	            		if (m_cacheContext.getDatabase() == null)
				{
					return; //database already closed
		    		}
		    		else if(!(m_cacheContext.getDatabase().getFD()).valid())
				{
	            		}
		    		else
				{
					// get rid of mem buffers for this database
					if (m_CacheWriter != null)
		    			{
	            		    		writeAllBuffersAndCheckpoint(true); 					

					    	if (m_PrintPageStatRequired)
					    	{
						    	// Must run before m_PageStatLog is closed, since printPageStat
						    	// writes to it.
						    	dumpCleanPages(true); //write page stat before cacheWriter dies
						    	m_PageStatLog.close();
					    	}

	            				m_CacheWriter.setStopWork();
	            				// Wakes the writer so it notices the stop flag; join then waits
	            				// for it to finish. An interrupt is swallowed and leaves
	            				// m_CacheWriter set.
	            				m_CacheWriter.setHaveWork(true); //wake up if sleeping

					    	try{
	            					m_CacheWriter.join();
						    	m_CacheWriter = null;
					    	}
	            				catch (InterruptedException ie) {}
					}
	    				closeDatabaseFiles();
					if (m_gLock != null)
					{
					    	m_gLock.shutdown();
					    	m_gLock = null;
					}
	            		}

	            		synchronized (m_lru)
				{
					m_lru.clear();
				}
	            		synchronized (m_dirtyTable)
				{
					m_dirtyTable.clear();
				}

			    	walManager.getWalManager().shutdown();
	        	        cacheContextManager.dropContext(m_cacheContext);
				setCacheContext(null);
	    		} //end if m_cacheContext != null
	    	}
	    	catch (IOException ioe)
	    	{
	        	String error_err = buildDebugInfo("cacheManager: closeDatabase");
	        	sessionManager.getSessionManager();
	        	sessionManager.printDebugInfo(error_err + ioe.getMessage());
            		throw new dbexcpException (50001,ioe.toString());
	    	} //end try-catch
	}

	private void closeDatabaseFiles() throws dbexcpException
	{
	    	m_cacheContext.closeDatabaseFiles();
	    	fileIdMapManager.getFileIdMapManager().close();
	}

	/***
	  * closeDatabaseForce - shuts the log down forcibly, tells the
	  * cacheWriter to stop without writing buffers or checkpointing,
	  * and closes the database. Recovery does the deferred work.
	  */
	public synchronized void closeDatabaseForce() throws dbexcpException
	{
	    	// The WAL is shut down forcibly and the writer is told to stop without being joined.
	    	// Clearing m_CacheWriter makes closeDatabase skip the flush, checkpoint and join,
	    	// leaving that work to recovery on the next open. Expects a cacheWriter to be set.
	    	walManager.getWalManager().shutdownForce();
	    
	    	// wake up cacheWriter and tell it to stop
	    	m_CacheWriter.setStopWork();
	    	m_CacheWriter.setHaveWork(true);
	    	m_CacheWriter = null;
	    	closeDatabase();
	}

	/***
	  * flushDirtyBuffers - writes out all the dirty pages in the cache
	  * (synchronously).
	  */
	private void flushDirtyBuffers() throws dbexcpException
	{
	    	try
		{
	            	// write all the logs before writing the pages
			walManager.getWalManager().writeAllLogRecords(true); //true means flush
	            	int n = 0;
	            	collxnIEnumerator pageEnum = getDirtyPageList();
	    		do
			{
	        		synchronized (m_lru)
		    		{
	        		    	while(pageEnum.hasMoreElements())
			    		{
			        		cacheDirtyObject temp = (cacheDirtyObject)pageEnum.nextElement();
			        		cacheCorePage page = temp.getPage();
			        		if (page.flushable())
			        		{
	                		    		// Checked again because the page may have been cleaned
	                		    		// between the snapshot and this point.
	                		    		if (isDirty(page))
			            			{
		                		    		getDatabaseFile(page.getPageId()).writePage(page);
		                		    		setDirty(page, false);
		                		    		m_physical_writes++;
		                		    		n++;
			            			}
			        		}
		    		    	}
		    		}
	    		} while (pageEnum.hasMoreElements());
		}
	    	catch (java.io.IOException ioe)
		{
	        	String error_msg = buildDebugInfo("cacheManager: flushDirtyBuffers");
	        	sessionManager.getSessionManager();
	        	sessionManager.printDebugInfo(error_msg + ioe.getMessage());
            			throw new dbexcpException (50001,ioe.toString());
	    	}

	}

	/**
	 * Prints to standard output; exceptions are swallowed.
	 */
	public void listCachePages(){
	    	try{
            		synchronized (m_lru)
			{
	        		collxnIEnumerator pageEnum = m_lru.elements();
	        		while(pageEnum.hasMoreElements())
				{
		    			cacheCorePage page = (cacheCorePage)pageEnum.nextElement();
		    			System.out.println(" cache page " + page.getPageId()+page.getDirtyFlag()+page.getRefCount());
				}
			}
	    	}
	    	catch (dbexcpException dbe)
		{
		}
	}

	private void printCacheTable() throws dbexcpException
	{
	    	cacheCorePage page;
	    
            	synchronized (m_lru)
		{
	        	sessionManager.printErrorInfo(" cache Max size " + m_max_cache_size);
	        	collxnIEnumerator pageEnum = m_lru.elements();
	        	while (pageEnum.hasMoreElements())
			{
		    		page = (cacheCorePage)pageEnum.nextElement();
		    		if(page == null)
					break;
		    		sessionManager.printErrorInfo("pageId  " + page.getPageId() +
					" type " + page.getPageType() +
					" refcount " + page.getRefCount() +
					" flushable " + page.flushable() +
					" dirty " + page.getDirtyFlag() +
					" transaction id " + page.getTxnId()
					);
	        	}
		}
	}
    
	public void registerPoolMgr()
	{
		m_ConPoolMgrRegistered = true;
	}

   	/***
	  * setDbCreateFinished -
	  *
	  * this method clears the dbCreateInProgress flag in page zero
	  * and writes page zero out; the boot pass of the creation ends.
	  */
	public final void setDbCreateFinished() throws dbexcpException
	{
	   	// Read as an existing page, cleared, and written at once rather than left for the writer.
	   	dpagePageZero pageZero = (dpagePageZero) getPageZero(0, new dpagePageZeroFactory(), false);
   		pageZero.putDbCreateInProgress(0); //NOT in create
   		forceWrite(pageZero);
   		pageZero.releasePage(); //release resources
   		dbgaMain.clrBootPass(); //NOT in boot pass
	}

    	public void shutdownCalled()
	{
		m_shutdownCalled = true;
	}

	public void syncDataPages() throws dbexcpException
	{
            	// Explicit sync is needed only when the file was not opened "rwd".
            	if(!getUseNewIOSync())
                    getCacheContext().syncDataPages();
	}

	public final void writeAllBuffers() throws dbexcpException
	{
		flushDirtyBuffers();
	}
    
	/***
	  * writeAllBuffersAndCheckpoint - writes out all buffers
	  * (synchronously) and checkpoints the database.
	  */
	public final void writeAllBuffersAndCheckpoint() throws dbexcpException
	{
		writeAllBuffersAndCheckpoint(false);
	}

    	public boolean getUseNewIOSync()
    	{
        	return m_UseNewIOSync;
    	}

    	public boolean isConPoolRegistered()
	{
		return m_ConPoolMgrRegistered;
	}

    	/***
	  * isNewDatabase - returns true if database has been created in this
	  * session
	  */
	public final boolean isNewDatabase()
	{
		return m_isNewDatabase;
	}

	/***
	  * isNewMedia - returns true if the media database version is at least 1
	  */
	public final boolean isNewMedia()
	{
	        return m_MediaDbVersion >= 1;
	}

	/***
	  * isOldDatabase - returns true if database is an older version
	  * NOTE: we will not try to handle the case where they try to open a
	  *       database with a version greater than the current version.
	  *       that is, the current version is the latest (and greatest)
	  *       database.
	  */
	public final boolean isOldDatabase()
	{
		// Media newer than m_DbVersion give false and are treated as current.
		return (m_MediaDbVersion < m_DbVersion);
	}

	public boolean isReadOnlyMedia()
	{
		return m_ReadOnlyMedia;
	}

	public boolean isShutdownCalled()
	{
		return m_shutdownCalled;
	}

	/**
	 * Starts one above minNumber, so the result is always greater. isProbablePrime(5) accepts a
	 * composite with probability at most 1/32.
	 */
	private final int findNextHighestPrime(int minNumber)
	{
		
		while(true)
		{
	    		minNumber++;
	    		BigInteger bigInt = new BigInteger(new Integer(minNumber).toString());
	    		if( bigInt.isProbablePrime(5) )
				return minNumber;
		}
	}

	public static void setPageSize(int PageSize){
		 dbgaProperties.setPropertiesPageSize(PageSize);
	}

	/**
	 * True for equal types, for any requested type 2, or for cached type 6 requested as 5. In
	 * those cases a cached page is handed out without being rebuilt.
	 */
	private boolean assignableBetween( int left, int right)
	{

		if (left == right)
		    	return true;
		else if (right == 2)
		    	return true;
		else if (right == 2 && left != 1)
		    	return true;
		else if (right == 5 && left == 6)
		    	return true;
		else
		    	return false;
	}

	/***
	  * writeAllBuffersAndCheckpoint - writes out all buffers
	  * (synchronously) and checkpoints the database.
	  */
	public final void writeAllBuffersAndCheckpoint(boolean stop)
						  throws dbexcpException
	{
		flushDirtyBuffers();
		ckpointManager.getCheckPointManager().checkPoint(stop);
	}

	/**
	 * Returns false only when opening an existing database whose page zero still shows creation in
	 * progress. An existing file that cannot be written is opened "r": DDL and DML factories are
	 * excluded and locking is disabled. Otherwise the system lock is taken before the file is
	 * opened.
	 */
	private final boolean openDatabaseFile(boolean createFlag)
					   throws dbexcpException
	{
		fileDatabaseFile dbfile = null;

	    	try
		{
	            	File tmp = fileDatabaseFile.constructDatabaseFile (m_cacheContext.getDatabaseName());
			String flags = m_DBFileRWOpenMode;
			if(!createFlag && !tmp.canWrite()){
				flags = "r";
				m_ReadOnlyMedia = true;
				// read-only media: no DDL or DML
				excludeList.getExcludeList().excludeClass("parseDDLfactoryEntries");
				excludeList.getExcludeList().excludeClass("parseDMLfactoryEntries");
				//other DML modifications covered by the parseDMLfactoryEntries check.
				dbgaProperties.setPropertyLockDisable(true);
			}
			else{
				verifyFileLock(m_cacheContext.getDatabaseName(),
					       dbgaProperties.getPropertiesDatabaseHome());
			}

			try{
				dbfile = new fileDatabaseFile (tmp, getDefaultPageSizeInK(), flags);
			}catch(IllegalArgumentException iae){
			    	// fall back to "rw" when the "rwd" mode is rejected
				if(flags.equals("rwd"))
				{
					m_DBFileRWOpenMode = "rw";
			    		flags = "rw";
			    		m_UseNewIOSync = false;
			    		dbfile = new fileDatabaseFile(tmp, getDefaultPageSizeInK(), flags);
	            		}
			    	else throw iae;
			}

	            	// Attached before page zero is read, because page reads go through
	            	// m_cacheContext.
	            	m_cacheContext.setDatabase(dbfile);
	            	dpagePageZero pageZero = (dpagePageZero) getPageZero(0, new dpagePageZeroFactory(), false);
	            	m_MediaDbVersion = pageZero.getDbVersion();

			/***
			  * the database creation may not have completed, so check
			  * first thing
		  	*/
			if ((!createFlag) && (pageZero.getDbCreateInProgress()==1))
			{
		    		return false; //quit now
			}

            		/***
                  	 *  the page size stored in page zero may differ from the
			 *  configured page size. In this case, use the page size
			 *  the database was created with.
                  	 */
		    	boolean needToReset = false;
		    	// The stored page size wins only when the media version equals the current
		    	// version. Example: page zero says 8 while 4 is configured, so m_DefaultPageSize
		    	// becomes 8192 and the file is reopened with 8K pages.
		    	if ((m_MediaDbVersion == m_DbVersion) && (pageZero.getFilePageSize() != getDefaultPageSizeInK())){
		    		m_DefaultPageSize = pageZero.getFilePageSize()*1024;
		    		needToReset = true;		    
                    	}
		
            		// register the default page size with the file id map manager
            		fileIdMapManager.getFileIdMapManager().addDefaultPageSize(m_DefaultPageSize/1024);
		

		    	pageZero.releasePage(); //release before reset

		    	if (needToReset) {
				dbfile.close();
		    		dbfile = new fileDatabaseFile(tmp, getDefaultPageSizeInK(),
						(tmp.canWrite()) ? m_DBFileRWOpenMode : "r");
	            	}

			if( m_PrintPageStatRequired )
			{
				m_PageStatLog = new PrintWriter(new FileOutputStream( "PointBasePageStat.log", true), true);  
			}

		}
		catch (java.io.IOException ioe)
		{
	    		String error_err = buildDebugInfo("cacheManager: openDatabaseFile");
	    		sessionManager.getSessionManager();
	    		sessionManager.printDebugInfo(error_err + ioe.getMessage());
            		throw new dbexcpException (50001,ioe.toString());
		}
		// Set again because a page size reset replaced dbfile with a reopened file.
		m_cacheContext.setDatabase(dbfile);

		return true;
	} // end openDatabaseFile

	public final cacheContext getCacheContext()
	{
		return m_cacheContext;
	}

	/**
	 * rem is how far the cache still sits above the low watermark after the first pass. If the
	 * dirty pages written cover rem, one more clean pass evicts them. Otherwise all log records
	 * are flushed so more pages become flushable, and a fresh candidate list is written and
	 * evicted. Example: size 90, low 65 gives rem 25.
	 */
	final void makeRoom(cacheContext whatContext) throws dbexcpException 
	{
	    	cacheCorePage pg[] = null;
	    	int rem = 0;

	    	pg = dumpCleanPages();
	    	rem = getCacheSize() - m_targetLowWatermark;
	    	if ((pg != null) && (rem >= 0))
		{
	        	int pcount = writeDirtyPages(pg);
	        	if (pcount >= rem)
            			dumpCleanPages();
	        	else 
		    	{
		        	// flush all log records, then retry the dirty pages
		        	walManager.getWalManager().writeAllLogRecords(true);
		        	writeDirtyPages(dumpCleanPages());
	            		dumpCleanPages();
	        	}
	    	} //end if pg
	}

	public final void setCacheContext(cacheContext cc)
	{
	    	m_cacheContext = cc;
	}

	private cacheCorePage[] dumpCleanPages() throws dbexcpException
	{
	    	return dumpCleanPages(false);
	}

	private final cacheCorePage queryCache(int pageId)
	{
		synchronized (m_lru)
		{
	        	return m_lru.getPage(pageId);
	    	}
	}

	/***
	  * forceWrite - writes a page to disk immediately and marks it clean.
	  * Outside the boot pass, all log records are flushed first when the
	  * page (other than page zero) is not yet flushable.
	  */
	public final void forceWrite(cacheCorePage page) throws dbexcpException
	{
	   	try
		{
	            	if(dbgaMain.getBootPass() == 0 && page.getPageId() != 0){
	            		if(!walManager.getWalManager().pageFlushable(page))
                            		walManager.getWalManager().writeAllLogRecords(true);
                        }
	            	synchronized (m_lru)
		    	{
				getDatabaseFile(page.getPageId()).writePage(page);

				setDirty(page, false);
			}
	    	}
	    	catch (java.io.IOException ioe)
		{
	        	String error_msg = buildDebugInfo("cacheManager: forceWrite");
	        	sessionManager.getSessionManager();
	        	sessionManager.printDebugInfo(error_msg + ioe.getMessage());
            			throw new dbexcpException (50001,ioe.toString());
	    	}
	}

	/**
	 * Must be called before a page is changed. Page zero throws 50003 and null throws 50002. The
	 * transaction id stamped on the page is only ever raised.
	 */
	public final void prepareForModify(cacheCorePage page) throws dbexcpException
    {
        if (page != null)
        {
            if (page.getPageId() == 0)
            {
                sessionManager.getSessionManager();
                sessionManager.printErrorInfo("PageZeroNotAllowed error");
                throw new dbexcpException(50003);
            }

            setDirty(page, true);
            m_virtual_writes++;

            // stamp the page with the current transaction id if it is older
            if (page.getTxnId() < m_currentTxnId)
		page.putTxnId(m_currentTxnId);
        }
        else
		throw new dbexcpException (50002);
    }

	/**
	 * The ref count changes under m_lru, the same lock the eviction scans hold.
	 */
	public final void releasePage(cacheCorePage page) throws dbexcpException
    {
        if (page != null)
            synchronized (m_lru)
            {
                page.decRefCount();
            }
        else
            throw new dbexcpException (50002);
    }

	private final boolean isDirty(cacheCorePage page)
	{
		return page.getDirtyFlag();
	}

	/**
	 * Removing a page from the cache also removes it from the dirty table, so later flushes never
	 * write an evicted page.
	 */
	public final void setCached(cacheCorePage page, boolean caching)
	{
	    	synchronized (m_lru)
		{
			if (caching)
			{
        	        	m_lru.put(page.getPageId(), page);
			}
			else
			{
        	        	m_lru.remove(page.getPageId());
				setDirty(page, false);
			}
	    	}
	}

	/***
	  * setDirty - adds and removes pages to and from dirty pages collection. This setDirty
	  * marks the page dirty by marking the page field. Page
	  * validity (=> ref count) is managed by the client caller
	  */
	final void setDirty(cacheCorePage page, boolean markDirty)
	{
	    	synchronized (m_dirtyTable)
		{
			if ( markDirty )
			{
				if (!isDirty(page))
				{
					m_dirtyTable.put(page.getPageId(),
					      new cacheDirtyObject(page, walManager.getWalManager().getNextLSN()));
					page.setDirtyFlag(true);
				}
			}
			else
			{
				m_dirtyTable.remove(page.getPageId());
				page.setDirtyFlag(false);
			}
	    	}
	}


	/**
	 * Evicts clean, flushable pages while the cache is above the low watermark, and collects
	 * dirty, flushable pages for writing. Returns null when there is nothing to remove. Otherwise
	 * it returns an array filled from the front, which may hold only nulls. printAll removes every
	 * clean, flushable page.
	 */
	public cacheCorePage[] dumpCleanPages(boolean printAll) throws dbexcpException
	{
	    	int diff = getCacheSize() - m_targetLowWatermark;
	    	collxnVector bufVec = null;

		if (m_PrintPageStatRequired)
		{
			bufVec = new collxnVector();
		}

	 	if (printAll)
	    		diff = m_max_cache_size;

	    	if (diff <= 0)
			return null;

	    	int dirty_count = 0;
	    	// Example: max 101 gives safetyLimit 50 and an array of 51 slots; dirty pages beyond
	    	// that are not collected.
	    	int safetyLimit = m_max_cache_size/2;
	    	cacheCorePage dirty[] = new cacheCorePage[safetyLimit+1];

	    	synchronized (m_lru)
		{
	        	collxnIEnumerator enum1 = m_lru.elements();
	        	while(enum1.hasMoreElements())
			{
            			cacheCorePage pg = (cacheCorePage)enum1.nextElement();
            			if (!pg.flushable())
                			continue;
            			if (isDirty(pg))
			    	{
                		       	if (dirty_count <= safetyLimit)
                		       	{
                    				dirty[dirty_count++]=pg;
		       				continue;
		       			}
                    			else
                        			continue;
            			}
            			else
			    	{
                			setCached(pg, false);
					if(m_PrintPageStatRequired)
                				bufVec.addElement(pg);

                			// The test happens before the decrement, so up to diff + 1 pages are
                			// evicted. Example: size 90, low watermark 65 gives diff 25 and 26
                			// evictions.
                			if (diff-- <= 0)
                   				break;
            			}
	        	}
		}

		if (m_PrintPageStatRequired)
		{
			printPageStat(bufVec);
		}

	    	return dirty;
	}


	/**
	 * The array is filled from the front, so the loop stops at the first null. Non-flushable or
	 * already clean pages are skipped. The log is not flushed here. Returns the number written, or
	 * 0 for null.
	 */
	private int writeDirtyPages(cacheCorePage dirty[])
					throws dbexcpException
	{
	    	cacheCorePage pg = null;
	    	int count = 0;

	    	if (dirty == null)
			return count;

	    	int dirtyLen = dirty.length;
	    	try
		{
            		synchronized (m_lru)
		    	{
				for (int i = 0; ((i < dirtyLen) && (dirty[i] != null)); i++, pg = null)
		        	{
		            		pg = dirty[i];
		            		// only flushable pages that are still dirty are written
		            		if (pg.flushable() && isDirty(pg))
				    	{
		                		getDatabaseFile(pg.getPageId()).writePage(pg);
		                		setDirty(pg, false);
		                		m_physical_writes++;
		                		count++;
					}
				}
			}
	    	}
	    	catch (java.io.IOException ioe)
		{
	        	String error_msg = buildDebugInfo("cacheManager: writeDirtyPages");
	        	sessionManager.getSessionManager();
	        	sessionManager.printDebugInfo(error_msg + ioe.getMessage());
             		throw new dbexcpException (50001,ioe.toString());
	    	}

	    	return count;
	}

	public static cacheManager getCacheManager()
	{
		return m_CacheManager;
	}

	public cacheWriter getCacheWriter()
	{
		return m_CacheWriter;
	}

	/***
	  * getDirtyPageList -
	  *
	  * returns an enumerator over a copy of all the dirty page objects
	  * taken into a separate vector.
	  */
	public final collxnIEnumerator getDirtyPageList() throws dbexcpException
    {
		int size= m_dirtyTable.size();
		collxnIEnumerator anEnumeration;
        collxnIEnumerator retEnumerator;
		collxnVector listAlias;

		listAlias= new collxnVector(size);

		synchronized (m_dirtyTable)
		{
		    anEnumeration= m_dirtyTable.elements();

            while (anEnumeration.hasMoreElements())
            {
				listAlias.addElement(anEnumeration.nextElement());
            }
	    }
	
        retEnumerator = listAlias.elements();
        return retEnumerator;
    }


	public collxnVector getAllDatabaseFileNames() throws dbexcpException
	{
		return getCacheContext().getAllDatabaseFileNames();
	}


    // returns the list of databases found in the database home directory
	public static collxnVector getPossibleDatabases() throws dbexcpException
    {
        collxnVector dbNames = new collxnVector();


            File f = new File(dbgaProperties.getPropertiesDatabaseHome());
            if (!f.isDirectory())
                throw new dbexcpException (50001);
            String list[] = f.list();
            for (int i=0;i<list.length;i++)
            {
                if (list[i].endsWith(".dbn"))
				{
			    	int eix = list[i].indexOf('.');
					dbNames.addElement(list[i].substring(0,eix));
                }
            }

        return dbNames;
    }

	/**
	 * Writes a header with the time, maximum size and eviction count, then details only for
	 * internal page types 10 and 11. Exceptions are swallowed.
	 */
	private void printPageStat(collxnVector pageVector)
	{
		try
		{
			StringBuffer strbuf = new StringBuffer();
			strbuf.append(new Date(System.currentTimeMillis()));
			strbuf.append("  Cache Max Size ");
			strbuf.append(m_max_cache_size);
			strbuf.append(" Number of Buffers removed from cache ");
			strbuf.append(pageVector.size());
			m_PageStatLog.println(strbuf.toString());

			collxnIEnumerator pageEnum = pageVector.elements();
		    	while (pageEnum.hasMoreElements())
			{
				cacheCorePage cpage = (cacheCorePage)pageEnum.nextElement();
				int type = cpage.getInternalPageType();
				// only internal page types 10 and 11 are reported
				if(type != 10 && type != 11)
					continue;
				tablePageStatInfo pinfo = new tablePageStatInfo(cpage);
				String outstr = pinfo.toString();
				m_PageStatLog.println(outstr);
			}

		}
		catch (dbexcpException dbe)
		{
		}
	}

	/**
	 * Opened on first use and kept in the context for that page id. The page size comes from the
	 * page id's file id map. Read-only media always open "r".
	 */
	fileDatabaseFile getDatabaseFile(int pageId)
		throws dbexcpException
	{
		fileDatabaseFile dbfile = null;
		dbfile = m_cacheContext.getDatabaseFile(pageId);
		if (dbfile == null)
		{
			try
			{
				File tmp = fileDatabaseFile.constructDatabaseFile (m_cacheContext.getDatabaseFileName(pageId));
				if (!tmp.exists())
				{
				}
				String flags = (m_ReadOnlyMedia) ? "r" : m_DBFileRWOpenMode;
				dbfile = new fileDatabaseFile (tmp, fileIdMapManager.getFileIdMapManager().getPageSizeInK(new fileIdMap(pageId).getPageSizeId()), flags);
				m_cacheContext.setDatabaseFile(dbfile, pageId);
			}
			catch (java.io.IOException ioe)
			{
				String error_err = buildDebugInfo("cacheManager: getDatabaseFile");
				 sessionManager.getSessionManager();
				 sessionManager.printDebugInfo(error_err +
								ioe.getMessage());
				 throw new dbexcpException (50001,ioe.toString());
			}
		}
		return dbfile;
	}

	private final recoveryManager getRecoveryManager()
	{
		return recoveryManager.getRecoveryManager();
	}


	private final sessionManager getSessionManager()
	{
		return sessionManager.getSessionManager();
	}

	private final transxnBase getCurrentTransaction()
	{
		return getTxnManager().getCurrentTransaction();
	}

	private final transxnManager getTxnManager()
	{
		return transxnManager.getTxnManager();
	}

	public final String getCurrentDatabase() throws dbexcpException
	{
	    	return m_cacheContext.getDatabaseName();
	}

	public static String getJavaSpecificationVersion()
	{
		return m_JavaVersion;
	}

	public final String getOpenDatabaseName() throws dbexcpException
	{
		if ((m_cacheContext == null) || (m_cacheContext.getDatabase() == null))
		{
		    	return null;
		}
		else
		{
			return m_cacheContext.getDatabaseName();
		}
	}

	/***
	  * toString - tells state of internal cache, cache hits, misses,
	  * etc.
	  */
	public final String toString()
	{
		StringBuffer sbuff;
		try
		{
			sbuff = new StringBuffer();
			sbuff.append("*** cacheManager...\n");
			sbuff.append("There are ");
			sbuff.append(m_lru.size());
			sbuff.append(" entries in the cache, of which ");
			sbuff.append(m_dirtyTable.size());
			sbuff.append(" are dirty.\n");

			cacheCorePage page;

			// leaves everything in cache
			collxnIEnumerator pageEnum = m_lru.elements();
			while (pageEnum.hasMoreElements())
			{
				page = (cacheCorePage)pageEnum.nextElement();
				sbuff.append("Page: ");
				sbuff.append(page.getPageId());
				sbuff.append(" ... type: ");
				sbuff.append(page.getPageType());
				sbuff.append((isDirty(page)) ? " ... DIRTY\n" : " ... CLEAN\n");
			}
			sbuff.append("\n");
			sbuff.append("vr: " + getVirtualReads() +
					", pr: " + getPhysicalReads());
			sbuff.append(", vw: " + getVirtualWrites() +
					", pw: " + getPhysicalWrites());
			sbuff.append("\n");
			sbuff.append("read efficiency: " + ((getVirtualReads() == 0) ? "n/a" : String.valueOf(100 * (getVirtualReads() - getPhysicalReads()) / getVirtualReads())));
			sbuff.append(", write efficiency: " + ((getVirtualWrites() == 0) ? "n/a" : String.valueOf(100 * (getVirtualWrites() - getPhysicalWrites()) / getVirtualWrites())));
			return sbuff.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/***
	  * deleteDatabase - delete all files assoc. with a database (given its name):
	  * the log files, the database files and the error and debug logs.
	  */
	public final void deleteDatabase(String dbName) throws dbexcpException
	{
		fileIdMapManager.getFileIdMapManager(); //make sure it's opened
        	setCacheContext(cacheContextManager.establishContext(dbName));

		walManager.getWalManager().deleteAllLogFiles();

        	File f = fileDatabaseFile.constructDatabaseFile(m_cacheContext.getDatabaseName());
		//delete db files
		f.delete();

		// delete attached files
		File ff = fileDatabaseFile.getHomeDir();
		String fl[] = ff.list(new fileNameFilter(dbName.toLowerCase()+"$"));
		for(int j=0;j<fl.length;j++){
			if(fl[j].endsWith(".dbn")){
				File f1 = new File(ff,fl[j]);
				f1.delete();
			}
		}
		
		f = new File(ff, m_cacheContext.getDatabaseName().toLowerCase() + "_Error.log");
		f.delete();
		f = new File(ff, m_cacheContext.getDatabaseName().toLowerCase() + "_Debug.log");
		f.delete();
		f = new File(ff, m_cacheContext.getDatabaseName().toLowerCase() + "_Debug_save.log");
		f.delete();
		cacheContextManager.dropContext(m_cacheContext);
		setCacheContext(null);
	}

	public final boolean isDatabaseOpen(String dbName) throws dbexcpException
	{
        	// Names are compared ignoring case, and a file must be attached.
        	if ((m_cacheContext != null) && (m_cacheContext.getDatabase() != null) && (dbName.equalsIgnoreCase(m_cacheContext.getDatabaseName())))
		    return true;
		else
		    return false;
	}

	/***
	  * createDatabase - establish basic data superstructure necessary for
	  * a database: page zero, the DCB page, the free list header page and
	  * the catalog header page. The database is closed afterwards.
	 */
	public final void createDatabase(String dbName, boolean csData)
    		throws dbexcpException
	{
        	// Data creation needs the DDL/DML parse factories and the table and insert commands;
        	// any excluded class throws 90003.
        	if (csData)
		{
		    //check to see if the classes needed for creating
	            //tables and inserting data are available
	            
            	    boolean oCparseEntries = excludeList.getExcludeList().isClassExcluded("parseDDLfactoryEntries");
           	    boolean oIparseEntries = excludeList.getExcludeList().isClassExcluded("parseDMLfactoryEntries");
            	    boolean oCTableEntries = excludeList.getExcludeList().isClassExcluded("ctableCommand");
            	    boolean oIDataEntries = excludeList.getExcludeList().isClassExcluded("insertCommand");
            	    if (oCparseEntries || oIparseEntries
			|| oCTableEntries || oIDataEntries)
		    	{
			    	throw new dbexcpException (90003, new Object[] {dbName});
		    	}
		}

		openDatabase(dbName, true);
		cacheIPageFactory hdcbPageFactory = new dcbpgDCBPageFactory();
		cacheIPageFactory headerP3PageFactory = new spmgrFreeListHeaderPageFactory();
		cacheIPageFactory syscatHeaderPageFactory = new syscatHeaderPageFactory();
		dcbpgDCBPage dcbPage;
		spmgrFreeListHeaderPage headerPage;
		syscatHeaderPage syscHdrPage;

		//flip the bootPass switch to signal this is the initial boot creation
		dbgaMain.setBootPass(1);

		//create page 0 with the in-create flag set
		dpagePageZero pageZero = (dpagePageZero) getPageZero(0, new dpagePageZeroFactory(), true);
		pageZero.putDbCreateInProgress(1); //is in_create
		pageZero.putDbVersion(this.getDbVersion()); //add compatibility byte
		pageZero.putFilePageSize(getDefaultPageSizeInK()); //put default page size (in k)
		forceWrite(pageZero);

		//set db version so future db opens can recognize compatibility issues
		m_MediaDbVersion = this.getDbVersion();

		//creating a DataPageDCB
		dcbPage = (dcbpgDCBPage) getNewPage(1, hdcbPageFactory);
		// The reference is dropped before the write; forceWrite writes the page whatever its ref
		// count.
		dcbPage.releasePage();
        	forceWrite(dcbPage);

		//create space statistics page
		headerPage = (spmgrFreeListHeaderPage) getNewPage(2, headerP3PageFactory);
		headerPage.releasePage();
        	forceWrite(headerPage); //space manager force-writes space pages
		getSessionManager().addSession(dbName);
		transxnManager txnMgr = getTxnManager();
        	txnMgr.startTransaction();
		syscHdrPage = (syscatHeaderPage) getNewPage(3, syscatHeaderPageFactory);
		syscHdrPage.releasePage();
		forceWrite(syscHdrPage);

		// Add a file id map entry for the current default page size.
		fileIdMapManager.getFileIdMapManager().addDefaultPageSizeToCatalog();

		// commit the creation and close the database
		new transxnCommit().execute();
		getSessionManager().deleteSession();
		closeDatabase();
		return;
	}

	/***
	  * openDatabase - (startup) determine if database is already open
	  * if not, determine if it can be opened, then do so in the following
	  * steps: establish context, open database, recover, upgrade
	  */
	public final synchronized boolean openDatabase(String dbName, boolean createFlag)
			throws dbexcpException
	{
		return openDatabase(dbName, createFlag, true);
	}
	
	/**
	 * If the database is already open, only the context is re-established and true is returned.
	 * With doRecovery false, it returns right after the file is opened, with no recovery or
	 * upgrades.
	 */
	public final synchronized boolean openDatabase(String dbName, boolean createFlag, boolean doRecovery)
					throws dbexcpException
	{
	    	boolean result = true;

	    	// initialization
	    	m_currentTxnId = 0; //not in cache; may be in middle of creation
            File f = fileDatabaseFile.constructDatabaseFile(dbName);

       	    	if (createFlag)
			walManager.getWalManager().setNewDB(true);

		// make sure the database file exists
		if ( !createFlag && !f.exists() )
		{
			if(sessionManager.getSessionManager().getNewEmbeddedFlag())
				throw new dbexcpException(50006, new Object[] {dbName, dbgaProperties.getPropertiesDatabaseHome()});
			else
				throw new dbexcpException(50007, new Object[] {dbName});
		}
    	
	    	setCacheContext(cacheContextManager.establishContext(dbName));

            // nothing more to do if the database is already open
            if (!isDatabaseOpen(dbName))
	    	{
			// The cacheWriter starts before the file is opened, and only for writable files or
			// creation. Read-only media run without one, so getPage frees pages itself.
			if(f.canWrite() || createFlag){
				startCacheWriter(m_CacheManager, getCacheContext());
			}

            		boolean suc;
            		try
            		{
            			suc = openDatabaseFile(createFlag);
            		}
            		catch (dbexcpException dbe)
            		{
            			stopCacheWriterAfterFailedOpen();
            			throw dbe;
            		}
            		catch (RuntimeException re)
            		{
            			stopCacheWriterAfterFailedOpen();
            			throw re;
            		}
		    	if (!createFlag && (!suc)) // page zero indicates creation in progress
		    	{       
		        	// Creation was interrupted, so the database is closed and the open refused.
		        	closeDatabase();
		        	return false;
		    	}
		    
		    	if (!doRecovery)
					return true;

		    	// recover after successful openDatabaseFile, but only if not a new database
		    	if (!createFlag)
		    	{	
				// recovery runs with the file id map manager in recovery mode
				fileIdMapManager.getFileIdMapManager().setRecovery(true);
				getRecoveryManager().recovery();
				fileIdMapManager.getFileIdMapManager().setRecovery(false);
				fileIdMapManager.getFileIdMapManager().initialize();
				
				// checkpoint before and after releasing space
				ckpointManager.getCheckPointManager().checkPoint(false);
				
			  	sprelManager.getSprelManager().releaseSpace(dbName);
				
			  	ckpointManager.getCheckPointManager().checkPoint(false);
			}

			//upgrade the catalog when SYSTABLES does not have table id 2
            if (!createFlag && syscatStatic.getTable("POINTBASE","SYSTABLES").getTableId() != 2)
			{
				cdbaseCommand.upgradeCatalog(dbName);
				//reset cache
				openDatabase(dbName, createFlag);
			}

			// convert view tables and upgrade the file id map when
			// SYSCOLUMNS still has an ISINSERTABLE column
			if (!createFlag && syscatStatic.getColumnId(27,"ISINSERTABLE") != -1)
			{
				cdbaseCommand.convertViewTables(dbName);
				fileIdMapManager.getFileIdMapManager().upgradeTo4_1(dbName);
				openDatabase(dbName,createFlag);
			}

			/***
			  * a PUBLIC schema with schema id 5 marks a catalog that needs
			  * the 4.2 upgrade
			 */
			if(!createFlag)
			{
				syscatSchemata schemas = new syscatSchemata();
				schemas.putSchemaName("PUBLIC");
				if(schemas.selectRow(1) && schemas.getSchemaId() == 5)
				{
					cdbaseCommand.upgradeTo4_2(dbName);
					openDatabase(dbName,createFlag);
				}
			}

			if (!createFlag && cdbaseCommand.upgradeTo4_3_Needed())
			{
				cdbaseCommand.upgradeTo4_3(dbName, null);
				openDatabase(dbName,createFlag);
			}

			if (!createFlag && cdbaseCommand.upgradeTo4_4_Needed())
			{
				cdbaseCommand.upgradeTo4_4(dbName, null);
				openDatabase(dbName,createFlag); //reset cache
			}
			
			if (!createFlag && cdbaseCommand.upgradeTo4_5_Needed(dbName))
			{
				cdbaseCommand.upgradeTo4_5(dbName, null);
				openDatabase(dbName,createFlag); //reset cache
			}
	    	}
	    	return result;
	}
    

	// write out the flushable dirty pages in the vector
    
	private void writePages(Vector v) throws dbexcpException
    {
		// page whose latch is currently held, released in finally on error
		cacheCorePage currPage = null;
		int count = 0;
		try
	    	{
            	    	synchronized (m_lru)
		    	{
				Enumeration e = v.elements();
				while (e.hasMoreElements())
		        	{
	            			cacheCorePage pg = (cacheCorePage)e.nextElement();
	            			if (pg.tryGetLatch((byte) 1))
		            		{
	                		    	currPage = pg;

						if ((pg.flushable()) && (isDirty(pg)))
						{
							getDatabaseFile(pg.getPageId()).writePage(pg);
							setDirty(pg, false);
							m_physical_writes++;
							count++;
						}

						pg.releaseLatch();
		    	        		currPage = null;
	            		    }
        			}
			}
        	}
        	catch (java.io.IOException ioe)
	    	{
            		String error_msg = buildDebugInfo("cacheManager: writePages");
            		sessionManager.getSessionManager();
            		sessionManager.printDebugInfo(error_msg +
					ioe.getMessage());
		 	throw new dbexcpException (50001,ioe.toString());
        	}
		finally
		{
			if (currPage != null)
			{
				currPage.releaseLatch();
				currPage = null;
			}
		}
	}

	/**
	 * At most one writer; a second call only prints a message.
	 */
	private void startCacheWriter(cacheManager cmanager, cacheContext cc)
	{
	    	if(m_CacheWriter == null)
            	{
                	m_CacheWriter = new cacheWriter(cmanager, cc);
                	m_CacheWriter.start();
	    	}
	    	else
                	System.out.println(" CacheWriter already started ");
	}

	private void stopCacheWriterAfterFailedOpen()
	{
	    	if (m_CacheWriter != null)
	    	{
	    		m_CacheWriter.setStopWork();
	    		m_CacheWriter.setHaveWork(true); //wake up if sleeping
	    		try {
	    			m_CacheWriter.join();
	    		}
	    		catch (InterruptedException ie) {}
	    		m_CacheWriter = null;
	    	}
	}

	/***
	  * createPage - this method is responsible for creating a
	  * page of the specified type either when, the page requested is not in
	  * the cache or when the page is of incompatible type and has to be
	  * converted.
	  */
	private final cacheCorePage createPage( int pageId,
		                                cacheIPageFactory factory
				                )throws dbexcpException
	    {
	    cacheCorePage newPage = null;

            if (factory != null)
            {
        	newPage = factory.makePage(pageId);
        	newPage.setPageFactory (factory);
        	newPage.putTxnId(m_currentTxnId);
            }
            else
        	throw new dbexcpException(50005);
            return newPage;
	    }

	/***
	  * getNewPage, getPage, getRecycledPage - return a page through the cache
	  */
    
	public final cacheCorePage getNewPage(int pageId,
	                                          cacheIPageFactory factory)
			throws dbexcpException
	{
		return getPage(pageId, factory, NEW_PAGE, false);
	}
    
    
	public final cacheCorePage getPage(int pageId, cacheIPageFactory factory)
			throws dbexcpException
	{
		return getPage(pageId, factory, EXISTING_PAGE, false);
	}
 
	public final cacheCorePage getRecycledPage(int pageId,
	                                          cacheIPageFactory factory)
			throws dbexcpException
	    {
		return getPage(pageId, factory, RECYCLED_PAGE, false);
    	}

	/**
	 * Called only from getPage. Returns null when the page is not cached and the cache already
	 * holds m_max_cache_size pages, so the caller can make room and retry. Every page returned has
	 * its ref count raised by one, and the caller must give it back with releasePage.
	 */
	private final cacheCorePage getPageLocal( int pageId,
					cacheIPageFactory factory,
					int whichKind
				   ) throws dbexcpException
	{
		cacheCorePage page;   // back from cache
		byte pgBytes[];
		boolean pgDirty;
		int     pgSize;
		int     pgRefCount;

		synchronized (m_lru)
		{
			pgBytes = null;
			pgDirty = false;
			pgSize = 0;
			pgRefCount = 0;

			page = null;
			if ((page=queryCache(pageId)) != null)
			{
				// A recycled page never reuses the cached copy. A dirty copy is written first, and
				// its write errors are only logged. The copy is then evicted, and a fresh page is
				// built without reading the disk.
				if(whichKind == RECYCLED_PAGE)
				{
					if (isDirty(page))
					{
                        try
			{
							// write all log records first if the page
							// is not yet flushable
							if (!page.flushable())
								walManager.getWalManager().writeAllLogRecords(true);

							getDatabaseFile(pageId).writePage(page);
                        }
                        catch (java.io.IOException ioe)
                        {
                            String error_msg = buildDebugInfo("cacheManager: pageLocal: recycled page ");
                            sessionManager.getSessionManager();
                            sessionManager.printErrorInfo(error_msg + ioe.getMessage());
                        }
					}
					setCached(page, false);
					setDirty(page, false);
					page = null;
				}
				else // if (whichKind == EXISTING_PAGE || whichKind == NEW_PAGE)
				{
					if (factory.getPageType() != page.getPageType())
					{
						// For a new page of a different type, the old copy is evicted and marked
						// clean before it is written. Write errors here throw 50001.
						if(whichKind == NEW_PAGE)
						{
							setCached(page, false);
							setDirty(page, false);
                            try{
							getDatabaseFile(pageId).writePage(page);
								page = null;
                            }
                            catch (java.io.IOException ioe)
						{
							String error_err = buildDebugInfo("cacheManager: pageLocal: convert page type");
							sessionManager.getSessionManager();
							sessionManager.printDebugInfo(error_err + ioe.getMessage());
							throw new dbexcpException(50001);
                            }
						}
						else 
						{
							// For an existing page of an incompatible type, the bytes, dirty flag,
							// size and ref count move to a page built by the requested factory.
							// Current holders' references are therefore carried over, and the old
							// object leaves the cache.
							if (!assignableBetween(page.getPageType(), factory.getPageType()))
							{
								page.synchronizeDataBlock(1);

								// take the bytes from the page to read over back into the
								// new page

								pgBytes = page.getBytes();
								pgDirty = page.getDirtyFlag();
								pgSize = page.getPageSize();
								pgRefCount = page.getRefCount();
								setCached(page, false);
								page = null;
							} 
						}
					}
				}

			}

			if (page == null)
			{
				if (getCacheSize() > m_targetHighWatermark)
				{
					if (m_CacheWriter != null 
					    && !m_CacheWriter.getApproxHaveWork())
						m_CacheWriter.setHaveWork(true);
				}

				// Compared for equality with the maximum, so a full cache returns null here
				// instead of evicting inline.
				if (getCacheSize() == m_max_cache_size)
				{
					return null; // page is null so getPage will flush
				} 
	
				try
				{

				page = createPage(pageId, factory);
				/***
				  * new and recycled pages are not read from disk; other
				  * pages take the bytes of the replaced page or are read
				  * from the database file.
				  */
	
				if ((whichKind == RECYCLED_PAGE) || (whichKind == NEW_PAGE))
					 page.synchronizeDataBlock(2);
				else
		    		{
					if (pgBytes != null)
					{
		                		System.arraycopy(pgBytes, 0, page.getBytes(),
						         0, pgBytes.length);
						// setDirty records a new dirty entry with the current next LSN, because
						// the old entry was removed when the old page was evicted.
						if (pgDirty)
                        		        	setDirty(page, true);
	
		                		page.setPageSize(pgSize);
		                		page.setRefCount(pgRefCount);
		            			page.synchronizeDataBlock(0);
		    			}
					else
					{
                	    		    	getDatabaseFile(pageId).readPage(page);

						// restore the page id when the page read has id 0
						// but is not the page zero of its group
						if ((page.getPageId() == 0) && (fileIdMap.getPageZeroId(pageId)!= pageId))
						{
							page.putPageId(pageId);
						}
            
		            			// Counts only real disk reads; m_virtual_reads counts every
		            			// request, hits included.
		            			m_physical_reads++;
		    			}
	
					}
				}
				catch(EOFException EOF)
				{
	            	    		/***
				  * If the database file has 0 length, write its page zero
				  * with the current version information first.
				  */
                                try
				{
					if(getDatabaseFile(pageId).length()==0){
						dpagePageZero pageZero = (dpagePageZero) getPageZero(new fileIdMap(pageId).constructPSGroupPageIdFor(0),
								new dpagePageZeroFactory(), true);
						pageZero.putDbVersion(this.getDbVersion()); //add compatibility byte
						pageZero.putFilePageSize(pageZero.getPageSize()/1024); //default page size(in k)
						forceWrite(pageZero);
					}
                                }
                                catch(java.io.IOException ioe)
				{
					String error_err = buildDebugInfo("cacheManager: pageLocal: get new database file ");
					sessionManager.getSessionManager();
					sessionManager.printErrorInfo(error_err + ioe.getMessage());
                                }
	                    		page.synchronizeDataBlock(2);
	
				}
				catch (java.io.IOException ioe)
				{
		                		String error_err = buildDebugInfo("cahceManager: pageLocal: create page");
		                		sessionManager.getSessionManager();
		                		sessionManager.printDebugInfo(error_err + ioe.getMessage());
					 	throw new dbexcpException (50001);
				}
	
		    		setCached(page, true);
			}//end page == null now there should be a real page
	    		m_virtual_reads++;
			// The page counts as in use until releasePage; eviction scans skip pages that are not
			// flushable.
			page.incRefCount(); // So that page is not flushed when in use!!
		}
		return page;
	    }


	/**
	 * Page zero is reachable only through getPageZero (isPageZero true); any other request for id
	 * 0 throws 50003.
	 */
	private final cacheCorePage getPage(int pageId,
	                                          cacheIPageFactory factory,
	                                          int whichKind, boolean isPageZero)
			throws dbexcpException
        {
            	cacheCorePage page = null;
	    	if (pageId == 0 && isPageZero == false)
	    	{
		        sessionManager.getSessionManager();
		        sessionManager.printErrorInfo("PageZeroNotAllowed error");
		 	throw new dbexcpException (50003);
	    	}

	    	// retry until the cache has room for the page
		int max_tries = 3000;

	    	// Each failed attempt frees clean pages and wakes the cacheWriter. If the cache is
	    	// still full, it waits for the writer to make room. With no writer, only clean pages
	    	// are freed. A cache full of dirty or in-use pages then fails after 3000 attempts with
	    	// 50000, after the page table has been dumped to the error log.
	    	for (int i =0; i < max_tries; i++)
	    	{
		        page = getPageLocal(pageId, factory, whichKind); //this call will increment ref count
		        if (page != null)
		            	break;

		        if(m_CacheWriter != null)
		        {
			    	// free clean pages and wake up the cacheWriter
                            dumpCleanPages();
                            m_CacheWriter.setHaveWork(true);
                	    	if ( getCacheSize() == m_max_cache_size )
                        	{
		            		m_CacheWriter.testAndWaitForMakeRoom();
                	    	}
		        }
			else{
		        	// no cacheWriter: free clean pages here
                    	    dumpCleanPages();
			}
	    	}

		if ( page == null )
	    	{
		        printCacheTable();
		 	Object[] msgVars={Integer.toString(m_max_cache_size)};
		        throw new dbexcpException (50000,
		                                   msgVars);
		}
		return page;
	}

	/**
	 * mightBeNew maps to NEW_PAGE, so a cached page of another type at this id is replaced rather
	 * than converted.
	 */
	private cacheCorePage getPageZero(int pageId, cacheIPageFactory factory, boolean mightBeNew)
	throws dbexcpException
	{
		return getPage(pageId,factory,(mightBeNew) ? NEW_PAGE: EXISTING_PAGE,true);
	}

	/**
	 * Takes page ids. Cached, dirty pages that can be latched without waiting and are flushableNew
	 * are written. Those that cannot be latched or are not yet flushable are returned. Ids not
	 * cached or already clean are neither written nor returned. Returns null when nothing is
	 * returned.
	 */
	public collxnVector flushDirtyBuffers(collxnVector dirtyPages) throws dbexcpException
	{
        collxnVector failedPages = null;
        int count = 0;

        collxnIEnumerator iei = dirtyPages.elements();
            synchronized (m_lru)
            {
                while (iei.hasMoreElements())
                {
                    Integer pgId = (Integer)iei.nextElement();
                    cacheCorePage pg = queryCache(pgId);
                    if (pg != null && isDirty(pg))
                    {
                        boolean locked = pg.tryGetLatch((byte) 1);
                        if (locked && pg.flushableNew())
                        {
			        try{
				    getDatabaseFile(pg.getPageId()).writePage(pg);
                                }
				catch (IOException ioe){
                                    // On a write error, the id is recorded and the latch released,
                                    // then 50001 is thrown, so the caller gets the exception and
                                    // not the list.
                                    if (failedPages == null)
                                        failedPages = new collxnVector();
                                    failedPages.addElement(pgId);

                    if(locked){
                        pg.releaseLatch();
                        locked = false;
                    }

                	String error_msg = buildDebugInfo("cacheManager: flushDirtyBuffers1");
                	sessionManager.getSessionManager();
                	sessionManager.printDebugInfo(error_msg +
				     ioe.getMessage());
			     	throw new dbexcpException (50001,ioe.toString());
                        	}
		    		setDirty(pg, false); //mark clean
		    		m_physical_writes++;
                        }
                        else
                        {
                            // latch not obtained or page not flushable yet; report it back
                            if (failedPages == null)
                                failedPages = new collxnVector();
                            failedPages.addElement(pgId);
                        }
                        if (locked)
                        {
                            pg.releaseLatch();
                            locked = false;
                        }
                    }
                }


            }


        return failedPages;
	}



    /**
     * An invalid descriptor throws 50001 without closing; a failed delete after closing also
     * throws 50001.
     */
    private final void deleteFile(fileGenericFile file, File f)
            throws dbexcpException
    {
        try
        {
            if (!(file.getFD()).valid())
                throw new dbexcpException(50001,
                                "deleteFile cannot delete file, the fd is invalid");
            file.close();
            if (false == f.delete())
                throw new dbexcpException(50001,
                                "deleteFile cannot delete file for an unknown reason.");
        }
        catch (java.io.IOException ioe)
        {
            String error_msg = buildDebugInfo("cacheManager: deleteFile");
            sessionManager.getSessionManager();
            sessionManager.printDebugInfo(error_msg + ioe.getMessage());
            throw new dbexcpException (50001,ioe.toString());
        }
    }

	private String buildDebugInfo(String calledFrom)
	{
    		return (calledFrom +  "   IOEXCEPTION: ");
	}

	/**
	 * The lock is created once per open and released in closeDatabase.
	 */
	public void verifyFileLock(String dbname, String rootpath)
                throws dbexcpException
       {
                if(m_gLock == null)
                        m_gLock = new SystemLock(dbname,rootpath);
       }
}
