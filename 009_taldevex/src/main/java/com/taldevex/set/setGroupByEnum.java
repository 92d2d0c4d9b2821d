/*
 * Produces one result per group and leaves the group's values in the grouping, aggregate and
 * select/having expressions instead of returning them. Keys come either from a sorter's ascending
 * key stream, where each key holds the grouping values followed by the aggregate inputs, or are
 * built per input row by evaluating the sort input expressions. getNextElement feeds the
 * aggregates with keys that match the previous key. At the first differing key or at end of input,
 * it finalizes the aggregates, publishes the previous key's values and applies the having clause.
 */
package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expAggFunction;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expInterface;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.sort.sortISpecification;

public class setGroupByEnum implements collxnIEnumerator {

    private collxnIEnumerator m_Enum = null;
    private qexpGroupBy m_GroupBy = null;
    private sortISpecification m_Sorter = null;
    /**
     * Used twice: in the no-grouping branch it allows the single result only once, and in
     * compareSortKeys it marks that no previous key exists yet.
     */
    private boolean m_FirstTime = true;
    private boolean m_AtEof = false;
    /**
     * Key read from the input but not yet aggregated; it stays set across calls, so the key that
     * ends one group starts the next.
     */
    private btreeKey m_CurrentKey = null;
    private collxnVector m_SortInputVector = null;
    private boolean m_SortNotNeeded = false;

    /**
     * Stays 0 in unsorted mode, which turns off every descending-order adjustment in
     * setValuesFromInput.
     */
    private int m_NumGBSortDirections = 0;

    /**
     * Key of the group being accumulated; its values are published when the group ends.
     */
    private btreeKey m_PreviousKey = null;

    private void advanceKey() throws dbexcpException {
        m_CurrentKey = getNextKey();
    }

    private void evaluateSelectAggs() throws dbexcpException {
        collxnIEnumerator e =
            m_GroupBy.getAggFunctions().elements();
        while (e.hasMoreElements()) {
            expInterface selExp = (expInterface) e.nextElement();
            selExp.evaluate();
        }
    }

    private void finalizeSelectAggs() throws dbexcpException {
        collxnIEnumerator e =
            m_GroupBy.getAggFunctions().elements();
        while (e.hasMoreElements()) {
            expAggFunction selExp = (expAggFunction) e.nextElement();
            selExp.finalizeAgg();
        }
    }

    private void initializeSelectAggs() throws dbexcpException {
        collxnIEnumerator e = m_GroupBy.getAggFunctions().elements();
        while (e.hasMoreElements()) {
            expAggFunction selExp = (expAggFunction) e.nextElement();
            selExp.initializeAgg();
        }
    }

    /**
     * Each field is nulled after it is closed, so a second call does nothing.
     */
    public void releaseResources() throws dbexcpException {
        if (m_Enum != null) {
            m_Enum.releaseResources();
            m_Enum = null;
        }
        if (m_Sorter != null) {
            m_Sorter.sortClose();
            m_Sorter = null;
        }
    }

