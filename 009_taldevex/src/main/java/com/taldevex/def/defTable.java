package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatViews;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableTempTable;

import java.util.Locale;

/**
 * Definition of a table built from the system catalog. getDefTable caches one instance per schema
 * id, so a cached object is shared by every caller that looks the table up.
 */
public class defTable
{
	//table
	private int m_SchemaId;
	private int m_SchemaOwnerId;
	private defTableName m_TableName;
	private int m_TableId;
	private int m_TableType;

	//columns
	private collxnVector m_ColumnDefVector = collxnVector.m_nullVector;
	
	//virtual columns (rowid, rowts)
	private collxnVector m_VirtualColumnDefVector = collxnVector.m_nullVector;
	
	//indexes
	private collxnVector m_IndexDefVector;
	
	//constraints
	private collxnVector m_ConstrDefVector = collxnVector.m_nullVector;

	private java.util.Locale m_Locale;
	private int m_TablePageSizeInK;
	private int m_LobPageSizeInK;

	private dtDateTime m_CrtTime;
	private dtDateTime m_ModTime;

	private int m_FirstPage;
	/**
	 * Stays 1 unless getTableStatistics reads storage or setNumberOfPages overrides it.
	 */
	private int m_NumberOfPages = 1;
	private int m_NumberOfRows = 1;

	private short m_TableOrgType = 1;
	private defView m_DefView = null;

	//replication flag
	private boolean m_ReplicationFlag = false;

	//commit behavior
	private short m_CommitBehavior;


	/**
	 * Sums column length plus 2 bytes per column. For example, columns of length 10 and 4 give
	 * 10+2+4+2 = 18. No columns give 0; virtual columns are not counted.
	 */
	public int computeMaxRowSize() throws dbexcpException
	{
		int TRowSz = 0;
		defColumn column = null;

		for (collxnIEnumerator cte = getColDef(); cte.hasMoreElements();)
		{
			column = (defColumn) cte.nextElement();
			TRowSz = TRowSz + column.getColumnLength() + 2;	// 2 - col length size.
		}

		return TRowSz;
	}

	public final int getFirstPage()
	{
		return m_FirstPage;
	}

	public int getLobPageSizeInK()
	{
		return m_LobPageSizeInK;
	}

	public final int getNumberOfPages()
	{
		return m_NumberOfPages;
	}

	public final int getNumberOfRows()
	{
		return m_NumberOfRows;
	}

	public final int getSchemaId()
	{
		return m_SchemaId;
	}

	public final int getSchemaOwnerId()
	{
		return m_SchemaOwnerId;
	}

	public final int getTableId()
	{
		return m_TableId;
	}

	public int getTablePageSizeInK()
	{
		return m_TablePageSizeInK;
	}

	public final int getTableType()
	{
		return m_TableType;
	}

	public short getCommitBehavior()
	{
		return m_CommitBehavior;
	}

	public final short getTableOrgType()
	{
		return m_TableOrgType;
	}


	public defTable()
	{
		m_TableName = new defTableName();
		m_TableType = 1;
	}

	/**
	 * Rebuilds m_IndexDefVector from the catalog. Entries with index type 1 are placed first, then
	 * all others, so primary lookups and iteration order see them first.
	 */
	private void getIndexDefinition() throws dbexcpException
	{
		//Access syscatIndexes to get all indexes of the given tableId
		syscatIndexes indexesCatalog = new syscatIndexes();

		indexesCatalog.putTableId(m_TableId);
		collxnVector collv = indexesCatalog.selectRowArray(1);

		//Get index definition of all the indexes associated with
		//this tableId
		defIndex indexDef = null;
		m_IndexDefVector = new collxnVector();

		//First add primary key index to the m_IndexDefVector
		for (collxnIEnumerator cte = collv.elements(); cte.hasMoreElements();)
		{
			indexesCatalog = (syscatIndexes) cte.nextElement();

			if (indexesCatalog.getIndexType() != 1)
			{
				continue;
			}

			indexDef = new defIndex(indexesCatalog, this);
			m_IndexDefVector.addElement(indexDef);
		}

		//Add the rest of the indexes to this defTable
		for (collxnIEnumerator cte = collv.elements(); cte.hasMoreElements();)
		{
			indexesCatalog = (syscatIndexes) cte.nextElement();

			if (indexesCatalog.getIndexType() == 1)
			{
				continue;
			}

			indexDef = new defIndex(indexesCatalog, this);
			m_IndexDefVector.addElement(indexDef);
		}
	}

