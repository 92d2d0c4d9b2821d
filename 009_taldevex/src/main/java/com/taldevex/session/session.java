/*
 * Holds the per-connection state of a database session: user identity, schema and search path,
 * integer-keyed properties, the current transaction, registered statements and warnings, and
 * temporary tables. Isolation level and read-only mode come from the transaction when one is set,
 * and otherwise from properties 4 and 3, which the user constructor seeds through
 * setDefProperties. Temp tables move from an active list to a closed list through closeTempTable,
 * and dropTempTables or rollbackTempTables later clear them. saveCurrentPath and
 * restoreCurrentPath work as a pair to snapshot the search path and schema once and put them back.
 */
package com.taldevex.session;

import com.taldevex.api.apiStatement;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheContext;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.table.tableITempTable;
import com.taldevex.table.tableTempTable;
import com.taldevex.transxn.transxnBase;

import java.sql.Connection;
import java.text.Collator;
import java.util.Locale;

public class session {

		public int getCurrentRoleId() {
				return m_CurrentRoleId;
		}

		public int getDBOwnerId() {
				return m_DBOwnerId;
		}

		/**
		 * With no transaction, this reads property 4 and casts it to Integer, so property 4 must
		 * already be set, either by setDefProperties or by setIsolation.
		 */
		public int getIsolation() {
				if( m_Transaction == null ) {
						return ((Integer)getProperty(4)).intValue();
				}
				else
						return m_Transaction.getIsolationLevel();
		}

		public int getSeqNum() {
				return m_SeqNum;
		}

		public int getUserId() {
				return m_UserId;
		}

		/**
		 * Binds the session to the calling thread with fixed identity values and creates a
		 * transaction up front, so isolation and read-only queries go to that transaction.
		 * setDefProperties is not called here, so the property table starts empty.
		 */
		public session() {

				m_SessionId = Thread.currentThread();
				m_UserName = "INTERNAL_SYSTEM_ADMINISTRATOR";
				m_UserId = 2;
				m_Password = "INTERNAL_PASSWORD_PLACEHOLDER";
				m_DatabaseName = " ";
				m_SchemaName = "POINTBASE";
				m_CurrentPath = new collxnVector();
				m_SQLStatementWarnings = new collxnVector();
				m_SQLStatementList = new collxnVector();
				m_AutoCommit = true;
				m_CacheContext = null;
				m_Transaction = new transxnBase( 1, 2, 1 );
				m_Properties = new collxnIntToObjHashtable();
		}

		public void clearSQLStatementWarnings() {
				m_SQLStatementWarnings.removeAllElements();
		}

		/**
		 * Resetting the flag lets the next saveCurrentPath take a fresh snapshot.
		 */
		public synchronized void clearSavedCurrentPath() {
				m_SavedCurrentPath.removeAllElements();
				m_SavedCurrentSchema = null;
				m_AlreadyCurPathSaved = false;
		}

		/**
		 * Acts only when a snapshot exists. Elements are copied back into the existing path vector
		 * rather than replacing it, so any caller holding the vector from getCurrentPath sees the
		 * restored contents. The snapshot is then cleared.
		 */
		public synchronized void restoreCurrentPath() {
				if( m_AlreadyCurPathSaved == true ) {
						m_CurrentPath.removeAllElements();
						m_CurrentPath.addElements(m_SavedCurrentPath.elements());
						m_SchemaName = m_SavedCurrentSchema;
						clearSavedCurrentPath();
				}
		}

		/**
		 * The first call wins: repeated saves before a restore keep the earliest snapshot, so
		 * restore always returns to the outermost saved state.
		 */
		public synchronized void saveCurrentPath() {
				if( m_AlreadyCurPathSaved == false ) {
						m_SavedCurrentPath.addElements(m_CurrentPath.elements());
						m_SavedCurrentSchema = m_SchemaName;
						m_AlreadyCurPathSaved = true;
				}
		}

