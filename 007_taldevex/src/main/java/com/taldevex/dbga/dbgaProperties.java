/*
 * Keeps the database engine's settings in static fields, each with a typed getter and setter, and
 * maps text keys onto them so values can come from JVM system properties or an ini-style file.
 * When the class is initialized, the static block first passes every system property named in
 * getPropertyList to setProperty, then reads the ini file, so file values win over system
 * properties for the same key. setProperty parses text into ints or booleans and calls the
 * matching setter, and several setters clamp or reject values. getProperty goes the other way,
 * boxing current values for saveProperties, and getPropertyDescription returns localized help text
 * per key.
 */
package com.taldevex.dbga;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.i18n.i18nManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Every member is static, so these settings are one state shared by all code that uses this class.
 */
public class dbgaProperties implements dbgaIDefaults, dbexcpConstants {
  /**
   * Resource bundle name that getPropertyDescription passes to i18nManager.getString.
   */
  private static String m_Resource = "com.taldevex.resource.resourcedbgaProperties";
  /**
   * These initial values match the default column of getPropertyList; 2*1024+15 is 2063, the value
   * listed for cache.size.
   */
  private static int m_CacheSize = 2 * 1024 + 15;
  /**
   * 50*1024*1024 is 52428800, the log.filesize default; setPropertiesLogFileSize keeps this at no
   * less than ten page sizes.
   */
  private static int m_LogFileSize = 50*1024*1024;
  private static int m_CheckPointInterval = 10;
  private static boolean m_CacheSyncWrite = false;
  private static int m_ConPoolSize = 10;
  private static int m_SortSize = 2 * 1024;
  private static int m_PageSize = 4 * 1024;
  /**
   * With 0, m_LockDisable stays false; only a count of exactly 1 makes setPropertiesMaxConnections
   * disable locking.
   */
  private static int m_MaxConnections = 0;
  private static int m_FetchBlockSize = 100;
  private static int m_NetPort = 9092;
  private static int  m_LockCount = 2000;
  private static int  m_LockTimeout = 60;
  /**
   * Written both by setPropertyLockDisable and as a side effect of setPropertiesMaxConnections, so
   * whichever of the two runs last decides the value.
   */
  private static boolean m_LockDisable = false;
  /**
   * Updated only by setloadPropertiesFromFile; the static block's own file load leaves it at the
   * default.
   */
  private static String m_strdbgaFileHome = dbgaIDefaults.dbgaPropsPathDefault;

  private static String m_strDatabaseHome = dbgaIDefaults.cacheDatabaseHomeDefault;
  private static String m_strDocsHome     = dbgaIDefaults.docsHomeDefault;
  /**
   * saveProperties skips this key and the communication key when writing, so they are never saved
   * to a file.
   */
  private static String m_strDatabaseKey  = "<database-key>";
  private static String m_strCryptoAlgorithm = "<none>";
  private static String  m_strCommunicationKey = "<communication-key>";
  private static String m_strCommCryptoAlgorithm = "<none>";
  private static boolean m_strCommCryptoAlgorithmEnabled = false;
  private static String m_strLocaleLanguage = localeLanguageDefault;
  private static String m_strLocaleCountry  = localeCountryDefault;
  /**
   * Kept as raw text; getPropertiesTransactionIsolationLevel turns it into a number only when
   * read.
   */
  private static String  m_strTransactionIsolationLevel = "TRANSACTION_READ_COMMITTED";
  /**
   * Compared with the isServer argument in setProperty's unknown-key branch; being private and
   * never reassigned in this class, it stays true.
   */
  private static boolean m_bFirstPass = true;
  /**
   * Passed as isServer for each line loadProperties applies, so file keys reach setProperty as
   * non-server calls.
   */
  private static boolean m_bSecondPass = false;
  private static boolean m_ReplicationEnabled = true;
  private static boolean m_SecurityEnabled = true;
  private static boolean m_replicationLog = false;

  private static boolean m_logForceWrite = true;
  private static boolean m_logSyncAtCommit = false;

  private static boolean m_debugLog = false;
  /**
   * setPropertiesDebugLogSize refuses new values under 1,000,000, so this stays at or above that.
   */
  private static int m_debugLogSize = 200000000;
  private static int m_debugLogLevel  = 1;

  private static boolean m_streamCheckEnable = true;
  private static int m_sqlCachingSize = 50;

  /**
   * Its setter accepts only 0 through 99.
   */
  private static int  m_tablePageReserve = 15;//space reserve for table insert

  private static long m_MaxDataBaseSize = 5;

  private static boolean m_recoveryIgnoreError = false;
  
  private static int m_TriggerMaxRecursionLevel = 16; 
  private static boolean m_CursorHoldAcrossCommit = false;
  
  private static int m_TableOrganization = 1;
  
  private static boolean m_ConnectionConvertUserInfoToUppercase  = true; 
	   
