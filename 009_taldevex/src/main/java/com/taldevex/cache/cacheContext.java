/*
 * Keeps the cache state for one database: its name, its main database file, and a table of open
 * files keyed by file id. Page ids are decoded through fileIdMap to pick the file and its page
 * size, setDatabase registers the main file under page id 0, and closeDatabaseFiles syncs and
 * closes every registered file before emptying the table.
 */
package com.taldevex.cache;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.session.sessionManager;

import java.io.IOException;

/** 
 * This class holds all cache related information per database. 
 */
          
public class cacheContext 
{
	private String m_DBSName;
	private fileDatabaseFile m_dbs;
	
	//maps file id to file and page size; file id 0 is the DBS file
	private collxnHashtable m_dbsFileTable 
				= new collxnHashtable();

		
	/**
	 * Pairs an open file with the page size in K that setDatabaseFile looked up from the page size
	 * id in the page id.
	 */
	class filePageSize
	{
		private fileDatabaseFile m_File;
		private int m_PageSizeInK;

		int getPageSizeInK() { return m_PageSizeInK; }
		fileDatabaseFile getFile() { return m_File; }

		filePageSize( fileDatabaseFile dbsFile, int pageSizeInK) { m_File = dbsFile; m_PageSizeInK = pageSizeInK; }

	}

	/**
	 * Each file's descriptor is synced to disk before it is closed; an IOException stops the loop,
	 * so files after it are not reached and the table keeps all entries, and the error is rethrown
	 * as dbexcpException 50001.
	 */
	public final void closeDatabaseFiles() throws dbexcpException
	{
	   try {
			collxnIEnumerator e = m_dbsFileTable.elements();
			while(e.hasMoreElements())
			{
				filePageSize fps = (filePageSize)e.nextElement();
				if (fps != null) {
					fps.getFile().getFD().sync();
					fps.getFile().close();
				}
			}

			// all elements were closed 
			m_dbsFileTable.clear();
		} catch (IOException ioe) {
			sessionManager.getSessionManager().printDebugInfo(ioe.getMessage());

			throw new dbexcpException(50001, ioe.toString());
		}
	}


	public void syncDataPages() throws dbexcpException
	{
		collxnIEnumerator e = m_dbsFileTable.elements();
		while (e.hasMoreElements()) {
			filePageSize fps = (filePageSize)e.nextElement();
			if (fps != null)
				fps.getFile().sync();
		}
	}

	/**
	 * Paths come from every file id map known to the global fileIdMapManager, each built as
	 * database name plus that map's extension, not from the files open in this context.
	 */
	collxnVector getAllDatabaseFileNames() throws dbexcpException {
		collxnVector vRet = new collxnVector();
		collxnIEnumerator e =
			fileIdMapManager.getFileIdMapManager().getAllFileIdMaps();

		while (e.hasMoreElements()) {
			fileIdMap fileMap = (fileIdMap)e.nextElement();
			vRet.addElement( (fileDatabaseFile.constructDatabaseFile(getDatabaseName() + fileMap.getFileExtName())).getAbsolutePath() );
		}

		return vRet;
	}

	
	
	public final fileDatabaseFile getDatabase() 
	{
		return m_dbs;
	}

		
	/**
	 * A decoded file id of 0 is answered from m_dbs without a table lookup; an id never registered
	 * through setDatabaseFile yields null.
	 */
	public final fileDatabaseFile getDatabaseFile(int BaseFilePageId) 
	{
		fileIdMap fm = new fileIdMap(BaseFilePageId);
		int fileId = fm.getFileId();
		if (fileId == 0)
			return m_dbs;
		filePageSize fps = (filePageSize)m_dbsFileTable.get(new Integer(fileId));
		return fps == null ? null : fps.getFile();
	}

	
	public final void setDatabase(fileDatabaseFile dbs) 
	{
		m_dbs = dbs;
		setDatabaseFile(dbs, 0);
	}

	/**
	 * The entry is keyed by the file id decoded from the page id, and the page size is resolved
	 * now from that page id's page size id.
	 */
	public final void setDatabaseFile(fileDatabaseFile dbs, int BaseFilePageId) 
	{
		fileIdMap fm = new fileIdMap(BaseFilePageId);
		int pageSizeInK = 
			fileIdMapManager.getFileIdMapManager().getPageSizeInK(fm.getPageSizeId());
		m_dbsFileTable.put(new Integer(fm.getFileId()), 
							 new filePageSize(dbs, pageSizeInK));

	}

	/**
	 * Names are compared case-sensitively here, while cacheContextManager finds contexts by the
	 * lowercased name.
	 */
	public boolean equals( Object o) {

		return m_DBSName.equals(((cacheContext)o).m_DBSName);
	}

	
	public final String getDatabaseName() 
	{
		return m_DBSName;
	}

	
	public final String getDatabaseFileName(int BaseFilePageId) 
	{
		fileIdMap fm = new fileIdMap(BaseFilePageId);
		return getDatabaseName()+fm.getFileExtName();
	}


	public cacheContext(String DBName) 
	{
		m_DBSName = DBName;
	}		


}