		/**
		 * Seeds the defaults: property 6 is set true, and the global isolation level is translated
		 * and stored in property 4. Read-only media forces level 3. The mode in property 3 follows
		 * the level; for example, a global level of 2 translates to 4, which stores mode 2.
		 */
		private void setDefProperties() {	
		
				addProperty( 6, new Boolean( true ) );
				
				int iso = translateTransactionIsolationLevel( dbgaProperties.getPropertiesTransactionIsolationLevel() );
				
				if( cacheManager.getCacheManager().isReadOnlyMedia() == true ) {
						iso = 3;
				}

				// property 4 holds the isolation level, property 3 the transaction mode
				addProperty( 4,  
										 new Integer( iso ) );

				// Mode 1 is what isReadOnly reports as read-only, and setReadOnly(false) is
				// refused while property 4 holds 3, so these two settings stay consistent.
				if( iso == 3 ) {
						addProperty( 3, new Integer(1) );
				}
				else {
						addProperty( 3, new Integer(2) );
				}
		}

		public boolean getAutoCommit() {
				return m_AutoCommit;
		}

		public boolean isClearSQLCache() {
				return m_clearSqlCache;
		}

		/**
		 * Without a transaction, a property 3 value of 1 means read-only and any other value means
		 * read-write.
		 */
		public boolean isReadOnly() {
				if( m_Transaction == null )
						return
								(((Integer)getProperty(3)).intValue() ==
								 1) ? true : false;
				else
						return m_Transaction.isReadOnly();
		}

		public boolean isSQLCachingOn() {
				return m_sqlCachingOn;
		}

		// maps a JDBC isolation level to the internal level
		private int translateTransactionIsolationLevel( int level ) {

				int ret;

				// The inputs match the java.sql.Connection constants: SERIALIZABLE 8 gives 1,
				// REPEATABLE_READ 4 gives 2, READ_COMMITTED 2 gives 4, and READ_UNCOMMITTED 1
				// gives 3. Any other value, including TRANSACTION_NONE (0), falls to the default
				// of 1.
				switch( level ) {
				case 8:
						ret = 1;
						break;
				case 4:
						ret = 2;
						break;
				case 2:
						ret = 4;
						break;
				case 1:
						ret = 3;
						break;

				default:
						ret = 1;
				}

				return ret;
		}

		/**
		*
		* Removes the property
		*
		* @param i property key
		*/
		public void removeProperty(int i) {
				m_Properties.remove(i);
		}

		/**
		 * i is a transaction id. Active tables of that transaction are closed, and the index is
		 * stepped back after each close so the next element is not skipped when the closed table
		 * leaves the vector. Matching tables in the closed list are then removed from it without
		 * being dropped.
		 */
		public void rollbackTempTables(int i) throws dbexcpException {
				if( m_ActiveTempTableVec != null ) {
						synchronized( m_ActiveTempTableVec ) {
								for( int j = 0 ; j < m_ActiveTempTableVec.size() ; j++ ) {
										tableITempTable tmp = (tableITempTable)m_ActiveTempTableVec.elementAt(j);
										if( tmp.getTxnId() == i ) {
												tmp.close();
												j--;
										}
								}
						}
				}
				if( m_ClosedTempTableVec != null ) {
						for( int k = 0 ; k < m_ClosedTempTableVec.size() ; k++ ) {
								tableITempTable tmp = (tableITempTable)m_ClosedTempTableVec.elementAt(k);
								if( tmp.getTxnId() == i ) {
										m_ClosedTempTableVec.removeElement( tmp );
										k--;
								}
						}
				}
		}

		public void setCurrentRoleId(int i) {
				m_CurrentRoleId = i;
		}

		public void setDBOwnerId(int i) {
				m_DBOwnerId = i;
		}

		/**
		 * Rejected with error 25402 while a transaction is active. Values outside 0..4 are ignored
		 * silently. Level 3 also forces read-only mode, but the other levels leave property 3
		 * unchanged.
		 */
		public void setIsolation(int i) throws dbexcpException {

				if( m_Transaction != null ) {
						String ss[] = new String[1];
						ss[0] = "Cannot set Transaction Isolation";
						throw new dbexcpException(25402,
																			ss);
				}

				if( (i < 0) || (i > 4) )
						return;

				addProperty( 4, new Integer(i) );
				if( i == 3 )
						addProperty( 3, new Integer(1) );
		}

		public void setSeqNum(int i) {
				m_SeqNum = i;
		}

		public void setUserId(int i) {
				m_UserId = i;
		}