  static {
  	// The static field initializers above run before this block because they come earlier in the
  	// source, so setProperty starts from the defaults.
  	Object[] props =  getPropertyList();
  
  	for(int i=0;i<props.length;i++) {
  	  // Null entries in the list only separate groups and carry no key.
  	  if(props[i] != null) {
  			String propKey = (String) ((Object[])props[i])[0];
  			// The key is looked up exactly as spelled in the list, for example -Dcache.size=4096;
  			// system property names are case-sensitive, even though setProperty compares keys
  			// ignoring case.
  			String value = System.getProperty(propKey);
  			if (value != null) {
  				// A value that fails to parse, such as cache.size=abc, throws
  				// NumberFormatException, which is not caught here, so class initialization fails.
  				// The boolean result is ignored.
  				dbgaProperties.setProperty(propKey, value, true);
  	 		}
  		}
  	}
   
    //Load the *.ini file named by the system property, or the one in the working directory
	  String PROPERTIES_FILE_NAME = "PointBase.ini".toLowerCase();

	  File sysPropFile = null;
	  // The file path is read from a system property named after the lower-cased file name, not
	  // from a dotted key.
	  String sysPropFileStr = System.getProperty(PROPERTIES_FILE_NAME);
  	// An empty value is treated like an absent one.
  	if(sysPropFileStr != null && !sysPropFileStr.equals("")) {
  		sysPropFile = new File(sysPropFileStr);
      // A named file that does not exist falls back to the bare file name, resolved against the
      // working directory.
      if (!sysPropFile.exists()) {
  			//fall back to the working directory
  				sysPropFileStr = PROPERTIES_FILE_NAME;
  				sysPropFile = new File(sysPropFileStr);
  		}
  	} else {
  		sysPropFileStr = PROPERTIES_FILE_NAME;
  		sysPropFile = new File(sysPropFileStr);
  	}
  	// A missing file changes nothing: loadProperties catches FileNotFoundException and every value
  	// keeps its current setting.
  	loadProperties(sysPropFile);
  }

  /**************************************
  ****get values for type int properties
  ***************************************/
  //get the cache check point interval in database
  public static int getPropertiesCacheCheckPointInterval() {
    return m_CheckPointInterval;
  }

  //get the memory cache size in database
  public static int getPropertiesCacheSize() {
    return m_CacheSize;
  }

  //get the connection pool size in database
  public static int getPropertiesConPoolSize() {
    return m_ConPoolSize;
  }

  public static int getPropertiesDebugLogLevel() {
    return m_debugLogLevel;
  }

  public static int getPropertiesDebugLogSize() {
    return m_debugLogSize;
  }

  //get the size in byte of log file
  public static int getPropertiesLogFileSize() {
    return m_LogFileSize;
  }

  public static int getPropertiesMaxConnections() {
  	return m_MaxConnections;
  }

  public static int getPropertiesPageSize() {
    return m_PageSize;
  }

  public static int getPropertiesSortSize() {
  	return m_SortSize;
  }

  public static int getPropertiesSqlCachingSize() {
    return m_sqlCachingSize;
  }

  public static int getPropertiesTableOrganization() {
    return m_TableOrganization;
  }

  public static int getPropertiesTablePageReserve() {
    return m_tablePageReserve;
  }


  public static int getPropertiesTransactionIsolationLevel() {

    // Case and surrounding spaces are ignored, so " transaction_serializable " gives 8.
    String setting = m_strTransactionIsolationLevel.toUpperCase().trim();

    // The default text "TRANSACTION_READ_COMMITTED" returns 2. Any text matching none of the five
    // names falls through to 8, the same as serializable.
    if (setting.equals("TRANSACTION_READ_COMMITTED"))
        return 2;
    else if (setting.equals("TRANSACTION_READ_UNCOMMITTED"))
        return 1;
    else if (setting.equals("TRANSACTION_REPEATABLE_READ"))
        return 4;
    else if (setting.equals("TRANSACTION_SERIALIZABLE"))
        return 8;
    else if (setting.equals("TRANSACTION_NONE"))
        // treated as serializable
        return 8;

    else
        return 8;
  }

  public static int getPropertiesTriggerMaxRecursionLevel() {
    return m_TriggerMaxRecursionLevel;
  }

  public static int getPropertyFetchBlockSize() {
  	return m_FetchBlockSize;
  }

  public static int getPropertyLockCount() {
    return m_LockCount;
  }

  public static int getPropertyLockTimeout() {
    return m_LockTimeout;
  }

  public static int getPropertyNetPort() {
  	return m_NetPort;
  }

  //return the maxmium database size
  public static long getMaxDatabaseSize() {
    // No setter or key writes this field, so the value returned is the initializer's 5.
    return m_MaxDataBaseSize;
  }

  /*************************************
  ****get values for type boolean properties
  **************************************/
  public static boolean getPropertiesCacheSyncWrite() {
    return m_CacheSyncWrite;
  }

  public static boolean getPropertiesCommunicationCryptoAlgorithmEnabled() {
  	return m_strCommCryptoAlgorithmEnabled;
  }

  public static boolean getPropertiesConnectionConvertUserInfoToUppercase() {

     return m_ConnectionConvertUserInfoToUppercase;
  }


  public static boolean getPropertiesCursorHoldAcrossCommit() {
    return m_CursorHoldAcrossCommit;
  }

  public static boolean getPropertiesDebugLog() {
      return m_debugLog;
  }

  //the log buffer will flush whenever a record is been written,
  //it will affact the database performance.By default the value of this property is "on" .
  public static boolean getPropertiesLogForceWrite() {
    return m_logForceWrite ;
  }

  //write the log file at commit time
  public static boolean getPropertiesLogSyncAtCommit() {
    return m_logSyncAtCommit;
  }

  public static boolean getPropertiesRecoveryIgnoreError() {
  	return m_recoveryIgnoreError;
  }

  //return the replication status of the database
  public static boolean getPropertiesReplicationEnabled() {
    return m_ReplicationEnabled;
  }

  public static boolean getPropertiesReplicationLog() {
    return m_replicationLog;
  }

    //return whether the security is enabled.
  public static boolean getPropertiesSecurityEnabled() {
    return m_SecurityEnabled;
  }

  public static boolean getPropertiesStreamCheckEnabled() {
  	return m_streamCheckEnable;
  }

  public static boolean getPropertyLockDisable() {
      return m_LockDisable;
  }


  /**************************************
  ****set values for type int properties
  ***************************************/
  //set the cache check point interval in database
  public static void setPropertiesCacheCheckPointInterval(int checkPointInterval) {
    m_CheckPointInterval = checkPointInterval;
  }

