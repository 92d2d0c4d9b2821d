/*
 * Builds the referential-integrity work for one command on one table from the catalog's
 * referential constraints. The constructor supplies the command and setRefTable the target table;
 * defineReferentialActions then loads every constraint and records which indexes of the target the
 * command affects. It then emits refReferentialAction entries in two passes: parent existence
 * checks (skipped for command id 3), then actions on child tables found by a depth-first walk
 * (skipped for command id 2). Maps keyed by table id (affected columns and indexes) and by index
 * id (resolved defIndex) carry state between the steps, so the indexes a processed child records
 * decide whether its own children are handled. Callers then use setUpTableAccess and the getters
 * for update tables, verify-only tables, assignment lists and actions.
 */
package com.taldevex.ri;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defIndex;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expDefault;
import com.taldevex.exp.expNull;
import com.taldevex.exp.expOperator;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.update.updateCommand;

public class riContext
{

    /**
     * Target id set by setRefTable; genParentVerifyExp compares it with each constraint's child
     * table id.
     */
    public int getTableId()
    {
        return m_TableId;
    }

    /**
     * Needs setRefTable first, because the affected-index step and the parent checks read
     * m_RefTable and m_TableId. Parent checks are generated before child actions, so they come
     * first in m_RefIntegrityVec.
     */
    public void defineReferentialActions()
        throws dbexcpException
    {
        syscatReferentialConstraints syscatreferentialconstraints = new syscatReferentialConstraints();
        // Every constraint row is loaded once and handed to both generators.
        collxnVector allConstraints = syscatreferentialconstraints.selectRowArray(0);
        // Must run before both generators, which read the target's affected indexes from
        // m_UpdateIndex as filled here; the returned list itself is not needed.
        findAffectedIndexes();
        genParentVerifyExp(allConstraints);
        genChildrenExp(allConstraints);
        // Drops the first update table, which is the target if setRefTable made the first
        // addRefTable call. It has to stay until here because genChildrenExp finds parent tables
        // in this list. Afterwards the list holds only child tables added by genChildrenExp.
        m_RIUpdateTables.removeElementAt(0);
    }

    public void setUpTableAccess()
        throws dbexcpException
    {
        refTable reftable;
        // The for loop's update clause runs after the body assigns reftable, so each update table
        // is set up in turn, then each verify-only table. Tables that defineReferentialActions
        // adds are covered only if it ran before this.
        for(collxnIEnumerator enumeration = m_RIUpdateTables.elements(); enumeration.hasMoreElements(); reftable.setUpTableAccess())
            reftable = (refTable)enumeration.nextElement();

        collxnIEnumerator enumeration1;
        for(enumeration1 = m_RIVerifyTableVec.elements(); enumeration1.hasMoreElements(); ((refTable)enumeration1.nextElement()).setUpTableAccess());
    }

    /**
     * Scans the updateCommand's column list for columnId; a command whose id is not 4 has no such
     * list and gives false.
     */
    private boolean isInUpdateColList(int columnId)
        throws dbexcpException
    {
        if(m_Command.getCommandId() == 4)
        {
            collxnVector updateColumns = ((updateCommand)m_Command).getColumnList();
            boolean found = false;
            for(collxnIEnumerator enumeration = updateColumns.elements(); enumeration.hasMoreElements();)
                if(((expColumn)enumeration.nextElement()).getColumnId() == columnId)
                {
                    found = true;
                    break;
                }

            return found;
        } else
        {
            return false;
        }
    }

    private collxnVector findAffectedIndexes()
        throws dbexcpException
    {
        collxnVector collxnvector = new collxnVector();
        collxnVector updateColumnIds = null;
        // Only command id 4 is cast to updateCommand; its column ids are boxed into a vector.
        // Other commands pass null, which putUpdateInfo keeps out of m_UpdateCol while still
        // replacing the index entry.
        if(getCommand().getCommandId() == 4)
        {
            updateColumnIds = new collxnVector();
            collxnVector updateColumns = ((updateCommand)getCommand()).getColumnList();
            for(collxnIEnumerator enumeration = updateColumns.elements(); enumeration.hasMoreElements(); updateColumnIds.addElement(new Integer(((expColumn)enumeration.nextElement()).getColumnId())));
        }
        return findAffectedIndexes(m_RefTable, updateColumnIds);
    }

