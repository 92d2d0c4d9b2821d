/*
 * Carries out an ALTER TABLE statement. The setters collect columns to add, columns and
 * constraints to drop, a drop behaviour and an optional new name, and execute() then applies them
 * in a fixed order against the system catalog. execute() records a statement start point in the
 * transaction log, locks the table, and runs the add-column, constraint-index, drop-column,
 * drop-constraint and rename steps. Each step either edits syscat rows directly or runs internal
 * SQL through commandDDLJDBC. Any dbexcpException rolls the transaction back to that start point
 * and evicts the table's cached definition before it is rethrown.
 */
package com.taldevex.atable;

import com.taldevex.cindex.cindexCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandDDLJDBC;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.def.defCache;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defIndexName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTable;
import com.taldevex.dindex.dindexCommand;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dtable.dtableCommand;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.dview.dviewCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIxColList;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.wal.walLSN;

import java.text.MessageFormat;

public class atableCommand extends ctableCommand
{
    /**
     * Target table; it must be set through setTable before execute, because execute, getTableId
     * and the helpers dereference it without a null check.
     */
    private refTable            m_Table;

    /**
     * defColumn entries in the order they were added; addColumn gives them consecutive positions
     * after the table's current last column.
     */
    private collxnVector        m_AddColumns;
    /**
     * defColumnName entries; dropColumn handles them one by one in this order.
     */
    private collxnVector        m_DropColumns;
    /**
     * parseToken constraint names; dropConstraint looks each one up by name among the table's
     * catalog constraints.
     */
    private collxnVector        m_DropConstraints;

    //true if drop restrict, false if drop cascade
    private boolean             m_DropBehavior;

    //New table name
    private defSchemaObjectName m_RenameToTableName = null;

    public atableCommand()
    {
        super();

        // The lists start empty, and execute skips any step whose list is still empty, so a
        // command that only renames touches no columns or constraints.
        this.m_AddColumns        = new collxnVector();
        this.m_DropColumns       = new collxnVector();
        this.m_DropConstraints   = new collxnVector();
        // Starts as cascade, as with no RESTRICT given; setDropBehavior(false) is restrict, so
        // dependent objects then block a drop.
        this.m_DropBehavior = true;
    }

    public int getCommandId(){return 5;}

    /**
     * Reads the id from m_Table's definition, not from the catalog row that execute finds by name.
     */
    private int getTableId() {return m_Table.getTableDef().getTableId();}

