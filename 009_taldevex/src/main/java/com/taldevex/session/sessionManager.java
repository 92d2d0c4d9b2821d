package com.taldevex.session;

import com.taldevex.btree.btreeTempBtree;
import com.taldevex.cache.cacheContext;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnIntToObjHashtableEnum;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.sprel.sprelManager;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;

/**
 * This class maintains a list of all sessions
 */
public class sessionManager 
{
	private static sessionManager m_SessionManager;
	private static final Object m_LogLock = new Object();
	private static boolean m_NewEmbeddedFlag = false;
	private static boolean m_ServerFlag = false;
    private static int m_SessionSeqNum = 0;

	private collxnIntToObjHashtable m_SessionMapping; // Used only when m_NewEmbeddedFlag is set
	private collxnHashtable m_DBSessions;
	private int m_VirtualConnectionCount = 0;
	private int m_SessionsCount = 0;
	private collxnIntToObjHashtable m_DBSessionsTableById;

    private static String m_LogFileName;
	static PrintWriter m_EmbServerLog = null;
	private static int m_DebugLevel = 0;
	
	// Track Switch Log Counter (SLC), this is the number of bytes we expect to
	// generate before the log is switched.  It is reset when the log is switched.
	private static long m_LogSLC;		// Log Switch Counter
	private static long m_LogMax;		// Bytes written before the log is switched

	/**
	 * Returns the number of sessions for the database
	 */
	public int getSessionsCount()
	{
		if (m_NewEmbeddedFlag)
			return m_SessionsCount;
		
		return m_DBSessions.size();
	}
		
	/**
	 * Constructor
	 */
	private sessionManager()
	{
		m_DBSessions = new collxnHashtable();
		m_SessionMapping = new collxnIntToObjHashtable(23);	
		m_DBSessionsTableById = new collxnIntToObjHashtable(23);
		// The switch threshold is half the configured debug log size, so the live log and its
		// "_save.log" copy are each held to about that half. With a size of 1000000, the log
		// switches after about 500000 characters.
		m_LogMax = dbgaProperties.getPropertiesDebugLogSize() / 2;
    }

	public void deleteSession() throws dbexcpException
	{
		this.deleteSession(true);
	}
	
	public void printIniParameters()
	{
		try
		{
			if (m_DebugLevel > 0)
			{
				m_EmbServerLog.println("****************START INI PARAMETERS**************");
				m_EmbServerLog.println();
				dbgaProperties.saveProperties(m_EmbServerLog);
				m_EmbServerLog.println();
				m_EmbServerLog.println("----------------END INI PARAMETERS-----------------");
			}
		}
		catch (IOException e)
		{
		}
	}
	
	public void printMiscInfo()
	{
		if (m_DebugLevel > 0)
		{
			m_EmbServerLog.println("****************START MISC INFO**************");
			m_EmbServerLog.println();
			m_EmbServerLog.println("Build\t\t: 4.5 RE build 219");
			m_EmbServerLog.println("Java Vendor\t: " + System.getProperty("java.vendor"));
			m_EmbServerLog.println("Java Version\t: " + System.getProperty("java.version"));
			m_EmbServerLog.println("OS\t\t: " + System.getProperty("os.name"));
			m_EmbServerLog.println("OS Version\t: " + System.getProperty("os.version"));
			m_EmbServerLog.println();
			m_EmbServerLog.println("-----------------END MISC INFO----------------");
		}
	}
	
	public void setServerFlag()
	{
		m_ServerFlag = true;
	}
	
	private static void switchLogFile()
	{
        // Pseudo-switch log
        m_EmbServerLog.close();
        
        // Rename logfile to <logname>_save.log.
        String logFileNameOld = m_LogFileName.substring(0, m_LogFileName.lastIndexOf('.'));
        // The suffix replaces everything from the last '.', so "mydb_Debug.log" becomes
        // "mydb_Debug_save.log".
        logFileNameOld = logFileNameOld + "_save.log";
        
        // Delete old logfile
        File oldFile = new File(logFileNameOld);
        // The old save file is deleted before the rename so that renameTo has no existing target
        // in the way.
        oldFile.delete();
        
        // Rename the current logfile to old
        File newFile = new File(m_LogFileName);
        // The writer was closed above so the file is no longer held open while it is renamed.
        newFile.renameTo(oldFile);
        
        // Reset switch log values
        m_LogSLC = m_LogMax;
        
        // Passing false skips the size check, so switchLogFile and openLogFile cannot call each
        // other in a loop.
        openLogFile(false);
	}
	
