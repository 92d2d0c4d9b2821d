/*
 * Creates a table as one statement: it checks the schema and the name, records both page sizes,
 * allocates storage unless the table type is 5, inserts the SYSTABLES and SYSCOLUMNS rows, builds
 * the key indexes through internal CREATE INDEX statements, writes the constraint rows and seeds
 * the identity counter. The order is needed because addSysConstraints looks up the table row by
 * name, the column ids and the index ids in the catalog. Any engine error rolls the statement back
 * and drops the cached definition.
 */
package com.taldevex.ctable;

import java.text.MessageFormat;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDDL;
import com.taldevex.command.commandDDLJDBC;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defCheckConstraint;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defForeignKeyConstraint;
import com.taldevex.def.defIndex;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtNumber;
import com.taldevex.parse.parseToken;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatKeyConstraintColumns;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.transxn.transxnBase;

/**
 * CREATE TABLE: creates the table storage, the catalog rows of the table, its columns and its
 * constraints, the indexes of its keys and the identity counter. ALTER TABLE and CREATE VIEW
 * reuse the catalog steps.
 */
public class ctableCommand extends commandDDL
{
    /**
     * This is the definition supplied by the parser; prepareTableEntry stores the schema id and
     * the table id on it in place.
     */
    private defTable m_NewTable = null;
    /**
     * The size is in K and stays 0 until execute replaces it with the database default.
     */
    private int m_TablePageSize = 0;
    /**
     * The size is in K and stays 0 until execute replaces it with the resolved table page size.
     */
    private int m_LobPageSize = 0;
    private String m_CountryCode = null;
    private String m_LanguageCode = null;
    /**
     * A null start or increment counts as 1 in initializeIdentity; execute overwrites both from
     * the first identity column.
     */
    private dtNumber m_IdentityStart = null;
    private dtNumber m_IdentityDelta = null;

    /**
     * Control page of the table storage; 0 for a table without own storage.
     */
    private int m_FirstPage = 0;

    public int getCommandId()
    {
        return 13;
    }

    public defTable getNewTable()
    {
        return m_NewTable;
    }

    public void setNewTable(defTable table)
    {
        m_NewTable = table;
    }

    /**
     * Page sizes are in K; 0 takes the database page size.
     */
    public void setTablePageSize(int pageSizeInK)
    {
        m_TablePageSize = pageSizeInK;
    }

    public void setLobPageSize(int pageSizeInK)
    {
        m_LobPageSize = pageSizeInK;
    }

    public void setCountryCode(String countryCode)
    {
        m_CountryCode = countryCode;
    }

    public void setLanguageCode(String languageCode)
    {
        m_LanguageCode = languageCode;
    }

    public void setIdentityStartValue(dtNumber start)
    {
        m_IdentityStart = start;
    }

    public void setIdentityDeltaValue(dtNumber delta)
    {
        m_IdentityDelta = delta;
    }

