package com.taldevex.ref;

import com.taldevex.btree.btreeKey;
import com.taldevex.btree.btreeTempBtree;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.dt.dtBase;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setInterface;
import com.taldevex.set.setOuterJoinInterface;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;

/**
 *
 * The refTable class contains a table defintion and a
 * fast mechanism to resolve column references on a Full or Partial Table Scan.
 */
public class refTable implements setInterface, setOuterJoinInterface
{

	/**
	 * An index page id of 0 means a plain table scan; isIndexScan depends on that value.
	 */
	private btreeKey           m_BtreeKey;
	/**
	 * Keyed two ways: by Integer column id through putColRefById, and by defColumn through
	 * getColumnRef and putColumnRef. setupRow enumerates the values under both kinds of key.
	 */
	private collxnHashtable    m_ColRefHash;
	private int                m_IndexPageId;
	private tableRow           m_Row;
	private tableRow           m_SavedRow;
	private tableAccess        m_TableAccess;
	private defTable           m_TableDef;
	private defTableName       m_TableName;
	private boolean            m_IndexOnly            = false;
	private defIndex           m_IndexDef             = null;
	/**
	 * Public and read only when rows() starts a scan.
	 */
	public boolean			   m_UniqueKeyFetch       = false;
	private boolean            m_TempTableFlag;
	private boolean            m_NullInstantiatedFlag;
	private boolean            m_CascadedCheckOption;
	private boolean            m_ExclusionIndicator;
	private boolean            m_StartWithLastRow;
	/**
	 * The default is the shared collxnVector.m_nullVector, not null. The setters replace it and
	 * never append to it.
	 */
	private collxnVector       m_BRTriggerConstraints = collxnVector.m_nullVector;
	private collxnVector       m_ARTriggerConstraints = collxnVector.m_nullVector;
	private refTable           m_OldTransitionTable;
	private refTable           m_NewTransitionTable;
	private boolean            m_AllColumnDefined    = false;
	private boolean            m_TableAccessDefined  = false;
	private boolean            m_DirectScan            = false;

	/**
	 *
	 * Returns the column number of the identity column, if there is one.
	 * Returns -1 otherwise.
	 *
	 * @exception dbexcpException
	 *
	 */
	public int getIdentityColumnNumber() throws dbexcpException
	{
		// Returns the position of the first identity column met in definition order.
		collxnIEnumerator en = getTableDef().getColumnDefVector().elements();
		while(en.hasMoreElements())
		{
			defColumn coldef = (defColumn)en.nextElement();
			if (coldef.isIdentity())
				return coldef.getColumnPosition();
		}
		
		return -1;	
	}

	/**
	 * Returns the number of pages in this table.
	 * @return the number of pages in this table.
	 */
	public int getNumberOfPages()
	{
		return m_TableDef.getNumberOfPages();
	}

	/**
	 * Returns the number of rows in this table.
	 * @return the number of rows in this table.
	 */
	public int getNumberOfRows()
	{
		return m_TableDef.getNumberOfRows();
	}

	/**
	 * Returns the table identifier associated with this table.
	 * @return  the table identifier associated with this table.
	 */
	public int getTableId()
	{
		return m_TableDef.getTableId();
	}

	public int hashCode()
	{
		return m_TableName.hashCode();
	}

	/**
	 * @exception  dbexcpException
	 */
	public void releaseResources() throws dbexcpException
	{
		if (m_TableAccess != null)
		{
			m_TableAccess.releaseResources();
		}
		if (m_Row != null)
		{
			m_Row.releaseResources();
		}
	}

	public void releaseTransitionTable()
	{
		if (m_OldTransitionTable != null)
		{
			((refTableTemp)
				m_OldTransitionTable).releaseTempTable();
		}
		if (m_NewTransitionTable != null)
		{
			((refTableTemp)
				m_NewTransitionTable).releaseTempTable();
		}
	}

	public void setDirectScan()
	{
		m_DirectScan = true;
	}

	public void setNullRow()
	{
		// Not nestable. A second call before unsetNullRow saves null, and the original row can no
		// longer be restored.
		m_SavedRow = m_Row;
		m_Row = null;
	}