  //set the memory cache size in database
  public static void setPropertiesCacheSize(int newCacheSize) {
    m_CacheSize = newCacheSize;
  }

  //set the connection pool size in database
  public static void setPropertiesConPoolSize(int conPool) {
    m_ConPoolSize = conPool;
  }

  public static void setPropertiesDebugLogLevel(int logLevel) {
    m_debugLogLevel = logLevel;
  }

  public static void setPropertiesDebugLogSize(int logSize) {
    // Smaller values are dropped without notice: a request of 500000 leaves 200000000 in place.
    if(logSize>=1000000){
      m_debugLogSize = logSize;
    }
  }

  //set the size in byte of log file
  public static void setPropertiesLogFileSize(int logSize2) {
    // The floor uses the page size current at this moment, so database.pagesize has to be set
    // before log.filesize to affect it. With the default 4096 the floor is 40960, and a request of
    // 8192 is raised to 40960.
    int tmpLogSize = 10 * getPropertiesPageSize();

    if (logSize2 < tmpLogSize)
      m_LogFileSize = tmpLogSize;
    else
      m_LogFileSize = logSize2;

  }

  public static void setPropertiesMaxConnections(int count) {

  	m_MaxConnections = count;

        // Exactly one connection turns locking off; any other count, including 0, turns it back on
        // and overrides an earlier locks.disable setting.
        if(m_MaxConnections == 1)
          m_LockDisable = true;
        else
          m_LockDisable = false;
  }

  public static void setPropertiesPageSize(int newPageSize) {
    // The log file size floor is not recomputed when the page size changes afterwards.
    m_PageSize = newPageSize;
  }

  public static void setPropertiesSortSize(int sortSize) {
    m_SortSize = sortSize;
  }

  public static void setPropertiesSqlCachingSize(int size) {
    m_sqlCachingSize = size;
  }

  public static void setPropertiesTableOrganization(int tableOrganization) {
    m_TableOrganization   = tableOrganization;
  }

  public static void setPropertiesTablePageReserve(int value) {

    // Values out of range, such as 100 or -1, leave the previous reserve unchanged.
    if((value >= 0) && (value <= 99))
        m_tablePageReserve = value;
    else {

      return;

    }

  }

  public static void setPropertiesTriggerMaxRecursionLevel(int newTriggerMaxRecursionLevel) {
    m_TriggerMaxRecursionLevel = newTriggerMaxRecursionLevel;
  }

  public static void setPropertyFetchBlockSize(int newFetchBlockSize) {
  	m_FetchBlockSize=newFetchBlockSize;
  }

  public static void setPropertyLockCount(int newCount) {
    m_LockCount = newCount;
  }

  public static void setPropertyLockTimeout(int newTimeout) {
    m_LockTimeout = newTimeout;
  }

  public static void setPropertyNetPort(int port) {
    m_NetPort = port;
  }

  /**************************************
  ****set values for type boolean properties
  ***************************************/
  public static void setPropertiesCacheSyncWrite(boolean newCacheSyncWrite) {
    m_CacheSyncWrite = newCacheSyncWrite;
  }

  public static void setPropertiesCommunicationCryptoAlgorithmEnabled(boolean enable) {
    m_strCommCryptoAlgorithmEnabled = enable;
  }

  public static void setPropertiesConnectionConvertUserInfoToUppercase(boolean enable) {
     m_ConnectionConvertUserInfoToUppercase = enable;
  }

  public static void setPropertiesCursorHoldAcrossCommit(boolean newCursorHoldAcrossCommit) {
    m_CursorHoldAcrossCommit = newCursorHoldAcrossCommit;
  }

    public static void setPropertiesDebugLog(boolean newState) {
        m_debugLog = newState;
    }

  //the log buffer will flush whenever a record is been written,
  public static void setPropertiesLogForceWrite(boolean logForceWrite2) {
    m_logForceWrite = logForceWrite2;
  }

  //write the log file at commit time
  public static void setPropertiesLogSyncAtCommit(boolean logSyncAtCommit2) {
    m_logSyncAtCommit=logSyncAtCommit2;
  }

  public static void setPropertiesRecoveryIgnoreError(boolean propValue) {
    m_recoveryIgnoreError = propValue;
  }

  //set the replication status of the database
  public static void setPropertiesReplicationEnabled(boolean enabled) {
    m_ReplicationEnabled=enabled;
  }

  public static void setPropertiesReplicationLog(boolean newState) {
    m_replicationLog = newState;
  }

  public static void setPropertiesStreamCheckEnable(boolean propValue) {

    m_streamCheckEnable = propValue;

  }

  public static void setPropertyLockDisable(boolean disable) {
      m_LockDisable = disable;
  }


   /***************************************************************
  ***
  ***load properties
  ***
  *****************************************************************/

  public static void loadProperties(File fpn) {
    BufferedReader dataInputStream = null;
  	String pName = null;
  	String pValue = null;

  	try {
  		// FileReader decodes the file with the platform's default character encoding.
  		dataInputStream = new BufferedReader(new FileReader( fpn));

  		String line = null;

  		while ((line = dataInputStream.readLine()) != null) {

      	// The raw, untrimmed line is tested, so an indented line such as "  #a=b" is not treated
      	// as a comment and is parsed as key "#a". Blank lines contain no '=' and are skipped.
      	if ((line.indexOf('=') == -1) ||
      	line.startsWith("#") || line.startsWith(";"))

      	continue;

      	// StringTokenizer drops empty tokens and only the first two are used: "a = b = c" gives
      	// name "a" and value "b", while "=x" gives name "x" and no value.
      	StringTokenizer st = new StringTokenizer(line, "=", false);

      	// parse
      	pName = st.nextToken().trim();
      	// A line like "cache.size=" has no second token, and the NoSuchElementException ends the
      	// whole read, so no later line is applied. A NumberFormatException from setProperty ends
      	// the read the same way through the generic catch.
      	pValue = st.nextToken().trim();

      	// Lines are applied in file order, so a key that appears twice keeps its later value. A
      	// line whose key is the ini file name loads that file first, before the remaining lines.
      	setProperty(pName, pValue, m_bSecondPass);


      }
	  }
    catch (FileNotFoundException e) {
    }
    catch (IOException ioe) {
    }
    catch (NoSuchElementException e) {
    }
    catch (Exception e) {
    }
    finally {
      // Runs on every path, including after an exception ended the loop partway.
      if (dataInputStream != null) {
        try {
          dataInputStream.close();
        }
        catch (IOException e) {
        }
      }
    }
  }

