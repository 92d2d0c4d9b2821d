/*
 * Builds the enumerator for grouping over an input set. With no grouping expressions, or when the
 * grouping needs no sort, the input is grouped as it arrives. Otherwise each input row becomes a
 * btreeKey of the sort input values, and the keys are fed to a sorter, sorted and handed to
 * setGroupByEnum. The input is read inside rows() itself, so each call re-reads and re-sorts the
 * whole input.
 */
package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.qexp.qexpGroupBy;
import com.taldevex.sort.sortISpecification;

import java.text.Collator;

public class setGroupBy implements setInterface {

    private setInterface m_InputSet = null;
    private qexpGroupBy m_GroupBy = null;

    public collxnIEnumerator rows() throws dbexcpException {
        collxnVector  aGroupingExprs = m_GroupBy.getGroupingExprs();
        if (aGroupingExprs == null || aGroupingExprs.size() == 0 || m_GroupBy.sortNotNeeded())
            return new setGroupByEnum(m_GroupBy, m_InputSet);
        else {
            int i = 0;
            collxnVector  aSortInputVector = m_GroupBy.getSortInputVector();
            int aSize = aSortInputVector.size();
            collxnVector aSortDir = m_GroupBy.getSortDirection();
            int sortDirSize = 0;
            if (aSortDir != null)
                sortDirSize = aSortDir.size();

            sortISpecification aSorter =
                expOperator.setupExprListSorter(aSortInputVector,
                                                m_GroupBy.getNumInputRows());
            // Stays null without a locale, so character columns then get a null collator and take
            // the byte-complement path for descending order.
            Collator collator = null;

            if (m_GroupBy.getLocale() != null){
                collator = Collator.getInstance(m_GroupBy.getLocale());
            }

            collxnIEnumerator aRowsEnum = m_InputSet.rows();
            try {
                while (aRowsEnum.hasMoreElements()) {
                    /* Get row */
                    aRowsEnum.nextElement();
                    btreeKey aNewKey = new btreeKey();

                    /* for all rows, copy each colum value into a key buffer */
                    for (i = 0; i < aSize; i++) {
                        expInterface aColExp = (expInterface) aSortInputVector.elementAt(i);

                        /* evaluate the column expression */
                        aColExp.evaluate();

                        /* Get the data value of the expression */
                        boolean isNull = false;
                        boolean isColumn = false;
                        // Each row's key gets one buffer range per sort input expression, in list
                        // order, so key position i matches expression i.
                        bufferRange abr = aColExp.getData().getBufferRange();

                        /* A null value is kept as the null bufferRange. */
                        if (abr == null) {
                            abr = bufferRange.getNullBufferRange();
                            isNull = true;
                        }

                        /* character columns are compared with the locale's collator */
                        if (aColExp instanceof expColumn) {
                            isColumn = true;
                            int type = ((expColumn) aColExp).getSQLDataType();
                            // Types 1, 12 and 40 get the collator; every other type falls through
                            // to the empty default.
                            switch (type) {
                            case 1:
                            case 12:
                            case 40:
                                abr.setCollator(collator);
                            default:
                            }
                        }


                        // A position is descending when its direction entry is 0; positions past
                        // the end of the direction list are ascending. Both branches make a copy,
                        // so a descending key never shares the row's buffer.
                        if (i < sortDirSize &&
                            ((Integer) aSortDir.elementAt(i)).intValue() ==
                            0) {
                            /* A collated value is only flagged as complimented
                               instead of having its bytes complimented. */
                            if (abr.getCollator() == null){
                                abr = abr.makeCopyAndCompliment(0);
                            }else{
                                abr = abr.makeCopy();
                                abr.setComplimented(true);
                            }
                        } else if (!isNull && (isColumn || (aColExp instanceof expCast))) {

                            /* make a copy so that the key buffers dont point to
                               the rows data store
                            */
                            abr = abr.makeCopy();
                        }

                        aNewKey.addBufferElement(abr);
                    }
                    aSorter.sortAddKey(aNewKey);
                }
            } finally {
                /* Release the resources used for reading the input, also when
                   an error occurs. */
                aRowsEnum.releaseResources();
            }

            // Sorting starts only after the input has been fully read and released.
            aSorter.sortGo();

            // Evaluation is turned off for the sort input expressions and the select/having
            // expressions before the sorted enumerator takes over; in that mode the enumerator
            // fills expression data from the keys with setBufferRange.
            collxnIEnumerator e = aSortInputVector.elements();
            while (e.hasMoreElements()){
                ((expInterface) e.nextElement()).setEvaluate(false);
            }
            collxnIEnumerator e1 = m_GroupBy.getSelectHavingExprs().elements();
            while (e1.hasMoreElements()){
                ((expInterface) e1.nextElement()).setEvaluate(false);
            }
            return new setGroupByEnum(m_GroupBy, aSorter);
        }
    }

    public setGroupBy(qexpGroupBy GB, setInterface is) {
        m_GroupBy = GB;
        m_InputSet = is;
    }
}