	/**
	 * @exception  dbexcpException
	 */
	public void setUpTableAccess() throws dbexcpException
	{
		// Runs once. The row is built from the column references registered so far, so columns
		// must be referenced before the first call.
		if (m_TableAccessDefined == false)
		{
			m_TableAccess = new tableAccess(m_TableDef.getFirstPage());
			m_TableAccess.setRefTable(this);
			setupRow();
			
			m_TableAccessDefined = true;
		}
	}

	/**
	 * Setup all columns of the table definition on the row, so the
	 * entire row is available.
	 *
	 * @exception  dbexcpException
	 */
	protected void setupAllColumns() throws dbexcpException
	{
		if (m_AllColumnDefined)
		{
			return;
		}
		// Reuses an existing row and adds every column to it, so fields already set up are kept.
		if (m_Row == null)
		{
			m_Row = new tableRow();
		}

		defTable dt = getTableDef();
		if (dt == null)
		{
			// Returns without setting m_AllColumnDefined, so a later call retries once a table
			// definition exists.
			return;
		}

		collxnIEnumerator enumeration = dt.getColDef();
		while (enumeration.hasMoreElements())
		{
			defColumn dc = (defColumn)enumeration.nextElement();
			// Negative column ids get no field.
			if (dc.getColumnId() >= 0)
			{
				m_Row.addField(dc.getColumnId());
			}
		}

		m_AllColumnDefined = true;
	}
	public void setupRow() throws dbexcpException
	{
		
		// Once the full row exists, rebuilding it from referenced columns only would drop the
		// fields that triggers and transition tables need.
		if (m_AllColumnDefined)
		{
			return;
		}
		// Replaces any previous row object.
		m_Row = new tableRow();
		collxnIEnumerator enumeration = m_ColRefHash.elements();
		while (enumeration.hasMoreElements())
		{
			refColumn refcolumn = (refColumn)enumeration.nextElement();
			if (refcolumn.getColumnId() >= 0)
			{
				m_Row.addField(refcolumn.getColumnId());
			}
		}
	}

	public void unsetNullRow()
	{
		if (m_SavedRow != null)
		{
			m_Row = m_SavedRow;
			m_SavedRow = null;
		}
	}

	public boolean getCascadedCheckOption()
	{
		return m_CascadedCheckOption;
	}

	public boolean getExclusionIndicator()
	{
		return m_ExclusionIndicator;
	}

	public boolean getStartWithLastRow()
	{
		return m_StartWithLastRow;
	}

	public boolean isDirectScan()
	{
		return m_DirectScan;
	}

	public boolean isGlobalTempTable()
	{
		return getTableDef().isGlobalTempTable();
	}

	/**
	 * Returns true if this table will be scanned through its index.
	 * @return  true if this table will be scanned through its index.
	 */
	public boolean isIndexScan()
	{
		return m_IndexPageId != 0;
	}

	/**
	 * Return true if this table ref is instantiated for null on
	 * outer join.
	 *
	 * @return  true if this table ref is instantiated for null
	 */
	public boolean isNullInstantiatedTable()
	{
		return m_NullInstantiatedFlag;
	}

	/**
	 * Returns true if this is a temporary table.
	 * @return true if this is a temporary table.
	 */
	public boolean isTempTable()
	{
		return m_TempTableFlag;
	}

	/**
	 * Sets the index page to scan.
	 * @param pageid the page to scan. 
	 */
	public void setIndexPageId(int pageid)
	{
		m_IndexPageId = pageid;
	}

	/**
	 * If this returns true then the column is indexed and the value MUST
	 * be copied from the index because it was not stored within the row.
	 * 
	 * @return true if the value must be fetched from the index.
	 * @exception  dbexcpException
	 */
	public boolean getIndexToDataFlag(int column) throws dbexcpException
	{
		// With no current row, such as a null-instantiated row, the answer is false.
		return m_Row == null ? false : m_Row.getIndexToDataFlag(column);
	}