	/**
	 * Row and page counts are read from storage only for org type 1 tables whose type is neither 3
	 * nor 5. Otherwise the fields keep their current values.
	 */
	public void getTableStatistics() throws dbexcpException
	{
		if (m_TableType != 3 &&
			m_TableType != 5 &&
			m_TableOrgType == 1)
		{
			tableAccess ta = new tableAccess(m_FirstPage);
			m_NumberOfRows = ta.getNumberOfRows();
			m_NumberOfPages = ta.getNumberOfPages();
			ta.releaseResources();
		}
	}

	private void getViewDefinition() throws dbexcpException
	{
		syscatViews viewsCatalog = new syscatViews();

		viewsCatalog.putSchemaId(m_SchemaId);
		viewsCatalog.putViewName(m_TableName.getTableName().getStringValue());
		viewsCatalog.selectRow(2);
		m_DefView = new defView(viewsCatalog, m_TableName);
	}

	public void updateIndexStatistics() throws dbexcpException
	{
		for (collxnIEnumerator cte = indexes(); cte.hasMoreElements();)
		{
			defIndex indexDef = (defIndex) cte.nextElement();
			indexDef.getIndexStatistics();
		}
	}

	public final boolean getReplicationFlag()
	{
		return m_ReplicationFlag;
	}

	public boolean isDerivedTable()
	{
		return (m_TableType == 8);
	}

	public boolean isGlobalTempTable()
	{
		return (m_TableType == 5);
	}

	public final void addTableType(int ttyp)
	{
		m_TableType = ttyp;
	}

	public void setNumberOfPages(int leafPgs)
	{
		m_NumberOfPages = leafPgs;
	}

	public void setNumberOfRows(int numKeys)
	{
		m_NumberOfRows = numKeys;
	}

	public void setSchemaId(int schemaId)
	{
		m_SchemaId = schemaId;
	}

	public void setTableId(int tableId)
	{
		m_TableId = tableId;
	}

	public final void addTableOrgType(short torgTyp)
	{
		m_TableOrgType = torgTyp;
	}

	public void setCommitBehavior(short cb)
	{
		m_CommitBehavior = cb;
	}

	public final collxnIEnumerator getColDef()
	{
		// Identity check against the sentinel; an empty table yields the shared empty enumeration.
		if (m_ColumnDefVector == collxnVector.m_nullVector)
		{
			return collxnVector.m_nullEnum;
		}

		return m_ColumnDefVector.elements();
	}

	public collxnIEnumerator getConstraintsDef() throws dbexcpException
	{
		if (m_ConstrDefVector == collxnVector.m_nullVector)
		{
			return collxnVector.m_nullEnum;
		}

		return m_ConstrDefVector.elements();
	}

	public final collxnIEnumerator getVirtualColDef()
	{
		if (m_VirtualColumnDefVector == collxnVector.m_nullVector)
		{
			return collxnVector.m_nullEnum;
		}

		return m_VirtualColumnDefVector.elements();
	}

	/**
	 * For global temp tables, the session's index list from tableTempTable wins. A null result
	 * falls back to the catalog definitions.
	 */
	public collxnIEnumerator indexes() throws dbexcpException
	{
		// indexes could have been dropped or added during the session,
		// reflect this back to the table. (temp table)
		collxnIEnumerator cte = null;

		if (isGlobalTempTable())
		{
			cte = tableTempTable.getIndexesDef(m_TableId);
		}

		if (cte == null)
		{
			return indexesOrigDef();
		}

		return cte;
	}

	/**
	 * m_IndexDefVector stays null until getIndexDefinition or setIndexDefVector runs.
	 */
	public collxnIEnumerator indexesOrigDef()
	{
		//If no index is known for this table yet, return an empty enumeration.
		return (m_IndexDefVector == null) ? collxnVector.m_nullEnum : m_IndexDefVector.elements();
	}