  public static void saveProperties(File f)
    throws IOException
  {
	  // FileWriter replaces any existing content of f.
	  PrintWriter p = new PrintWriter(new BufferedWriter(new FileWriter(f)));
	  saveProperties(p);
	  // Closing flushes the BufferedWriter; without it the file could be left empty or cut short.
	  p.close();
   }

  /**
  * Write our properties to a PrintWriter in the proper format
  * for a .ini file. The encryption keys are not written.
  */
  public static void saveProperties(PrintWriter p)
    throws IOException
  {
	  // Output follows list order and skips null separators. Keys that setProperty handles but the
	  // list lacks, namely cache.syncwrite, max.connections, locks.disable, replication.log and
	  // trigger.maxRecursionLevel, are never written.
	  Object[] props = getPropertyList();    
	  for(int i=0;i<props.length;i++) {
	    if(props[i] != null) {
	    	String propKey = (String) ((Object[])props[i])[0];
        if(propKey.equalsIgnoreCase("crypto.communicationKey") ||
           propKey.equalsIgnoreCase("crypto.databaseKey")) {
             continue;
        }
        // Writes current values, not the list defaults: with no changes this gives
        // "cache.size=2063". Locale values come out in lower case.
        Object value = getProperty(propKey);
        if (value != null)
        {
          p.println(propKey + "=" + value.toString());
	  	 }
      }
	  }
    }

  public static Object[] getPropertyList() {
  	// Each non-null entry is a pair of key and default value, and only the key column is read in
  	// this class, by the static block and saveProperties. Order matters: database.pagesize comes
  	// before log.filesize, so system properties set the page size before the log file size floor
  	// is computed.
  	Object[] props = new Object[][] { 
				 { "database.home", dbgaIDefaults.cacheDatabaseHomeDefault },
				 { "database.pagesize", new Integer(4096)},
				 { "cache.size", new Integer(2063) },				
				 { "cache.checkpointinterval", new Integer(10) },				
				 null,
         { "conpool.size", new Integer(10) },
         { "recovery.ignoreError", new Boolean(false) },    	
         null,
         { "documentation.home", dbgaIDefaults.docsHomeDefault },         
         null,
         { "sort.size", new Integer(2048) },				
         null,
         { "crypto.databaseKey", "<database-key>" },
         { "crypto.databaseAlgorithm", "<none>" },
         { "crypto.communicationKey", "<communication-key>" },         
         { "crypto.communicationAlgorithm", "<none>" },
         { "crypto.communication", new Boolean(false) },         
         null,
         { "fetch.blocksize", new Integer(100) },
         null,
         { "replication.enabled", new Boolean(true) },
         { "stream.checksize", new Boolean(true) },
         { "server.port", new Integer(9092) },          
		 null,
         { "locks.maxCount", new Integer(2000) },          
         { "locks.timeout", new Integer(60) },    
         { "SQLCaching.size", new Integer(50) },
         null,
         { "locale.language", dbgaIDefaults.localeLanguageDefault },
         { "locale.country", dbgaIDefaults.localeCountryDefault },         
         null,             
         { "table.pageReserve", new Integer(15) },    
         null,                         
    	 { "transaction.isolationlevel", "TRANSACTION_READ_COMMITTED" },    	 
         { "debug.log", new Boolean(false) },
         { "debug.logSize", new Integer(200000000) },
         { "debug.logLevel", new Integer(1) },  
         { "log.forcewrite", new Boolean(true) },                
         { "log.syncatcommit", new Boolean(false) },
         { "cursor.holdAcrossCommit", new Boolean(false) },
         { "log.filesize", new Integer(52428800) },
         { "table.organization", new Integer(1) },
         { "connection.convertUserInfoToUppercase", new Boolean(true) }
    };
    
    return props;    
  }
  
  /*************************************************************
  ****get information Methods 
  ******************************************************************/
  public static String getPropertiesCommunicationCryptoAlgorithm() {
  	return m_strCommCryptoAlgorithm;
  }

  public static String getPropertiesDatabaseCryptoAlgorithm() {
  	return m_strCryptoAlgorithm;
  }

  public static String getPropertiesDatabaseHome() {
  	return m_strDatabaseHome;
  }

  public static String getPropertiesDocsHome() {
  	return m_strDocsHome;
  }

  public static String getPropertiesFilePathName() {
  	return m_strdbgaFileHome;
  }

  public static String getPropertiesKeyCommunicationEncryption() {
  	return m_strCommunicationKey;
  }

  public static String getPropertiesKeyDatabaseEncryption() {
    return m_strDatabaseKey;
  }

  public static String getPropertiesLocaleCountry() {

  	// Stored as given but returned in lower case, so "US" reads back as "us".
  	return m_strLocaleCountry == null ? null : (m_strLocaleCountry).toLowerCase();
  }

  public static String getPropertiesLocaleLanguage() {
  	return m_strLocaleLanguage == null ? null : (m_strLocaleLanguage).toLowerCase();
  }