	/**
	 * checkTableExistence
	 * 
	 * @exception com.taldevex.dbexcp.dbexcpException
	 */
	public void checkTableExistence(boolean checkModTime)
		throws dbexcpException
	{
		boolean foundIndex = false;

		// Temporary tables are built in memory by defineTempTable and have no catalog entry to
		// check.
		if (isTempTable())
		{
			return;
		}

		dtBase oldModTime = null;
		syscatTables tabdef   = null;
		syscatIndexes idxdef  = null;
		int oldTabId = -1;
		String schema = m_TableName.getSchemaName().getStringValue();
		String table  = m_TableName.getObjectName().getStringValue();
		// Prefers the cached definition by schema id and table id. Otherwise it loads the catalog
		// entry by name.
		defTable cached = defCache.getDefTableFromCache(
			m_TableDef.getSchemaId(), m_TableDef.getTableId());

		if (cached != null)
		{
			oldTabId = cached.getTableId();
			if (m_IndexDef != null)
			{
				int oldIdxId = m_IndexDef.getIndexId();

				collxnIEnumerator indexEnum = cached.indexes();
				while (indexEnum.hasMoreElements())
				{
					idxdef = ((defIndex)indexEnum.nextElement()).getCatalogDef();
					if (idxdef.getIndexId() == oldIdxId)
					{
						foundIndex = true;
						break;
					}
				}
			}

			// getTableAccess must already be set, by setUpTableAccess, before this check runs.
			getTableAccess().setReplicationFlag(
				cached.getReplicationFlag());
			oldModTime = cached.getModTime();
		} else
		{
			tabdef = syscatStatic.getTable(schema,
				table);

			if (tabdef != null)
			{
				oldTabId  = tabdef.getTableId();
				getTableAccess().setReplicationFlag(
					tabdef.getReplicationStatus() == 1);
				oldModTime = tabdef.getModTime();
			}

			if (m_IndexDef != null)
			{
				idxdef = m_IndexDef.getCatalogDef();
				// The index is looked up by name under the catalog table id. Its id must also
				// match, so an index recreated under the same name counts as not found.
				syscatIndexes loadIdxdef = syscatStatic.getIndex(oldTabId, idxdef.getIndexName());

				if ((loadIdxdef != null) &&(loadIdxdef.getIndexId() == idxdef.getIndexId()))
				{
					foundIndex = true;
				}
			}
		}

		// -1 means neither the cache nor the catalog knows the table.
		if (oldTabId == -1)
		{
			Object[] args = new Object[]
				{
					schema, table };
			throw new dbexcpException(15009,
				args);
		} else if (oldTabId != m_TableDef.getTableId())
		{
			Object[] args = new Object[]
				{
					schema, table };
			throw new dbexcpException(15097,
				args);
		} else if (m_IndexDef !=
			null && !foundIndex)
		{
			Object[] args = new Object[]
				{
					schema, table, m_IndexDef.getCatalogDef().getIndexName()
				};
			throw new dbexcpException(15010,
				args);
		} else if (checkModTime)
		{
			// Reaching this branch means one of the lookups succeeded and set oldModTime.
			if (oldModTime.compareTo(getTableDef().getModTime()) != 0)
			{
				Object[] args = new Object[]
					{
						schema, table };
				throw new dbexcpException(15097,
					args);
			}
		}

		return;
	}

	public void setCascadedCheckOption(boolean flag)
	{
		m_CascadedCheckOption = flag;
	}

	/**
	 * The exclusion indicator is set.  When performing an index fetch
	 * this bit indicates that all rows EXCEPT those matching the index
	 * should be returned.
	 * @param flag true if this is an exclusion index fetch
	 */
	public void setExclusionIndicator(boolean flag)
	{
		m_ExclusionIndicator = flag;
	}

	/**
	 * Sets whether this table is only read through its index.
	 *
	 */
	public void setIndexOnly(boolean flag)
	{
		m_IndexOnly = flag;
	}

	public void setNullInstantiatedFlag(boolean flag)
	{
		m_NullInstantiatedFlag = flag;
	}

	public void setStartWithLastRow(boolean flag)
	{
		m_StartWithLastRow = flag;
	}

	public void setTempTableFlag(boolean flag)
	{
		m_TempTableFlag = flag;
	}

	public void setBtreeKey(btreeKey key)
	{
		m_BtreeKey = key;
	}

	/**
	 * Returns the Buffer Range of a particular column identifier.
	 *
	 * @param  columnId  the column identifier.
	 *
	 *
	 * @return  the Buffer Range of a particular column identifier.
	 * @exception  dbexcpException
	 */
	public bufferRange getBufferRange(int columnId) throws dbexcpException
	{
		if (m_Row != null)
		{
			// A null m_Row is how a null-instantiated outer-join row reads every column as the
			// null buffer range.
			return m_Row.getFieldValue(columnId);
		}
		else
		{
			return bufferRange.getNullBufferRange();
		}	
	}