    // performs all requested alterations; rolls back to the statement begin on error
    public void execute() throws dbexcpException {

        // The LSN recorded here is the point the catch block rolls back to, so every catalog edit
        // and internal UPDATE below is undone together if a later step fails.
        walLSN beginLSN = getCurrentTransaction().setStmtBeginLSN();

        try {
            // Schema and table names come from the definition built by the setters, not from
            // m_Table; a statement without a schema falls back to the session's current schema
            // through getSchemaNameValue.
            defTable newTable = getNewTable(); 
            String tableNameValue = newTable.
                                    getTableName().getTableName().getStringValue();
	    String schemaNameValue = getSchemaNameValue();
	    syscatTables table = null;  
            table = syscatStatic.getTable(schemaNameValue, tableNameValue);

            // throw an exception if the table doesn't exist
            if (table == null)
            {
                // Error 15009 receives the schema and table names as message parameters.
                Object params[] = {schemaNameValue, tableNameValue};
		throw new dbexcpException(15009,
					    params);
            }

            // One lock covers all the changes to this table
            m_Table.getTableAccess().getTableLock((byte) 5,
                                                  getCurrentTransaction());

            // this is done after getting lock so we know table wont
            // disappear, consider a concurrent drop table
            m_Table.checkTableExistence(false);

            // Tables whose type is 3 are refused with 15066 before any change is made.
            if (table.getTableType() == 3)
                throw new dbexcpException(15066);

            // The cached definition is evicted before the steps, so definition lookups made during
            // them, such as those of the internal UPDATE statements, read the catalog rather than
            // the old cache entry.
            defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

            // Columns are catalogued before constraint indexes are built. insSysIndexesAlterTable
            // resolves column ids through the catalog, so a new constraint can name a column added
            // in the same statement.
            if (m_AddColumns.size() != 0)
            {
               addColumn(schemaNameValue, table, 
                         m_AddColumns.elements());
            }

            // Constraints held in the new definition first get their indexes, one internal CREATE
            // INDEX each, and are then recorded by addSysConstraints.
            if (newTable.getConstraintsDef().hasMoreElements()) {
                insSysIndexesAlterTable(newTable);	
                addSysConstraints(newTable);
            }

            // Columns are dropped before named constraints; both steps receive m_DropBehavior,
            // which decides whether dependents block the drop or are removed with it.
            if (m_DropColumns.size() != 0)
            {
                 dropColumn(schemaNameValue, table,
                            m_DropColumns, m_DropBehavior);
            }

            if (m_DropConstraints.size() != 0)
            {
                dropConstraint(table, m_DropConstraints, m_DropBehavior);
            }

            // The rename runs last because the earlier steps build internal SQL with
            // table.getTableName(), the old name, which renameTable replaces in the catalog.
            if(m_RenameToTableName != null)
            {
                renameTable(table);
            }

            // The modification time is stamped on the table's catalog row and written back.
            table.putModTime(dtDateTime.getCurrentTimestamp());
            table.updateRow();

            // Evicted again so the next reader builds the definition from the updated catalog.
            defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());

            // mark the transaction as having altered a table
            getCurrentTransaction().setAlterFlag(true);
        } catch (dbexcpException e) {
            
            // Rolls back every change made since beginLSN. The cache is then cleared using ids
            // from m_Table, because the catalog row may never have been found.
            recoveryManager.getRecoveryManager().rollback(beginLSN);
            // a statement run by a step (the fill UPDATE) may have cached the changed definition
            defCache.removeFromDefTableCache(m_Table.getTableDef().getSchemaId(), getTableId());

            throw e;
        }
    }


    /**
     * With false, dropColumn stops with an error when the column has dependent constraints other
     * than type C, indexes or triggers; with true, those dependents are dropped. The value is also
     * passed on to dtableCommand.dropConstraints.
     */
    public void setDropBehavior(boolean dropBehavior) {
        m_DropBehavior = dropBehavior;
    }

    public collxnVector getColumnDefinitions() {return m_AddColumns;}


    public collxnVector getDropColumns() {
        return m_DropColumns;
    }

    public collxnVector getDropConstraints() {
        return m_DropConstraints;
    }

    public void addColumnDefinition(defColumn column) throws dbexcpException 
    {
        // add the column to the command, used later to update syscat tables,
        // and to the defTable
        m_AddColumns.addElement(column); 
        (getNewTable()).addColumnDefinition(column);
    }

    // adding columns to be dropped to the command which is used
    // later to actually drop the column & update syscat tables
    public void setDropColumnName(defColumnName dropCol) {
        m_DropColumns.addElement(dropCol);
    }

    /**
     * A non-null value makes execute run renameTable as its last step.
     */
    defSchemaObjectName getRenameToTableName(){return m_RenameToTableName;}

    void setRenameToTableName(defSchemaObjectName renameToTableName) {
        m_RenameToTableName = renameToTableName;
    }

    /**
     * For each index-type constraint in tableDef, builds one CREATE INDEX statement and runs it
     * through commandDDLJDBC, one statement per constraint. Before running it, asks
     * cindexCommand.isDuplicateCheck about an index on the same column list; if that returns an
     * index name, the index is dropped first. A primary key on a table of org type 2 stops the
     * loop with 15104.
     */
    private void insSysIndexesAlterTable(defTable tableDef) throws dbexcpException {

	// {0} is the index kind (unique, primary or empty), {1} the quoted constraint name, {2}.{3}
	// the quoted schema and table, {4} the quoted column list.
	String createSql="Create {0} Index  from Constraint {1} on {2}.{3} ( {4} ) ";
	String tableName,constrName,finalSql, colName, columnlist, indexType;
	String [] paramsforsql;
	collxnIEnumerator ucost,udef;
        defConstraint constraint;
	String testIfUnique=null;
	char quote= '\"';
	int indexPageSize=-1;
	int cindexTypeSpec;

	for (ucost = tableDef.getConstraintsDef();ucost.hasMoreElements();)  {

	    // Reset for each constraint so column lists don't accumulate across constraints.
	    columnlist = "";
	    constraint =(defConstraint) ucost.nextElement();
	
	    if (constraint.isIndexConstraint()) {

	        // ixColList mirrors the column list with catalog column ids and positions 0, 1, ...
	        // for the duplicate check.
	        syscatIxColList ixColList = new syscatIxColList();
	        short i=0;
	        for (udef = constraint.getConstraintColumnNames();udef.hasMoreElements();) {
  	            // A separator comes before every name but the first, so columns A and B give "A",
  	            // "B".
  	            if (i > 0) columnlist = columnlist + ", ";
                    colName=(String) udef.nextElement();
	            columnlist = columnlist +""+quote+colName+ quote+"";

                    ixColList.addIxCol(
		           (short) syscatStatic.getColumnId(tableDef.getTableId(), colName), 
                           (byte)1, i);
                    i++;
                }

	        tableName=tableDef.getTableName().getTableName().getStringValue();

	        indexType = "";
	        // Type 1 gives kind unique with spec 2; type 2 gives kind primary with spec 1; any
	        // other type leaves the kind empty ("Create  Index ...") with spec 4.
	        if (constraint.getConstraintType()== 1) {
		    indexType = "unique";
		    cindexTypeSpec = 2;
	        } else if (constraint.getConstraintType()== 2) {
		    if(m_Table.getTableDef().getTableOrgType()== 2) {
			throw new dbexcpException(15104); 
		    }
		    indexType = "primary";
		    cindexTypeSpec = 1;
	        } else {
		    cindexTypeSpec = 4;
                }
            
	        constrName = constraint.getConstraintName().getStringValue();

	        // Worked example: a primary constraint PK1 on S.T with column A gives: Create primary
	        // Index  from Constraint "PK1" on "S"."T" ( "A" ).
	        finalSql = MessageFormat.format(createSql, 
				new String[] {indexType, 
				new StringBuffer().append(new StringBuffer().
                                        append(quote).append(constrName).toString()).append(quote).toString(), 
				new StringBuffer().append(new StringBuffer().
                                        append(quote).append(tableDef.getTableName().getSchemaName().
                                        getStringValue()).toString()).append(quote).toString(),
				new StringBuffer().append(new StringBuffer().
                                        append(quote).append(tableName).toString()).append(quote).toString(),
					columnlist });

	        // The page size clause is appended only when it is positive; for example, 8 adds "
	        // index pagesize 8".
	        indexPageSize = constraint.getIndexPageSize();

	        if(indexPageSize > 0) 
			finalSql = new StringBuffer().append(finalSql).
                                     append(" index pagesize ").append(indexPageSize).toString();

		
	        // we create each index constr separately to be able to catch error
	        // if PK in org table

	        paramsforsql = new String[] {finalSql}; 
	        // The check uses m_Table's schema and table ids rather than tableDef's.
	        testIfUnique = cindexCommand.isDuplicateCheck(
			        m_Table.getTableDef().getSchemaId(), getTableId(), 
                                ixColList, cindexTypeSpec, true);

		// drop an existing duplicate index first
	        if(testIfUnique!=null) {
		    // The existing index is dropped by name, using the schema and table tokens of m_Table.
		    dropIndex(m_Table.getSchemaName(), m_Table.getTableName(), testIfUnique);
	        }

	        // Each constraint's statement runs on its own, so an error names the constraint being
	        // created.
	        commandDDLJDBC.runSQL(paramsforsql);
		
	    }
	}
    }

    public void setDropConstraintName(parseToken dropConstraintName) {
        m_DropConstraints.addElement(dropConstraintName);
    }

    public refTable getTable()
    {
        return m_Table;
    }

    public void setTable(refTable table)
    {
        m_Table = table;
    }

    private sessionManager getSessionManager()
    {
        return sessionManager.getSessionManager();
    }

    /**
     * Renames one constraint whose name embeds the old table name; a null result from
     * getRenameSystemGeneratedName leaves the name as it is. Both catalog rows are renamed by
     * deleting and reinserting them: first the index of the same name on tableId, if there is one,
     * then the constraint row.
     */
    private void renameSystemGeneratedName(int tableId,
                                           syscatTableConstraints tblConstraint)  throws dbexcpException
    {
        String newName = getRenameSystemGeneratedName(
            tblConstraint.getConstraintName(),
            m_Table.getTableName().getStringValue(),
            m_RenameToTableName.getObjectName().getStringValue());

        if(newName != null)
        {
            syscatIndexes index = null;
            if((index = syscatStatic.getIndex(tableId, tblConstraint.getConstraintName())) != null)
            {
                index.deleteRow(-1);
                index.putIndexName(newName);
                index.insertRow();
            }
            tblConstraint.deleteRow(-1);
            tblConstraint.putConstraintName(newName);
            tblConstraint.insertRow();
        }
    }


    /**
     * Checks that the new name stays in the table's schema and is free, and that no view or
     * trigger depends on the table. It then rewrites the table's catalog row and renames
     * system-named constraints, both those on this table and foreign keys elsewhere that reference
     * it.
     */
    private void renameTable(syscatTables table) throws dbexcpException {
        //Verify if renamed schema is same as original schema. If not, throw error
        
        if(m_RenameToTableName.getSchemaName().getStringValue() != null
                       && !(m_Table.getSchemaName().getStringValue().equals(
                               m_RenameToTableName.getSchemaName().getStringValue()))){

            // Reached only when the new name gives an explicit schema that differs from the
            // table's; a new name without a schema skips this check.
            throw new dbexcpException(15100, 
             m_RenameToTableName.getSchemaName().getStringValue());
        }


        //Verify if renamed table exists
        syscatTables antab = syscatStatic.getTable(
                              m_Table.getTableDef().getSchemaId(), 
                              m_RenameToTableName.getObjectName().getStringValue());
                              
        // The new name is looked up in m_Table's schema id, so an existing table of that name
        // there refuses the rename with 15101.
        if(antab != null) {
            throw new dbexcpException(15101,
                  m_RenameToTableName.getObjectName().getStringValue()); 
        }
        // If the table is referenced by a view, the rename is refused
        
        collxnVector tableViewDepends = (new syscatViewTables()).selectRowArray(0);
        // Scans every view-table dependency row and collects the schema.view name of each view on
        // this table into one list for error 15099.
        collxnIEnumerator ventableEnum = tableViewDepends.elements();
        String dependentViewNames = null;
        String appendStr = null;
        while(ventableEnum.hasMoreElements())
        {
            syscatViewTables vtab = (syscatViewTables)ventableEnum.nextElement();
            if ( vtab.getTableSchemaId() == table.getSchemaId()
                 && vtab.getTableId() == table.getTableId())
            {
                // The first name is preceded by a space and later ones by ", ", giving for example
                // " S.V1, S.V2".
                appendStr = (dependentViewNames == null) ? " " :
                                                   (new StringBuffer().
                                            append(dependentViewNames).
                                            append(", ").toString());
                dependentViewNames = 
                    (new StringBuffer().append(appendStr).
                                        append(syscatStatic.getSchemaName(
                                                   vtab.getViewSchemaId())).
                                        append(".").
                                        append(syscatStatic.getView(
                                                   vtab.getViewSchemaId(), 
                                                   vtab.getViewId()).getViewName()).toString());
            }
        }
        if ( dependentViewNames != null)
        {
            throw new dbexcpException(
                15099,dependentViewNames);
        }
        // Do same thing if the table is used in a trigger

        collxnIEnumerator triggers = syscatStatic.getTableTriggers(
                                  table.getTableId());
        String dependentTriggerNames = null;
        String appendStr1 = null;
        // Builds the same kind of list from the table's triggers, looked up by table id only, and
        // refuses the rename with 15094 if any exist.
        while(triggers.hasMoreElements())
        {
            appendStr1 = (dependentTriggerNames == null) ? " " :
                                              (new StringBuffer().
                                            append(dependentTriggerNames).
                                            append(", ").toString());
            dependentTriggerNames = 
                (new StringBuffer().append(appendStr1).
                                    append(    ((syscatTriggers)triggers.nextElement()).
                                                   getTriggerName()).toString());
        }

	if ( dependentTriggerNames != null)
        {
            throw new dbexcpException(
                15094, dependentTriggerNames);
        }

        // The table is renamed by deleting its catalog row and inserting it again with the new
        // name.
        table.deleteRow(-1);
        table.putTableName(m_RenameToTableName.getObjectName().getStringValue());
        table.insertRow();

        //Now modify the names of system generated PK/FK/Unique combinations 
        // like TABLE_SYSTEMNAMEDCONSTRAINT_***

        collxnVector vec = syscatStatic.getTableConstraints(table.getSchemaId(), table.getTableId());
        // Constraints defined on this table itself get their system-generated names rewritten.
        collxnIEnumerator constraintEnum = vec.elements();
        while(constraintEnum.hasMoreElements())
        {
            syscatTableConstraints constraint = (syscatTableConstraints)constraintEnum.nextElement();
            renameSystemGeneratedName(table.getTableId(), constraint);
        }

        // Scans all referential constraint rows; each one whose referenced table id is this
        // table's has its constraint renamed too, under the referencing table's id.
        syscatReferentialConstraints rconstraint = new syscatReferentialConstraints();
        rconstraint.start();
        while(rconstraint.next())
        {
            if(rconstraint.getReferenceTableId() == table.getTableId())
            {
                syscatTableConstraints constraint = syscatStatic.getTableConstraint(rconstraint.getConstraintSchemaId(), 
                                                                                    rconstraint.getConstraintTableId(), 
                                                                                    rconstraint.getConstraintId());
                renameSystemGeneratedName(rconstraint.getConstraintTableId(), constraint);
            }
        }
    }

    /**
     * Returns the schema named in the statement, or the session's current schema when the
     * statement gave none.
     */
    public String getSchemaNameValue() throws dbexcpException 
    {
        String schemaNameValue = 
            getNewTable().getTableName().getSchemaName().getStringValue();
        if (schemaNameValue == null)
        {
            schemaNameValue = getSessionManager().getCurrentSession().
                getCurrentSchemaName();
        }
        return schemaNameValue;
    }
    

    /**
     * Looks up each named constraint in the catalog by name and removes it through
     * dtableCommand.dropConstraints with the given drop behaviour. A primary key (type P) on a
     * table of org type 2 is refused with 15105.
     */
    private void dropConstraint(syscatTables table, collxnVector dropConstraints, boolean dropBehavior) throws dbexcpException {
        dtableCommand t = new dtableCommand();
        collxnIEnumerator dropConsIterator = dropConstraints.elements();
        while (dropConsIterator.hasMoreElements())
        {
            parseToken dropConsToken = 
                (parseToken)dropConsIterator.nextElement();
            String dropConstraintValue = dropConsToken.getStringValue();

            syscatTableConstraints tableCol = 
                syscatStatic.getTableConstraint(
                    table.getSchemaId(), table.getTableId(), 
                    dropConstraintValue);

            int constr_id = tableCol.getConstraintId();
            String type = tableCol.getType();
            if (type.equalsIgnoreCase("P") &&
                m_Table.getTableDef().getTableOrgType() == 2)
            {
                throw new dbexcpException( 15105);
            }
            t.dropConstraints(table, dropConstraintValue, constr_id, type, 
                              dropBehavior);
        }
    }
    
    /**
     * Gives each new column the next position, checks it, and writes it as a catalog column row.
     * For a NOT NULL column on a table whose org type is not 2, existing rows are then filled by
     * an internal UPDATE.
     */
    private void addColumn(String schemaNameValue, syscatTables table, collxnIEnumerator addColumnElements) throws dbexcpException 
    {
        defColumn column;
        syscatColumns lastColumn = 
                (syscatColumns)syscatStatic.getColumnsByPos(table.getTableId()).lastElement();
        
        // Positions continue from the last one: if the last existing column has position 3, the
        // added columns get 4, 5 and so on.
        int columnCount = lastColumn.getPosition() + 1;

        while (addColumnElements.hasMoreElements())
        {
            column = (defColumn)(addColumnElements.nextElement());
            column.addColumnPosition(columnCount);
            
            // On tables of org type 2, identity columns are refused with 15107, and the row size
            // is checked against the page size.
            if(m_Table.getTableDef().getTableOrgType()== 2) {
                if (column.isIdentity())
                    throw new dbexcpException(15107);
                
                // Worked example: with a table page size of 4K the limit is 4096, and the column
                // is refused with 10059 if the current maximum row size plus its length plus 6
                // exceeds 4096 - 150 = 3946. A table page size of zero or less uses the page size
                // from dbgaProperties instead.
                int newRowSize = m_Table.getTableDef().computeMaxRowSize() + 
                                                    column.getColumnLength() + 2 +4;

                int maxRowSize;
                int indexPageSizeK = m_Table.getTableDef().getTablePageSizeInK();
                if (indexPageSizeK > 0) {
                    maxRowSize= indexPageSizeK*1024;
                } else {
                    maxRowSize= dbgaProperties.getPropertiesPageSize();
                }

                if(newRowSize > maxRowSize -150 ) {
                    Object [] params = {
                                     m_Table.getSchemaName().getStringValue(),
                                     m_Table.getTableName().getStringValue(),
                                     m_Table.getTableName().getStringValue(), 
                                     (new Integer(maxRowSize)).toString()};
                    throw new dbexcpException(10059, params);
                }
            }

            // A NOT NULL column whose default text is null, in any case, is refused with 25016.
            if ((column.isColumnNullable())==false &&
                (column.getColumnDefault().getStringValue().equalsIgnoreCase("null")))
            {
                throw new dbexcpException(25016);
            }

            syscatColumns column_obj = populatesyscatColumn(table.getTableName(), 
                                                         table.getTableId(), column,
                                                         columnCount);
            // A failed catalog insert is reported as 15019 with the schema, table and column
            // names.
            boolean insertStatus = column_obj.insertRow();
            if (insertStatus == false)
            {
                Object[] params = {schemaNameValue, table.getTableName(), 
                                   column_obj.getColumnName()};
                throw new dbexcpException(15019, params);
            }
            else if (column.isColumnNullable() == false && 
                      table.getTableOrgType() != 2)
            {
                // An identity column gets its identity initialized and is then filled with UPDATE
                // "S"."T" SET "C" = ?, run with an empty parameter list.
                if (column.isIdentity()) {
                    initializeIdentity(table.getFirstPage(), m_Table);

                    String originalUserName = null;
                    int originalUserId = 0;

                    try
                    {
                        // The session's user name and id are saved and then switched to
                        // INTERNAL_SYSTEM_ADMINISTRATOR with id 2 for the internal UPDATE. The
                        // finally block restores them only when the saved name was non-null.
                        originalUserName = getSessionManager().
                                                getCurrentSession().getUserName();
                        originalUserId = getSessionManager().
                                           getCurrentSession().getUserId();
                        getSessionManager().getCurrentSession().setUserName("INTERNAL_SYSTEM_ADMINISTRATOR");
                        getSessionManager().getCurrentSession().
                            setUserId(2);

                        String identityUpdateSQL = new StringBuffer().
                            append("UPDATE \"").
                            append(schemaNameValue).
                            append("\".\"").
                            append(table.getTableName()).
                            append("\" SET \"").
                            append(column_obj.getColumnName()).
                            append("\" = ?").toString();

                        commandDDLJDBC internalSysadmCreds = 
                            new commandDDLJDBC();

                        // no need to return anything back
                        internalSysadmCreds.runDynamicSQL(
                            getSessionManager().getCurrentSession(), 
                            identityUpdateSQL,
                            new collxnVector().elements());

                    }finally {

                         if (originalUserName != null) {
                             getSessionManager().getCurrentSession().
                                 setUserName(originalUserName);
                             getSessionManager().getCurrentSession().
                                 setUserId(originalUserId);
                         }
                 }
                }
                else
                {
                    // Every existing row gets the column's default, UPDATE "S"."T" SET "C" = DEFAULT
                    // (the default's text has lost the quotes of a string).
                    String defaultValUpdateSQL = new StringBuffer().
                        append("UPDATE \"").
                        append(schemaNameValue).
                        append("\".\"").
                        append(table.getTableName()).
                        append("\" SET \"").
                        append(column_obj.getColumnName()).
                        append("\" = DEFAULT").toString();

                    commandDDLJDBC internalSysadmCreds = 
                        new commandDDLJDBC();
                    // no need to return anything back
                    internalSysadmCreds.runDynamicSQL(
                          getSessionManager().getCurrentSession(), 
                          defaultValUpdateSQL,
                          new collxnVector().elements());
                }
            }
            // Incremented for each column, so every added column gets its own position.
            columnCount ++;
        }

        
    }
    
    /**
     * For each named column, removes dependent views, constraints, indexes and triggers, or fails
     * when dropBehavior is false. It then marks the catalog column nullable with a NULL default,
     * sets the column's data to null with an internal UPDATE, and finally removes the column
     * through dtableCommand.dropColumns.
     */
    private void dropColumn(String schemaNameValue, syscatTables table, collxnVector dropColumns, 
                           boolean dropBehavior) throws dbexcpException 
    {
        dtableCommand t = new dtableCommand();
        collxnIEnumerator columnIterator = dropColumns.elements();
        
        // columns cannot be dropped from org tables
        if (columnIterator.hasMoreElements())
        {
            // Checked once, before the loop, and only when at least one column is to be dropped;
            // tables of org type 2 are refused with 15106.
            if (table.getTableOrgType() ==  2)
                throw new dbexcpException(15106);
        }
        
        while (columnIterator.hasMoreElements())
        {
            String dropValue = 
                ((defColumnName)(columnIterator.nextElement())).getColumnName().getStringValue();
            // The catalog column is found by table id and column name; its id selects the
            // dependents below.
            syscatColumns col = syscatStatic.getColumn(
                table.getTableId(), dropValue);

           //Drop dependent views
            dviewCommand.dropDependentViews(table.getSchemaId(), 
                                   table.getTableId(), col.getColumnId(), dropBehavior); 



            // Drop dependent constraints and indexes

            collxnIEnumerator tableColDepends = 
                syscatStatic.getConstraintColumnDependencies(
                    table.getSchemaId(), table.getTableId(), col.getColumnId());
            // Constraints of type C are always dropped with the column. Any other type stops the
            // statement with 15002 when dropBehavior is false, before that constraint is dropped.
            while(tableColDepends.hasMoreElements())
            {
                syscatTableConstraints constraint = 
                    (syscatTableConstraints)tableColDepends.nextElement();
                
               //  if constraint is not 'C' and drop is restricted then throw error
                if(!constraint.getType().equalsIgnoreCase("C"))
                {
			if(!dropBehavior) {
                    		Object[] params = {dropValue};
                    		throw new dbexcpException(15002, params);
			}
                 }
                                                 
                 t.dropConstraints(table, constraint.getConstraintName(), constraint.getConstraintId(), constraint.getType(), dropBehavior);
            }
            collxnIEnumerator indexIdEnum = 
                syscatStatic.getIndexIds(table.getTableId(), col.getColumnId());
            // Any index on the column makes a false dropBehavior fail with 15090; otherwise every
            // index id is dropped.
            if(indexIdEnum.hasMoreElements() && !dropBehavior) {
                    Object[] params = {dropValue};
                    throw new dbexcpException(15090, params);
            }

            while(indexIdEnum.hasMoreElements()) {
                int indexId = ((Integer)indexIdEnum.nextElement()).intValue();
                dindexCommand.dropIndex(table.getTableId(), indexId);
            }

            collxnIEnumerator colTriggerDepends = 
                syscatStatic.getTableColumnTriggerDepends(table.getTableId(),
                                        col.getColumnId());
            // Dependent triggers likewise fail the drop with 15094 when dropBehavior is false.
            if ( colTriggerDepends.hasMoreElements() && !dropBehavior)
            {
                    Object[] params = {dropValue};
                    throw new dbexcpException(15094, params);
            }
            // Then drop dependent triggers
            if ( colTriggerDepends.hasMoreElements())
            {
                dtriggerCommand triggerExec = new dtriggerCommand();
                while(colTriggerDepends.hasMoreElements())
                {
                    syscatTriggerColumns tab = 
                        (syscatTriggerColumns)colTriggerDepends.nextElement();
                    // Each dependent trigger is dropped through dtriggerCommand.execute with its
                    // table and trigger ids.
                    triggerExec.execute(tab.getTableId(), tab.getTriggerId());
                }
            }

            //Now nullify entry for column in syscatColumns
            col.putNullType((byte)1);
            col.putDefValue("NULL");

            // The nullable flag and NULL default are written before the UPDATE below sets every
            // value of the column to null.
            col.updateRow();

            //Now actually null out column data within table
            String nullEntireColumnSQL = 
                new StringBuffer().append("UPDATE \"").append(schemaNameValue).append("\".\"").
                                   append(table.getTableName()).append("\" SET \"").
                                   append(dropValue).append("\" = null").toString();
            commandDDLJDBC nullColumnData = new commandDDLJDBC();
            nullColumnData.runDynamicSQL(getSessionManager().getCurrentSession(), nullEntireColumnSQL, new collxnVector().elements());
            // The column itself is removed only after all its dependents and its data have been
            // dealt with.
            t.dropColumns(table, dropValue);
        }

    }

    /**
     * Drops index indx of the given schema and table by filling a defIndexName and executing a
     * dindexCommand with it at once.
     */
    private void dropIndex(parseToken schema, parseToken table, String indx)
        throws dbexcpException 
    {
	defIndexName indexName=null;

	indexName = new defIndexName();

	indexName.setSchemaName(schema); 
	indexName.setObjectName(table);

	indexName.setIndexName(new parseToken(indx));

	dindexCommand dropIndex = new dindexCommand();
	dropIndex.setIndexName(indexName);

	dropIndex.execute();
    }


    /**
     * Returns null, meaning keep the name, unless the name contains _SYSTEMNAMEDCONSTRAINT_. A
     * name containing _FOREIGNKEY_ that doesn't start with oldTableName_ has its first _old_ part
     * replaced by _new_. Any other name has its first oldTableName.length() characters replaced by
     * newTableName, so T_SYSTEMNAMEDCONSTRAINT_X with old T and new U becomes
     * U_SYSTEMNAMEDCONSTRAINT_X.
     */
    private String getRenameSystemGeneratedName(String constrName, 
                                                String oldTableName,
                                                String newTableName)
    {
        String newConstrName = null;
        
        if (constrName.indexOf("_SYSTEMNAMEDCONSTRAINT_") != -1)
        {
            // It is FK
            if ((constrName.indexOf("_FOREIGNKEY_") != -1) &&
                (constrName.indexOf(oldTableName + "_") != 0))
            {
                // Worked example: with old T and new U, R_SYSTEMNAMEDCONSTRAINT_FOREIGNKEY_T_1
                // finds "_T_" before the 1 and becomes R_SYSTEMNAMEDCONSTRAINT_FOREIGNKEY_U_1.
                String nameToSearch = "_"+oldTableName+"_";
                int indexOfOldName = constrName.indexOf(nameToSearch);

                newConstrName = constrName.substring(0, indexOfOldName)+ "_" +newTableName +
                    "_"+constrName.substring(indexOfOldName + nameToSearch.length());
            }
            else
                newConstrName = newTableName + constrName.
                    substring(oldTableName.length());
        }
        return newConstrName;
    }

}
