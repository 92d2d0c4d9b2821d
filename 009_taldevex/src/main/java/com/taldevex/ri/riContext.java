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

/**
 * Builds the referential-integrity work for one command against one table. It finds the indexes
 * the command touches, the parent rows to verify and the child tables to update or check, and
 * collects them as refReferentialAction entries. Index definitions are cached by index id only,
 * across all tables.
 */
public class riContext
{

    public int getTableId()
    {
        return m_TableId;
    }

    /**
     * setRefTable must run first. findAffectedIndexes fills m_UpdateIndex, and both generators
     * read it. The command's own table must stay in m_RIUpdateTables while genChildrenExp calls
     * getRefTable, so it is dropped only at the end. If the list is empty here, removeElementAt(0)
     * fails.
     */
    public void defineReferentialActions()
        throws dbexcpException
    {
        syscatReferentialConstraints syscatreferentialconstraints = new syscatReferentialConstraints();
        collxnVector collxnvector = syscatreferentialconstraints.selectRowArray(0);
        findAffectedIndexes();
        genParentVerifyExp(collxnvector);
        genChildrenExp(collxnvector);
        // When setRefTable was the first add, this removes the command's own table and leaves only
        // the tables added for children.
        m_RIUpdateTables.removeElementAt(0);
    }

    /**
     * Prepares access for both the update tables and the verify-only tables.
     */
    public void setUpTableAccess()
        throws dbexcpException
    {
        refTable reftable;
        for(collxnIEnumerator enumeration = m_RIUpdateTables.elements(); enumeration.hasMoreElements(); reftable.setUpTableAccess())
            reftable = (refTable)enumeration.nextElement();

        collxnIEnumerator enumeration1;
        for(enumeration1 = m_RIVerifyTableVec.elements(); enumeration1.hasMoreElements(); ((refTable)enumeration1.nextElement()).setUpTableAccess());
    }

    /**
     * Always false unless the command id is 4.
     */
    private boolean isInUpdateColList(int i)
        throws dbexcpException
    {
        if(m_Command.getCommandId() == 4)
        {
            collxnVector collxnvector = ((updateCommand)m_Command).getColumnList();
            boolean flag = false;
            for(collxnIEnumerator enumeration = collxnvector.elements(); enumeration.hasMoreElements();)
                if(((expColumn)enumeration.nextElement()).getColumnId() == i)
                {
                    flag = true;
                    break;
                }

            return flag;
        } else
        {
            return false;
        }
    }