		/**
		 * tells whether an active temp table with the given id exists
		 * @param tid table id
		 */
		public boolean getActiveTempTable(int tid) {
				// Only type 1 entries are checked for an id, and only after that type test is the
				// cast to tableTempTable made.
				if( m_ActiveTempTableVec == null )
						return false;

				synchronized( m_ActiveTempTableVec ) {
						for( int i = 0 ; i < m_ActiveTempTableVec.size(); i++ ) {
								if( ((tableITempTable)m_ActiveTempTableVec.elementAt(i)).getTableType() == 1 ) 
										if( ((tableTempTable)m_ActiveTempTableVec.elementAt(i)).getTableId() == tid) {
												return true;
										}
						}
				}
				return false;
		}

		/**
		 * close or drop local tables
		 */
		public void dropTempTables( boolean doall ) throws dbexcpException {
				// When doall is false, active type 1 tables with commit behavior 1 are closed,
				// then every closed table is dropped and the closed list is emptied. When doall is
				// true, every active table is closed and the closed list is left untouched.
				if( doall == false ) {
						if( m_ActiveTempTableVec != null ) {
								synchronized( m_ActiveTempTableVec ) {
										for( int j = 0 ; j < m_ActiveTempTableVec.size(); j++ ) {
												tableITempTable tmp = (tableITempTable)m_ActiveTempTableVec.elementAt(j);

												if( (tmp.getTableType() == 1) && 
														((tableTempTable)tmp).getCommitBehavior() == 1 ) {
														tmp.close();
														j--;
												}
										}
								}
						}
						if( m_ClosedTempTableVec == null )
								return;

						collxnIEnumerator enu = m_ClosedTempTableVec.elements();
						while( enu.hasMoreElements() ) {
								tableITempTable tmp = (tableITempTable)enu.nextElement();
								tmp.dropTable();
						}
						m_ClosedTempTableVec.removeAllElements();
				}
				else {
						if( m_ActiveTempTableVec != null ) {
								synchronized( m_ActiveTempTableVec ) {
										// Walking from the end keeps indices that are not yet
										// visited stable while closed tables leave the vector.
										for( int j = m_ActiveTempTableVec.size() - 1 ; j >= 0 ; j-- ) {
												tableITempTable tmp = (tableITempTable)m_ActiveTempTableVec.elementAt(j);
												tmp.close();
										}
								}
						}
				}
		}

		public void setAutoCommit(boolean b) {
				m_AutoCommit = b;
		}

		public void setClearSQLCache(boolean b) {
				m_clearSqlCache = b;
		}

		/**
		 * Blocked with error 25402 while a transaction is active. Clearing read-only is refused
		 * with error 25021 when property 4 holds isolation level 3. Property 3 stores 1 for
		 * read-only and 2 otherwise.
		 */
		public void setReadOnly(boolean b) throws dbexcpException {

				if( m_Transaction != null ) {
						String ss[] = new String[1];
						ss[0] = "Cannot set Transaction Mode";
						throw new dbexcpException(25402,
																			ss);
				}
				if( b == false ) {
						if( ((Integer)getProperty(4)).intValue() == 
								3 )
								throw new dbexcpException(25021);
				}

				addProperty( 3, 
										 new Integer( (b == true) ? 1 :
																						 2 ) );
		}

		public void setSQLCaching(boolean b) {
				m_sqlCachingOn = b;
		}

		public void addSQLStatement(apiStatement st) {
				if( st != null )
						m_SQLStatementList.addElement(st);
		}

		public void removeSQLStatement(apiStatement st) {
				m_SQLStatementList.removeElement(st);
		}

		public cacheContext getCacheContext() {
				return m_CacheContext;
		}

		public void setCacheContext(cacheContext cachectx) {
				m_CacheContext = cachectx;
		}

		public collxnIEnumerator getSQLStatementList() throws dbexcpException {
				return m_SQLStatementList.elements();
		}

		public collxnIEnumerator getSQLStatementWarnings() {
				return m_SQLStatementWarnings.elements();
		}

		/**
		 * Returns the shared empty enumerator until the first temp table has been added.
		 */
		public collxnIEnumerator getTempTableList() {
				if( m_ActiveTempTableVec == null )
						return collxnVector.m_nullEnum;
				else
						return m_ActiveTempTableVec.elements();
		}