    public collxnVector getRIAssignsVec()
    {
        return m_RIAssignsList;
    }

    public collxnVector getRefIntegrityVec()
    {
        return m_RefIntegrityVec;
    }

    public collxnVector getUpdateTables()
    {
        return m_RIUpdateTables;
    }

    public collxnVector getVerifyTableVec()
    {
        return m_RIVerifyTableVec;
    }

    /**
     * Returns a fresh empty vector when nothing is stored; it is not put back into the map, so
     * adding to it changes nothing.
     */
    private collxnVector getUpdateCol(int tableId)
    {
        collxnVector columns = (collxnVector)m_UpdateCol.get(new Integer(tableId));
        if(columns == null)
            columns = new collxnVector();
        return columns;
    }

    /**
     * An empty result makes isIndexContainsIn false, which is how both generators skip a table
     * with no recorded indexes.
     */
    private collxnVector getUpdateIndex(int tableId)
    {
        collxnVector indexes = (collxnVector)m_UpdateIndex.get(new Integer(tableId));
        if(indexes == null)
            indexes = new collxnVector();
        return indexes;
    }

    /**
     * Handles each constraint in the transitive set of tables that reference the target, in
     * findChildren's parent-first order. Each processed child records its affected indexes before
     * its descendants' constraints come up. So in a chain where B references A and C references B,
     * C's constraint is handled only if B's recorded indexes include the index that constraint
     * refers to.
     */
    private void genChildrenExp(collxnVector allConstraints)
        throws dbexcpException
    {
        if(m_Command.getCommandId() == 2)
            return;
        collxnVector collxnvector1 = new collxnVector();
        collxnHashtable seenConstraints = new collxnHashtable();
        collxnHashtable visitedTables = new collxnHashtable();
        collxnVector childConstraints = new collxnVector();
        // The third argument collects visited table ids and the fourth collects constraint ids
        // already seen.
        findChildren(m_TableId, allConstraints, visitedTables, seenConstraints, childConstraints);
        refTable parentTable = null;
        for(collxnIEnumerator enumeration = childConstraints.elements(); enumeration.hasMoreElements();)
        {
            syscatReferentialConstraints syscatreferentialconstraints = (syscatReferentialConstraints)enumeration.nextElement();
            // The parent's indexes come from the target's entry or from a child handled earlier in
            // this loop; a constraint whose referenced index is not among them is skipped.
            collxnVector parentIndexes = getUpdateIndex(syscatreferentialconstraints.getReferenceTableId());
            boolean parentIndexAffected = isIndexContainsIn(parentIndexes, syscatreferentialconstraints.getReferenceIndexId());
            if(!parentIndexAffected)
                continue;
            // Rule is the catalog update rule for command id 4, the delete rule for id 3, and 0
            // otherwise.
            int rule = 0;
            if(m_Command.getCommandId() == 4)
                rule = syscatreferentialconstraints.getUpdateRule();
            else
            if(m_Command.getCommandId() == 3)
                rule = syscatreferentialconstraints.getDeleteRule();
            refTable childTable = null;
            // Rules other than 4 and 5 put the child on the update list and record its indexes, so
            // its own children can pass the check above. Under command id 4, or id 3 with a rule
            // other than 1, only the constraint's index is merged in. Otherwise the entry is
            // replaced by a lookup with no column list.
            if(rule != 5 && rule != 4)
            {
                refTable newChildTable = defBase.constructRefTable(syscatreferentialconstraints.getConstraintSchemaId(), syscatreferentialconstraints.getConstraintTableId());
                addRefTable(newChildTable);
                childTable = newChildTable;
                if(m_Command.getCommandId() == 4 || m_Command.getCommandId() == 3 && rule != 1)
                    findAffectedIndexes(childTable, syscatreferentialconstraints.getConstraintIndexId());
                else
                    findAffectedIndexes(childTable, -1);
            } else
            if(rule == 5 || rule == 4)
            {
                // Rules 4 and 5 put the child only on the verify list and record no indexes for
                // it, so constraints on its own children find an empty list and are skipped unless
                // the table has an entry from elsewhere.
                childTable = defBase.constructRefTable(syscatreferentialconstraints.getConstraintSchemaId(), syscatreferentialconstraints.getConstraintTableId());
                m_RIVerifyTableVec.addElement(childTable);
            }
            // The search covers the update list, which at this point still holds the target plus
            // every child added earlier in this loop.
            parentTable = getRefTable(syscatreferentialconstraints.getReferenceTableId());
            if(parentTable == null)
                System.out.println(" *** Referenced table " + syscatreferentialconstraints.getReferenceTableId() + " not found ");
            // Each lookup also sets the table's current index definition; a refTable reused across
            // constraints keeps whichever was set last.
            defIndex childIndex = defineDefIndex(childTable, syscatreferentialconstraints.getConstraintIndexId());
            defIndex parentIndex = defineDefIndex(parentTable, syscatreferentialconstraints.getReferenceIndexId());
            // Columns follow each index's key order, so child and parent columns pair by position
            // in the clauses and assignments built next.
            collxnVector childColumns = getExpColVec(childTable, childIndex);
            collxnVector parentColumns = getExpColVec(parentTable, parentIndex);
            commandWhere childWhere = genWhereClause(childColumns, parentColumns, rule);
            collxnVector assigns = genAssigns(childColumns, parentColumns, rule);
            refReferentialAction action = null;
            if(rule == 3)
            {
                // This is a separate refTable for the parent, distinct from parentTable on the
                // update list. defineDefIndex set the index on parentTable only, so it is set again
                // below.
                refTable verifyParentTable = defBase.constructRefTable(syscatreferentialconstraints.getReferenceSchemaId(), syscatreferentialconstraints.getReferenceTableId());
                m_RIVerifyTableVec.addElement(verifyParentTable);
                collxnVector verifyParentColumns = getExpColVec(verifyParentTable, parentIndex);
                commandWhere parentWhere = genParentWhereClause(childColumns, verifyParentColumns, rule);
                action = new refReferentialAction(syscatreferentialconstraints, parentTable, parentIndex, childTable, childIndex, childWhere, assigns, parentWhere, riConstants.RI_VERIFYEXISTS);
                verifyParentTable.setIndexDef(parentIndex);
                action.putVerifyTable(verifyParentTable);
                action.putVerifyDefIndex(parentIndex);
            } else
            {
                // For other rules the check looks for child rows whose columns equal the parent
                // columns (no clause for rules 1 and 2), tagged RI_VERIFYNOTEXISTS.
                commandWhere verifyWhere = genVerifyWhereClause(childColumns, parentColumns, rule);
                action = new refReferentialAction(syscatreferentialconstraints, parentTable, parentIndex, childTable, childIndex, childWhere, assigns, verifyWhere, riConstants.RI_VERIFYNOTEXISTS);
            }
            // One action is added per constraint that passed the index check.
            m_RefIntegrityVec.addElement(action);
        }

    }

