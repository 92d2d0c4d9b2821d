package com.taldevex.exp;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;
import com.taldevex.sort.sortISpecification;

import java.text.Collator;
import java.util.Locale;

/**
 * expAggFunction is the abstract base class for aggregation functions 
 *
 */
public abstract class expAggFunction extends expSQLFunction {

    // flag if it is DISTINCT
    private boolean m_distinct = false;

    // flag if it is ALL
    protected boolean m_all = false;

    /**
     * Counts the values handed to agg_DoAgg. Nulls are included only when m_all is set.
     */
    protected int m_count = 0;      // counter that changes as per aggregation performed
    /**
     * Once set by finalizeAgg, generateResult returns agg_GenerateResult instead of aggregating.
     */
    protected boolean m_done = false;        // indicates whether the aggregation is done ?
    protected boolean m_inited = false;      // flag indicating if first time initialize has been done

    // flag used to decide whether or not to generate further Nulls warning.
    // Note: We need to make sure we generate only first null warning w.r.to an aggreate to tone down the quantity.
    private boolean m_gotNull = false;          

    private boolean m_sortNotNeeded = false;
    private boolean m_sorted = false;
    private boolean m_sourceEvaluate = true;
    private sortISpecification m_sorter = null;

    // only the aggregation function knows if it needs nulls or not.
    protected final boolean getNullsAllowed() {
        // Final, so no aggregate can turn this off.
        return true;
    }

    /** This method gets called to init values for aggregation. It resets the
     * value counter and calls underlying aggregation to init.
     **/

    public final void initializeAgg() throws dbexcpException {

        // Clearing this makes the next generateResult redo its first-row setup: the collator, the
        // DISTINCT sorter and the counters.
        m_inited = false;
        if (m_sorted) {
            // Give the source back its evaluation and let the next group be buffered and sorted.
            getOperand(0).setEvaluate(m_sourceEvaluate);
            m_sorted = false;
        }
        getData().setBufferRange(null);           // reset the null value.
        // now is the time to reset the value counter
        reset();
    }

    /** This method finalizes any sorting that needs to be done and then
     * calls the finalize method of the underlying aggregation.
     */
    public final void finalizeAgg() throws dbexcpException {

        // If we had not already found a first data and if it needs to be sorted and we have not already finalized
        // the sorting, do it now.
        if (getDistinct() == true && m_sortNotNeeded == false && m_sorted == false && m_inited) {
            // During input, DISTINCT values were only added to the sorter. Here they are sorted
            // and fed through generateResult again.
            m_sorter.sortGo();
            // Now turn off the evaluation of the source
            m_sourceEvaluate = getOperand(0).getEvaluate();
            getOperand(0).setEvaluate(false); 
            // This must be set before the replay. Otherwise generateResult would add the values to
            // the sorter again instead of aggregating them.
            m_sorted = true;        // indicate we called finalize/sort once.
            // Clears the counters and the null-warning flag, and lets the aggregate restart,
            // before the replay.
            reset();
            // A carrier of the aggregate's own type, precision and scale, refilled with each
            // sorted key.
            dtInterface dataExp = dtBase.generateDataForSQLDataType(getData().getSQLType(), getData().getPrecision(), getData().getScale());
            collxnVector mycoll = new collxnVector();
            mycoll.addElement(dataExp);
            // Ascending order puts equal keys next to each other. The DISTINCT check in
            // generateResult compares each value only with the one before it.
            for (collxnIEnumerator e = m_sorter.sortKeysAscending(); e.hasMoreElements();) {
                btreeKey curr = (btreeKey)e.nextElement();
                // Each key holds one element, the single operand's value.
                bufferRange key = (bufferRange)curr.elements().nextElement();
                dataExp.setBufferRange(key);
                generateResult(mycoll);
            }

            // The sorter is dropped. m_sorted stays true, so a second finalize skips this block.
            m_sorter.sortClose();
            m_sorter = null;
        }

        m_done = true;
        // Now call the aggregation again to finalize information.
        agg_FinalizeAgg();
    }

    protected void agg_FinalizeAgg() throws dbexcpException {
    }    

    protected void agg_InitAgg() throws dbexcpException {
    }

    public final void disableSorting() {
        m_sortNotNeeded = true;
    }

    /** This method resets the aggregation to re-start again.
     */
    private final void reset() throws dbexcpException {
        m_count = 0;
        m_done = false;
        m_gotNull = false;
        this.agg_InitAgg();             // allow underlying aggregation to reset
    }