	public final collxnVector getColumnDefVector()
	{
		return m_ColumnDefVector;
	}

	public collxnVector getConstraintsDefVector() throws dbexcpException
	{
		return m_ConstrDefVector;
	}

	public void setIndexDefVector(collxnVector idxv)
	{
		m_IndexDefVector = idxv;
	}

	/**
	 * Returns the first real column with this id, or null. Virtual columns are not searched.
	 */
	public defColumn getColDefOf(int colId) throws dbexcpException
	{
		defColumn ddef = null;

		for (collxnIEnumerator cte = getColDef(); cte.hasMoreElements();)
		{
			ddef = (defColumn) cte.nextElement();

			if (colId == ddef.getColumnId())
			{
				return ddef;
			}
		}

		return null;
	}

	public final void addColumnDefinition(defColumn colDef)
	{
		// m_nullVector is a shared sentinel compared by identity. It is replaced before the first
		// add, so the sentinel itself never gains elements.
		if (m_ColumnDefVector == collxnVector.m_nullVector)
		{
			m_ColumnDefVector = new collxnVector();
		}

		m_ColumnDefVector.addElement(colDef);
	}

	public final void addVirtualColumnDefinition(defColumn colDef)
	{
		if (m_VirtualColumnDefVector == collxnVector.m_nullVector)
		{
			m_VirtualColumnDefVector = new collxnVector(2);
		}

		m_VirtualColumnDefVector.addElement(colDef);
	}

	public defConstraint getConstraintDef(int consPos) throws dbexcpException
	{
		return (defConstraint) (m_ConstrDefVector.elementAt(consPos));
	}

	public final void addConstraintDefinition(defConstraint consDef)
	{
		if (m_ConstrDefVector == collxnVector.m_nullVector)
		{
			m_ConstrDefVector = new collxnVector();
		}

		m_ConstrDefVector.addElement(consDef);
	}

	/**
	 * Goes through indexes(), so session indexes of a global temp table count. Returns null when
	 * there is no primary index.
	 */
	public defIndex getPrimaryIndex() throws dbexcpException
	{
		for (collxnIEnumerator cte = indexes(); cte.hasMoreElements();)
		{
			defIndex indexDef = (defIndex) cte.nextElement();

			if (indexDef.isPrimary())
			{
				return indexDef;
			}
		}

		//if we reached this point, it means it did not find any primary index
		//on this table.
		return null;
	}

	/**
	 * Returns the first unique index in indexes() order whose columns match, or null.
	 */
	public defIndex findMatchingUniqueIndex(int colIds[]) throws dbexcpException
	{
		//Iterate thru all indexes and find if any unique one matches the given columns
		defIndex indexDef = null;

		for (collxnIEnumerator cte = indexes(); cte.hasMoreElements();)
		{
			indexDef = (defIndex) cte.nextElement();

			if (indexDef.isUnique() && indexDef.isColMatches(colIds))
			{
				return indexDef;	//found
			}
		}

		//Did not find the right index
		return null;
	}

	/**
	 * Returns false and leaves this object untouched when the catalog has no such table.
	 */
	public boolean getDefinition(defSchema schemaDef,
								 int tableId) throws dbexcpException
	{
		syscatTables tablesCatalog = syscatStatic.getTable(schemaDef.getSchemaId(), tableId);

		//Check is the entry actually exists in the system catalog.
		if (tablesCatalog == null)
		{
			return false;
		}

		processDefinition(tablesCatalog, schemaDef);
		return true;
	}

	public final defTableName getTableName()
	{
		return m_TableName;
	}

	public final void addTableName(defTableName dtb)
	{
		m_TableName = dtb;
	}

	public final void addTable(defTableName dtb, int tType, boolean concurrority)
	{
		m_TableName = dtb;
		m_TableType = tType;
	}

	public final defView getDefView()
	{
		return m_DefView;
	}

	public void setDefView(defView dv)
	{
		m_DefView = dv;
	}

	public dtDateTime getModTime()
	{
		return m_ModTime;
	}

	public defTable(parseToken token)
	{
		m_TableName = new defTableName(token);
		m_TableType = 1;
	}