    public void execute() throws dbexcpException
    {
        executeDDL();

        transxnBase txn = getCurrentTransaction();
        // This is called before the first storage or catalog change; the catch undoes the
        // statement through rollbackStmt.
        txn.setStmtBeginLSN();
        try
        {
            defTable table = m_NewTable;
            String schemaName = table.getTableName().getSchemaName().getStringValue();
            String tableName = table.getTableName().getTableName().getStringValue();

            // the schema must exist (15013) and the table must not
            syscatStatic.getSchema(schemaName);
            // A duplicate name is rejected before any page is allocated or any catalog row is
            // written.
            if (syscatStatic.getTable(schemaName, tableName) != null)
            {
                throw new dbexcpException(15011, new Object[] {schemaName, tableName});
            }

            // The defaults apply in a chain; for example, a database default of 4 with neither
            // size given makes both sizes 4, while a table size of 8 alone makes the LOB size 8.
            int defaultPageSize = cacheManager.getCacheManager().getDefaultPageSizeInK();
            if (m_TablePageSize == 0)
                m_TablePageSize = defaultPageSize;
            if (m_LobPageSize == 0)
                m_LobPageSize = m_TablePageSize;
            // Both sizes are recorded, even when they are equal.
            addPageSizeToCatalog(m_TablePageSize, txn);
            addPageSizeToCatalog(m_LobPageSize, txn);

            // a global temporary table gets its storage per session
            if (table.getTableType() != 5)
            {
                // In the other case m_FirstPage stays 0; prepareTableEntry writes that 0 to the
                // catalog, and the identity loop below tests for it.
                m_FirstPage = new tableAccess().createTable(txn, m_TablePageSize, m_LobPageSize);
            }

            // This returns m_NewTable itself, now holding its ids, and the later steps use those
            // ids.
            table = prepareTableEntry();
            addTblColumnsEntries(table);

            // The indexes are built before addSysConstraints runs, because it reads each key index
            // back by constraint name to get its id.
            createConstraintIndexes(table);
            addSysConstraints(table);

            // Only the first identity column seeds the counter, and only for a table with its own
            // storage; its start and increment replace any values set earlier through the setters.
            collxnIEnumerator columns = table.getColDef();
            while (columns.hasMoreElements())
            {
                defColumn column = (defColumn) columns.nextElement();
                if (column.isIdentity() && m_FirstPage != 0)
                {
                    setIdentityStartValue(column.getIdentityStart());
                    setIdentityDeltaValue(column.getIdentityDelta());
                    refTable ref = new refTable(table.getTableName());
                    ref.setTableDef(table);
                    initializeIdentity(m_FirstPage, ref);
                    break;
                }
            }

            txn.setAlterFlag(true);
        }
        catch (dbexcpException e)
        {
            // This also runs for errors raised before prepareTableEntry, such as a duplicate name;
            // the table id is then still 0, so the cache removal below is skipped.
            recoveryManager.getRecoveryManager().rollbackStmt();
            // the key indexes may have cached the definition of the table the rollback removed
            if (m_NewTable.getTableId() != 0)
                defCache.removeFromDefTableCache(m_NewTable.getSchemaId(), m_NewTable.getTableId());
            // The same exception is rethrown after the cleanup, so the caller sees the original
            // error code.
            throw e;
        }
    }

    /**
     * Gives the new table its id and inserts its SYSTABLES row.
     */
    public defTable prepareTableEntry() throws dbexcpException
    {
        defTable table = m_NewTable;
        String schemaName = table.getTableName().getSchemaName().getStringValue();
        int schemaId = syscatStatic.getSchemaId(schemaName);
        // Table ids and constraint ids are drawn from this one counter, and each id is taken
        // before its row is inserted.
        int tableId = syscatHeaderPageStatic.incrementNextSystemCatalogId();

        table.setSchemaId(schemaId);
        table.setTableId(tableId);

        // One timestamp serves as both the creation time and the modification time.
        dtDateTime now = dtDateTime.getCurrentTimestamp();
        syscatTables row = new syscatTables();
        row.putSchemaId(schemaId);
        row.putTableId(tableId);
        row.putTableName(table.getTableName().getTableName().getStringValue());
        row.putTableType(table.getTableType());
        row.putTableOrgType(table.getTableOrgType());
        row.putCommitBehavior(table.getCommitBehavior());
        row.putFirstPage(m_FirstPage);
        row.putPageSizeInK(m_TablePageSize);
        row.putLobPageSizeInK(m_LobPageSize);
        row.putCrtTime(now);
        row.putModTime(now);
        // A missing country code or language code is stored as an empty string rather than null.
        row.putCountryCode(m_CountryCode == null ? "" : m_CountryCode);
        row.putLanguageCode(m_LanguageCode == null ? "" : m_LanguageCode);
        row.putReplicationStatus((byte) 0);
        row.insertRow();

        return table;
    }

    /**
     * Inserts a SYSCOLUMNS row for every column; ids and positions follow the column order.
     */
    public void addTblColumnsEntries(defTable table) throws dbexcpException
    {
        // Ids and positions start at 0 and follow the enumeration order, so columns A, B and C get
        // 0, 1 and 2; each defColumn is updated in place before its row is inserted, so the
        // definition matches the catalog.
        String tableName = table.getTableName().getTableName().getStringValue();
        int position = 0;
        collxnIEnumerator columns = table.getColDef();
        while (columns.hasMoreElements())
        {
            defColumn column = (defColumn) columns.nextElement();
            column.setColumnId(position);
            column.addColumnPosition(position);
            populatesyscatColumn(tableName, table.getTableId(), column, position).insertRow();
            position++;
        }
    }

