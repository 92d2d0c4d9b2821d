/*
 * Maps each engine setting name to a one-line English description. Most descriptions end with
 * Default: {0}, into which the setting's default value is substituted. The two encryption
 * algorithm entries take two values: in {0} the value that means no encryption, and in {1} the
 * default.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// Descriptions of the engine settings (the settings file and the Configure dialog)
//-------------------------------------------------------------------------------

public class resourcedbgaProperties extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this to build its key lookup; it returns the shared static table
    * itself.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Keys must equal the setting names that callers look up. Entries without a placeholder, such
    * as the locale, isolation and log writing ones, show no default value.
    */
   static final Object[][] contents =
   {
// LOCALIZE THIS
      {"cacheDatabaseHomeKey", "Folder of the database files. Default: {0}"},
      {"docsHomeKey", "Folder of the documentation. Default: {0}"},
      {"cacheDatabasePageSizeKey", "Page size in bytes of new databases. Default: {0}"},
      {"cacheSizeKey", "Number of pages kept in the cache. Default: {0}"},
      {"cacheCheckPtIntervalKey", "Seconds between checkpoints. Default: {0}"},
      {"sortMemorySizeKey", "Memory in K for sorting. Default: {0}"},
      {"cryptoKeyDatabaseKey", "Key of the database encryption. Default: {0}"},
      {"cryptoDBCryptoAlgorithm", "Algorithm of the database encryption ({0} for none). Default: {1}"},
      {"cryptoKeyCommunicationKey", "Key of the network encryption. Default: {0}"},
      {"cryptoCommCryptoAlgorithm", "Algorithm of the network encryption ({0} for none). Default: {1}"},
      {"cryptoCommCryptoAlgorithmEnabled", "Encrypts the network communication. Default: {0}"},
      {"fetchBlockSizeKey", "Rows fetched at once by network result sets. Default: {0}"},
      {"flagsReplicationEnabledKey", "Enables replication. Default: {0}"},
      {"apiMaxConnectionCountKey", "Most connections at once (0 for no limit). Default: {0}"},
      {"netPortNumberKey", "Port of the network server. Default: {0}"},
      {"lockMaxCountKey", "Row locks of a transaction before a table lock is taken. Default: {0}"},
      {"lockTimeoutKey", "Seconds to wait for a lock. Default: {0}"},
      {"localeLanguageKey", "Language of the messages."},
      {"localeCountryKey", "Country of the messages."},
      {"replicationLog", "Writes the replication log."},
      {"transactionIsolationLevelKey", "Default transaction isolation level."},
      {"logForceWrite", "Forces log writes to the disk."},
      {"logSyncAtCommit", "Writes the log to the disk at each commit."},
      {"streamCheckEnable", "Checks the length of streams. Default: {0}"},
      {"sqlCachingSize", "Statements kept compiled. Default: {0}"},
      {"tablePageReserve", "Percent of each table page kept free for updates. Default: {0}"},
      {"debugLogKey", "Writes the debug log. Default: {0}"},
      {"debugLogSize", "Largest size of the debug log in bytes. Default: {0}"},
      {"debugLogLevel", "Detail of the debug log. Default: {0}"},
      {"recoveryIgnoreError", "Goes on with recovery after errors. Default: {0}"},
      {"triggerMaxRecursionLevel", "Deepest nesting of triggers. Default: {0}"},
      {"cursorHoldAcrossCommit", "Keeps cursors open across commits. Default: {0}"},
      {"logFileSizeKey", "Largest size of a log file in bytes. Default: {0}"},
      {"tableOrganization", "Organization of new tables. Default: {0}"},
      {"connectionConvertUserInfoToUppercase", "Upper-cases user names and passwords. Default: {0}"},
   };
}
