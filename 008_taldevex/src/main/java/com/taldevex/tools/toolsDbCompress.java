/*
 * Compacts a database by unloading its contents to an SQL file, replaying that file into a new
 * database named with a "_tmp" suffix, and then swapping the files. Options are key/default pairs
 * from PARAMETER, overridden by "-key value" arguments. execute runs the steps in a fixed order:
 * check for an old backup, unload, close, create and load the new database, switch the log and
 * checkpoint, close, rename the old files to .bak, strip "_tmp" from the new files, and delete the
 * unload file. The rename steps open a connection to collect file names from the cache and log
 * managers, then close it before renaming.
 */
package com.taldevex.tools;

import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.wal.walManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Compress database by unloading it to a SQL file and reloading it
 * into a new database that then takes the old one's place.
 *
 * Run with -? for help on the options.
 */
public class toolsDbCompress implements toolsConstants {

	private static final String STAR = "*****************************************************************";
	/**
	 * Length of the longest option key, used to pad printed columns; with the defaults below it is
	 * 14, from "unloadfilename".
	 */
	private int mLongestParameter = 0;
	private static String mResource="com.taldevex.resource.resourcetoolsDbCompress";
	private static final String PRE_POINTBASE_URL = "jdbc:pointbase:";
	private static final String TMP_DATABASE = "_tmp";
	private static final String BAK_DATABASE = ".bak";
	/**
	 * Appended to the new database's URL so that connecting creates it.
	 */
	private static final String NEW_DATABASE = ",create=force";
	/**
	 * Read by loadFile to decide whether executed statements and their output are echoed.
	 */
	private boolean m_log = false;
	private String m_url = null;
	private String m_database = null;
	private String m_user = null;
	private String m_password = null;
	private String m_unloadFileFolder = null;
	private String m_unloadFileName = null;

	/**
	 * A flat array of alternating key and default value; execute and printSettings step through it
	 * two entries at a time, so its length must be even.
	 */
	private static String [] PARAMETER = 
	{
		"database"         		, "sample",
		"user"                	, "PBPUBLIC",
		"password"            	, "PBPUBLIC",
		"unloadfolder"			, ".",
		"unloadfilename"		, "sample.sql"
	};

	private void checkForBackupDatabase() throws Exception {
		// At the end of this process, the old database files are renamed with
		// extension .bak. If such a backup (".dbn.bak" file) already exists,
		// refuse to start.
		String databaseHome = dbgaProperties.getPropertiesDatabaseHome();
		// The name is lowercased, so database "Sample" is checked as "sample.dbn.bak" under the
		// database home.
		File file = new File(databaseHome, (m_database + ".dbn" + BAK_DATABASE).toLowerCase());
		if (file.exists()) {
			throw new IOException(i18nManager.getString(mResource, "BackupDatabaseExists", 
				new Object[] { m_database, databaseHome}));
		}
	}

	private void deleteUnloadFile() throws Exception {
		String file = m_unloadFileFolder + File.separator + m_unloadFileName;
		File toDelete = new File(file);
		// The result of delete is not checked, so a file that remains causes no error.
		toDelete.delete();
	}

	private void renameNewDb() throws Exception {
		// Opening with recovery lets the managers report the new database's data and log files;
		// the connection is closed before renaming so the files are released.
		Connection newDb = getNewDbConnection();
		String filesAr [] = getDatabaseFiles();
		newDb.close();
		rename(filesAr, false);
	}

	private void renameOldDb() throws Exception {
		// Opened with log loading so the managers list the old database's files, including its log
		// files.
		Connection conn = getConnection(m_url, m_user, m_password, true, false);
		String filesAr [] = getDatabaseFiles();
		conn.close(); // release all files
		rename(filesAr, true);
	}

	private void switchLogAndCheckPoint() throws Exception {
		walManager.getWalManager().switchLogFile();
		ckpointManager.getCheckPointManager().checkPoint(true);
	}

	private String [] getDatabaseFiles() throws Exception {
		String arry[] = null;
		// Data file names and log file names are merged into one list; each element is cast to
		// String.
		collxnVector bufferFiles = cacheManager.getCacheManager().getAllDatabaseFileNames();
		// get the log file list
		collxnVector logsFiles = walManager.getWalManager().getAllLogFileNames();
		bufferFiles.addElements(logsFiles);
		Object[] filesAr = bufferFiles.toArray();
		arry = new String[filesAr.length];
		for (int i=0;i<filesAr.length;i++){
			arry[i]=(String)filesAr[i];
		}
		return arry;
	}
	
