package com.taldevex.dindex;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defIndexName;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIndexesExtention;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableStatic;

/**
 * Drops a named index after checking that the table and the index exist and that no table
 * constraint uses the index name. For a table of type 5 it also checks that the temp table is not
 * active.
 */
public class dindexCommand extends commandDDL 
{
	private defIndexName  m_IndexName;

	public dindexCommand() 
	{
	}

	public int getCommandId()
	{
		return 18;
	}

	public void execute() throws dbexcpException 
	{

		//  -- resolve the table and index named in the statement

        String realSchemaName = m_IndexName.getSchemaName().getStringValue();
        String tableName      = m_IndexName.getObjectName().getStringValue();
		syscatTables table;

		if ((table = syscatStatic.getTable(realSchemaName, tableName)) ==null)
		{
			// ** 15009 could not find table 

		    Object[] msgParams = new Object[]
				{
					realSchemaName, 
					tableName   
				}; 

			throw new dbexcpException(15009, msgParams);
		}
		
        String indexName = m_IndexName.getIndexName().getStringValue();
	
		// start Index check

		// if this index does not exist on the table 
		// we fail the drop with an error.
		syscatIndexes index = null;
        if ((index = syscatStatic.getIndex(table.getTableId(), 
				indexName))==null)  
		{	
  
			// *** 15010 could not find index 

		    Object[] msgParams = new Object[]
				{
					realSchemaName, 
					tableName, 
					indexName   
				}; 

			throw new dbexcpException(15010, msgParams);
		}

		// end Index check

		// start Constraints Check
		// if this index name exists in the constraints table we fail the drop

       
        if (syscatStatic.getTableConstraint(table.getSchemaId(), table.getTableId(), indexName) != null)
		{
			// ** 15002 cannot drop, table constraint depends on this

		   Object[] msgParams = new Object[]
		   { indexName }; 

		   throw new dbexcpException(15002, msgParams);
		}
		// end Constraints Check

		if (table.getTableType() == 5)
		{

		    // setup to get a temp lock so we can get exclusive use of it

		    // uses a negative id to put in the hash lock table
		    
		    int tableId = table.getTableId();

		    // The lock is taken before the in-use check, so that check still holds when the drop
		    // runs.
		    tableStatic.getTableLock(tableId * -1, null, 
					     (byte) 5, true, 
					     this.getCurrentTransaction());
		    
		    if (getSessionManager().isTempTableActive(table.getTableId()) == true)
		    {
			// ** 25034 temp table is in use

			Object[] msgParams = new Object[]
			    {
				realSchemaName,
				tableName   
			    }; 
			
			throw new dbexcpException(25034, msgParams);
		    }
		}
			
		// The cached table definition is removed only after the catalog rows are gone, so a later
		// lookup rebuilds it without this index.
		dropIndex( table.getTableId(), index.getIndexId());
		//Invalidate the table from cache
		defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

	}

	/**
	 * Drops the index storage and then deletes its key rows. If no index with this id exists on
	 * the table it returns at once, so a repeated call does nothing.
	 */
	public static void  dropIndex( int tableId, int indexId )
		throws dbexcpException	
	{
        syscatIndexes index = null;
        if ((index = syscatStatic.getIndex(tableId, indexId))==null)  
			return;
			
		syscatIndexesExtention indexX = new syscatIndexesExtention( index);
		
		indexX.drop();

		
		// delete the rows for this index from the repository
		syscatIndexKeys indexKeys = new syscatIndexKeys();
		indexKeys.putTableId( tableId);
		indexKeys.putIndexId( indexId );
		indexKeys.deleteSuperRows(2);
	
	}
	public defIndexName getIndexName()
	{
		return m_IndexName;
	}
	public void setIndexName(defIndexName name)
	{
		m_IndexName = name;
	}


	private   sessionManager getSessionManager()
	{ 
		return sessionManager.getSessionManager();
	}


}