	private void extractFromCatalog(syscatTables tablesCatalog) throws
			dbexcpException
	{
		//set SchemaId
		m_SchemaId = tablesCatalog.getSchemaId();

		//Get tableId
		m_TableId = tablesCatalog.getTableId();

		// The same token becomes the correlation name, so the correlation name defaults to the
		// table name.
		parseToken token = new parseToken(tablesCatalog.getTableName());
		m_TableName.setTableName(token);
		m_TableName.setCorName(token);

		//set the tableType
		m_TableType = tablesCatalog.getTableType();
		// Columns arrive in position order. Null catalog entries are skipped, so the vector can be
		// shorter than the column count.
		collxnVector collv = syscatStatic.getColumnsByPos(m_TableId);

		//Get column definition of all the columns associated with
		//this tableId
		syscatColumns columnsCatalog;
		defColumn colDef;

		for (collxnIEnumerator cte = collv.elements(); cte.hasMoreElements();)
		{
			columnsCatalog = (syscatColumns) cte.nextElement();

			if (columnsCatalog == null)
			{
				continue;
			}

			colDef = new defColumn();
			colDef.extractCatalogDef(columnsCatalog, m_TableName.getTableName());
			this.addColumnDefinition(colDef);
			//Dont change colDef here, as it is added to the table definition.
		}

		//Add rowid and rowversion "pseudo columns" if we are here.
		addVirtualColumnDefinition(new defColumn(-256,
												 new defColumnName(m_TableName.
				getTableName(),
				"%PBINTERNAL%ROWID"),
												 -256,
												 1,
												 20,
												 0,
												 false,
												 null));
		addVirtualColumnDefinition(new defColumn(-255,
												 new defColumnName(m_TableName.
				getTableName(),
				"%PBINTERNAL%ROWTS"),
												 -255,
												 4,
												 4,
												 0,
												 false,
												 null));
		//set the page size
		m_TablePageSizeInK = tablesCatalog.getPageSizeInK();
		m_LobPageSizeInK = tablesCatalog.getLobPageSizeInK();

		//getReplicationFlag
		int replFlag = tablesCatalog.getReplicationStatus();
		m_ReplicationFlag = replFlag == 1 ? true : false;

		String countryCode = tablesCatalog.getCountryCode();
		String languageCode = tablesCatalog.getLanguageCode();

		//****Get the Locale information of this table.
		if (countryCode.length() > 0 && languageCode.length() > 0)
		{
			m_Locale = new Locale(languageCode.toLowerCase(), countryCode.toUpperCase());
		}

		// set createion and modify times
		m_CrtTime = tablesCatalog.getCrtTime();
		m_ModTime = tablesCatalog.getModTime();

		// set first page
		m_FirstPage = tablesCatalog.getFirstPage();

		// set table organization type.
		m_TableOrgType = tablesCatalog.getTableOrgType();

		// set commit behavior
		m_CommitBehavior = tablesCatalog.getCommitBehavior();

		// Must run after m_TableOrgType is read. Type 2 with org type 1 is stored as type 1, so
		// later type checks never see 2 for such tables.
		if (m_TableType == 2 && m_TableOrgType == 1)
		{
			m_TableType = 1;
		}
	}

	public String toString()
	{
		String tableName = "";
		tableName = tableName + m_TableName.getSchemaName() + "." + m_TableName.getTableName();
		tableName += "\ttype=" + getTableType();
		return tableName;
	}

	public java.util.Locale getLocale()
	{
		return m_Locale;
	}

	public void setLocale(java.util.Locale lc)
	{
		m_Locale = lc;
	}

	/**
	 * A null cv selects every index; otherwise only indexes that isIndexAffected reports.
	 */
	public collxnVector getAffectedIndexes(collxnVector cv) throws dbexcpException
	{
		collxnVector retV = new collxnVector();

		//get a list of existing indexes for this table.
		for (collxnIEnumerator cti = indexes(); cti.hasMoreElements();)
		{
			defIndex di = (defIndex) cti.nextElement();

			if ((cv == null) || di.isIndexAffected(cv))
			{
				retV.addElement(di);
			}
		}

		return retV;
	}

