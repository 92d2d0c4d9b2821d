package com.taldevex.backup;

import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.tools.toolsBackup;
import com.taldevex.wal.walManager;

public class backupCommand extends commandDDL
{
	String m_UserToolsBackupImpl;
	String m_UserParam;

	/**
	 * Get the command id.
	 */
	public int getCommandId()
	{
		return	37;  
	}							

	/**
	 * Execution mehtod for the command
	 */
	public void execute() throws dbexcpException
	{

		session currentSession = sessionManager.getSessionManager().getCurrentSession();

		// A caller whose current role id is not 6 must pass the DBA check, or the backup is
		// refused with 25031.
		if( currentSession.getCurrentRoleId() !=
								6 &&
				!syscatStatic.checkForDBA( currentSession.getUserId(), currentSession.getCurrentRoleId()))
		{
			throw new dbexcpException(25031);
		}

		/**
		 * Checkpoint the database.
		 */
		ckpointManager.getCheckPointManager().checkPoint(false);

		/** Get permission to backup database. */
		backupManager.getBackupManager().startBackup();

		// startBackup runs before the try, so the endBackup in finally only ever releases a latch
		// that was actually taken.
		try 
		{
			// Data pages and log files are flushed first, so the copied files hold what the
			// checkpoint wrote.
			cacheManager.getCacheManager().syncDataPages();
			walManager.getWalManager().syncLogFiles();

			/**
			 * are we doing a default backup
			 */
			if( m_UserToolsBackupImpl == null)
				m_UserToolsBackupImpl = "com.taldevex.tools.toolsBackupDefault";

			Class objectClass = Class.forName( m_UserToolsBackupImpl);

			// check for the default constructor
			try 
			{
				// Probing for a public no-argument constructor turns its absence into 25032 with
				// the class name, instead of a bare instantiation error.
				objectClass.getConstructor(null);
			}
			catch( NoSuchMethodException e)
			{
				throw new dbexcpException(25032,
										"Default Constructor is not Defined for the backup class "+
										m_UserToolsBackupImpl);
			}

			Object object = objectClass.newInstance();
			if( object instanceof toolsBackup)
			{
				Object[] filesObjectArray;
				String[] files;
				/**
				 * Get the collection of database files.
				 */
				collxnVector dbFileHandles =
							cacheManager.getCacheManager().
									getAllDatabaseFileNames();
				/**
				 * Get the collection of logs files and
				 * append them to the database files.
				 */
				dbFileHandles.addElements(walManager.getWalManager().getAllLogFileNames());

				/**
				 * write all the files individually
				 */
				filesObjectArray = dbFileHandles.toArray();
				// Database files come first, then log files, in the order each manager returned
				// them.
				files = new String[filesObjectArray.length];
				dbFileHandles.elements();
				for( int i=0; i<filesObjectArray.length; i++)
				{
					files[i] = (String) filesObjectArray[i];
				}

				((toolsBackup)object).copyDatabaseFiles(files, m_UserParam);
			}
			else
			{
				/**
				 * if some one overrides the class with wrong interface
				 */
				throw new dbexcpException( 25029, m_UserToolsBackupImpl);
			}
		}
		catch( ClassNotFoundException e)
		{
			throw new dbexcpException( 25030, new Object[] {m_UserToolsBackupImpl , e.getMessage()});
		}
		catch( dbexcpException e)
		{
			// Rethrown unchanged so the specific codes raised above are not rewrapped by the
			// generic handler below.
			throw e;
		}
		catch( Exception e)
		{
			// Any other failure, including instantiation or copy errors, becomes 25032 carrying
			// only the message.
			throw new dbexcpException( 25032, e.getMessage());		
		}
		finally
		{
			// Clears the in-progress flag and releases the latch whether the copy succeeded or
			// threw.
			backupManager.getBackupManager().endBackup();
		}
	}
	
	void setUserParam( String s)
	{
		m_UserParam = s;
	}

	void setUserToolsBackupImpl( String s)
	{
		m_UserToolsBackupImpl = s;
	}
}