    /**
     * For each constraint declared on the target whose child index is among the target's affected
     * indexes, adds a check that the parent row exists. Command id 3 gets none. A new parent
     * refTable is built per constraint and goes only to the verify list.
     */
    private void genParentVerifyExp(collxnVector allConstraints)
        throws dbexcpException
    {
        if(m_Command.getCommandId() == 3)
            return;
        collxnVector collxnvector1 = new collxnVector();
        for(collxnIEnumerator enumeration = allConstraints.elements(); enumeration.hasMoreElements();)
        {
            syscatReferentialConstraints syscatreferentialconstraints = (syscatReferentialConstraints)enumeration.nextElement();
            collxnVector childIndexes = getUpdateIndex(syscatreferentialconstraints.getConstraintTableId());
            // The table-id test limits this to constraints on the target itself, so the list
            // looked up is the target's own.
            boolean childIndexAffected = syscatreferentialconstraints.getConstraintTableId() == getTableId() && isIndexContainsIn(childIndexes, syscatreferentialconstraints.getConstraintIndexId());
            if(!childIndexAffected)
                continue;
            refTable parentTable = defBase.constructRefTable(syscatreferentialconstraints.getReferenceSchemaId(), syscatreferentialconstraints.getReferenceTableId());
            m_RIVerifyTableVec.addElement(parentTable);
            defIndex parentIndex = defineDefIndex(parentTable, syscatreferentialconstraints.getReferenceIndexId());
            // The child side is the target table, so its index definition is reset to this
            // constraint's index on each iteration.
            defIndex childIndex = defineDefIndex(m_RefTable, syscatreferentialconstraints.getConstraintIndexId());
            collxnVector childColumns = getExpColVec(m_RefTable, childIndex);
            collxnVector parentColumns = getExpColVec(parentTable, parentIndex);
            short rule = 0;
            if(m_Command.getCommandId() == 4)
                rule = syscatreferentialconstraints.getUpdateRule();
            else
            if(m_Command.getCommandId() == 3)
                rule = syscatreferentialconstraints.getDeleteRule();
            // Parent key columns are equated with the target's key columns; a column the id-4
            // command writes is flagged as an update value.
            commandWhere parentWhere = genParentWhereClause(childColumns, parentColumns, rule);
            // The target fills the first table and index slots; no child where clause and no
            // assignments are given.
            refReferentialAction action = new refReferentialAction(syscatreferentialconstraints, m_RefTable, childIndex, parentTable, parentIndex, null, null, parentWhere, riConstants.RI_VERIFYEXISTS);
            m_RefIntegrityVec.addElement(action);
        }

    }