	/**
	 * Accepts an optional k, m or g suffix in either case and scales the number by 1024, 1024*1024
	 * or 1024*1024*1024: "64k" gives 65536 and "2M" gives 2097152, while "512" is parsed as is.
	 * Text is trimmed first. An empty string throws StringIndexOutOfBoundsException at charAt, and
	 * text that is not a whole number, such as "1.5k", throws NumberFormatException; both go to
	 * the caller.
	 */
	private static int getIntValue (String aValue) {

    int quotient = 1;
    String val = aValue.trim();

    // Remove a possible trailing k/m/g size suffix and scale accordingly.
    char c = val.charAt(val.length() -1);
    if ((c=='k' || (c=='K'))) {
       quotient = 1024;
       val = val.substring(0, val.length()-1);
    }
    else if ((c=='m' || (c=='M'))) {
       quotient = 1024 * 1024;
       val = val.substring(0, val.length()-1);
    }
    else if ((c=='g' || (c=='G'))) {
       quotient = 1024 * 1024 * 1024;
       val = val.substring(0, val.length()-1);
    }

    int iValue = (Integer.valueOf(val).intValue())*quotient;
    return iValue;
  }

  /***************************************************************
  ****set information Methods
  ******************************************************************/
  public static void setPropertiesCommunicationCryptoAlgorithm(String commCryptoAlgorithm) {
  	m_strCommCryptoAlgorithm = commCryptoAlgorithm;
  }

  public static void setPropertiesDatabaseCryptoAlgorithm(String dbCryptoAlgorithm) {
    m_strCryptoAlgorithm = dbCryptoAlgorithm;
  }

  public static void setPropertiesDatabaseHome(String dbhome) {
  	// The directory and any missing parent directories are created before the path is stored.
  	File dirFile = new File(dbhome);
  	if (!dirFile.exists())
  	    dirFile.mkdirs();
    m_strDatabaseHome = dbhome;
  }

  public static void setPropertiesDocsHome(String docshome) {
  	// The directory and any missing parents are created first, as for the database home.
  	File dirFile = new File(docshome);
  	if (!dirFile.exists())
  	    dirFile.mkdirs();
    m_strDocsHome = docshome;
  }

  public static void setPropertiesKeyCommunicationEncryption(String key) {
  	m_strCommunicationKey = key;
  }

  public static void setPropertiesKeyDatabaseEncryption(String key) {
    m_strDatabaseKey = key;
  }

  public static void setPropertiesLocaleCountry(String newCountry) {

    // The text "false", in any case, resets to the default country instead of being stored.
    if (newCountry.equalsIgnoreCase("false"))
      newCountry = dbgaIDefaults.localeCountryDefault;
  	m_strLocaleCountry = newCountry;
  }

  public static void setPropertiesLocaleLanguage(String newLanguage) {

    // The text "false", in any case, resets to the default language instead of being stored.
    if (newLanguage.equalsIgnoreCase("false"))
      newLanguage = dbgaIDefaults.localeLanguageDefault;
  	m_strLocaleLanguage = newLanguage;
  }

/*
The following values can be set for transaction.isolationlevel

    TRANSACTION_READ_COMMITTED
    TRANSACTION_READ_UNCOMMITTED
    TRANSACTION_REPEATABLE_READ
    TRANSACTION_SERIALIZABLE
    TRANSACTION_NONE
*/

  public static void setPropertiesTransactionIsolationLevel(String newIsoLevel) {

		// No check is done here; text matching no known level reads back as 8.
		m_strTransactionIsolationLevel = newIsoLevel;

  }

  //load all the property from a file
  public static void setloadPropertiesFromFile(String file) {
	File fpn = new File(file);
	loadProperties(fpn);
    // The path is recorded even when the file was missing or its read stopped partway, since
    // loadProperties reports neither.
    m_strdbgaFileHome = file;
  }

  /**************************************************************
  ****methods for getting/setting ALL properties
  **************************************************************/
  private static boolean getBooleanValue(String aValue) {

    // Matching ignores case but not surrounding spaces. Only these five words give true; every
    // other value, including a misspelling such as "ture", gives false, the same as the explicit
    // false words.
    if ((aValue.equalsIgnoreCase("true")) ||
    (aValue.equalsIgnoreCase("1")) ||
    (aValue.equalsIgnoreCase("on")) ||
    (aValue.equalsIgnoreCase("yes")) ||
    (aValue.equalsIgnoreCase("enabled")) ) {

      return true;

    } else if ((aValue.equalsIgnoreCase("false")) ||
    (aValue.equalsIgnoreCase("0")) ||
    (aValue.equalsIgnoreCase("off")) ||
    (aValue.equalsIgnoreCase("no")) ||
    (aValue.equalsIgnoreCase("disabled")) ) {

      return false;

    }

    return false;

  }