    private final boolean getNextElement() throws dbexcpException {
        // Reset the aggregates before computing the next group.
        initializeSelectAggs();

        collxnVector  aGroupingExprs = m_GroupBy.getGroupingExprs();
        if (aGroupingExprs == null || aGroupingExprs.size() == 0) {
            // Without grouping expressions there is a single result row.
            if (m_FirstTime){
                // With the min/max option and no start-with-last-row, the loop stops at the first
                // row that gives the first aggregate a non-null value; otherwise every input row
                // is aggregated. An empty input still yields one row of initialized and finalized
                // aggregates.
                boolean minMaxOpt = m_GroupBy.getMinMaxOpt();
                expBase aAggExp = (expAggFunction)m_GroupBy.getAggFunctions().elementAt(0);
                boolean startWithLastRow = m_GroupBy.getStartWithLastRow();
                while (m_Enum.hasMoreElements()) {
                    m_Enum.nextElement();
                    evaluateSelectAggs();
                
                    //In case we can use the MIN_MAX_OPT, 
                    //make sure that we actually found a valid record
                    if (minMaxOpt && !startWithLastRow){
                        if (!aAggExp.getData().isNull())
                            break;
                    }  
                }
                m_FirstTime = false;
                finalizeSelectAggs();
                return true;
            }
            return false;
        } else {
            // In unsorted mode the select/having expressions are evaluated while a group is read
            // and switched off when the group ends.
            if (m_SortNotNeeded) {
                collxnIEnumerator e =
                    m_GroupBy.getSelectHavingExprs().elements();
                while (e.hasMoreElements())
                    ((expInterface) e.nextElement()).setEvaluate(true);
            }

            commandWhere aHavingClause = m_GroupBy.getHavingClause();
            while (true) {
                btreeKey aKey = getCurrentKey();

                // Reached only after the last group has been emitted, because setSortKeys clears
                // m_CurrentKey at end of input; with empty input the first fetch already ends
                // here, giving no groups.
                if (m_AtEof && m_CurrentKey == null) {
                    if (m_SortNotNeeded) {
                        collxnIEnumerator e =
                            m_GroupBy.getSelectHavingExprs().elements();
                        while (e.hasMoreElements())
                            ((expInterface) e.nextElement()).setEvaluate(false);
                        return false;
                    } else
                        return false;
                }

                // A matching key, or the very first key, adds its row to the aggregates; in sorted
                // mode the aggregate inputs are first copied from the key positions after the
                // grouping values.
                if (compareSortKeys(aKey)) {
                    if (!m_SortNotNeeded) {
                        setValuesFromInput(aKey, m_GroupBy.getAggColumns(),
                                           m_GroupBy.getGroupingExprs().size());
                    }

                    evaluateSelectAggs();
                    advanceKey();
                } else {
                    // The differing key is not consumed: it becomes m_PreviousKey and is
                    // aggregated on the next call. Example with sorted keys A, A, B: call one
                    // aggregates both A keys, meets B, publishes A and returns. Call two
                    // aggregates B, reaches end of input and publishes B. Call three finds no key
                    // and returns false.
                    finalizeSelectAggs();
                    setSortKeys(aKey);

                    if (m_SortNotNeeded) {
                        collxnIEnumerator e =
                            m_GroupBy.getSelectHavingExprs().elements();
                        while (e.hasMoreElements())
                            ((expInterface) e.nextElement()).setEvaluate(false);
                    }

                    // A group rejected by the having clause is dropped, the aggregates restart and
                    // the loop goes on with the current key.
                    if (aHavingClause == null || aHavingClause.isTrue()) {
                        return true;
                    } else {
                        if (m_SortNotNeeded) {
                            collxnIEnumerator e =
                                m_GroupBy.getSelectHavingExprs().elements();
                            while (e.hasMoreElements())
                                ((expInterface) e.nextElement()).setEvaluate(true);
                        }
                        initializeSelectAggs();
                    }
                }
            }
        }
    }

    // Each call computes the next group; nextElement() returns nothing.
    public boolean hasMoreElements() throws dbexcpException {
        // Each call advances, so calling it twice without reading the expressions skips a group.
        return getNextElement();
    }

    private btreeKey getCurrentKey() throws dbexcpException {
        if (m_CurrentKey == null)
            return getNextKey();
        return m_CurrentKey;
    }


    /**
     * At end of input this returns the last key again and sets m_AtEof, which compareSortKeys
     * treats as a mismatch so that the final group is closed.
     */
    private btreeKey getNextKey() throws dbexcpException {
        if (!m_Enum.hasMoreElements()) {
            m_AtEof = true;
            return m_CurrentKey;
        }

        if (m_SortNotNeeded) {
            m_Enum.nextElement();
            btreeKey key = new btreeKey();
            collxnIEnumerator e = m_SortInputVector.elements();
            while (e.hasMoreElements()) {
                expInterface ei = ((expInterface) e.nextElement());
                ei.evaluate();
                // A missing value becomes the null buffer range so that it compares as a null.
                bufferRange range = ei.getData().getBufferRange();
                if (range == null)
                    range = bufferRange.getNullBufferRange();
                key.addBufferElement(range);
            }
            m_CurrentKey = key;
        } else
            m_CurrentKey = (btreeKey) m_Enum.nextElement();

        return m_CurrentKey;
    }


    /**
     * Publishes the finished group: the grouping expressions take the previous key's values from
     * position 0, then each select/having expression takes the value of its grouping counterpart.
     */
    private void setSortKeys(btreeKey aKey) throws dbexcpException {
        setValuesFromInput(m_PreviousKey, m_GroupBy.getGroupingExprs(), 0);
        setValuesFromValues(m_GroupBy.getSelectHavingGBExprs(),
                            m_GroupBy.getSelectHavingExprs());
        m_PreviousKey = aKey;
        if (m_SortNotNeeded)
            m_PreviousKey.extractKey();

        if (m_AtEof)
          m_CurrentKey = null;
    }