    /**
     * Compares catalog index ids and stops at the first match; an empty list gives false.
     */
    private boolean isIndexContainsIn(collxnVector indexes, int indexId)
        throws dbexcpException
    {
        boolean found = false;
        for(collxnIEnumerator enumeration = indexes.elements(); enumeration.hasMoreElements() && !found;)
            found = ((defIndex)enumeration.nextElement()).getCatalogDef().getIndexId() == indexId;

        return found;
    }

    public commandInterface getCommand()
    {
        return m_Command;
    }

    /**
     * All collections start empty; m_RefTable and m_TableId stay unset until setRefTable.
     */
    public riContext(commandInterface command)
    {
        m_UpdateCol = new collxnHashtable();
        m_UpdateIndex = new collxnHashtable();
        m_RIUpdateTables = new collxnVector();
        m_RIIndexes = new collxnHashtable();
        m_RIVerifyTableVec = new collxnVector();
        m_RIAssignsList = new collxnVector();
        m_RefIntegrityVec = new collxnVector();
        m_Command = command;
    }

    /**
     * Every later generation step reads this command, while actions built earlier keep the rules
     * chosen under the old one.
     */
    public void putCommand(commandInterface command)
    {
        m_Command = command;
    }

    /**
     * Cache keyed only by index id, filled by defineDefIndex.
     */
    private defIndex getDefIndex(int indexId)
    {
        return (defIndex)m_RIIndexes.get(new Integer(indexId));
    }

    private void putDefIndex(int indexId, defIndex index)
    {
        m_RIIndexes.put(new Integer(indexId), index);
    }

    /**
     * Linear search of the update tables by table id; null when none matches.
     */
    private refTable getRefTable(int tableId)
        throws dbexcpException
    {
        for(collxnIEnumerator enumeration = m_RIUpdateTables.elements(); enumeration.hasMoreElements();)
        {
            refTable table = (refTable)enumeration.nextElement();
            if(table.getTableDef().getTableId() == tableId)
                return table;
        }

        return null;
    }

    /**
     * Call before defineReferentialActions: it sets the target read there and adds it to the
     * update list, whose element 0 is later removed.
     */
    public void setRefTable(int tableId, refTable table)
    {
        m_RefTable = table;
        m_TableId = tableId;
        addRefTable(table);
    }

