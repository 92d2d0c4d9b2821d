/*
 * Holds the setup of one nested-loop join step: a join set whose rows drive the loop, a next set
 * run for each qualifying row, an optional outer-join set used as a per-row probe, and extra RI
 * sets. rows() hands these to a setJoinEnum, reusing it through reset unless the join set is a
 * global temporary table. setJoinEnum reads the cascade and self-referencing flags, and it writes
 * the rows collected by a self-referencing cascade back here.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

public class setJoin implements setInterface {
    private setInterface m_JoinSet;
    private setInterface m_NextSet;
    private setInterface m_OuterJoinSet;
    private collxnVector m_AdditionalRIVec;
    private boolean m_CascadeRI;
    private boolean m_SelfReferencingFlag;
    /**
     * Rows reported by the last cascade run; each rows() call starts it at null.
     */
    private collxnVector m_SelfReferencedRows;

    ///////////////////////////////////////////////////////

    private setJoinEnum m_SetJoinEnum = null;
    /**
     * True when the join set is a global temporary table; such joins always get a fresh
     * enumerator.
     */
    private boolean m_TempTable = false;

    //////////////////////////////////////////////////////

    public void setCascadeRI() {
        m_CascadeRI = true;
    }

    //////////////////////////////////////////////////////

    public void setSelfReferencingFlag() {
        m_SelfReferencingFlag = true;
    }

    //////////////////////////////////////////////////////

    public boolean getCascadeRI() {
        return (m_CascadeRI);
    }

    //////////////////////////////////////////////////////

    public boolean getSelfReferencingFlag() {
        return (m_SelfReferencingFlag);
    }

    //////////////////////////////////////////////////////

    public collxnIEnumerator rows()
            throws dbexcpException {
        // Cleared first so that getSelfReferencedRows afterwards returns only this run's rows,
        // which setJoinEnum.performRI relies on when it reruns a next set in a loop.
        m_SelfReferencedRows = null;

        //Use the same iterator to avoid the thrashing
        //if this enumerator is used multiple times.
        if ((m_SetJoinEnum != null) && !m_TempTable) {
            m_SetJoinEnum.reset();
        } else {
            m_SetJoinEnum = new setJoinEnum(this);
        }
        return m_SetJoinEnum;
    }

    /////////////////////////////////////////////////////
    public collxnVector getRISetVec() {
        return m_AdditionalRIVec;
    }

    /////////////////////////////////////////////////////

    public collxnVector getSelfReferencedRows() {
        return (m_SelfReferencedRows);
    }

    //////////////////////////////////////////////////////

    public void setSelfReferencedRows(collxnVector ref) {
        m_SelfReferencedRows = ref;
    }

    /////////////////////////////////////////////////////

    public setInterface getJoinSet() {
        return m_JoinSet;
    }

    //////////////////////////////////////////////////////

    public setInterface getNextSet() {
        return m_NextSet;
    }

    /////////////////////////////////////////////////////

    public setInterface getOuterJoinSet() {
        return m_OuterJoinSet;
    }
    /////////////////////////////////////////////////////

    public void addRISet(setInterface riSet) {
        // Created lazily, so getRISetVec returns null until an RI set is added.
        if (m_AdditionalRIVec == null)
            m_AdditionalRIVec = new collxnVector();
        m_AdditionalRIVec.addElement(riSet);
    }

    /////////////////////////////////////////////////////

    public void setJoinSet(setInterface set) {
        m_JoinSet = set;
        if (m_JoinSet instanceof refTable) {
            // Decided when the join set is assigned; rows() consults it to choose between reset
            // and a new enumerator.
            m_TempTable = ((refTable) m_JoinSet).isGlobalTempTable();
        }
    }

    /////////////////////////////////////////////////////

    public void setNextSet(setInterface set) {
        m_NextSet = set;
    }

    ///////////////////////////////////////////////////////

    public void setOuterJoinSet(setInterface set) {
        m_OuterJoinSet = set;
    }
}