    /**
     * Compares only the first grouping-expression-count positions of aKey with the previous key,
     * and returns false whenever m_AtEof is set. Two nulls are equal, a null and a non-null
     * differ, and two non-nulls are compared with compareTo.
     */
    private boolean compareSortKeys(btreeKey aKey) throws dbexcpException {
        collxnIEnumerator first;
        collxnIEnumerator second;

        if (m_AtEof)
            return false;

        if (m_FirstTime) {
            m_PreviousKey = aKey;
            if (m_SortNotNeeded)
                m_PreviousKey.extractKey();
            m_FirstTime = false;
            return true;
        }


        int start = m_GroupBy.getGroupingExprs().size();
        first = aKey.elements();
        second = m_PreviousKey.elements();

        /* Go through both key bufferRanges and make sure that they are the same.
           First check to see if they are both null, if not check to see if both
           are non-null,
           if so do a compare, if different then return false */

        for (int i = 0; i < start && second.hasMoreElements(); i++) {
            bufferRange bufTwo2 = (bufferRange) second.nextElement();
            bufferRange bufOne2 = (bufferRange) first.nextElement();

            if (!m_SortNotNeeded) {
                // For descending positions in sorted mode, uncollated values are compared as
                // complemented copies of both sides, while collated values have their complement
                // flag cleared in place on both keys.
                if (i < m_NumGBSortDirections &&
                    ((Integer) m_GroupBy.getSortDirection().
                     elementAt(i)).intValue() ==
                    0) {
                    // Collated values are only flagged as complimented,
                    // so clearing the flag is enough for them.
                    if (bufOne2.getCollator() == null) {
                        expInterface exp =
                            (expInterface) m_SortInputVector.elementAt(i);

                        bufOne2 = bufOne2.makeCopyAndCompliment(0);
                        bufTwo2 = bufTwo2.makeCopyAndCompliment(0);

                    } else {
                        bufOne2.setComplimented(false);
                        bufTwo2.setComplimented(false);
                    }
                }
            }


            if (bufTwo2.isNull() != bufOne2.isNull() ||
                !bufOne2.isNull() && bufTwo2.compareTo(bufOne2) != 0) {
                return false;
            }
        }

        return true;

    }

    public Object nextElement() throws dbexcpException {
        return null;
    }


    /* This method sets the data values in the target expressions
     * using the data values found in the given key buffer.
     */
    private void setValuesFromInput(btreeKey aKey, collxnVector targets,
                                    int start) throws dbexcpException {
        // Assigns key element i to the i-th target, counting from start: 0 for grouping
        // expressions, or the grouping-expression count for aggregate columns, whose values follow
        // the grouping values in each key.
        collxnIEnumerator targetsEnum = targets.elements();

        bufferRange abr = null;
        int i = start;
        while (targetsEnum.hasMoreElements()) {
            dtInterface aDT =
                ((expInterface) targetsEnum.nextElement()).getData();
            abr = aKey.getBufferElement(i);
            // Only grouping values are un-complemented, and only when uncollated; sort input type
            // 12 passes 2 to makeCopyAndCompliment, and other types pass 0.
            if (start == 0 && i < m_NumGBSortDirections &&
                ((Integer) m_GroupBy.getSortDirection().
                 elementAt(i)).intValue() ==
                0) {
                // descending grouping values were complimented for the sort;
                // compliment them back before handing them to the targets
                if (abr.getCollator() == null) {
                    if (((expInterface) m_SortInputVector.elementAt(i)).
                        getData().getSQLType() == 12) {
                        abr = abr.makeCopyAndCompliment((short) 2);
                    } else
                        abr = abr.makeCopyAndCompliment(0);
                }
            }
            aDT.setBufferRange(abr);

            i++;

        }
    }

    /**
     * Copies the buffer range of each m1 expression into the matching m2 expression, walking m2's
     * length, so m1 must have at least as many entries.
     */
    private void setValuesFromValues(collxnVector m1,
                                     collxnVector m2) throws dbexcpException {
        collxnIEnumerator targetsEnum1 = m1.elements();
        collxnIEnumerator targetsEnum2 = m2.elements();

        while (targetsEnum2.hasMoreElements()) {
            dtInterface aDT =
                ((expInterface) targetsEnum2.nextElement()).getData();
            aDT.setBufferRange(((expInterface) targetsEnum1.nextElement()).getData().
                               getBufferRange());
        }
    }

    /** Used when the input does not need to be sorted; the grouping
        keys are built from the input rows directly. */
    public setGroupByEnum(qexpGroupBy GB,
                          setInterface is) throws dbexcpException {
        m_GroupBy = GB;
        m_SortInputVector = m_GroupBy.getSortInputVector();
        m_Enum = is.rows();
        m_Sorter = null;
        m_SortNotNeeded = true;
    }

    public setGroupByEnum(qexpGroupBy GB,
                          sortISpecification aSorter) throws dbexcpException {
        m_GroupBy = GB;
        m_SortInputVector = m_GroupBy.getSortInputVector();
        // Keys come from the sorter in ascending order; the sorter is kept so that
        // releaseResources can close it.
        m_Enum = aSorter.sortKeysAscending();
        m_Sorter = aSorter;
        if (m_GroupBy.getSortDirection() != null)
            m_NumGBSortDirections = m_GroupBy.getSortDirection().size();
    }

}