  /**
   * Reverses setProperty with a case-insensitive key: ints and booleans come back boxed and
   * strings are returned directly. Unknown keys give null, which saveProperties skips.
   * transaction.isolationlevel returns the stored text, not the number.
   */
  public static Object getProperty(String propKey) {
  	if (propKey.equalsIgnoreCase("database.home"))
  		return getPropertiesDatabaseHome();
  	else if (propKey.equalsIgnoreCase("documentation.home"))
  		return getPropertiesDocsHome();
  	else if (propKey.equalsIgnoreCase("SQLCaching.size"))
  		return new Integer(getPropertiesSqlCachingSize());
  	else if (propKey.equalsIgnoreCase("table.pageReserve"))
  		return new Integer(getPropertiesTablePageReserve());
  	else if (propKey.equalsIgnoreCase("database.pagesize"))
  		return (new Integer(getPropertiesPageSize()));
	else if (propKey.equalsIgnoreCase("cache.size"))
		return (new Integer(getPropertiesCacheSize()));
	else if (propKey.equalsIgnoreCase("cache.syncwrite"))
		return (new Boolean(getPropertiesCacheSyncWrite()));
	else if (propKey.equalsIgnoreCase("cache.checkpointinterval"))
		return (new Integer(getPropertiesCacheCheckPointInterval()));
	else if (propKey.equalsIgnoreCase("conpool.size"))
		return (new Integer(getPropertiesConPoolSize()));
	else if (propKey.equalsIgnoreCase("sort.size"))
		return (new Integer(getPropertiesSortSize()));
    else if (propKey.equalsIgnoreCase("log.filesize"))
        return (new Integer(getPropertiesLogFileSize()));
    else if (propKey.equalsIgnoreCase("crypto.databaseKey"))
  		return getPropertiesKeyDatabaseEncryption();
  	else if (propKey.equalsIgnoreCase("crypto.databaseAlgorithm"))
  		return getPropertiesDatabaseCryptoAlgorithm();
  	else if (propKey.equalsIgnoreCase("crypto.communicationKey"))
  		return getPropertiesKeyCommunicationEncryption();
  	else if (propKey.equalsIgnoreCase("crypto.communicationAlgorithm"))
  		return getPropertiesCommunicationCryptoAlgorithm();
  	else if (propKey.equalsIgnoreCase("crypto.communication"))
  		return (new Boolean(getPropertiesCommunicationCryptoAlgorithmEnabled()));
  	else if (propKey.equalsIgnoreCase("fetch.blocksize"))
  		return (new Integer(getPropertyFetchBlockSize()));
  	else if (propKey.equalsIgnoreCase("replication.enabled"))
  		return (new Boolean(getPropertiesReplicationEnabled()));
  	else if (propKey.equalsIgnoreCase("stream.checksize"))
  		return new Boolean(getPropertiesStreamCheckEnabled());
  	else if (propKey.equalsIgnoreCase("max.connections"))
  		return new Integer(getPropertiesMaxConnections());
  	else if (propKey.equalsIgnoreCase("server.port"))
  		return (new Integer(getPropertyNetPort()));
  	else if (propKey.equalsIgnoreCase("locks.maxCount"))
  		return (new Integer(getPropertyLockCount()));
  	else if (propKey.equalsIgnoreCase("locks.timeout"))
  		return (new Integer(getPropertyLockTimeout()));
    else if (propKey.equalsIgnoreCase("locks.disable"))
        return (new Boolean(getPropertyLockDisable()));
    else if (propKey.equalsIgnoreCase("locale.language"))
      return getPropertiesLocaleLanguage();
    else if (propKey.equalsIgnoreCase("locale.country"))
      return getPropertiesLocaleCountry();
    else if (propKey.equalsIgnoreCase("replication.log"))
      return (new Boolean(getPropertiesReplicationLog()));
    else if (propKey.equalsIgnoreCase("transaction.isolationlevel"))
      return m_strTransactionIsolationLevel;
    else if (propKey.equalsIgnoreCase("log.forcewrite"))
      return new Boolean(getPropertiesLogForceWrite());
    else if (propKey.equalsIgnoreCase("log.syncatcommit"))
      return new Boolean(getPropertiesLogSyncAtCommit());
    else if (propKey.equalsIgnoreCase("debug.log"))
      return new Boolean(getPropertiesDebugLog());
    else if (propKey.equalsIgnoreCase("debug.logSize"))
      return new Integer(getPropertiesDebugLogSize());
    else if (propKey.equalsIgnoreCase("debug.logLevel"))
      return new Integer(getPropertiesDebugLogLevel());
    else if (propKey.equalsIgnoreCase("recovery.ignoreError")) 
    	return new Boolean(getPropertiesRecoveryIgnoreError());
    else if (propKey.equalsIgnoreCase("trigger.maxRecursionLevel"))         
        return new Integer(getPropertiesTriggerMaxRecursionLevel());                
    else if (propKey.equalsIgnoreCase("cursor.holdAcrossCommit"))                 
        return new Boolean(getPropertiesCursorHoldAcrossCommit());    
    else if (propKey.equalsIgnoreCase("table.organization"))                 
        return new Integer(getPropertiesTableOrganization());        
    else if (propKey.equalsIgnoreCase("connection.convertUserInfoToUppercase")) 
    	return new Boolean(getPropertiesConnectionConvertUserInfoToUppercase()); 
    else
    	return null;
  }

