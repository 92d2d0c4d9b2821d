/*
 * Runs a nested-loop join from a setJoin's setup. For each join-set row that passes the outer-join
 * probe, getAnotherRow reopens the next set's enumerator, and hasMoreElements drains it before
 * moving on. If no join-set row ever passed the probe, one extra pass runs with the join set
 * switched to an all-null row. In cascade RI mode the constructor and reset instead run every join
 * row through the next set at once, rerun it for self-referenced rows it reports, and pass
 * collected rows up to the setJoin. Rows are never returned; the sets' tables hold the current
 * values.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableScanPagesEnum;

public class setJoinEnum implements collxnIEnumerator {
    private setJoin m_SetJoinObj;
    private setInterface m_NextSet;
    private setInterface m_JoinSet;
    private setInterface m_OuterJoinSet;
    /**
     * RI sets that are run and released at the end of a cascade.
     */
    private collxnVector m_RIVec;
    private boolean m_CascadeRI;
    private boolean m_HaveRows;


    private collxnIEnumerator m_JoinSetEnum;
    private collxnIEnumerator m_NextSetEnum;
    /**
     * Set once any join-set row passes the outer-join probe; it decides whether the null row is
     * needed.
     */
    private boolean m_FoundRowThatSatisfiesOJPreds;
    /**
     * Allows at most one null-row pass per scan.
     */
    private boolean m_SentNullInstantiatedRow;

    /////////////////////////////////////////////////////


    private void performRI()
            throws dbexcpException {
        // Drains the join set completely; every qualifying row reopens the next set, so whatever
        // the next set's rows() does happens once for that row.
        collxnVector selfReferenceRows = null;
        boolean nextSetEndSet = false;

        if (m_NextSet instanceof setEnd) {
            nextSetEndSet = true;
        }

        while (getAnotherRow()) {
            if (m_SetJoinObj.getSelfReferencingFlag()) {
                if (selfReferenceRows == null) {
                    selfReferenceRows = new collxnVector();
                }
                // With the self-referencing flag each qualifying join row is duplicated here, and
                // the copies are later handed to the setJoin.
                selfReferenceRows.addElement(((setIndexScan) m_JoinSet).duplicateRow());
            }

            // When the next set is a setEnd there is nothing to rerun, so only the duplicate is
            // kept.
            if (nextSetEndSet) {
                continue;
            }

            collxnVector additionalSelfReferenceRows = null;
            tableRow currentRow = ((setIndexScan) m_JoinSet).getRow();

            // Works through a queue: rows reported by the next set are appended, the first is
            // restored into the join set's current row, and the next set is reopened. Example: a
            // run reporting R2 and R3 restores R2; if that run reports R4 the queue becomes R3,
            // R4, and the loop ends once the queue is empty.
            while (true) {
                collxnVector retval = ((setJoin) m_NextSet).getSelfReferencedRows();
                if ((retval == null) && ((additionalSelfReferenceRows == null) || (additionalSelfReferenceRows.size() == 0))) {
                    break;
                }

                if (additionalSelfReferenceRows == null) {
                    additionalSelfReferenceRows = retval;
                } else if (retval != null) {
                    additionalSelfReferenceRows.addElements(retval);
                }

                if (additionalSelfReferenceRows.size() == 0) {
                    break;
                }

                currentRow.restoreRow((tableRow) additionalSelfReferenceRows.elementAt(0));
                additionalSelfReferenceRows.removeElementAt(0);

                // The previous enumerator is released before rows() replaces it.
                m_NextSetEnum.releaseResources();
                m_NextSetEnum = m_NextSet.rows();
            }
        }

        if (m_RIVec != null) {
            for (int i = 0; i < m_RIVec.size(); i++) {
                ((setInterface) m_RIVec.elementAt(i)).rows().releaseResources();

                //Collect the self reference rows of the RI set
                collxnVector retval = ((setJoin) m_RIVec.elementAt(i)).getSelfReferencedRows();
                // Each RI set is run and released at once; its self-referenced rows move into this
                // run's list and are cleared on the RI set so they are not taken twice.
                if (retval != null) {
                    if (selfReferenceRows == null) {
                        selfReferenceRows = new collxnVector();
                    }
                    selfReferenceRows.addElements(retval);

                    //Clear them in the RI set once they are taken over.
                    ((setJoin) m_RIVec.elementAt(i)).setSelfReferencedRows(null);
                }
            }
        }
        //Propagate the self reference rows up to the set join object.
        if (selfReferenceRows != null) {
            // The parent setJoin's rows() cleared this field at its start, so the caller sees only
            // this run's rows.
            m_SetJoinObj.setSelfReferencedRows(selfReferenceRows);
        }
    }


    public void releaseResources() throws dbexcpException {
        // m_JoinSetEnum is opened in the constructor; m_NextSetEnum stays null until a join row
        // qualifies.
        m_JoinSetEnum.releaseResources();
        if (m_NextSetEnum != null)
            m_NextSetEnum.releaseResources();
    }

    public void reset()
            throws dbexcpException {
        // Clears the outer-join state and reopens the join set so the same object can run the join
        // again.
        m_FoundRowThatSatisfiesOJPreds = false;
        m_SentNullInstantiatedRow = false;
        m_JoinSetEnum = m_JoinSet.rows();
        m_NextSetEnum = null;

        if (m_CascadeRI) {
            performRI();
        } else {
            m_HaveRows = getAnotherRow();
        }
    }


    /////////////////////////////////////////////////////////

    private boolean getAnotherRow()
            throws dbexcpException {
        boolean anotherRow = false;

        // Skips join rows that fail the probe; each match releases the previous next-set
        // enumerator and opens a fresh one for this row.
        while (!anotherRow && m_JoinSetEnum.hasMoreElements()) {
            m_JoinSetEnum.nextElement();

            if (isJoinConditionTrue()) {
                anotherRow = true;

                if (m_NextSetEnum != null) {
                    m_NextSetEnum.releaseResources();
                }
                m_NextSetEnum = m_NextSet.rows();
            }
        }

        return (anotherRow);
    }


    public boolean hasMoreElements()
            throws dbexcpException {
        boolean haveRow = false;

        // Each pass either finds a row in the current next-set enumerator or moves to the next
        // qualifying join row, and ends when the join set runs out.
        while (m_HaveRows) {
            if (m_NextSetEnum != null) {
                haveRow = m_NextSetEnum.hasMoreElements();
            }

            if (haveRow) {
                break;
            } else {
                //The null instantiated row was already sent
                if (m_SentNullInstantiatedRow) {
                    // The null-row pass is over, so the scan ends and the join set gets its normal
                    // row back.
                    m_HaveRows = false;
                    ((setOuterJoinInterface) m_JoinSet).unsetNullRow();
                    break;
                }

                if (!getAnotherRow()) {
                    m_HaveRows = false;
                }
            }
        }//while (m_HaveRows)

        //else check to see if we can instantiate one all null row
        if ((m_OuterJoinSet != null) && !m_FoundRowThatSatisfiesOJPreds && !m_SentNullInstantiatedRow) {
            ((setOuterJoinInterface) m_JoinSet).setNullRow();

            // Example: in an outer join where no join-set row passed the probe, the null row is
            // set and the next set rerun; its rows come back with the join columns null, and if it
            // has none the null row is undone at once.
            if (m_NextSetEnum != null) {
                m_NextSetEnum.releaseResources();
            }
            m_NextSetEnum = m_NextSet.rows();

            if (m_NextSetEnum.hasMoreElements()) {
                m_HaveRows = true;
                m_SentNullInstantiatedRow = true;
            } else {
                ((setOuterJoinInterface) m_JoinSet).unsetNullRow();
            }
        }
        return m_HaveRows;
    }

    private boolean isJoinConditionTrue()
            throws dbexcpException {
        boolean isOk = true;

        // Without an outer-join set every join row qualifies; with one, a row qualifies only if
        // the probe yields a row, and the probe enumerator is released right away.
        if (m_OuterJoinSet != null) {
            collxnIEnumerator outerJoinEnum = m_OuterJoinSet.rows();
            isOk = outerJoinEnum.hasMoreElements();
            outerJoinEnum.releaseResources();
            if (isOk) {
                m_FoundRowThatSatisfiesOJPreds = true;
            }
        }

        return (isOk);
    }

    public setJoinEnum(setJoin set) throws dbexcpException {
        m_JoinSetEnum = null;
        m_NextSetEnum = null;
        m_FoundRowThatSatisfiesOJPreds = false;

        m_SetJoinObj = set;
        m_JoinSet = m_SetJoinObj.getJoinSet();
        m_NextSet = m_SetJoinObj.getNextSet();
        m_OuterJoinSet = m_SetJoinObj.getOuterJoinSet();
        m_RIVec = m_SetJoinObj.getRISetVec();
        m_CascadeRI = m_SetJoinObj.getCascadeRI();
        // Only the join set is opened here; the next set is opened when a join row qualifies.
        m_JoinSetEnum = m_JoinSet.rows();

        // In cascade mode m_HaveRows is not set here, so the cascade work is done during
        // construction and reset.
        if (m_CascadeRI) {
            performRI();
        } else {
            m_HaveRows = getAnotherRow();
        }
    }

    public Object nextElement()
            throws dbexcpException {
        if (m_NextSetEnum != null) {
            // Consumes the inner row so the next set's enumerator does its own per-row work, for
            // example the RI command in setIndexScanEnum.
            m_NextSetEnum.nextElement();
        }

        // Marks the join set's current row as of interest through whichever call its enumerator
        // type offers; other enumerator types are left alone.
        if (m_JoinSetEnum instanceof tableScanPagesEnum) {
            ((tableScanPagesEnum) m_JoinSetEnum).setRowOfInterest();
        } else if (m_JoinSetEnum instanceof setIndexScanEnum) {
            ((setIndexScanEnum) m_JoinSetEnum).setRowOfInterest(true);
        }

        return null; //should be nothing returned.
    }
}
