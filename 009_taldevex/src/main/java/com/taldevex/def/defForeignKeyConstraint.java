/*
 * Describes a foreign key: the referenced table, index and column list, the match type, and the
 * delete and update rules. The constructor wraps the given table name in a new refTable and starts
 * with an empty column list, full matching and both rules at zero. The setters then overwrite
 * these values. getConstraintType is final and always returns 3.
 */
package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.ref.refTable;

/**
 *
 * This is the FOREIGN KEY constraint class.
 */
public class defForeignKeyConstraint extends defConstraint {

    private refTable    m_ReferencedTable       = null;
    private defIndex    m_ReferencedIndex       = null;
    private collxnVector  m_ReferencedColumnList  = null;

    private boolean m_MatchTypeFull;
    private short   m_DeleteRule;
    private short   m_UpdateRule;

    public final int getConstraintType() {
        return 3;
    }

    /**
     * A null list, as left by setReferencedColumnList(null), counts as size zero.
     */
    public int getReferencedColumnListSize() {
        if (m_ReferencedColumnList == null) {
            return 0;
        }
        else {
            return m_ReferencedColumnList.size();
        }
    }

    public short getDeleteRule() {
        return m_DeleteRule;
    }

    public short getUpdateRule() {
        return m_UpdateRule;
    }

    /**
     * true means full matching, which is the value the constructor sets.
     */
    public boolean getMatchType() {
        return m_MatchTypeFull;
    }

    public void setDeleteRule(short rule) {
        m_DeleteRule = rule;
    }

    public void setUpdateRule(short rule) {
        m_UpdateRule = rule;
    }

    public void setMatchType(boolean value){
        m_MatchTypeFull = value;
    }

   public collxnIEnumerator getReferencedColumnList(){
        return m_ReferencedColumnList.elements();
    }

    public void setReferencedColumnList(collxnVector list){
        m_ReferencedColumnList = list;
    }

    public final defIndex getReferencedIndex() {
        return m_ReferencedIndex;
    }

    /**
     * Stored as given; nothing checks it against the referenced table or column list.
     */
    public final void setReferencedIndex(defIndex index) {
        m_ReferencedIndex = index;
    }

    public defForeignKeyConstraint(defTableName tableName) {
        m_ReferencedTable       = new refTable(tableName);
        m_ReferencedColumnList  = new collxnVector();
        m_MatchTypeFull         = true;
        m_DeleteRule            = 0;
        m_UpdateRule            = 0;
    }

    
    public refTable getReferencedTable()
    {
        return m_ReferencedTable;
    }
    
    public void setReferencedTable(refTable referencedTable) {
       m_ReferencedTable = referencedTable;
    }
}
