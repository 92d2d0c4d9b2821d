/*
 * Turns an index-range request on one table into a reusable enumerator. The constructor stores the
 * starting and terminating conditions, the key value expressions and the index definition. It also
 * marks the table when every condition is an equality and the equalities cover all columns of a
 * unique index. rows() first rewrites a LIKE predicate, if there is one, into a literal prefix key
 * plus a terminating condition, then hands this state to a setIndexScanEnum, reusing the earlier
 * enumerator when no LIKE rewrite is involved. The other methods forward row access and null-row
 * switching to the table, so a join can use this scan as the inner side of an outer join.
 */
package com.taldevex.set;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.bexp.bexpLike;
import com.taldevex.cast.castMarkerToAny;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.optmzr.optmzrPredicate;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableRow;

public class setIndexScan implements setInterface, setOuterJoinInterface {
    private collxnVector m_KeyValues;
    private defIndex m_IndexDef;
    private refTable m_Table;
    private commandWhere m_StartingWhere;
    private commandWhere m_TerminatingWhere;
    /**
     * Position of the LIKE column among the key values and terminating expressions; only read when
     * m_LikePred is set.
     */
    private int m_LikePredPos;
    private optmzrPredicate m_LikePred;
    private commandInterface m_RICommand;
    private int m_RIConstraintId;
    /**
     * Kept between rows() calls so repeated scans can reset it instead of building a new one.
     */
    private setIndexScanEnum m_SetIndexScanEnum;

    ///////////////////////////////////////////////////////////////

    public setIndexScan(refTable table, commandWhere startingWhere,
                        commandWhere terminatingWhere,
                        collxnVector keyValues,
                        int likePredPos,
                        defIndex indexDef, optmzrPredicate likePred) throws dbexcpException {

        m_KeyValues = null;
        m_IndexDef = null;
        m_Table = null;
        m_StartingWhere = null;
        m_TerminatingWhere = null;
        m_LikePred = null;
        m_RICommand = null;
        m_RIConstraintId = 0;
        m_SetIndexScanEnum = null;

        m_Table = table;
        m_StartingWhere = startingWhere;
        m_TerminatingWhere = terminatingWhere;
        m_KeyValues = keyValues;
        m_LikePredPos = likePredPos;
        m_IndexDef = indexDef;
        m_LikePred = likePred;

        {
            //Determines if we hit on a unique key.
            boolean uniqueKeyFetch = true;
            // Counts only the equalities of the starting where; the first non-equality stops the
            // loop and clears uniqueKeyFetch.
            int numKeys = 0;

            collxnIEnumerator e = m_StartingWhere.elements();
            while (e.hasMoreElements()) {
                Object b = e.nextElement();
                if (b instanceof bexpEquals) {
                    numKeys++;
                    continue;
                }
                uniqueKeyFetch = false;
                break;
            }

            if (uniqueKeyFetch) {
                // The terminating where must hold only equalities too, but its count is not used.
                collxnIEnumerator term = m_TerminatingWhere.elements();
                while (term.hasMoreElements()) {
                    Object b = term.nextElement();
                    if (b instanceof bexpEquals) {
                        continue;
                    }
                    uniqueKeyFetch = false;
                    break;
                }
            }

            //This is a unique key fetch.  If the index is also a unique index then lets
            //remember it in the refTable.
            if (uniqueKeyFetch && (numKeys == m_IndexDef.getNumberOfKeyColumns()) && m_IndexDef.isUnique()) {
                // Example: a unique index on two columns with a starting where of two equalities
                // gives numKeys 2, so the flag is set; one equality, or an empty starting where,
                // does not match the column count and nothing is recorded.
                m_Table.m_UniqueKeyFetch = true;
            }
        }
    }

    ///////////////////////////////////////////////////////////////