    public void addRefTable(refTable table)
    {
        m_RIUpdateTables.addElement(table);
    }

    /**
     * A null columnIds leaves any earlier m_UpdateCol entry in place, while the index list always
     * replaces the old one.
     */
    private void putUpdateInfo(int tableId, collxnVector columnIds, collxnVector indexes)
    {
        if(columnIds != null)
            m_UpdateCol.put(new Integer(tableId), columnIds);
        m_UpdateIndex.put(new Integer(tableId), indexes);
    }

    /**
     * Picks the affected index with id indexId and merges it into the table's m_UpdateIndex entry
     * without duplicates. It does not replace the entry the way putUpdateInfo does.
     */
    private collxnVector findAffectedIndexes(refTable table, int indexId)
        throws dbexcpException
    {
        defIndex index = null;
        // An id of -1 asks for no single index, so the column-based overload runs with a null
        // column list and replaces the table's entry.
        if(indexId == -1)
            return findAffectedIndexes(table, null);
        // The wanted index is searched among the indexes getAffectedIndexes returns for a null
        // column list.
        collxnVector affectedIndexes = table.getTableDef().getAffectedIndexes(null);
        for(int j = 0; j < affectedIndexes.size(); j++)
        {
            index = (defIndex)affectedIndexes.elementAt(j);
            if(index.getIndexId() == indexId)
                break;
        }

        int tableId = table.getTableDef().getTableId();
        Integer tableKey = new Integer(tableId);
        collxnVector columnIds = (collxnVector)m_UpdateCol.get(tableKey);
        collxnVector indexes = (collxnVector)m_UpdateIndex.get(tableKey);
        // The table's first entry creates the list; later calls add the index only if indexOf does
        // not find it, so a table reached through several constraints lists each index once.
        if(indexes == null)
        {
            indexes = new collxnVector();
            indexes.addElement(index);
            m_UpdateIndex.put(tableKey, indexes);
        } else
        if(indexes.indexOf(index) == -1)
            indexes.addElement(index);
        return indexes;
    }

    /**
     * Returns the index with indexId and makes it the table's current index definition. A cache
     * hit is returned without checking that it belongs to this table, since m_RIIndexes is keyed
     * by index id alone.
     */
    public defIndex defineDefIndex(refTable table, int indexId)
        throws dbexcpException
    {
        defIndex index = null;
        if((index = getDefIndex(indexId)) == null)
        {
            collxnIEnumerator enumeration = table.getTableDef().indexes();
            do
            {
                if(!enumeration.hasMoreElements())
                {
                    // no matching index: nothing is cached
                    table.setIndexDef(index);
                    return index;
                }
                index = (defIndex)enumeration.nextElement();
                if(index.getIndexId() == indexId)
                    break;
            } while(true);
            // Only a match found by the scan reaches the cache.
            putDefIndex(indexId, index);
        }
        table.setIndexDef(index);
        return index;
    }

    /**
     * Builds a column reference from the table's column definition and binds it to that table.
     */
    private refColumn constructRefColumn(refTable table, int columnId)
        throws dbexcpException
    {
        defColumn defcolumn = table.getTableDef().getColDefOf(columnId);
        refColumn refcolumn = new refColumn(defcolumn);
        refcolumn.setTableRef(table);
        return refcolumn;
    }