		public collxnVector getCurrentPath() {
				return m_CurrentPath;
		}

		public void setCurrentPath(collxnVector v) {
				m_CurrentPath = v;
		}

		/**
		 * Uses the most recently added statement, so at least one statement must have been
		 * registered first.
		 */
		public commandInterface getCurrentSQLStatementType() {
				apiStatement stat = (apiStatement)m_SQLStatementList.lastElement();
				return stat.getCommandType();
		}

		/**
		 * Warnings are de-duplicated by SQL message text: a second warning with the same message
		 * as an earlier one is dropped.
		 */
		public void addSQLStatementWarning(dbexcpException ex) throws dbexcpException {
				collxnIEnumerator enu = m_SQLStatementWarnings.elements();
				while( enu.hasMoreElements() ) {
						dbexcpException e = (dbexcpException)enu.nextElement();
						if( e.getSQLMessage().equals( ex.getSQLMessage() ) )
								return;
				}
				m_SQLStatementWarnings.addElement(ex);
		}

		public jdbcConnection getJDBCConnection() {
				return m_JDBCCon;
		}

		/**
		 *
		 * adds a table to the list of active temp tables
		 * @param tbl temp table
		 */
		public void addTempTable(tableITempTable tbl) {
				// The active list is created lazily, and the same table is not checked for a
				// duplicate entry.
				if( m_ActiveTempTableVec == null )
						m_ActiveTempTableVec = new collxnVector();
				m_ActiveTempTableVec.addElement( tbl );
		}

		/**
		 *
		 * Moves the table from the active list to the closed list; closed
		 * tables are dropped later by dropTempTables
		 * @param tbl temp table
		 */
		public void closeTempTable(tableITempTable tbl) {
				if( m_ActiveTempTableVec == null )
						return;

				synchronized( m_ActiveTempTableVec ) {
						// Only a table that was actually in the active list moves to the closed
						// list; any other table is ignored.
						if( m_ActiveTempTableVec.removeElement(tbl) ) {
								// if table existed
								if( m_ClosedTempTableVec == null )
										m_ClosedTempTableVec = new collxnVector();
								m_ClosedTempTableVec.addElement(tbl);
						}
				}
		}

		/**
		 * Same search as getActiveTempTable, but it returns the matching type 1 table, or null
		 * when none matches or no list exists yet.
		 */
		public tableTempTable getTempTable(int id) {
				if( m_ActiveTempTableVec != null ) {
						for( int i = 0 ; i < m_ActiveTempTableVec.size(); i++ ) {
								tableITempTable o = (tableITempTable)m_ActiveTempTableVec.elementAt(i);
								if( o.getTableType() == 1 ) {
										tableTempTable tmp = (tableTempTable)o;
										if( tmp.getTableId() == id ) 
												return tmp;
								}
						}
				}
				return null;
		}

		public transxnBase getCurrentTransaction() {
				return m_Transaction;
		}

		public void setCurrentTransaction(transxnBase base) {
				m_Transaction = base;
		}

		/**
		 * Returns null both when no routine has been cached under i and when the routine table has
		 * not been created yet.
		 */
		public Object getCachedRoutine(int i) {
				Object obj = null;
				if( m_CachedRoutineHash != null )
						obj = m_CachedRoutineHash.get(i);
				return obj;
		}

		public Object getProperty(int i) {
				return m_Properties.get( i );
		}

		public void addProperty(int i, Object obj) {
				m_Properties.put( i, obj );
		}

		public void putCachedRoutine(int i, Object obj) {
				if( m_CachedRoutineHash == null )
						m_CachedRoutineHash = new collxnIntToObjHashtable();
				m_CachedRoutineHash.put( i, obj );
		}

		public String getCurrentRoleName() {
				return m_CurrentRoleName;
		}

		public String getCurrentSchemaName() {
				return m_SchemaName;
		}

		public String getDBOwnerName() {
				return m_DBOwnerName;
		}

		public String getDatabaseName() {
				return m_DatabaseName;
		}

		public String getPassword() {
				return m_Password;
		}

		public String getUserName() {
				return m_UserName;
		}