    /** This method sets the distinct property from the query.
     **/
    public final void setDistinct() {
        m_distinct = true;
    }

    /** This method returns the distinct property for usage by underlying
     * aggregation.
     */
    public final boolean getDistinct()     {
        return m_distinct;
    }

    /** This method generates the result given a collution vector
     *
     * @param collxnVector holder of operands from the column
     * @return a dtInterface with the result data
     **/
    public final dtInterface generateResult(collxnVector parms) throws dbexcpException {
        // When the aggregation functions are reset or init, they can be opened for processing.
        dtInterface value = (dtInterface)parms.elementAt(0);
        // Get access to an expression data
        expInterface opx = getOperand(0);
        // Runs once per initializeAgg, on the first value.
        if (m_inited == false && m_done == false) {
            // check for type of operand
            if (value instanceof dtString && opx instanceof expColumn) {
                // For a string column, the table's locale gives a collator. It is set on the
                // value's buffer range and kept in m_col.
                Locale l = ((expColumn)opx).getColumnRef().getTableRef().getTableDef().getLocale();
                if (l != null) {
                    m_col = Collator.getInstance(l);
                    ((dtString)value).getBufferRange().setCollator(m_col);
                }
            }

            if (m_distinct && !m_sortNotNeeded) {
                // we need a sorter in case we are doing distinct.
                collxnVector shrdDataVector = new collxnVector();
                shrdDataVector.addElement(opx);
                // The sorter is keyed on the operand expression alone. Its setup turns the operand's
                // evaluation on; the operand gets its own back, so a column fed from the group-by keys
                // is not read again from the table.
                boolean sourceEvaluate = opx.getEvaluate();
                m_sorter = expOperator.setupExprListSorter(shrdDataVector, 1000L);
                opx.setEvaluate(sourceEvaluate);
            }
            reset();
            m_inited = true;
        }

        // After finalize, further calls only return the computed result.
        if (m_done == true)
            return this.agg_GenerateResult();

        boolean isNull = value.isNull();
        dtInterface targetVal = getData();

        // Only the first null after each reset raises the warning.
        if (isNull == true && m_gotNull == false) {
            // generate warning
            dbexcpException excp = new dbexcpException(1008);
            sessionManager sManager = sessionManager.getSessionManager();
            sManager.getCurrentSession().addSQLStatementWarning(excp);
            m_gotNull = true;
        }

        // Buffering phase: each non-null value goes into the sorter, and nothing is aggregated
        // until finalizeAgg.
        if (m_distinct == true && m_sortNotNeeded == false && m_sorted == false) {
            if (isNull == false) {
                opx.evaluate();
                btreeKey vals = new btreeKey();
                vals.addBufferElement(opx.getData().getBufferRange());
                vals.extractKey();
                m_sorter.sortAddKey(vals);
            }
            return targetVal;
        }

        // Here DISTINCT skips nulls and any value equal to the last one kept. Only adjacent
        // duplicates are dropped: 1,1,2 counts 1 and 2, but 1,2,1 counts all three.
        if (m_distinct == true) {
            if (isNull == true || (targetVal.getBufferRange() != null && (targetVal.getBufferRange().compareTo(value.getBufferRange()) == 0)))
                return targetVal;
        }

        // targetVal holds the last non-null value, which the DISTINCT check compares against.
        if (isNull == false)
            targetVal.setBufferRange(value.getBufferRange());

        if (m_all == true || isNull == false)  {
            // counter is also a special case.
            this.agg_DoAgg(value);
            m_count++;
        }
        return targetVal;
    }

    protected void agg_DoAgg(dtInterface data) throws dbexcpException {
    }

    protected dtInterface agg_GenerateResult() throws dbexcpException {
        return null;
    }

    // Returns the operand column of a DISTINCT aggregation, or null.
    public final expColumn checkDistinctAggColumn() {
        expColumn column = null;
        if (m_distinct == true) {
            expInterface isis = getOperand(0);
            if (isis instanceof expColumn)
                column = (expColumn) isis;
        }
        return column;
    }

    public final boolean compareOperatorProperties(expInterface exp) {
        // exp must be an expAggFunction, or the cast throws ClassCastException.
        return (m_distinct == ((expAggFunction)exp).m_distinct
               && m_all == ((expAggFunction)exp).m_all);
    }

    //
    // private methods
    //

    // Finder (from session layer)
    
    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }

    public final Collator getCollator() {
        // Null unless a string column with a table locale was seen.
        return m_col;
    }

    protected Collator m_col = null;

}
