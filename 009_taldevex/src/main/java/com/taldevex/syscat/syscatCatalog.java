package com.taldevex.syscat;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableStatic;

/**
 * super class of all system catalogs; provide methods
 * to start, next, updateRow, deleteRow
 *
 */
public abstract class syscatCatalog implements syscatICatalog
{
/**
 * Open scan set by start(). It is null before start() and again once the scan has ended or
 * releaseResources() has run.
 */
private collxnIEnumerator	m_btreeEnum;
public abstract int getInternalPageId() throws dbexcpException ;
/**
 * Calling this again after the scan is closed does nothing.
 */
public void releaseResources() throws dbexcpException {
	if(m_btreeEnum != null)
	{
		m_btreeEnum.releaseResources();
		m_btreeEnum = null;
	}
}
/**
 * Scans the whole catalog from the first key. A scan left open by an earlier start() is replaced
 * without being released.
 */
public void start() throws dbexcpException
{
	btreeIndex	index = new btreeIndex(getInternalPageId());
	m_btreeEnum = index.elements(null);
}
/**
 * Locates the row by its full key and replaces its data. No table lock is taken here, unlike in
 * insertRow and deleteRow.
 */
public void updateRow() throws dbexcpException
{
	int		internalPageId = getInternalPageId();
	btreeIndex	index = new btreeIndex(internalPageId);
	btreeKey	tKey = this.constructKey();
	tKey.addData(constructData());
	index.updateData(tKey);
}
public boolean insertRow() throws dbexcpException {
	return insertRow(true,true);
}

/**
 * start() must run first, or m_btreeEnum is null. At the end of the scan the enumerator is
 * released, so a further call fails until start() runs again.
 */
public boolean next() throws dbexcpException
{
	boolean	nextExists = false;
	if (m_btreeEnum.hasMoreElements())
	{
		btreeKey	tkey = (btreeKey)m_btreeEnum.nextElement();
		this.extractKeyFlds(tkey);
		this.extractDataFromBuffer(tkey.getData());
		nextExists = true;
	}
	else
	{
		nextExists	= false;
		releaseResources();
	}
	return nextExists;
}

public void deleteRow(int numberOfCols) throws dbexcpException
{
	deleteRow(numberOfCols, true);
}
/**
 * 
 *@param numberOfCols
 */
public void deleteSuperRows(int numberOfCols) throws dbexcpException
{
	// Unlike deleteRow, this always takes the table lock with the internal flag set to true.
	int		internalPageId  = getInternalPageId();

	// Get a table lock on the system table before deleting data from it.
	tableStatic.getTableLock(	internalPageId,
					null,
					(byte) 2,
					true);
	btreeIndex	index = new btreeIndex(internalPageId, internalPageId, 0, 2);
	btreeKey	tKey = this.constructKey(numberOfCols);
	// The key length limits matching to the leading key columns. For example, constructKey(2)
	// yields two columns, so only the first two key columns have to match.
	index.setNumPkeyCols((short) tKey.size());
	index.deleteSuperKeys(tKey);
}
/**
 * 
 *@param numberOfCols
 */
public boolean selectRow(int numberOfCols) throws dbexcpException
{
	boolean	selected = false;
	int		internalPageId  = getInternalPageId();
	btreeKey	tKey = this.constructKey(numberOfCols);

	btreeIndex	index = new btreeIndex(internalPageId);
	index.setNumPkeyCols((short) tKey.size());

	// position on the required rec
	collxnIEnumerator	btreeEnum = index.elements(tKey);
	// Only the first entry is examined, and it counts only if it carries the requested key prefix.
	if (btreeEnum.hasMoreElements())
	{
		btreeKey	tkey = (btreeKey)btreeEnum.nextElement();
		bufferRange	data = tkey.getData();

		if (tKey.isSubkey(tkey))
		{
			this.extractKeyFlds(tkey);
			this.extractDataFromBuffer(data);
			selected = true;
		}
	}
	// close the btree enum now that we are done with it.
	btreeEnum.releaseResources();
	return selected;
}
/**
 * 
 *@param numberOfCols
 *@param internal
 */
public void deleteRow(int numberOfCols, boolean internal) throws dbexcpException
{
	int		internalPageId  = getInternalPageId();
	
	// Non-internal deletes take no table lock here and pass internal=false on to deleteKey.
	if (internal == true)
	{
		// Get a table lock on the system table before deleting data from it.
		tableStatic.getTableLock(	internalPageId,
						null,
						(byte) 2,
						internal);
	}
	
	btreeIndex	index = new btreeIndex(internalPageId, internalPageId, 0, 2);
	btreeKey	tKey = this.constructKey(numberOfCols);
	index.setNumPkeyCols((short) tKey.size());
	index.deleteKey(tKey, internal);
}

public boolean insertRow(boolean unique, boolean internal)  throws dbexcpException 
{	
	int		internalPageId  = getInternalPageId();

	if (internal == true)
	{
		// Get a table lock on the system table before inserting data into it.
		tableStatic.getTableLock(	internalPageId,
						null,
						(byte) 2,
						internal);
	}

	btreeIndex i = new btreeIndex(internalPageId, internalPageId, 0, 2);
	btreeKey  k = constructKey();
	k.addData(constructData());
	i.setNumPkeyCols((short) k.size());
	return i.insertUniqueKey(k, unique, internal);
}

public abstract btreeKey constructKey() throws dbexcpException;
public abstract btreeKey constructKey(int i) throws dbexcpException;
public abstract void extractKeyFlds(btreeKey btkey) throws dbexcpException;
public abstract bufferRange constructData() throws dbexcpException;
public abstract void extractDataFromBuffer(bufferRange range) throws dbexcpException;

public collxnVector selectRowArray(int numberOfCols) throws dbexcpException
{
	syscatCatalog	catRow = null;
	btreeKey	tKey = null;
	String		tmpString = "selectRowArray: Can't create new instance of syscatCatalog.";
	collxnVector 	vec = new collxnVector(16, 16);

	int internalPageId = getInternalPageId();

	// A numberOfCols of 0 or less means no key and a full table scan.
	if (numberOfCols > 0)
	{
		tKey = this.constructKey(numberOfCols);
	}
	btreeIndex  index = new btreeIndex(internalPageId);

	// position on the required rec, in case of FULL table scan, tKey == null
	if (tKey != null)
	{
		index.setNumPkeyCols((short) tKey.size());
	}
	collxnIEnumerator	btreeEnum = index.elements(tKey);
	while (btreeEnum.hasMoreElements())
	{
		btreeKey tkey = (btreeKey)btreeEnum.nextElement();
		bufferRange	data = tkey.getData();
		
		// Matching keys are contiguous in key order, so the first key outside the prefix ends the
		// scan.
		if (tKey == null || tKey.isSubkey(tkey))
		{
			try
			{
				// Each row gets a fresh object of the concrete subclass, which therefore needs an
				// accessible no-argument constructor. Failures become error 40001.
				catRow = (syscatCatalog)this.getClass().newInstance();
			}
			catch (InstantiationException e)
			{
				throw new dbexcpException(40001, tmpString);
			}
			catch (IllegalAccessException e)
			{
				throw new dbexcpException(40001, tmpString);
			}
			
			catRow.extractKeyFlds(tkey);
			catRow.extractDataFromBuffer(data);
			vec.addElement(catRow);
		}
		else
		{
			// we have collected the subset, now we can break out of it.
			break;
		}
	}

	// close the btree enum now that we are done with it.
	btreeEnum.releaseResources();
	return vec;
}
}