  /**
   * Passes m_Resource, a message key and, for most keys, the default value as format arguments to
   * i18nManager.getString; unknown keys return null. The defaults are literals rather than field
   * reads, so the text shows the initial value even after a setting changes.
   */
  public static String getPropertyDescription(String propKey) {
  	if (propKey.equalsIgnoreCase("database.home"))
			return i18nManager.getString(m_Resource, "cacheDatabaseHomeKey", new Object[] {dbgaIDefaults.cacheDatabaseHomeDefault});
  	else if (propKey.equalsIgnoreCase("documentation.home"))
			return i18nManager.getString(m_Resource, "docsHomeKey", new Object[] {dbgaIDefaults.docsHomeDefault});
  	else if (propKey.equalsIgnoreCase("database.pagesize"))
   			return i18nManager.getString(m_Resource, "cacheDatabasePageSizeKey", new Object[] {(new Integer(4096)).toString()});
		else if (propKey.equalsIgnoreCase("cache.size"))
			return i18nManager.getString(m_Resource, "cacheSizeKey", new Object[] {(new Integer(2063)).toString()});
		else if (propKey.equalsIgnoreCase("cache.checkpointinterval"))
			return i18nManager.getString(m_Resource, "cacheCheckPtIntervalKey", new Object[] {(new Integer(10)).toString()});
		else if (propKey.equalsIgnoreCase("sort.size"))
			return i18nManager.getString(m_Resource, "sortMemorySizeKey", new Object[] {(new Integer(2048)).toString()});
    else if (propKey.equalsIgnoreCase("crypto.databaseKey"))
			return i18nManager.getString(m_Resource, "cryptoKeyDatabaseKey", new Object[] {"<database-key>"});
    else if (propKey.equalsIgnoreCase("crypto.databaseAlgorithm"))
			return i18nManager.getString(m_Resource, "cryptoDBCryptoAlgorithm", new Object[] {"<none>", "<none>"});
    else if (propKey.equalsIgnoreCase("crypto.communicationKey"))
			return i18nManager.getString(m_Resource, "cryptoKeyCommunicationKey", new Object[] {"<communication-key>"});
    else if (propKey.equalsIgnoreCase("crypto.communicationAlgorithm"))
			return i18nManager.getString(m_Resource, "cryptoCommCryptoAlgorithm", new Object[] {"<none>", "<none>" });
    else if (propKey.equalsIgnoreCase("crypto.communication"))
			return i18nManager.getString(m_Resource, "cryptoCommCryptoAlgorithmEnabled", new Object[] {new Boolean(false)});
    else if (propKey.equalsIgnoreCase("fetch.blocksize"))
      return i18nManager.getString(m_Resource, "fetchBlockSizeKey", new Object[] {(new Integer(100)).toString()});
    else if (propKey.equalsIgnoreCase("replication.enabled"))
			return i18nManager.getString(m_Resource, "flagsReplicationEnabledKey", new Object[] {new Boolean(true)});
    else if (propKey.equalsIgnoreCase("max.connections"))
			return i18nManager.getString(m_Resource, "apiMaxConnectionCountKey", new Object[] {(new Integer(0)).toString()});
    else if (propKey.equalsIgnoreCase("server.port"))
			return i18nManager.getString(m_Resource, "netPortNumberKey", new Object[] {(new Integer(9092)).toString()});
    else if (propKey.equalsIgnoreCase("locks.maxCount"))
			return i18nManager.getString(m_Resource, "lockMaxCountKey", new Object[] {(new Integer(2000)).toString()});
    else if (propKey.equalsIgnoreCase("locks.timeout"))
			return i18nManager.getString(m_Resource, "lockTimeoutKey", new Object[] {(new Integer(60)).toString()});
    else if (propKey.equalsIgnoreCase("locale.language"))
			return i18nManager.getString(m_Resource, "localeLanguageKey");
    else if (propKey.equalsIgnoreCase("locale.country"))
			return i18nManager.getString(m_Resource, "localeCountryKey");
    else if (propKey.equalsIgnoreCase("replication.log"))
      return i18nManager.getString(m_Resource, "replicationLog");
    else if (propKey.equalsIgnoreCase("transaction.isolationlevel"))
      return i18nManager.getString(m_Resource, "transactionIsolationLevelKey");
    else if (propKey.equalsIgnoreCase("log.forcewrite"))
      return i18nManager.getString(m_Resource, "logForceWrite");
    else if (propKey.equalsIgnoreCase("log.syncatcommit"))
      return i18nManager.getString(m_Resource, "logSyncAtCommit");
    else if (propKey.equalsIgnoreCase("stream.checksize"))
      return i18nManager.getString(m_Resource, "streamCheckEnable", new Object[] {new Boolean(true).toString()});
    else if (propKey.equalsIgnoreCase("SQLCaching.size"))
      return i18nManager.getString(m_Resource, "sqlCachingSize", new Object[] {(new Integer(50)).toString()});
    else if (propKey.equalsIgnoreCase("table.pageReserve"))
      return i18nManager.getString(m_Resource, "tablePageReserve", new Object[] {(new Integer(15)).toString()});
    else if (propKey.equalsIgnoreCase("debug.log"))
      return i18nManager.getString(m_Resource, "debugLogKey", new Object[]{new Boolean(false).toString()});
    else if (propKey.equalsIgnoreCase("debug.logSize"))
        return i18nManager.getString(m_Resource, "debugLogSize", new Object[]{new Long(200000000L).toString()});
    else if (propKey.equalsIgnoreCase("debug.logLevel"))
        return i18nManager.getString(m_Resource, "debugLogLevel", new Object[]{new Long(1L).toString()});
    else if (propKey.equalsIgnoreCase("recovery.ignoreError")) 
    	return i18nManager.getString(m_Resource, "recoveryIgnoreError", new Object[]{new Boolean(false).toString()});
    else if (propKey.equalsIgnoreCase("trigger.maxRecursionLevel")) 
        return i18nManager.getString(m_Resource, "triggerMaxRecursionLevel", new Object[]{new Integer(16).toString()});        
    else if (propKey.equalsIgnoreCase("cursor.holdAcrossCommit")) 
        return i18nManager.getString(m_Resource, "cursorHoldAcrossCommit", new Object[]{new Boolean(false).toString()});        
    else if (propKey.equalsIgnoreCase("log.filesize")) 
		return i18nManager.getString(m_Resource, "logFileSizeKey", new Object[]{new Integer(52428800).toString()});     
    else if (propKey.equalsIgnoreCase("table.organization")) 
        return i18nManager.getString(m_Resource, "tableOrganization", new Object[]{new Integer(1).toString()});    
    else if (propKey.equalsIgnoreCase("connection.convertUserInfoToUppercase")) 
    	return i18nManager.getString(m_Resource, "connectionConvertUserInfoToUppercase", new Object[]{new Boolean(true).toString()});
    else
    	return null;
  }