	/**
	 * @exception  dbexcpException
	 */
	public bufferRange getUpdateBufferRange(int columnId) throws dbexcpException
	{
		// Requires a current row; a null row is not handled here.
		return m_Row.getFieldUpdateValue(columnId);
	}

	/**
	 * Returns the rows of this table.
	 */
	public collxnIEnumerator elements() throws dbexcpException
	{
		return rows();
	}

	public collxnIEnumerator getColumns()
	{
		return m_ColRefHash.elements();
	}

	public collxnIEnumerator rows() throws dbexcpException
	{
		// Passes the current scan settings, which must be set before the call. m_Row is the buffer
		// the scan uses.
		return m_TableAccess.elements(m_Row,
			m_IndexPageId,
			m_BtreeKey,
			m_IndexOnly,                       // indexOnly
			m_IndexDef,
			m_UniqueKeyFetch,
			m_ExclusionIndicator,
			m_StartWithLastRow);
	}

	public collxnVector getARowTriggerConstraints()
	{
		return m_ARTriggerConstraints;
	}

	public collxnVector getBRowTriggerConstraints()
	{
		return m_BRTriggerConstraints;
	}

	public void resetIndexDef(collxnVector v1)
		throws dbexcpException
	{
		// Without replacement indexes, an index scan that is already configured cannot be
		// repointed, so it is an error.
		if (v1 == null)
		{
			if (m_IndexPageId != 0)
			{
				Object[] args = new Object[]
					{
						"refTable", new Integer(m_IndexPageId),
					null };
				throw new dbexcpException(35000,
					args);
			}
			return;
		}

		for (int i = 0; i < v1.size(); i++)
		{
			btreeTempBtree tbtree = (btreeTempBtree)v1.
				elementAt(i);
			defIndex dindex = tbtree.getDefIndex();
			// m_IndexDef must be non-null here. The index with the matching id and its control
			// page replace the current ones. With no match, nothing changes.
			if (dindex.getIndexId() == m_IndexDef.getIndexId())
			{
				m_IndexDef = dindex;
				m_IndexPageId = m_IndexDef.getControlPageId();
				return;
			}
		}
	}

	/**
	 * Sets up triggers on this source refTable.
	 */
	public void setARowTriggerConstraint(collxnVector trig) throws dbexcpException
	{
		// A null argument keeps the current triggers. Triggers need the whole row, so all columns
		// are set up.
		if (trig == null)
		{
			return;
		}
		m_ARTriggerConstraints = trig;
		setupAllColumns();
	}

	public void setBRowTriggerConstraint(collxnVector trig) throws dbexcpException
	{
		if (trig == null)
		{
			return;
		}
		m_BRTriggerConstraints = trig;
		setupAllColumns();
	}

	public void setIndexDef(defIndex index)
	{
		m_IndexDef = index;
	}

	/**
	 * @return  defTable
	 */
	public defTable getTableDef()
	{
		return m_TableDef;
	}

	/**
	 * Constructor
	 *
	 * @param  table  definition
	 */
	public refTable(defTable table)
	{
		m_TableName = table.getTableName();
		m_TableDef  = table;
		m_ColRefHash  = new collxnHashtable();
	}

	public void setTableDef(defTable table)
	{
		m_TableDef = table;
	}

	/**
	 * Returns the refTableName associated with this table.
	 *
	 * @return  the refTableName associated with this table.
	 */
	public defTableName getDefTableName()
	{
		return m_TableName;
	}

	/**
	 * Constructor for a table known only by name.  Its table def
	 * must be set before reading from the table.
	 *
	 * @param  name  to associate this table reference with
	 */
	public refTable(defTableName name)
	{
		// m_TableDef stays null here. getTableId, the row counts and setUpTableAccess fail until
		// setTableDef is called.
		m_ColRefHash = new collxnHashtable();
		m_TableName = name;
	}

	public parseToken getCorName()
	{
		return m_TableName.getCorName();
	}

	public parseToken getSchemaName()
	{
		return m_TableName.getSchemaName();
	}