	public static void main(String[] args) {
		toolsDbCompress compress = new toolsDbCompress();
		try {
			// Exceptions caught inside execute never reach this block; ones thrown earlier do,
			// such as an option given with no following value.
			compress.execute(args, PARAMETER);
		}
		catch (Exception exception) {
			System.out.println("\n" + STAR + "\n" +
				exception.getClass().getName() + "\n"  +
				exception.getMessage() + "\n" +
				i18nManager.getString(mResource, "MSG_Exception_Check") + "\n" +
				STAR);
			exception.printStackTrace();
			try {
				// Prints the usage text after the error report.
				compress.execute(new String[]{"-?"}, PARAMETER);
			}
			catch (Exception exception2) {
			}
		}
	}

	private void rename(String [] filesAr, boolean backupOldDb) throws Exception {
		File [] meAr = new File[filesAr.length];
		for (int i=0;i<filesAr.length;i++){
			meAr[i] = new File(filesAr[i]);
		}
		// Every file is assumed to sit in the directory of the first file, so only base names from
		// the other paths are used.
		String parentName = meAr[0].getParent();

		for (int i=0;i<meAr.length;i++){
			String name = meAr[i].getName();
			File parent = new File(parentName, name);
			if (backupOldDb) {
				// Backup mode appends ".bak", so sample.dbn becomes sample.dbn.bak; any rename
				// failure stops the process with an IOException.
				if (!parent.renameTo(new File(parentName, name + BAK_DATABASE))) {
					throw new IOException("Could not rename " + parent.getPath());
				}
			} else {
				// strip the "_tmp" suffix from the new database's file names
				int pos = name.lastIndexOf(TMP_DATABASE);
				// Removes the last "_tmp" in the name, so sample_tmp.dbn becomes sample.dbn.
				String first  = name.substring(0, pos);
				String last = name.substring(pos + TMP_DATABASE.length(), name.length());
				if (!parent.renameTo(new File(parentName, first + last))) {
					throw new IOException("Could not rename " + parent.getPath());
				}
			}
		}
	}

	private Connection createNewDB() throws Exception {
		// _tmp
		String newDbName = m_database + TMP_DATABASE;
		// create the new database
		String newDbURL = PRE_POINTBASE_URL + newDbName + NEW_DATABASE;
		// For database "sample" the URL is the prefix plus "sample_tmp,create=force".
		return getConnection(newDbURL, m_user, m_password, false, false);
	}

	private Connection getNewDbConnection() throws Exception {
		// _tmp
		String newDbName = m_database + TMP_DATABASE;
		// create a new connection to new Db with recovery
		String newDbURL = PRE_POINTBASE_URL + newDbName;
		// Same name without the create flag, opened with recovery so renameNewDb can list its
		// files.
		return getConnection(newDbURL, m_user, m_password, false, true);
	}