    /**
	 * Terminates and removes remote connections from the session manager
	 */
	public void terminateAllSessions() throws dbexcpException
	{
		synchronized(m_DBSessions)
		{
			collxnIEnumerator sessions = m_DBSessions.elements();
			
			while (sessions.hasMoreElements())
			{
				session sess = (session) sessions.nextElement();
				
				// Each session is rolled back before it is closed. A failure in either step is
				// logged and the loop moves on to the next session.
				try
				{
					sess.getJDBCConnection().rollback();
				}
				catch (SQLException e)
				{
					sessionManager.printErrorInfo(e.toString());
				}
				
				try
				{
					sess.getJDBCConnection().close();
				}
				catch (SQLException e)
				{
					sessionManager.printErrorInfo(e.toString());
				}
			}

			m_DBSessions.clear();
			m_SessionMapping.clear();
			m_DBSessionsTableById.clear();
			m_SessionsCount = 0;
			m_VirtualConnectionCount = 0;
		}
	}

	/**
	 * Returns the m_NewEmbeddedFlag value
	 */
	public boolean getNewEmbeddedFlag()
	{
		return m_NewEmbeddedFlag;
	}

	/**
	 * Returns the server flag value
	 */
	public boolean getServerFlag()
	{
		return m_ServerFlag;
	}

	/**
	 * Checks whether there are no sessions
	 * @return <code>true</code> If no session exists,
	 *		   <code>false</code> If there is at least one session 
	 */
	public boolean xnoSession()
	{
		synchronized (m_DBSessions)
		{
			return m_DBSessions.isEmpty();
		}
	}

	/**
	 * Checks if the system can debug at a certain level.
	 * @param theLevel The level to debug at.
	 * @return True or false depending on the current debug level.
	 */
	public static boolean isDebugLogOn(int theLevel)
	{
		// With the default level of 0, only a request for level 0 or below returns true.
		return (m_DebugLevel >= theLevel);
	}
	
	/**
	 * Checks if the temp table is used by another active session.
	 * @param tableID  Table ID of the temp table.
	 * @return True if the temp table is used by another session else false.
	 */
	public boolean isTempTableActive(int tableID) throws dbexcpException
	{
		// optimize for single session case.
		if (getSessionsCount() > 0)
		{
			boolean active = false;
			
			collxnIEnumerator sessions = m_DBSessions.elements();
			
			while (sessions.hasMoreElements())
			{

				session curSession = (session) sessions.nextElement();
				
				// The calling session's own use of the table does not count.
				if (curSession != getCurrentSession())
				{
					if (curSession.getActiveTempTable(tableID)) 
					{
						active = true;
						break;
					}
				}
			}
			
			return active;
		}
		else
			return false;
	}

	/**
	 * Deletes the current session; closes the database when the last
	 * session is gone and isFullCloseDatabase is set.
	 */
	public void deleteSession(boolean isFullCloseDatabase) throws dbexcpException
	{
		// Temp tables are dropped and space released first, while getCurrentSession can still find
		// this session, because the removals below break that lookup.
		getCurrentSession().dropTempTables(true);
		sprelManager preManager = sprelManager.getSprelManager();
        preManager.releaseSpace();
                
		synchronized (m_DBSessions)
		{
			// With a single allowed connection, every virtual connection shares one session. The
			// map is cleared only when the last virtual connection leaves.
			if (dbgaProperties.getPropertiesMaxConnections() == 1)
			{
				m_VirtualConnectionCount--;

				if ((m_VirtualConnectionCount == 0) && (getSessionsCount() == 1))
					m_DBSessions.clear();

				m_SessionsCount--;
			}
			else
			{            
				session session = (session) m_DBSessions.remove(getCurrentThread());

				if (m_NewEmbeddedFlag)
				{
					// In new-embedded mode the session is looked up by the current thread's hash
					// code. Any other keys still pointing at the same session are removed too.
					session = (session) m_SessionMapping.remove(Thread.currentThread().hashCode());				
					// Remove other mappings
					collxnIntToObjHashtableEnum keys = m_SessionMapping.keys();
					
					while(keys.hasMoreElements())
					{
						int key = keys.nextElement();
						
						if (session == (session) m_SessionMapping.get(key))
						{
							m_SessionMapping.remove(key);
						}	
					}
				}
				
				m_SessionsCount--;
				m_DBSessionsTableById.remove(session.getSeqNum());			
			}

			// The database is closed only when no session remains and a full close was requested.
			// If the XA manager still holds transactions (prepared branches), buffers are written
			// and checkpointed instead.
			if  ((getSessionsCount() == 0) && isFullCloseDatabase)
			{
				collxnIEnumerator xaTxns = transxnManager.getTxnManager().getXAManager().getTxnList();
				if (xaTxns == null || !xaTxns.hasMoreElements())
				{				
					if (m_DebugLevel > 0)
						printDebugInfo("Closing the database");

					cacheManager.getCacheManager().closeDatabase();
					m_SessionMapping.clear();
					m_DBSessions.clear();
					m_DBSessionsTableById.clear();
					synchronized (m_LogLock)
					{
						if (m_EmbServerLog != null) 
						{
							m_EmbServerLog.flush();
							m_EmbServerLog.close();
							m_EmbServerLog = null;
						}
					}
				}
				else
					cacheManager.getCacheManager().writeAllBuffersAndCheckpoint(true);
			}
			else
				cacheManager.getCacheManager().writeAllBuffers();
		}
	}