		/**
		 * Inserts at the front, so the newest schema is searched first; for example, adding B to
		 * the path [A] gives [B, A].
		 */
		public void addCurrentPath(String schemaName) {

				m_CurrentPath.insertElementAt(schemaName, 0);

		}

		public void setCurrentRoleName(String s) {
				m_CurrentRoleName = s;
		}

		public void setDBOwnerName(String s) {
				m_DBOwnerName = s;
		}

		public void setDatabaseName(String s) {
				m_DatabaseName = s;
		}

		public void setPassword(String s) {
				m_Password = s;
		}

		public void setSchemaName(String s) {
				m_SchemaName = s;
		}

		/**
		 * A null name maps to the null buffer range. The value is stored as property 8 and is also
		 * passed to the current transaction, if there is one.
		 */
		public void setTransactionName(String s) throws dbexcpException {

				bufferRange tmp;

				if( s == null )
						tmp = bufferRange.getNullBufferRange();
				else
						tmp = new bufferRange(s);

				addProperty( 8, tmp );

				transxnBase tbase = getCurrentTransaction();

				if( tbase != null )
						tbase.setTransactionName(tmp);
		}

		public void setUserName(String s) {
				m_UserName = s;
		}

		public Thread getSessionId() {
				return m_SessionId;
		}

		public void setSessionId(Thread t) {
				m_SessionId = t;
		}

		/**
		 * The cast means that a Connection of any class other than jdbcConnection throws
		 * ClassCastException.
		 */
		public void setJDBCConnection(Connection con) {
				m_JDBCCon = (jdbcConnection)con;
		}

		public Collator getCollator() {
				return m_Collator;
		}

		/**
		 * Unlike the no-arg constructor, this one leaves the transaction null, so isolation and
		 * mode come from the properties seeded by setDefProperties. The user id stays at its
		 * initial -1.
		 */
		public session(String user, String password, String database) {
				m_Collator = null;
				m_Locale = null;

				m_SessionId = Thread.currentThread();
				m_UserName = user;
				m_Password = password;
				m_DatabaseName = database;
				m_SchemaName = "POINTBASE";
				m_CurrentPath = new collxnVector();
				m_SQLStatementWarnings = new collxnVector();
				m_SQLStatementList = new collxnVector();
				m_AutoCommit = true;
				m_CacheContext = null;

				m_Properties = new collxnIntToObjHashtable();

				setDefProperties();
		}

		/**
		 * The thread that created the session, replaceable through setSessionId.
		 */
		private Thread m_SessionId;
		private String m_UserName;
		private int m_UserId = -1;
		private String m_CurrentRoleName = "";
		private int m_CurrentRoleId = -1;
		private String m_Password;
		private String m_DatabaseName;
		private String m_DBOwnerName = "";
		private int m_DBOwnerId = 0;
		private String m_SchemaName;
		private collxnVector m_CurrentPath;
		private collxnVector m_SQLStatementList;
		private collxnVector m_SQLStatementWarnings;
		private transxnBase m_Transaction;

		private boolean								m_AutoCommit;
		private cacheContext					m_CacheContext;
		private jdbcConnection				m_JDBCCon;
		/**
		 * Integer-keyed settings used in this class: 3 is the transaction mode, 4 the isolation
		 * level, 6 a boolean flag, and 8 the transaction name.
		 */
		private collxnIntToObjHashtable              m_Properties;
		private Collator			m_Collator = null;
		private Locale				m_Locale = null;
		private int					m_SeqNum;

		/**
		 * Snapshot of the path and schema taken by saveCurrentPath. The flag blocks a second
		 * snapshot until the path is restored or cleared.
		 */
		private collxnVector        m_SavedCurrentPath = new collxnVector();
		private String				m_SavedCurrentSchema = null;
		private boolean				m_AlreadyCurPathSaved = false;
		private boolean				m_sqlCachingOn = true;
		private boolean				m_clearSqlCache = false;
		
		/**
		 * Both lists are null until first use. Tables move from the active list to the closed
		 * list, and the active list is the one used as the lock.
		 */
		private collxnVector			         m_ActiveTempTableVec;
		private collxnVector			         m_ClosedTempTableVec;
		private collxnIntToObjHashtable                    m_CachedRoutineHash;
}