	public parseToken getTableName()
	{
		return m_TableName.getTableName();
	}

	public refColumn getColRefById(int colId)
	{
		return (refColumn)m_ColRefHash.get(
			new Integer(colId));
	}

	public void putColRefById(int colId, refColumn col)
	{
		m_ColRefHash.put(new Integer(colId),
			col);
	}

	public refTable getNewTransitionTable()
	{
		return m_NewTransitionTable;
	}

	public refTable getOldTransitionTable()
	{
		return m_OldTransitionTable;
	}

	/**
	 * Returns a refTable that is a temporary System constructed table.
	 *
	 * @param  id  identifier of the temporary table
	 */
	public static refTable defineTempTable(int id)
	{
		parseToken schemaToken = new parseToken();
		
		schemaToken.setStringValue(sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName());
		defTableName name = new defTableName(schemaToken);
		parseToken token = new parseToken(
			".T" + Integer.toString(id));
		name.setTableName(token);
		name.setCorName(token);
		defTable table = new defTable();
		table.addTableName(name);
		table.setIndexDefVector(new collxnVector());
		refTable reftable = new refTable(table);
		// Marked temporary so that checkTableExistence skips it.
		reftable.setTempTableFlag(true);
		return reftable;
	}

	public void setNewTransitionTable(refTable reftable)
		throws dbexcpException
	{
		m_NewTransitionTable = reftable;
		setupAllColumns();
	}

	public void setOldTransitionTable(refTable reftable)
		throws dbexcpException
	{
		m_OldTransitionTable = reftable;
		setupAllColumns();
	}

	/**
	 * Returns the tableAccess object associated with this table.
	 *
	 * @return  the tableAccess object associated with this table.
	 */
	public tableAccess getTableAccess()
	{
		return m_TableAccess;
	}

	/**
	 * Set another object as the tableAccess.
	 *
	 *
	 * @param  access  object to associated with this table
	 * @exception  dbexcpException
	 */
	public void setUpTableAccess(tableAccess access)
		throws dbexcpException
	{
		// Does not set m_TableAccessDefined, so a later no-argument setUpTableAccess still creates
		// its own tableAccess.
		m_TableAccess = access;
		setupRow();
		m_TableAccess.setRefTable(this);
	}

	/**
	 * This will return a duplicate row for use outside of the tableAccess
	 * scan.
	 *
	 * @exception  dbexcpException
	 */
	public tableRow duplicateRow() throws dbexcpException
	{
		// Requires a current row.
		return m_Row.duplicateRow();
	}

	/**
	 * Returns the current row of this table.
	 *
	 * @return  the current row of this table.
	 */
	public tableRow getRow()
	{
		return m_Row;
	}

	public boolean equals(Object obj)
	{
		// Equality is identity. This stays consistent with hashCode, since an object always has
		// its own table name.
		if (this == obj)
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * toString
	 * @return  the string representatin of this class.
	 */
	public String toString()
	{
		return m_TableName.toString();
	}

	/**
	 * Constructor with both a table name and a table definition.
	 */
	public refTable(defTableName name, defTable table)
	{
		m_TableName = name;
		m_TableDef  = table;
		m_ColRefHash  = new collxnHashtable();
	}

	/**
	 * Returns a reference to this column, creating it if it does not
	 * exist yet.
	 *
	 * @param  coldef  on retrieve, create the reference
	 */
	public refColumn getColumnRef(defColumn coldef)
	{
		// Lookup depends on defColumn's equals and hashCode. A new reference gets this table as
		// its owner.
		refColumn refcolumn = (refColumn)
			m_ColRefHash.get(coldef);

		if (refcolumn != null)
		{
			return refcolumn;
		}

		refcolumn = new refColumn(coldef);
		refcolumn.setTableRef(this);
		m_ColRefHash.put(coldef, refcolumn);
		return refcolumn;
	}

	/**
	 * Sets a reference to this column.
	 *
	 * @param  coldef  the column definition
	 * @param  refcolumn  the reference to store
	 */
	public void putColumnRef(defColumn coldef, refColumn refcolumn)
	{
		// Unlike getColumnRef, this does not set the column's table reference.
		m_ColRefHash.put(coldef, refcolumn);
	}

}
