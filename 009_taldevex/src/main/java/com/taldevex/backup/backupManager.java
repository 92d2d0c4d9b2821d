package com.taldevex.backup;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.latch.latch;

/**
 * One latch serialises backups against other work, and every startBackup must be paired with
 * endBackup.
 */
public class backupManager  
{

	/**
	 * the backupManager latch
	 */
	private latch m_Latch;

	private boolean m_BackupInProgress;

	/**
	 * Singleton instance of the backupManager. This class implements the
	 * singleton pattern so that the backupManager can be accessed in a
	 * consistent manner throughout the database engine.
	 */
	private static backupManager m_BackupManager;

    /**
	 * forces the singleton constructor.
	 */
	private backupManager() 
	{ 
		m_Latch = new latch();
		m_BackupInProgress = false;
	}

	/**
	 * Ends the backup
	 */
	void endBackup() 
	{ 
		// The flag is cleared before the latch is released, so the next holder of the latch sees
		// it false.
		m_BackupInProgress = false;
		m_Latch.releaseLatch();
	}

	/**
	 * Gets the backup sync latch
	 */
	public void getBackupSyncLatch()
	{ 
		// Takes a different latch mode from startBackup, and each call must be matched by
		// releaseBackupSyncLatch.
		m_Latch.getLatch((byte) 1);
	}

	/**
	 * The syncronization latch being released.
	 */
	public void releaseBackupSyncLatch() 
	{ 
		m_Latch.releaseLatch();
	}

	/**
	 * Starts the backup
	 */
	void startBackup() throws dbexcpException
	{
		m_Latch.getLatch((byte) 2);	
		m_BackupInProgress = true;
	}

	/**
	 * Checks whether the database is in backup mode.
	 */
	public boolean backupInProgress()
	{
		return m_BackupInProgress;
	}


	/**
	 * Get the instance to the backupManager singleton.
	 */
	public static synchronized backupManager getBackupManager()
	{
		// Created on the first call and reused after that.
		if (m_BackupManager == null)
			m_BackupManager = new backupManager();

		return m_BackupManager;
	}
}
