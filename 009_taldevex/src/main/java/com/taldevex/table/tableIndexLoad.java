package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

/**
 * Fills a new index from the rows a table already holds.
 */
public class tableIndexLoad {

	/**
	 * Inserts the keys of the row into every index of the map.
	 */
	public static void insertKeys(tableIndexMap indexMap, tableRow row, transxnBase txn)
		throws dbexcpException {
		indexMap.insertRow(row, txn);
	}
}