    /**
     * Column ids are passed only for command id 4; other commands pass null. The caller ignores
     * the return value; what matters is the m_UpdateIndex entry stored for m_RefTable.
     */
    private collxnVector findAffectedIndexes()
        throws dbexcpException
    {
        collxnVector collxnvector = new collxnVector();
        collxnVector collxnvector1 = null;
        if(getCommand().getCommandId() == 4)
        {
            collxnvector1 = new collxnVector();
            collxnVector collxnvector2 = ((updateCommand)getCommand()).getColumnList();
            for(collxnIEnumerator enumeration = collxnvector2.elements(); enumeration.hasMoreElements(); collxnvector1.addElement(new Integer(((expColumn)enumeration.nextElement()).getColumnId())));
        }
        return findAffectedIndexes(m_RefTable, collxnvector1);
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
     * An empty vector returned for a missing entry is not stored, so anything added to it is lost.
     */
    private collxnVector getUpdateCol(int i)
    {
        collxnVector collxnvector = (collxnVector)m_UpdateCol.get(new Integer(i));
        if(collxnvector == null)
            collxnvector = new collxnVector();
        return collxnvector;
    }

    private collxnVector getUpdateIndex(int i)
    {
        collxnVector collxnvector = (collxnVector)m_UpdateIndex.get(new Integer(i));
        if(collxnvector == null)
            collxnvector = new collxnVector();
        return collxnvector;
    }

    private void genChildrenExp(collxnVector collxnvector)
        throws dbexcpException
    {
        if(m_Command.getCommandId() == 2)
            return;
        collxnVector collxnvector1 = new collxnVector();
        collxnHashtable collxnhashtable = new collxnHashtable();
        collxnHashtable collxnhashtable1 = new collxnHashtable();
        collxnVector collxnvector2 = new collxnVector();
        // The third argument collects visited table ids and the fourth collects constraint ids
        // already seen. The call passes them crossed relative to the local names.
        findChildren(m_TableId, collxnvector, collxnhashtable1, collxnhashtable, collxnvector2);
        refTable reftable1 = null;
        for(collxnIEnumerator enumeration = collxnvector2.elements(); enumeration.hasMoreElements();)
        {
            syscatReferentialConstraints syscatreferentialconstraints = (syscatReferentialConstraints)enumeration.nextElement();
            collxnVector collxnvector3 = getUpdateIndex(syscatreferentialconstraints.getReferenceTableId());
            boolean flag = isIndexContainsIn(collxnvector3, syscatreferentialconstraints.getReferenceIndexId());
            if(!flag)
                continue;
            int j = 0;
            if(m_Command.getCommandId() == 4)
                j = syscatreferentialconstraints.getUpdateRule();
            else
            if(m_Command.getCommandId() == 3)
                j = syscatreferentialconstraints.getDeleteRule();
            refTable reftable = null;
            // Rules 4 and 5 put the child only on the verify list. genWhereClause and genAssigns
            // return null for these rules. The rule stays 0 when the command id is neither 4 nor
            // 3.
            if(j != 5 && j != 4)
            {
                refTable reftable2 = defBase.constructRefTable(syscatreferentialconstraints.getConstraintSchemaId(), syscatreferentialconstraints.getConstraintTableId());
                // The child must be registered here. A later constraint whose parent is this child
                // finds it through getRefTable. It also passes the isIndexContainsIn check because
                // of the index recorded just below. Without this, grandchildren would be skipped.
                addRefTable(reftable2);
                reftable = reftable2;
                // -1 makes findAffectedIndexes use the column-list form with a null list. This
                // happens only for command id 3 with rule 1.
                if(m_Command.getCommandId() == 4 || m_Command.getCommandId() == 3 && j != 1)
                    findAffectedIndexes(reftable, syscatreferentialconstraints.getConstraintIndexId());
                else
                    findAffectedIndexes(reftable, -1);
            } else
            if(j == 5 || j == 4)
            {
                reftable = defBase.constructRefTable(syscatreferentialconstraints.getConstraintSchemaId(), syscatreferentialconstraints.getConstraintTableId());
                m_RIVerifyTableVec.addElement(reftable);
            }
            reftable1 = getRefTable(syscatreferentialconstraints.getReferenceTableId());
            if(reftable1 == null)
                System.out.println(" *** Referenced table " + syscatreferentialconstraints.getReferenceTableId() + " not found ");
            defIndex defindex = defineDefIndex(reftable, syscatreferentialconstraints.getConstraintIndexId());
            defIndex defindex1 = defineDefIndex(reftable1, syscatreferentialconstraints.getReferenceIndexId());
            collxnVector collxnvector4 = getExpColVec(reftable, defindex);
            collxnVector collxnvector5 = getExpColVec(reftable1, defindex1);
            commandWhere commandwhere = genWhereClause(collxnvector4, collxnvector5, j);
            collxnVector collxnvector6 = genAssigns(collxnvector4, collxnvector5, j);
            refReferentialAction refreferentialaction = null;
            if(j == 3)
            {
                // This is a separate refTable for the parent, distinct from reftable1 on the
                // update list. defineDefIndex set the index on reftable1 only, so it is set again
                // below.
                refTable reftable3 = defBase.constructRefTable(syscatreferentialconstraints.getReferenceSchemaId(), syscatreferentialconstraints.getReferenceTableId());
                m_RIVerifyTableVec.addElement(reftable3);
                collxnVector collxnvector7 = getExpColVec(reftable3, defindex1);
                commandWhere commandwhere1 = genParentWhereClause(collxnvector4, collxnvector7, j);
                refreferentialaction = new refReferentialAction(syscatreferentialconstraints, reftable1, defindex1, reftable, defindex, commandwhere, collxnvector6, commandwhere1, riConstants.RI_VERIFYEXISTS);
                reftable3.setIndexDef(defindex1);
                refreferentialaction.putVerifyTable(reftable3);
                refreferentialaction.putVerifyDefIndex(defindex1);
            } else
            {
                commandWhere commandwhere2 = genVerifyWhereClause(collxnvector4, collxnvector5, j);
                refreferentialaction = new refReferentialAction(syscatreferentialconstraints, reftable1, defindex1, reftable, defindex, commandwhere, collxnvector6, commandwhere2, riConstants.RI_VERIFYNOTEXISTS);
            }
            m_RefIntegrityVec.addElement(refreferentialaction);
        }

    }

    private void genParentVerifyExp(collxnVector collxnvector)
        throws dbexcpException
    {
        // Parent checks are skipped for command id 3, and child actions are skipped for command id
        // 2.
        if(m_Command.getCommandId() == 3)
            return;
        collxnVector collxnvector1 = new collxnVector();
        for(collxnIEnumerator enumeration = collxnvector.elements(); enumeration.hasMoreElements();)
        {
            syscatReferentialConstraints syscatreferentialconstraints = (syscatReferentialConstraints)enumeration.nextElement();
            collxnVector collxnvector2 = getUpdateIndex(syscatreferentialconstraints.getConstraintTableId());
            // This only applies to constraints where this command's table is the child and the
            // constraint index is among the affected indexes.
            boolean flag = syscatreferentialconstraints.getConstraintTableId() == getTableId() && isIndexContainsIn(collxnvector2, syscatreferentialconstraints.getConstraintIndexId());
            if(!flag)
                continue;
            refTable reftable1 = defBase.constructRefTable(syscatreferentialconstraints.getReferenceSchemaId(), syscatreferentialconstraints.getReferenceTableId());
            m_RIVerifyTableVec.addElement(reftable1);
            defIndex defindex = defineDefIndex(reftable1, syscatreferentialconstraints.getReferenceIndexId());
            defIndex defindex1 = defineDefIndex(m_RefTable, syscatreferentialconstraints.getConstraintIndexId());
            collxnVector collxnvector4 = getExpColVec(m_RefTable, defindex1);
            collxnVector collxnvector5 = getExpColVec(reftable1, defindex);
            short word0 = 0;
            if(m_Command.getCommandId() == 4)
                word0 = syscatreferentialconstraints.getUpdateRule();
            else
            if(m_Command.getCommandId() == 3)
                word0 = syscatreferentialconstraints.getDeleteRule();
            commandWhere commandwhere1 = genParentWhereClause(collxnvector4, collxnvector5, word0);
            // No where clause or assigns; this action only checks that a parent row exists.
            refReferentialAction refreferentialaction = new refReferentialAction(syscatreferentialconstraints, m_RefTable, defindex1, reftable1, defindex, null, null, commandwhere1, riConstants.RI_VERIFYEXISTS);
            m_RefIntegrityVec.addElement(refreferentialaction);
        }

    }

    /**
     * Compares the catalog definition's index id, not defIndex.getIndexId().
     */
    private boolean isIndexContainsIn(collxnVector collxnvector, int i)
        throws dbexcpException
    {
        boolean flag = false;
        for(collxnIEnumerator enumeration = collxnvector.elements(); enumeration.hasMoreElements() && !flag;)
            flag = ((defIndex)enumeration.nextElement()).getCatalogDef().getIndexId() == i;

        return flag;
    }

    public commandInterface getCommand()
    {
        return m_Command;
    }

    public riContext(commandInterface commandinterface)
    {
        m_UpdateCol = new collxnHashtable();
        m_UpdateIndex = new collxnHashtable();
        m_RIUpdateTables = new collxnVector();
        m_RIIndexes = new collxnHashtable();
        m_RIVerifyTableVec = new collxnVector();
        m_RIAssignsList = new collxnVector();
        m_RefIntegrityVec = new collxnVector();
        m_Command = commandinterface;
    }

    public void putCommand(commandInterface commandinterface)
    {
        m_Command = commandinterface;
    }

    private defIndex getDefIndex(int i)
    {
        return (defIndex)m_RIIndexes.get(new Integer(i));
    }

    private void putDefIndex(int i, defIndex defindex)
    {
        m_RIIndexes.put(new Integer(i), defindex);
    }

    private refTable getRefTable(int i)
        throws dbexcpException
    {
        for(collxnIEnumerator enumeration = m_RIUpdateTables.elements(); enumeration.hasMoreElements();)
        {
            refTable reftable = (refTable)enumeration.nextElement();
            if(reftable.getTableDef().getTableId() == i)
                return reftable;
        }

        return null;
    }

    /**
     * Also appends the table to the update list. defineReferentialActions later removes element 0,
     * so this call must be the first add.
     */
    public void setRefTable(int i, refTable reftable)
    {
        m_RefTable = reftable;
        m_TableId = i;
        addRefTable(reftable);
    }

    public void addRefTable(refTable reftable)
    {
        m_RIUpdateTables.addElement(reftable);
    }

    /**
     * The column list is stored only when it is non-null. The index list always replaces any
     * earlier entry for the table.
     */
    private void putUpdateInfo(int i, collxnVector collxnvector, collxnVector collxnvector1)
    {
        if(collxnvector != null)
            m_UpdateCol.put(new Integer(i), collxnvector);
        m_UpdateIndex.put(new Integer(i), collxnvector1);
    }

    /**
     * Picks the affected index with id i and merges it into the table's m_UpdateIndex entry
     * without duplicates. It does not replace the entry the way putUpdateInfo does.
     */
    private collxnVector findAffectedIndexes(refTable reftable, int i)
        throws dbexcpException
    {
        defIndex defindex = null;
        if(i == -1)
            return findAffectedIndexes(reftable, null);
        collxnVector collxnvector = reftable.getTableDef().getAffectedIndexes(null);
        for(int j = 0; j < collxnvector.size(); j++)
        {
            defindex = (defIndex)collxnvector.elementAt(j);
            if(defindex.getIndexId() == i)
                break;
        }

        int k = reftable.getTableDef().getTableId();
        Integer integer = new Integer(k);
        collxnVector collxnvector1 = (collxnVector)m_UpdateCol.get(integer);
        collxnVector collxnvector2 = (collxnVector)m_UpdateIndex.get(integer);
        if(collxnvector2 == null)
        {
            collxnvector2 = new collxnVector();
            collxnvector2.addElement(defindex);
            m_UpdateIndex.put(integer, collxnvector2);
        } else
        if(collxnvector2.indexOf(defindex) == -1)
            collxnvector2.addElement(defindex);
        return collxnvector2;
    }

    /**
     * A cached hit still sets the index on the given table, even if the cache was filled from
     * another table with the same index id.
     */
    public defIndex defineDefIndex(refTable reftable, int i)
        throws dbexcpException
    {
        defIndex defindex = null;
        if((defindex = getDefIndex(i)) == null)
        {
            collxnIEnumerator enumeration = reftable.getTableDef().indexes();
            do
            {
                if(!enumeration.hasMoreElements())
                {
                    // no matching index: nothing is cached
                    reftable.setIndexDef(defindex);
                    return defindex;
                }
                defindex = (defIndex)enumeration.nextElement();
                if(defindex.getIndexId() == i)
                    break;
            } while(true);
            putDefIndex(i, defindex);
        }
        reftable.setIndexDef(defindex);
        return defindex;
    }

    private refColumn constructRefColumn(refTable reftable, int i)
        throws dbexcpException
    {
        defColumn defcolumn = reftable.getTableDef().getColDefOf(i);
        refColumn refcolumn = new refColumn(defcolumn);
        refcolumn.setTableRef(reftable);
        return refcolumn;
    }

    /**
     * Returns null for rules 4 and 5, and for command id 3 with rule 1. Otherwise each child key
     * column is assigned from the matching parent column (rule 1), NULL (rule 2) or DEFAULT (rule
     * 3). Any other rule assigns a null expression. Only rule 1 advances the parent enumerator,
     * but the loop still ends when the child list runs out. Every non-null result is also appended
     * to m_RIAssignsList.
     */
    private collxnVector genAssigns(collxnVector collxnvector, collxnVector collxnvector1, int i)
        throws dbexcpException
    {
        if(i == 5 || i == 4)
            return null;
        if(m_Command.getCommandId() == 3 && i == 1)
            return null;
        collxnVector collxnvector2 = new collxnVector();
        collxnIEnumerator enumeration = collxnvector.elements();
        for(collxnIEnumerator enumeration1 = collxnvector1.elements(); enumeration.hasMoreElements() && enumeration1.hasMoreElements();)
        {
            expColumn expcolumn = (expColumn)enumeration.nextElement();
            expBase expbase = null;
            switch(i)
            {
            case 1:
                expbase = ((expColumn)enumeration1.nextElement()).copy();
                // The update-value flag is set on the copy for every command id except 2.
                if(m_Command.getCommandId() != 2)
                    ((expColumn)expbase).setUpdateValueFlag(true);
                break;

            case 2:
                expbase = new expNull();
                break;

            case 3:
                expbase = new expDefault();
                break;
            }
            collxnvector2.addElement(new expAssign(expbase, expcolumn));
        }

        m_RIAssignsList.addElement(collxnvector2);
        return collxnvector2;
    }

    private collxnVector findAffectedIndexes(refTable reftable, collxnVector collxnvector)
        throws dbexcpException
    {
        collxnVector collxnvector1 = reftable.getTableDef().getAffectedIndexes(collxnvector);
        int i = reftable.getTableDef().getTableId();
        putUpdateInfo(i, collxnvector, collxnvector1);
        return collxnvector1;
    }

    /**
     * Uses only the leading key columns. If an index has 3 key columns and 1 of them is a
     * non-index key column, positions 0 and 1 are used. A column ref missing from the table is
     * created and stored on it, so later calls reuse the same refColumn.
     */
    private collxnVector getExpColVec(refTable reftable, defIndex defindex)
        throws dbexcpException
    {
        int i = reftable.getTableDef().getTableId();
        collxnVector collxnvector = new collxnVector();
        refColumn refcolumn1 = null;
        int j = defindex.getNumberOfKeyColumns() - defindex.getNumNonIndexKeyColsInIndexKey();
        for(int k = 0; k < j; k++)
        {
            int l = defindex.getKeyColumnId(k);
            if((refcolumn1 = reftable.getColRefById(l)) == null)
            {
                refColumn refcolumn = constructRefColumn(reftable, l);
                reftable.putColRefById(l, refcolumn);
                refcolumn1 = refcolumn;
            }
            collxnvector.addElement(new expColumn(refcolumn1));
        }

        return collxnvector;
    }

    /**
     * Pairs columns by position and stops at the shorter list. The second list supplies the left
     * operand. With command id 4, only key columns named in the update column list get the
     * update-value flag.
     */
    public commandWhere genParentWhereClause(collxnVector collxnvector, collxnVector collxnvector1, int i)
        throws dbexcpException
    {
        collxnIEnumerator enumeration = collxnvector.elements();
        collxnIEnumerator enumeration1 = collxnvector1.elements();
        commandWhere commandwhere = new commandWhere();
        do
        {
            if(!enumeration.hasMoreElements() || !enumeration1.hasMoreElements())
                break;
            expOperator expoperator = new bexpEquals();
            expoperator.addOperand((expColumn)enumeration1.nextElement());
            expColumn expcolumn = ((expColumn)enumeration.nextElement()).copy();
            if(m_Command.getCommandId() == 4 && isInUpdateColList(expcolumn.getColumnId()))
                expcolumn.setUpdateValueFlag(true);
            expoperator.addOperand(expcolumn);
            commandwhere.addBooleanExpression(expoperator);
        } while(true);
        return commandwhere;
    }

    /**
     * Returns null for rules 1 and 2. Otherwise child = parent, paired by position.
     */
    private commandWhere genVerifyWhereClause(collxnVector collxnvector, collxnVector collxnvector1, int i)
        throws dbexcpException
    {
        if(i == 1 || i == 2)
            return null;
        collxnIEnumerator enumeration = collxnvector.elements();
        collxnIEnumerator enumeration1 = collxnvector1.elements();
        commandWhere commandwhere = new commandWhere();
        do
        {
            if(!enumeration.hasMoreElements() || !enumeration1.hasMoreElements())
                break;
            expOperator expoperator = new bexpEquals();
            expoperator.addOperand((expColumn)enumeration.nextElement());
            expoperator.addOperand((expColumn)enumeration1.nextElement());
            commandwhere.addBooleanExpression(expoperator);
        } while(true);
        return commandwhere;
    }

    private commandWhere genWhereClause(collxnVector collxnvector, collxnVector collxnvector1, int i)
        throws dbexcpException
    {
        if(i == 5 || i == 4)
            return null;
        collxnIEnumerator enumeration = collxnvector.elements();
        collxnIEnumerator enumeration1 = collxnvector1.elements();
        commandWhere commandwhere = new commandWhere();
        do
        {
            if(!enumeration.hasMoreElements() || !enumeration1.hasMoreElements())
                break;
            expOperator expoperator = new bexpEquals();
            expoperator.addOperand((expColumn)enumeration.nextElement());
            expoperator.addOperand((expColumn)enumeration1.nextElement());
            commandwhere.addBooleanExpression(expoperator);
        } while(true);
        return commandwhere;
    }

    /**
     * Depth-first walk down from table i, collecting every constraint that references a visited
     * table. Each constraint is recorded before its child table is entered, so a parent's
     * constraint always comes before its descendants' constraints. For example, if B references A
     * and C references B, the result is [B->A, C->B]. A table already visited is not entered
     * again, so cycles and self-references end.
     */
    private void findChildren(int i, collxnVector collxnvector, collxnHashtable collxnhashtable, collxnHashtable collxnhashtable1, collxnVector collxnvector1)
        throws dbexcpException
    {
        Integer integer = new Integer(i);
        collxnhashtable.put(integer, integer);
        for(collxnIEnumerator enumeration = collxnvector.elements(); enumeration.hasMoreElements();)
        {
            syscatReferentialConstraints syscatreferentialconstraints = (syscatReferentialConstraints)enumeration.nextElement();
            if(syscatreferentialconstraints.getReferenceTableId() != i)
                continue;
            Integer integer1 = new Integer(syscatreferentialconstraints.getConstraintId());
            if(collxnhashtable1.get(integer1) != null)
                continue;
            collxnhashtable1.put(integer1, syscatreferentialconstraints);
            collxnvector1.addElement(syscatreferentialconstraints);
            if(collxnhashtable.get(new Integer(syscatreferentialconstraints.getConstraintTableId())) == null)
                findChildren(syscatreferentialconstraints.getConstraintTableId(), collxnvector, collxnhashtable, collxnhashtable1, collxnvector1);
        }

    }

    private int m_TableId;
    private refTable m_RefTable;
    private commandInterface m_Command;
    private collxnHashtable m_UpdateCol;
    private collxnHashtable m_UpdateIndex;
    private collxnVector m_RIUpdateTables;
    private collxnHashtable m_RIIndexes;
    private collxnVector m_RIVerifyTableVec;
    private collxnVector m_RIAssignsList;
    private collxnVector m_RefIntegrityVec;
}