  /**
   * Picks the setter by case-insensitive key and parses aValue for it. Int keys use
   * Integer.valueOf, except SQLCaching.size, table.pageReserve, log.filesize,
   * trigger.maxRecursionLevel and table.organization, which go through getIntValue and accept size
   * suffixes. Boolean keys go through getBooleanValue. Parse failures throw to the caller.
   */
  public static boolean setProperty (String aKey, String aValue, boolean isServer) {

   	// A key equal to the ini file name loads the named file through setloadPropertiesFromFile and
   	// applies its lines before this call returns.
   	if (aKey.equalsIgnoreCase("PointBase.ini"))
			dbgaProperties.setloadPropertiesFromFile(aValue);
  	else if (aKey.equalsIgnoreCase("database.home"))
  		dbgaProperties.setPropertiesDatabaseHome(aValue);
  	else if (aKey.equalsIgnoreCase("SQLCaching.size"))
  		dbgaProperties.setPropertiesSqlCachingSize(getIntValue(aValue));
  	else if (aKey.equalsIgnoreCase("table.pageReserve"))
  		dbgaProperties.setPropertiesTablePageReserve(getIntValue(aValue));
  	else if (aKey.equalsIgnoreCase("documentation.home"))
  		dbgaProperties.setPropertiesDocsHome(aValue);
    else if (aKey.equalsIgnoreCase("log.filesize"))
        dbgaProperties.setPropertiesLogFileSize(getIntValue(aValue));
  	else if (aKey.equalsIgnoreCase("database.pagesize"))
			dbgaProperties.setPropertiesPageSize(Integer.valueOf(aValue).intValue());
		else if (aKey.equalsIgnoreCase("cache.size"))
			dbgaProperties.setPropertiesCacheSize(Integer.valueOf(aValue).intValue());
		else if (aKey.equalsIgnoreCase("cache.syncwrite"))
			dbgaProperties.setPropertiesCacheSyncWrite(getBooleanValue(aValue));
		else if (aKey.equalsIgnoreCase("cache.checkpointinterval"))
			dbgaProperties.setPropertiesCacheCheckPointInterval(Integer.valueOf(aValue).intValue());
		else if (aKey.equalsIgnoreCase("conpool.size"))
			dbgaProperties.setPropertiesConPoolSize(Integer.valueOf(aValue).intValue());
		else if (aKey.equalsIgnoreCase("sort.size"))
			dbgaProperties.setPropertiesSortSize(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("crypto.databaseKey"))
			dbgaProperties.setPropertiesKeyDatabaseEncryption(aValue);
    else if (aKey.equalsIgnoreCase("crypto.databaseAlgorithm"))
			dbgaProperties.setPropertiesDatabaseCryptoAlgorithm(aValue);
    else if (aKey.equalsIgnoreCase("crypto.communicationKey"))
    	dbgaProperties.setPropertiesKeyCommunicationEncryption(aValue);
    else if (aKey.equalsIgnoreCase("crypto.communicationAlgorithm"))
    	dbgaProperties.setPropertiesCommunicationCryptoAlgorithm(aValue);
    else if (aKey.equalsIgnoreCase("crypto.communication"))
    	dbgaProperties.setPropertiesCommunicationCryptoAlgorithmEnabled(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("fetch.blocksize"))
      	dbgaProperties.setPropertyFetchBlockSize(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("replication.enabled"))
			dbgaProperties.setPropertiesReplicationEnabled(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("max.connections"))
  		dbgaProperties.setPropertiesMaxConnections(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("server.port"))
			dbgaProperties.setPropertyNetPort(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("locks.maxCount"))
			dbgaProperties.setPropertyLockCount(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("locks.timeout"))
			dbgaProperties.setPropertyLockTimeout(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("locks.disable"))
        dbgaProperties.setPropertyLockDisable(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("locale.language"))
      dbgaProperties.setPropertiesLocaleLanguage(aValue);
    else if (aKey.equalsIgnoreCase("locale.country"))
      dbgaProperties.setPropertiesLocaleCountry(aValue);
    else if (aKey.equalsIgnoreCase("replication.log"))
    	dbgaProperties.setPropertiesReplicationLog(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("transaction.isolationlevel"))
      dbgaProperties.setPropertiesTransactionIsolationLevel(aValue);
    else if (aKey.equalsIgnoreCase("log.forcewrite"))
      dbgaProperties.setPropertiesLogForceWrite(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("log.syncatcommit"))
      dbgaProperties.setPropertiesLogSyncAtCommit(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("debug.log"))
      dbgaProperties.setPropertiesDebugLog(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("debug.logSize"))
      dbgaProperties.setPropertiesDebugLogSize(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("debug.logLevel"))
      dbgaProperties.setPropertiesDebugLogLevel(Integer.valueOf(aValue).intValue());
    else if (aKey.equalsIgnoreCase("stream.checksize"))
      dbgaProperties.setPropertiesStreamCheckEnable(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("recovery.ignoreError"))
		dbgaProperties.setPropertiesRecoveryIgnoreError(getBooleanValue(aValue));
    else if (aKey.equalsIgnoreCase("trigger.maxRecursionLevel"))
    	dbgaProperties.setPropertiesTriggerMaxRecursionLevel(getIntValue(aValue));                	
    else if (aKey.equalsIgnoreCase("cursor.holdAcrossCommit"))
    	dbgaProperties.setPropertiesCursorHoldAcrossCommit(getBooleanValue(aValue));         
    else if (aKey.equalsIgnoreCase("table.organization"))
    	dbgaProperties.setPropertiesTableOrganization(getIntValue(aValue));   
    else if (aKey.equalsIgnoreCase("connection.convertUserInfoToUppercase"))
    	dbgaProperties.setPropertiesConnectionConvertUserInfoToUppercase(getBooleanValue(aValue));       	
    else {
  		// An unknown key returns false only when isServer differs from m_bFirstPass, which is
  		// true, so only non-server calls report it; server calls still get true.
  		if (isServer != m_bFirstPass) {
  			return false;
  	    }
    }
    return true;
  }
}