	/**
	 * Real columns are searched before virtual ones, so a real column with the same name hides the
	 * virtual one. The match is exact and case-sensitive.
	 */
	public defColumn getColDefOf(String colName) throws dbexcpException
	{
		defColumn ddef = null;

		for (collxnIEnumerator cte = getColDef(); cte.hasMoreElements();)
		{
			ddef = (defColumn) cte.nextElement();

			if (colName.equals(ddef.getColumnName().getColumnName().getStringValue()))
			{
				return ddef;
			}
		}

		// search for virtual columns
		//Iterate thru the virtual column vector
		for (collxnIEnumerator cti = getVirtualColDef(); cti.hasMoreElements();)
		{
			defColumn col = (defColumn) cti.nextElement();
			String cName = col.getColumnName().getColumnName().getStringValue();

			if (colName.equals(cName))
			{
				return col;
			}
		}

		// didn't find the column.
		return null;
	}

	/**
	 * The order matters. extractFromCatalog needs the schema name already set. getTableStatistics
	 * reads the type, org type and first page that extractFromCatalog sets. getIndexDefinition and
	 * getViewDefinition need the table id and name.
	 */
	private void processDefinition(syscatTables tablesCatalog,
								   defSchema schemaDef) throws dbexcpException
	{
		//setSchemaName
		m_SchemaOwnerId = schemaDef.getSchemaOwnerId();
		m_TableName.setSchemaName(schemaDef.getSchemaName().getSchemaName());
		extractFromCatalog(tablesCatalog);
		getTableStatistics();	//set no of rows and pages of this table here iff org-type is heap
		getIndexDefinition();

		//Check if this is a View, and if yes, add the rest of it.
		if (m_TableType == 3)
		{
			getViewDefinition();
		}
	}

	/**
	 * This will basically get the table definition from syscat table. This is
	 * not used for Derived Table Definitions.
	 */
	public static synchronized defTable getDefTable(defSchema schemaDef,
			int tableId) throws dbexcpException
	{
		//Check if this is in cache already
		defTable defT = defCache.getDefTableFromCache(schemaDef.getSchemaId(), tableId);

		// Only successful catalog reads are cached. A missing table returns null and is looked up
		// again next time.
		if (defT == null)
		{
			defT = new defTable();

			if (defT.getDefinition(schemaDef, tableId))
			{
				//add this new definition to cache.
				defCache.putIntoDefTableCache(schemaDef.getSchemaId(), defT);
			}
			else
			{
				defT = null;
			}
		}

		return defT;
	}
	
	/**
	 * Derived table with no catalog data: ids stay 0 and the column vectors stay empty.
	 */
	public defTable(defTableName tableName, defView defV)
	{
		this.m_TableName = tableName;
		this.m_DefView = defV;
		this.m_TableType = 8;
	}
	
	/**
	 * Looks the table up by name within the schema id; returns false when no row matches.
	 */
	public boolean getDefinition(defSchema schemaDef,
								 parseToken tableName) throws dbexcpException
	{
		syscatTables tablesCatalog = new syscatTables();

		tablesCatalog.putTableName(tableName.getStringValue());
		tablesCatalog.putSchemaId(schemaDef.getSchemaId());

		if (!tablesCatalog.selectRow(2))
		{
			return false;
		}

		processDefinition(tablesCatalog, schemaDef);
		return true;
	}	
	
	/**
	 * This will basically get the table definition from syscat table. This is
	 * not used for Derived Table Definitions.
	 */
	public static synchronized defTable getDefTable(defSchema schemaDef,
			parseToken tableName) throws dbexcpException
	{
		//Check if this is in cache already
		defTable defT = defCache.getDefTableFromCache(schemaDef.getSchemaId(),
													 tableName.getStringValue());

		// A cache hit by name refreshes table and index statistics on every lookup. The id variant
		// returns the cached entry unchanged.
		if (defT != null)
		{
			//renew the stat info of only the table and indexes.
			defT.getTableStatistics();
			defT.updateIndexStatistics();
		}
		else
		{
			defT = new defTable();

			if (defT.getDefinition(schemaDef, tableName))
			{
				//add this new definition to cache.
				defCache.putIntoDefTableCache(schemaDef.getSchemaId(), defT);
			}
			else
			{
				defT = null;
			}
		}

		return defT;
	}
}