    /**
     * The SYSCOLUMNS row of a column, with the given id and position (not inserted).
     */
    public syscatColumns populatesyscatColumn(String tableName, int tableId,
                                              defColumn column, int position)
        throws dbexcpException
    {
        // A column without a default is recorded with the text NULL.
        String defaultValue = column.getColumnDefault() == null ?
            "NULL" : column.getColumnDefault().getStringValue();
        // The same position is passed for two arguments, because addTblColumnsEntries gives each
        // column an equal id and position.
        return new syscatColumns(tableId,
                                 column.getColumnName().getColumnName().getStringValue(),
                                 position,
                                 position,
                                 column.getColumnType(),
                                 column.getColumnLength(),
                                 column.getColumnScale(),
                                 (byte) (column.isColumnNullable() ? 1 : 0),
                                 defaultValue);
    }

    /**
     * Creates the index of every key constraint with an internal CREATE INDEX statement.
     */
    protected void createConstraintIndexes(defTable table) throws dbexcpException
    {
        // Every name is double-quoted, so it is taken as written when the statement is parsed
        // again; constraints that need no index are skipped.
        String quote = "\"";
        collxnIEnumerator constraints = table.getConstraintsDef();
        while (constraints.hasMoreElements())
        {
            defConstraint constraint = (defConstraint) constraints.nextElement();
            if (!constraint.isIndexConstraint())
                continue;

            StringBuffer columns = new StringBuffer();
            collxnIEnumerator names = constraint.getConstraintColumnNames();
            while (names.hasMoreElements())
            {
                if (columns.length() > 0)
                    columns.append(", ");
                columns.append(quote).append((String) names.nextElement()).append(quote);
            }

            // Type 1 adds UNIQUE and type 2 adds PRIMARY; any other index constraint gets a plain
            // CREATE INDEX.
            String kind = "";
            if (constraint.getConstraintType() == 1)
                kind = "unique";
            else if (constraint.getConstraintType() == 2)
                kind = "primary";

            // For example, a primary key PK on S.T(A, B) yields Create primary Index from
            // Constraint "PK" on "S"."T" ( "A", "B" ), which cindexParser reads through its FROM
            // CONSTRAINT form.
            String sql = MessageFormat.format(
                "Create {0} Index  from Constraint {1} on {2}.{3} ( {4} ) ",
                new Object[] {kind,
                    quote + constraint.getConstraintName().getStringValue() + quote,
                    quote + table.getTableName().getSchemaName().getStringValue() + quote,
                    quote + table.getTableName().getTableName().getStringValue() + quote,
                    columns.toString()});
            // The page size is appended only when it is positive, as a plain number that
            // cindexParser keeps in K.
            if (constraint.getIndexPageSize() > 0)
                sql = sql + " index pagesize " + constraint.getIndexPageSize();

            commandDDLJDBC.runSQL(new String[] {sql});
        }
    }

