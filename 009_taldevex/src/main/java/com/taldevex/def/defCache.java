/*
 * Keeps one process-wide Hashtable of defTable definitions so that repeated lookups skip the
 * catalog. Each table is stored twice, under an id key and a name key, and every method is static
 * synchronized, so all callers share the map and update it under the class lock. Callers fill it
 * with putIntoDefTableCache and read it by either key, and both removal methods drop the two keys
 * together.
 */
package com.taldevex.def;

import java.util.Enumeration;
import java.util.Hashtable;


/**
 * <B>This class caches the defTable object in order to save on a lot of database activity.</B>
 */


public class defCache {

	//======================
	// Attributes
	//======================

    // cache of defTable objects, keyed by "schemaId @tableId" and "schemaId $tableName".
    private static Hashtable  m_defTableCache;

	//======================
	// Constructors
	//======================

	//static block
	static {
		// The initial capacity is 100, and the table grows on demand, holding two entries for each
		// cached table.
		m_defTableCache = new java.util.Hashtable(100);
	}

	/**
	 * Default constructor for defCache.
	 */
	public defCache() {	}

    //======================
    // Public Methods
    //======================

	public static synchronized void removeAllCache() {
		m_defTableCache.clear();
	}

	/**
	 * Scans the cached values for the table whose first page equals rootPage. Because each table
	 * appears under two keys, the first match is enough: both keys are rebuilt from it and removed
	 * before the loop stops.
	 */
	public static synchronized void removeFromDefTableCache(int rootPage) {

		Enumeration eleDefTables = m_defTableCache.elements();
		while (eleDefTables.hasMoreElements()) {
			defTable defEach = (defTable) eleDefTables.nextElement();
			if (defEach.getFirstPage() == rootPage) {

				// Remove from the cache using the TABLE ID
				StringBuffer keyBuffer = new StringBuffer();
				keyBuffer.append(defEach.getSchemaId()+" @");
				keyBuffer.append(defEach.getTableId());
				String key1 = keyBuffer.toString();
				m_defTableCache.remove(key1);

				// Remove from the cache using the TABLE NAME
				keyBuffer = new StringBuffer();
				keyBuffer.append(defEach.getSchemaId()+" $");
				keyBuffer.append(defEach.getTableName().getTableName().getStringValue());
				String key2 = keyBuffer.toString();
				m_defTableCache.remove(key2);
				break;
			}
		}

	}

	/**
	 * The name key is rebuilt from the entry found under the id key, so nothing is removed when
	 * the id key is absent.
	 */
	public static synchronized void removeFromDefTableCache(int schemaId, int tableId) {

		// Retrieve from the cache using the TABLE ID
		StringBuffer keyBuffer = new StringBuffer();
		keyBuffer.append(schemaId+" @");
		keyBuffer.append(tableId);
		String key1 = keyBuffer.toString();
		defTable defEach1 = (defTable)m_defTableCache.get(key1);

		if (defEach1 != null) {
			m_defTableCache.remove(key1);
			keyBuffer = new StringBuffer();
			keyBuffer.append(schemaId+" $");
			keyBuffer.append(defEach1.getTableName().getTableName().getStringValue());
			String key2 = keyBuffer.toString();
			m_defTableCache.remove(key2);
		}
	}

	public static synchronized defTable getDefTableFromCache(int schemaId, int tableId) {

			StringBuffer keyBuffer = new StringBuffer();
			keyBuffer.append(schemaId+" @");
			keyBuffer.append(tableId);
			String key = keyBuffer.toString();
			return (defTable)m_defTableCache.get(key);
	}

	public static synchronized void putIntoDefTableCache(int schemaId, defTable tableDef) {

			StringBuffer keyBuffer = new StringBuffer();
			keyBuffer.append(schemaId+" $");
			keyBuffer.append(tableDef.getTableName().getTableName().getStringValue());
			String key = keyBuffer.toString();
		
			m_defTableCache.put(key, tableDef);
				
			keyBuffer = new StringBuffer();
			keyBuffer.append(schemaId+" @");
			keyBuffer.append(tableDef.getTableId());
			key = keyBuffer.toString();
		
			m_defTableCache.put(key, tableDef);

	}

	/**
	 * The key is a plain string, so the table name must match the stored name exactly, including
	 * case.
	 */
	public static synchronized defTable getDefTableFromCache(int schemaId, String tableName) {

			StringBuffer keyBuffer = new StringBuffer();
			keyBuffer.append(schemaId+" $");
			keyBuffer.append(tableName);
			String key = keyBuffer.toString();
			return (defTable)m_defTableCache.get(key);

	}

}