    /**
     * Returns null for rules 4 and 5, and for command id 3 with rule 1. Otherwise it pairs child
     * targets with values by position, stopping at the shorter list, and also appends the list to
     * m_RIAssignsList.
     */
    private collxnVector genAssigns(collxnVector childColumns, collxnVector parentColumns, int rule)
        throws dbexcpException
    {
        if(rule == 5 || rule == 4)
            return null;
        if(m_Command.getCommandId() == 3 && rule == 1)
            return null;
        collxnVector assigns = new collxnVector();
        collxnIEnumerator enumeration = childColumns.elements();
        for(collxnIEnumerator enumeration1 = parentColumns.elements(); enumeration.hasMoreElements() && enumeration1.hasMoreElements();)
        {
            expColumn target = (expColumn)enumeration.nextElement();
            expBase value = null;
            switch(rule)
            {
            // Rule 1 takes the paired parent column through copy() and flags it; the only caller,
            // genChildrenExp, never runs for command id 2, so the flag is always set here.
            case 1:
                value = ((expColumn)enumeration1.nextElement()).copy();
                if(m_Command.getCommandId() != 2)
                    ((expColumn)value).setUpdateValueFlag(true);
                break;

            // Rule 2 assigns null and rule 3 the default; any other rule leaves value null in the
            // assignment.
            case 2:
                value = new expNull();
                break;

            case 3:
                value = new expDefault();
                break;
            }
            assigns.addElement(new expAssign(value, target));
        }

        m_RIAssignsList.addElement(assigns);
        return assigns;
    }

    /**
     * Replaces the table's recorded indexes, and its column ids when non-null, with a fresh
     * lookup.
     */
    private collxnVector findAffectedIndexes(refTable table, collxnVector columnIds)
        throws dbexcpException
    {
        collxnVector indexes = table.getTableDef().getAffectedIndexes(columnIds);
        int tableId = table.getTableDef().getTableId();
        putUpdateInfo(tableId, columnIds, indexes);
        return indexes;
    }

    private collxnVector getExpColVec(refTable table, defIndex index)
        throws dbexcpException
    {
        int tableId = table.getTableDef().getTableId();
        collxnVector columns = new collxnVector();
        refColumn columnRef = null;
        // Only the leading key columns are used, since the count leaves out the non-index key
        // columns; for example, 3 key columns with 1 such column gives positions 0 and 1.
        int keyColumnCount = index.getNumberOfKeyColumns() - index.getNumNonIndexKeyColsInIndexKey();
        for(int k = 0; k < keyColumnCount; k++)
        {
            int columnId = index.getKeyColumnId(k);
            // Column references are reused from the table, or built and registered on it, so
            // repeated calls share one refColumn per column id.
            if((columnRef = table.getColRefById(columnId)) == null)
            {
                refColumn newColumnRef = constructRefColumn(table, columnId);
                table.putColRefById(columnId, newColumnRef);
                columnRef = newColumnRef;
            }
            columns.addElement(new expColumn(columnRef));
        }

        return columns;
    }

    /**
     * Builds parent-equals-child comparisons for an existence check, parent column first, pairing
     * by position until either list ends.
     */
    public commandWhere genParentWhereClause(collxnVector childColumns, collxnVector parentColumns, int rule)
        throws dbexcpException
    {
        collxnIEnumerator enumeration = childColumns.elements();
        collxnIEnumerator enumeration1 = parentColumns.elements();
        commandWhere commandwhere = new commandWhere();
        do
        {
            if(!enumeration.hasMoreElements() || !enumeration1.hasMoreElements())
                break;
            expOperator equals = new bexpEquals();
            equals.addOperand((expColumn)enumeration1.nextElement());
            expColumn childColumn = ((expColumn)enumeration.nextElement()).copy();
            // The update-value flag is set only under command id 4, and only when the
            // updateCommand's column list contains that child column.
            if(m_Command.getCommandId() == 4 && isInUpdateColList(childColumn.getColumnId()))
                childColumn.setUpdateValueFlag(true);
            equals.addOperand(childColumn);
            commandwhere.addBooleanExpression(equals);
        } while(true);
        return commandwhere;
    }

    /**
     * Builds child-equals-parent comparisons for RI_VERIFYNOTEXISTS actions; rules 1 and 2 get no
     * clause.
     */
    private commandWhere genVerifyWhereClause(collxnVector childColumns, collxnVector parentColumns, int rule)
        throws dbexcpException
    {
        if(rule == 1 || rule == 2)
            return null;
        collxnIEnumerator enumeration = childColumns.elements();
        collxnIEnumerator enumeration1 = parentColumns.elements();
        commandWhere commandwhere = new commandWhere();
        do
        {
            if(!enumeration.hasMoreElements() || !enumeration1.hasMoreElements())
                break;
            expOperator equals = new bexpEquals();
            equals.addOperand((expColumn)enumeration.nextElement());
            equals.addOperand((expColumn)enumeration1.nextElement());
            commandwhere.addBooleanExpression(equals);
        } while(true);
        return commandwhere;
    }