    /**
     * Inserts the catalog rows of the constraints: SYSTABLECONSTRAINTS, the key columns, and the
     * referential or check rows. The index of a key constraint is found by the constraint name.
     */
    public void addSysConstraints(defTable table) throws dbexcpException
    {
        // the catalog row of the table; an ALTER TABLE names the table without its ids
        parseToken schema = table.getTableName().getSchemaName();
        // The ids are read from the catalog row rather than from the definition, so that row must
        // already exist.
        String schemaName = (schema == null || schema.getStringValue() == null) ?
            sessionManager.getSessionManager().getCurrentSession().getCurrentSchemaName() :
            schema.getStringValue();
        syscatTables catalogRow = syscatStatic.getTable(schemaName,
            table.getTableName().getTableName().getStringValue());
        int schemaId = catalogRow.getSchemaId();
        int tableId = catalogRow.getTableId();
        dtDateTime now = dtDateTime.getCurrentTimestamp();

        collxnIEnumerator constraints = table.getConstraintsDef();
        while (constraints.hasMoreElements())
        {
            defConstraint constraint = (defConstraint) constraints.nextElement();
            String type;
            // Types 1, 2, 3 and 5 are written as U, P, F and C; a constraint of any other type
            // gets no catalog rows and takes no id.
            switch (constraint.getConstraintType())
            {
                case 1: type = "U"; break;
                case 2: type = "P"; break;
                case 3: type = "F"; break;
                case 5: type = "C"; break;
                default: continue;
            }

            String name = constraint.getConstraintName().getStringValue();
            int constraintId = syscatHeaderPageStatic.incrementNextSystemCatalogId();

            // When no index is found, the constraint keeps its previous index id, and the
            // referential row below writes that value.
            if (constraint.isIndexConstraint())
            {
                syscatIndexes index = syscatStatic.getIndex(tableId, name);
                if (index != null)
                    constraint.setIndexId(index.getIndexId());
            }

            // count serves as each key column's 0-based ordinal and then as the column count of
            // the constraint and referential rows; a two-column key writes ordinals 0 and 1 and a
            // count of 2.
            short count = 0;
            collxnIEnumerator names = constraint.getConstraintColumnNames();
            while (names.hasMoreElements())
            {
                String columnName = (String) names.nextElement();
                syscatKeyConstraintColumns key = new syscatKeyConstraintColumns();
                key.putSchemaId(schemaId);
                key.putTableId(tableId);
                key.putConstraintId(constraintId);
                // Column ids are read from the catalog, so addTblColumnsEntries must have inserted
                // the column rows first.
                key.putColumnId(syscatStatic.getColumnId(tableId, columnName));
                key.putOrdinalPosition(count++);
                key.insertRow();
            }

            // The second flag is 1 only when the constraint is deferrable and
            // getDeferrableCheckTime is true; a constraint that is not deferrable writes 0 for
            // both flags.
            new syscatTableConstraints(schemaId, tableId, name, constraintId, type,
                (byte) (constraint.getDeferrable() ? 1 : 0),
                (byte) (constraint.getDeferrable() && constraint.getDeferrableCheckTime() ? 1 : 0),
                count, now).insertRow();

            if (constraint instanceof defForeignKeyConstraint)
            {
                defForeignKeyConstraint fk = (defForeignKeyConstraint) constraint;
                defTable parent = fk.getReferencedTable().getTableDef();
                defIndex parentIndex = fk.getReferencedIndex();
                // When no referenced index is named, the parent table's primary index is used.
                if (parentIndex == null)
                    parentIndex = parent.getPrimaryIndex();

                syscatReferentialConstraints ref = new syscatReferentialConstraints();
                ref.putConstraintSchemaId(schemaId);
                ref.putConstraintTableId(tableId);
                ref.putConstraintId(constraintId);
                ref.putConstraintIndexId(constraint.getIndexId());
                ref.putReferenceSchemaId(parent.getSchemaId());
                ref.putReferenceTableId(parent.getTableId());
                ref.putReferenceIndexId(parentIndex.getCatalogDef().getIndexId());
                // The child key's column count is written as the referenced column count.
                ref.putReferenceColumnCount(count);
                ref.putDeleteRule(fk.getDeleteRule());
                ref.putUpdateRule(fk.getUpdateRule());
                ref.putMatchOption((byte) (fk.getMatchType() ? 1 : 0));
                ref.insertRow();
            }
            else if (constraint instanceof defCheckConstraint)
            {
                // The check text is stored as the definition supplies it.
                new syscatCheckConstraints(schemaId, tableId, constraintId,
                    ((defCheckConstraint) constraint).getCheckText()).insertRow();
            }
        }
    }

    /**
     * Sets the identity counter of the table so that the first value is the start value
     * (default 1) and each next one adds the increment (default 1).
     */
    public void initializeIdentity(int controlPageId, refTable table) throws dbexcpException
    {
        // The counter is stored one increment before the start, so the first value is the start; a
        // start of 100 with an increment of 5 stores 95, and the defaults store 0.
        dtNumber start = (m_IdentityStart == null) ? new dtNumber(1) : m_IdentityStart;
        dtNumber delta = (m_IdentityDelta == null) ? new dtNumber(1) : m_IdentityDelta;

        dtNumber before = new dtNumber();
        before.setExact(true);
        before.subtract(start, delta);

        tableAccess access = new tableAccess(controlPageId);
        access.setRefTable(table);
        access.setAutoIncrementDelta(delta);
        access.setAutoIncrementValue(before, false);
    }
}