    private static void openLogFile(boolean checkFileSize)
    {	
		try
		{
			String filename = "_Debug.log";
			cacheContext cacheContext = cacheManager.getCacheManager().getCacheContext();
			
			m_LogFileName = dbgaProperties.getPropertiesDatabaseHome() + File.separator +
				cacheContext.getDatabaseName().toLowerCase() + filename;
			// The log is opened in append mode with auto-flush, so entries survive across opens
			// without explicit flushing.
			m_EmbServerLog = new PrintWriter(new FileOutputStream(m_LogFileName, true), true);
			
			if (checkFileSize == true)
			{
            	// Initialize the current SLC
	            File logfile = new File(m_LogFileName);
	            long useMem = logfile.length();
	            // The remaining budget starts at the limit minus what the appended-to file already
	            // holds. A limit of 500000 with a 520000-byte file gives -20000, which forces an
	            // immediate switch.
	            m_LogSLC = (m_LogMax - useMem);
            
            	// Switch the log if it is already over the limit
            	if (m_LogSLC < 0)
            		switchLogFile();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			m_EmbServerLog = null;
			m_DebugLevel = 0;
		}
    }
    
	/**
	 * Sets the m_NewEmbeddedFlag value
	 */
	public void setNewEmbeddedFlag(boolean aFlag)
	{
		m_NewEmbeddedFlag = aFlag;
	}

	/**
	 * Returns all of the sessions associated with this session manager
	 */
	public collxnHashtable getSessions()
	{
		return m_DBSessions;
	}

	/**
	 * Returns the current non-XA transactions of all sessions
	 * @return the current transaction list.
	 */
	public collxnVector getTxnList() throws dbexcpException
	{
		collxnVector list = new collxnVector();

		synchronized (m_DBSessions)
		{
			transxnBase txn = null;
			session session = null;
			HashSet seen = new HashSet();

			collxnIEnumerator sessions = (m_NewEmbeddedFlag ? m_SessionMapping.elements() : m_DBSessions.elements());

			while (sessions.hasMoreElements())
			{
				session = (session) sessions.nextElement();
				txn = session.getCurrentTransaction();

				// Transactions that belong to an XA branch are left out.
				if ((txn != null) && (txn.getXABase() == null) && seen.add(txn))
				{
					list.addElement(txn);
				}
			}
		}

		return list;
	}

	/**
	 * Returns the current session
	 * @return the current session.
	 */
	public session getCurrentSession()
	{
		// In new-embedded mode, sessions are found by thread hash code rather than by thread. Null
		// means the calling thread has no mapped session.
		if (m_NewEmbeddedFlag)
			return getSessionMapping();
		else 
		{
			Thread thread = getCurrentThread();

			if (thread == null)
				// we are out of context db connection.
				return null;

			return getSession(thread);
		}
	}
	
	public session getSessionMapping()
	{
		return (session) m_SessionMapping.get(Thread.currentThread().hashCode());
	}

	/**
	 * Returns the session manager
	 * @return the session manager.
	 */
	public static synchronized sessionManager getSessionManager()
	{
		if (m_SessionManager == null)
			m_SessionManager = new sessionManager();

		return m_SessionManager;
	}

	/**
	 * This Function get the earliest LSN to go back in time and
	 * get back to before any active transactions started.
	 */
	public walLSN getEarliestLSN() throws dbexcpException
	{
		synchronized (m_DBSessions)
		{
			walLSN earliestLSN = null;

			collxnIEnumerator sessions = m_DBSessions.elements();

			while (sessions.hasMoreElements())
			{
				session session = (session) sessions.nextElement();

				transxnBase txn = session.getCurrentTransaction();

				if (txn != null)
				{
					// The running minimum is passed in so each transaction can lower it. The
					// result is null when no session has a current transaction.
					earliestLSN = txn.getMinimumLSN(earliestLSN);
				}
			}

			return earliestLSN;
		}
	}

	/**
	 * Opens the pointbase error log file.
	 * @return the output stream for the log file.
	 */
	public static PrintWriter openErrorLogFile() throws Exception
	{
		// pointbase error file name
		String fileName = "PointbaseError.log";

		cacheContext cacheContext = cacheManager.getCacheManager().getCacheContext();
		
		// if cacheManager is up than get database name and append to 
		// error log fileName
		if (cacheContext != null)
			fileName = cacheContext.getDatabaseName().toLowerCase() + "_Error.log";

		fileName = dbgaProperties.getPropertiesDatabaseHome() + File.separator + fileName;

		return new PrintWriter (new FileOutputStream(fileName, true), true);
	}

	/**
	 * Returns the String represntation of all user's information.
	 * @return the String represntation of all user's information.
	 */
	public String toString()
	{
		session session = null;
		StringBuffer sb = new StringBuffer();

		synchronized (m_DBSessions)
		{
			try
			{
				collxnIEnumerator sessions = m_DBSessions.elements(); 

				while (sessions.hasMoreElements())
				{
					session = (session) sessions.nextElement();

					sb.append("User: " + session.getUserName() + "\r\n");
					sb.append("  Current Schema: " + session.getCurrentSchemaName() + "\r\n");
					sb.append("  Database: " + session.getDatabaseName() + "\r\n");
					sb.append("  Isolation Level: " + session.getIsolation() + "\r\n");

					sb.append("  SQL Path: ");
					collxnIEnumerator pathElements = session.getCurrentPath().elements(); 

					while (pathElements.hasMoreElements())
					{
						sb.append(((String) pathElements.nextElement()) + ";");
					}

					sb.append("\r\n");
					sb.append("  Is Read Only: " + session.isReadOnly() + "\r\n");
					sb.append("  Is Auto Commit: " + session.getAutoCommit() + "\r\n");

					sb.append("\r\n");
				}
			}
			catch (dbexcpException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	public static void printDebugInfo(int whichLevel, String msg)
	{
		if (m_DebugLevel >= whichLevel)
			printDebugInfo(msg);
	}
	
	public static void printDebugInfo(String msg)
	{
		// Messages are dropped silently when no debug log is open.
		if (m_EmbServerLog == null)
			return;
			
		StringBuffer sb = new StringBuffer(msg.length() + 60);
		// get time in readable format
		sb.append(new Date(System.currentTimeMillis()));
		
		// Append SessionID
		sb.append(" SessionId ");
		sessionManager sm = getSessionManager();
		session thisSession = sm.getCurrentSession();		
		if (thisSession != null)
			sb.append(Integer.toString(thisSession.getSeqNum()));
		else
			sb.append("null");

		sb.append(" ");
		
		// append actual message
		sb.append(msg);
		
		// The unlocked test avoids taking the lock for every message, and the test is repeated
		// inside the lock so only one thread performs the switch.
		if (m_LogSLC <= 0)
		{
			synchronized (m_LogLock)
			{
				if ((m_LogSLC <= 0) && (m_EmbServerLog != null))
				{
            		// Log size limit reached
            		switchLogFile();
				}
			}
		}
			
		synchronized (m_LogLock)
		{
			if (m_EmbServerLog == null)
				return;
			// Decrement the available space count
			m_LogSLC -= sb.length();
			m_EmbServerLog.println(sb.toString());
		}
	}

	synchronized public static void printErrorInfo(String msg)
	{
		printErrorInfo(msg, null);
	}
	
	/**
	 * Any failure while logging is swallowed, so reporting an error never throws to the caller.
	 */
	synchronized public static void printErrorInfo(String msg, Exception e)
	{
		try
		{
			// open pointbase error log file
			PrintWriter updatePrintWriter = openErrorLogFile();

			// print the error to the debug log and the error log
			printDebugInfo(msg);
			// The same message goes to both the debug log and the error log.
			printDebugInfo(updatePrintWriter, msg);

			if (e != null)
			{
				updatePrintWriter.println(e);
				e.printStackTrace(updatePrintWriter);
			}

			updatePrintWriter.flush();
			updatePrintWriter.close();
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Prints the message with date, time and session id to the given writer.
	 * @param msg Error message.
	 */
	public static void printDebugInfo(PrintWriter updatePrintWriter, String msg)
	{
		StringBuffer sb = new StringBuffer(msg.length() + 60);

		// get time in readable format
		sb.append(new Date(System.currentTimeMillis()));
		
		// Append SessionID
		sb.append(" SessionId ");
		sessionManager sm = getSessionManager();	
		session thisSession = sm.getCurrentSession();
		
		if (thisSession != null)
			sb.append(Integer.toString(thisSession.getSeqNum()));
		else	
			sb.append("null");

		sb.append(" ");
		
		// append actual message
		sb.append(msg);

		updatePrintWriter.println(sb.toString());
	}

	/**
	 * Verifies that only one database is opened at a time.
	 */
	public void verifyMultipleDatabases(String dbName) throws dbexcpException
	{
		// optimize for single session case.
		if (getSessionsCount() > 0)
		{
			collxnIEnumerator sessions = m_DBSessions.elements();
			
			while (sessions.hasMoreElements())
			{
				session curSession = (session) sessions.nextElement();
				
				// throw exception if databaseName does not match
				// with opened database name
				if (! curSession.getDatabaseName().equalsIgnoreCase(dbName))
					throw new dbexcpException(2006, "Unable to open two databases at the same time");
			}
		}
	}

	/**
	 * Returns the thread that identifies the current session
	 * @return the thread that identifies the current session
	 */
	private Thread getCurrentThread()
	{
		// With a single allowed connection, all threads resolve to the first session's id. If
		// there is no session, the enumeration throws and null is returned.
		if (dbgaProperties.getPropertiesMaxConnections() == 1)
		{
			try
			{
				synchronized (m_DBSessions)
				{
					collxnIEnumerator vir = m_DBSessions.elements();
					session session = (session) vir.nextElement();
					return session.getSessionId();
				}
			}
			catch (Exception e)
			{
				return null;
			}
		}

		return Thread.currentThread();
	}
	
	/**
	 * Maps the current thread to the given session.
	 * @return the session previously mapped to the current thread.
	 */
	public session addSessionMapping(session aSession)
	{
		synchronized (m_DBSessions)
		{
			// The key is the thread's hash code, so two threads with equal hash codes map to the
			// same entry. The previous mapping is returned.
			return (session) m_SessionMapping.put(Thread.currentThread().hashCode(), aSession);
		}
	}
	
	/**
	 * Adds a session for the database
	 */
	public session addSession(String databaseName) throws dbexcpException
	{
		return addSession("PBPUBLIC", "PBPUBLIC", databaseName);
	}
	
	/**
	 * Returns the session from thread
	 * @return the session associated with the given thread
	 */
	public session getSession(Thread thread)
	{
		return (session) m_DBSessions.get(thread);
	}
	
	/**
	 * Adds a session for the database
	 */
	public session addSession(String userName, String password, String databaseName) throws dbexcpException
	{
		synchronized (m_DBSessions)
		{
			// The database name check runs under the same lock as the insert, so a second database
			// cannot slip in between.
			verifyMultipleDatabases(databaseName);
	
			int maxCons = dbgaProperties.getPropertiesMaxConnections();
			int connCount = getSessionsCount();
	
			// A maximum of 0 means no limit. Reaching the limit throws 83003 with the limit as its
			// argument.
			if ((maxCons != 0) && (connCount >= maxCons))
			{
				Object[] args = {new Integer(maxCons)};
	
				throw new dbexcpException(83003, args);
			}

			session session = new session(userName, password, databaseName);
			m_DBSessions.put(session.getSessionId(), session);
			m_SessionsCount ++;
			// The sequence number is static and pre-incremented, so the first session gets 1 and
			// numbers are not reused after a delete.
			session.setSeqNum(++m_SessionSeqNum);
			m_DBSessionsTableById.put(m_SessionSeqNum, session);
           	m_VirtualConnectionCount++ ;

			if (m_NewEmbeddedFlag)
			{ 
				addSessionMapping(session);    
				
				// Open the debug log with the first session
				if ((m_SessionsCount == 1) && (m_EmbServerLog == null) && (dbgaProperties.getPropertiesDebugLog() == true)) 
				{
					m_DebugLevel = dbgaProperties.getPropertiesDebugLogLevel();
					openLogFile(true);
				}
			}

			else if ((m_SessionsCount == 1) && (m_EmbServerLog == null) && (dbgaProperties.getPropertiesDebugLog() == true))
			{
				m_DebugLevel = dbgaProperties.getPropertiesDebugLogLevel();
				openLogFile(true);
			}

			// For the first session, all temp tables and temp btrees are dropped inside a
			// transaction that is committed right away.
			if (m_SessionsCount == 1)
			{
				transxnManager.getTxnManager().startTransaction();

				tableTempTable.dropAllTables();
				btreeTempBtree.dropAllBtrees();
				
				new transxnCommit().execute();
			}
			
			return session;
		}
	}
}