    public collxnIEnumerator rows()
            throws dbexcpException {
        // Each call with a LIKE predicate edits m_KeyValues and the terminating where in place and
        // then builds a new enumerator instead of resetting the old one.
        if (m_LikePred != null) {
            // The size checks skip the removal when a vector has no element at m_LikePredPos; the
            // prefix replacement is appended at the end of the key values below.
            if (m_LikePredPos < m_KeyValues.size()) {
                m_KeyValues.removeElementAt(m_LikePredPos);
            }

            if (m_LikePredPos < m_TerminatingWhere.getExpressionVector().size()) {
                m_TerminatingWhere.getExpressionVector().removeElementAt(m_LikePredPos);
            }

            String retval = "";
            int index = 0;
            bexpLike like = (bexpLike) m_LikePred.getBaseExpression();
            char esc = like.getEscapeChar();
            //Extract the pattern string
            expInterface cast = m_LikePred.getComparisonExpression();
            cast.evaluate();
            // The evaluated comparison expression is read through castMarkerToAny, and its data's
            // text is the LIKE pattern.
            String s = ((castMarkerToAny) cast).getData().toString();
            int numChars = s.length();
            char ch = ' ';
            char laste = ' ';

            // Copies the pattern up to the first unescaped % or _, dropping escape characters:
            // with escape \ the pattern a\%b% gives the prefix a%b and stops at index 4 of 5.
            for (index = 0; index < numChars; index++) {
                ch = s.charAt(index);
                if ((laste != esc) && ((ch == '%') || (ch == '_'))) {
                    break;
                }
                //It's an escape character
                if ((ch == esc) && (laste != esc)) {
                    //Do not remember
                } else {
                    //Go ahead and remember it
                    retval += ch;
                }
                // After an escaped character laste is set to a value other than esc, so a doubled
                // escape such as \\ yields one literal \ and does not escape the character after
                // it.
                laste = (laste == esc) ? (char) (esc + 1) : ch;
            }

            boolean needToRecheck = true;
            // No recheck is needed when the wildcard is at most the last character or absent: abc%
            // stops at index 3 of 4 characters, while ab%c stops at index 2 and needs one.
            if (index >= (numChars - 1)) {
                needToRecheck = false;
            }

            //Only do this if there is a substring that we can use
            if (index != 0) {
                //Create the literal string to be used in the search
                expLiteral strlit = new expLiteral(new dtString(new String(retval)));

                //Add the replacement key values
                m_KeyValues.addElement(strlit);

                // setIndexScanEnum ends the scan at the first row whose terminating where is
                // false, so this condition must hold for every row with the prefix; the original
                // LIKE does so only when nothing follows the wildcard.
                if (!needToRecheck) {
                    //Keep the original like predicate as the terminating condition.
                    m_TerminatingWhere.addBooleanExpression(m_LikePred.getBaseExpression());
                } else {
                    //Need to recheck the like predicate
                    expLiteral strlit2 = new expLiteral(new dtString(new String(retval + '%')));
                    // The substitute LIKE prefix% keeps the escape and the column operand, so a
                    // row such as abd under the pattern ab%c does not end the scan early.
                    bexpLike newlike = new bexpLike();
                    newlike.setEscape(like.getEscape());
                    newlike.addOperand(like.getOperand(0));
                    newlike.addOperand(strlit2);
                    newlike.setData(new dtBoolean());
                    m_TerminatingWhere.addBooleanExpression(newlike);
                }
            }
        }

        //Use the same iterator to avoid the thrashing
        //if this enumerator is used multiple times.
        if ((m_SetIndexScanEnum != null) && (m_LikePred == null)) {
            // Without a LIKE predicate the key values and conditions are unchanged, and reset
            // rebuilds the key from them and reopens the table scan.
            m_SetIndexScanEnum.reset();
        } else {
            m_SetIndexScanEnum = new setIndexScanEnum(
                    m_Table,
                    m_StartingWhere,
                    m_TerminatingWhere,
                    m_KeyValues,
                    m_LikePredPos,
                    m_IndexDef,
                    m_RICommand,
                    m_RIConstraintId);
        }
        return m_SetIndexScanEnum;
    }

    //////////////////////////////////////

    public void setRICommand(commandInterface ricommand) {
        // Passed to each newly built enumerator, which calls executeRI for every row it returns; a
        // reused enumerator keeps the command it was built with.
        m_RICommand = ricommand;
    }

    //////////////////////////////////////

    public void setRIConstraintId(int constraintId) {
        // Only a value of zero or more lets the enumerator run the RI command.
        m_RIConstraintId = constraintId;
    }

    //////////////////////////////////////

    public tableRow duplicateRow() throws dbexcpException {
        // setJoinEnum collects these copies of the current row when a join is self-referencing.
        return (m_Table.duplicateRow());
    }

    public tableRow getRow() {
        return (m_Table.getRow());
    }

    //////////////////////////////////////

    public void setNullRow() {
        // setJoinEnum switches the table to a null row when no row satisfied the outer-join
        // predicates, and unsetNullRow switches it back.
        m_Table.setNullRow();
    }

    public void unsetNullRow() {
        m_Table.unsetNullRow();
    }

    //////////////////////////////////////

    public boolean isAnyNullSourceOperand() throws dbexcpException {
        // Answered by the terminating where, the condition that bounds the scan.
        return (m_TerminatingWhere.isAnyNullSourceOperand());
    }


}