    /**
     * Builds child-equals-parent comparisons that locate child rows; rules 4 and 5, whose children
     * are only verified, get none.
     */
    private commandWhere genWhereClause(collxnVector childColumns, collxnVector parentColumns, int rule)
        throws dbexcpException
    {
        if(rule == 5 || rule == 4)
            return null;
        collxnIEnumerator enumeration = childColumns.elements();
        collxnIEnumerator enumeration1 = parentColumns.elements();
        commandWhere commandwhere = new commandWhere();
        do
        {
            if(!enumeration.hasMoreElements() || !enumeration1.hasMoreElements())
                break;
            expOperator equals = new bexpEquals();
            equals.addOperand((expColumn)enumeration.nextElement());
            equals.addOperand((expColumn)enumeration1.nextElement());
            commandwhere.addBooleanExpression(equals);
        } while(true);
        return commandwhere;
    }

    /**
     * Depth-first walk down from table tableId, collecting every constraint that references a visited
     * table. Each constraint is recorded before its child table is entered, so a parent's
     * constraint always comes before its descendants' constraints. For example, if B references A
     * and C references B, the result is [B->A, C->B]. A table already visited is not entered
     * again, so cycles and self-references end.
     */
    private void findChildren(int tableId, collxnVector allConstraints, collxnHashtable visitedTables, collxnHashtable seenConstraints, collxnVector childConstraints)
        throws dbexcpException
    {
        Integer tableKey = new Integer(tableId);
        // Marked before the scan, so a constraint whose child is this same table does not re-enter
        // it.
        visitedTables.put(tableKey, tableKey);
        for(collxnIEnumerator enumeration = allConstraints.elements(); enumeration.hasMoreElements();)
        {
            syscatReferentialConstraints syscatreferentialconstraints = (syscatReferentialConstraints)enumeration.nextElement();
            if(syscatreferentialconstraints.getReferenceTableId() != tableId)
                continue;
            Integer constraintKey = new Integer(syscatreferentialconstraints.getConstraintId());
            // A constraint reached a second time is not added again.
            if(seenConstraints.get(constraintKey) != null)
                continue;
            seenConstraints.put(constraintKey, syscatreferentialconstraints);
            childConstraints.addElement(syscatreferentialconstraints);
            // Recursion enters only tables not yet visited, so each table's children are scanned
            // once.
            if(visitedTables.get(new Integer(syscatreferentialconstraints.getConstraintTableId())) == null)
                findChildren(syscatreferentialconstraints.getConstraintTableId(), allConstraints, visitedTables, seenConstraints, childConstraints);
        }

    }

    /**
     * Target table id, set with m_RefTable by setRefTable.
     */
    private int m_TableId;
    private refTable m_RefTable;
    private commandInterface m_Command;
    /**
     * Table id to the Integer column ids the command writes; only the target gets an entry, and
     * only under command id 4.
     */
    private collxnHashtable m_UpdateCol;
    /**
     * Table id to affected defIndex list; both generators read it to decide which constraints
     * apply.
     */
    private collxnHashtable m_UpdateIndex;
    /**
     * Tables whose rows change: the target first, then children added by genChildrenExp.
     */
    private collxnVector m_RIUpdateTables;
    /**
     * Index id to resolved defIndex, shared by every table.
     */
    private collxnHashtable m_RIIndexes;
    /**
     * Tables only checked: parents from genParentVerifyExp, children under rules 4 and 5, and the
     * separate parent tables for rule 3.
     */
    private collxnVector m_RIVerifyTableVec;
    /**
     * Each non-null list genAssigns builds, in creation order.
     */
    private collxnVector m_RIAssignsList;
    /**
     * Actions in generation order: parent checks first, then child actions.
     */
    private collxnVector m_RefIntegrityVec;
}