	//
	public void execute(String args[], String [] parameters) {

		Properties settings = new Properties();

		// Set default property settings
		for (int i=0; i<parameters.length;) {
			// Also tracks the longest key for printSettings padding.
			String property = parameters[i++];
			if (property.length() > mLongestParameter) {
				mLongestParameter = property.length();
			}
			settings.put(property, parameters[i++]);
		}

		// Update defaults with command line.
		for (int j=0; j<args.length; ++j) {
			String parameter = args[j];
			if (parameter.equals("-?") || parameter.equals("?")) {
				printHelp(settings, parameters);
				return;
			}
			// Only known keys are accepted, and the value is the next argument. Arguments that do
			// not start with '-' are ignored.
			if (parameter.charAt(0) == '-') {
				String key = parameter.substring(1);
				if (settings.getProperty(key, null) != null) {
					settings.put(key, args[++j]);
				}
				else {
					System.out.println("\n" + STAR);
					System.out.println(i18nManager.getString(mResource, "MSG_Unknown_para")
						+ key);
					System.out.println(STAR);
					printHelp(settings, parameters);
					return;
				}
			}
		}

		// parse settings
		System.out.println("\n" + STAR);
		printSettings(settings, false, parameters);
		System.out.println(STAR);
		m_database = settings.getProperty("database");
		// The database name is also kept without the prefix for file names and the "_tmp"
		// derivation.
		m_url = PRE_POINTBASE_URL + settings.getProperty("database");
		m_user = settings.getProperty("user");
		m_password = settings.getProperty("password");
		m_unloadFileFolder = settings.getProperty("unloadfolder");
		m_unloadFileName = settings.getProperty("unloadfilename");
	
		Connection conn = null;
		Connection newDbConn = null;
		try {
			System.out.println(i18nManager.getString(mResource, "MSG_OpenConnection", 
					new Object [] { m_database}));	

			// Opened before the backup check, so the finally block still closes it if the check
			// throws.
			conn = getConnection(m_url, m_user, m_password, true, false);
			
			// make sure no backup from an earlier run exists
			checkForBackupDatabase();
			
			// 1) dump data to file
			System.out.println(i18nManager.getString(mResource, "MSG_Unloading", new Object [] {
				m_unloadFileName, m_unloadFileFolder}));	
			unloaddb(conn, m_unloadFileFolder + File.separator + m_unloadFileName, true);
			// Closed before the new database is created and before renameOldDb opens the old one
			// again.
			conn.close();
			
			// 2) create new database and reload it
			System.out.println(i18nManager.getString(mResource, "MSG_CreateNewDatabase"));
			newDbConn = createNewDB();
			System.out.println(i18nManager.getString(mResource, "MSG_Loading"));
			loadFile(newDbConn, m_unloadFileFolder + File.separator + m_unloadFileName);

			System.out.println(i18nManager.getString(mResource, "MSG_CleanUp"));
			// Run while the new database is still open, so its log and data are settled before its
			// files are renamed.
			switchLogAndCheckPoint();	
			newDbConn.close();

			// 3) old database backup, new database take its place
			renameOldDb();
			renameNewDb();
			
			// 4) unload file is removed
			deleteUnloadFile();

			System.out.println(i18nManager.getString(mResource, "MSG_Complete"));
		}
		catch (Exception exception) {
			// Any failure is only printed; steps already finished, such as renames, are not
			// undone.
			exception.printStackTrace();
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException se) {
				}
			}
			if (newDbConn != null) {
				try {
					newDbConn.close();
				} catch (SQLException se) {
				}
			}
		}
	}

	// execute sql file
	protected void loadFile(Connection connection, String fileName) throws Exception {
		// Statements from the unload file are read and run against the given connection, passing
		// on its current auto-commit setting.
		toolsCommander statementList = new toolsCommander(connection, false);
		statementList.initialize(new toolsReaderWrapper(new FileReader(fileName), true),  false,  false, true,  connection.getAutoCommit(),  false);
		// echo statements only when logging
		statementList.setMode("ECHO", m_log);
		// show output only when logging
		statementList.setMode("OUTPUT", m_log);
		statementList.go();
	}

	// unload db
	protected static void unloaddb(Connection connection, String fileString, boolean verbose) throws SQLException {
     	File file = new File(fileString);
     	String dir = file.getParent();
     	File folder = new File(dir);
     	// Creates the folder that will hold the unload file when it does not exist yet.
     	if (!folder.exists()) {
     		folder.mkdirs();
     	}
		toolsSQLUnloader unloader = new toolsSQLUnloader(true);
		// Receives the verbose flag, which execute always passes as true.
		unloader.setPreserve(verbose);
		unloader.unloadDatabase(connection, new File(fileString));
	}
	
	protected void printSettings(Properties settings, boolean defaults, String[] parameters) {
		for (int k=0; k<parameters.length;) {
			String key = parameters[k++];
			System.out.print("-" + key);
			// Pads each key to mLongestParameter plus one columns; "-user" gets 11 spaces, because
			// the loop runs from 4 to 14.
			for (int i=key.length(); i<mLongestParameter + 1; i++) {
				System.out.print(' ');
			}
			// In help mode the default value slot is printed; otherwise the current setting is
			// printed and the default slot is skipped with ++k.
			if (defaults) {
				System.out.println("<value>  (default: " + parameters[k++] + ")");
			}
			else {
				System.out.println(settings.getProperty(key));
				++k;
			}
		}
	}

	protected void printHelp(Properties props, String[] parameters) {
		System.out.println(i18nManager.getString(mResource, "MSG_Usage"));
		System.out.println("java " + this.getClass().getName() + " [options]");
		System.out.println(i18nManager.getString(mResource, "MSG_Options"));
		printSettings(props, true,  parameters);
	}

	/**
	 * Every connection in this tool is made here, with the log-loading and recovery flags passed
	 * straight through.
	 */
	protected Connection getConnection(String url, String user, String pw, boolean bloadwal, boolean recovery) throws Exception {
		return new jdbcConnection(url, user, pw,
			null, bloadwal, recovery);
	}
}
