/*
 * Walks one index range of a table for setIndexScan. The key value expressions are evaluated into
 * a btree key, which is placed on the table before the table's own index enumerator is requested;
 * a null key value marks the scan as finished without opening it. hasMoreElements reads rows
 * through that enumerator and stops at the first row that fails the terminating where. nextElement
 * consumes the row, may run the RI command on it, and returns null, leaving the row to be read
 * from the table. reset rebuilds the key from the same expressions, so the object can serve
 * repeated scans.
 */
package com.taldevex.set;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;
import com.taldevex.command.commandWhere;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableScanIndexEnum;

import java.text.Collator;

public class setIndexScanEnum implements collxnIEnumerator {
    /**
     * True once the range is exhausted or a null key value made it empty.
     */
    private boolean m_EndFound;
    /**
     * True while a row has been read ahead and not yet consumed by nextElement.
     */
    private boolean m_HaveRow;
    private tableScanIndexEnum m_TableEnum;
    private commandWhere m_TerminatingWhere;
    private refTable m_Table;
    private commandInterface m_RICommand;
    private int m_RIConstraintId;
    private collxnVector m_KeyValues;
    private int m_LikePredPos;
    private btreeKey m_BtreeKey;
    private defIndex m_IndexDef;
    /**
     * True when the table definition's type is 2; setupKey then stores elements of types 4, 5 and
     * 9 as numbers.
     */
    private boolean m_IsSystemTable;

    /////////////////////////////////////////////////////////

    public void releaseResources() throws dbexcpException {
        // m_TableEnum is null when a null key value ended the scan before the table was opened.
        if (m_TableEnum != null)
            m_TableEnum.releaseResources();
        if (m_Table!=null){
            m_Table.releaseResources();
        }
    }

    /**
     * Reuses the btree key object already on the table; only a newly created key has to be
     * installed with setBtreeKey.
     */
    public void reset() throws dbexcpException {
        m_EndFound = false;
        m_HaveRow = false;


        // With no key values the table gets no key, and m_EndFound stays false, so the scan is
        // opened.
        if ((m_KeyValues == null) || (m_KeyValues.size() == 0)) {
            m_Table.setBtreeKey(null);
        } else {
            //Either reuse the existing btree key or construct a new one
            if (m_BtreeKey != null) {
                m_BtreeKey.reinitialize();
            } else {
                m_BtreeKey = new btreeKey();
                m_Table.setBtreeKey(m_BtreeKey);
            }

            // The expressions are evaluated again on each reset, so the key follows their current
            // values.
            m_EndFound = setupKey(m_KeyValues, m_LikePredPos, m_BtreeKey, m_IndexDef, m_IsSystemTable);
        }

        if (!m_EndFound) {
            // When m_EndFound is true the previous enumerator is left as it is, and
            // hasMoreElements returns false without using it.
            m_TableEnum = (tableScanIndexEnum) m_Table.rows();
        }
    }


    public boolean hasMoreElements()
            throws dbexcpException {
        // Reads at most one row ahead, and m_HaveRow keeps a second call from skipping a row. The
        // first row failing the terminating where ends the scan, and later rows are not examined.
        // A NULL key (NULLs sort first) makes it unknown, not false: that row is passed over.
        while (!m_HaveRow && !m_EndFound && m_TableEnum.hasMoreElements()) {
            // The loop condition tests m_EndFound before m_TableEnum, so a scan ended by a null
            // key never touches a null enumerator.
            m_TableEnum.nextElement();
            m_HaveRow = m_TerminatingWhere.isTrue();
            m_EndFound = !m_HaveRow && m_TerminatingWhere.isFalse();
        }
        return m_HaveRow && !m_EndFound;
    }

    public void setRowOfInterest(boolean interest) {
        if (m_TableEnum != null) {
            m_TableEnum.setRowOfInterest(interest);
        }
    }

    public commandInterface getRICommand() {
        return m_RICommand;
    }

    public refTable getTable() {
        return m_Table;
    }

    /**
     * Calls hasMoreElements first so a row is read ahead even if the caller skipped that call,
     * then clears m_HaveRow so the next call advances; the row stays on the table, hence the null
     * return.
     */
    public Object nextElement()
            throws dbexcpException {
        hasMoreElements();
        // The RI command receives the table positioned on the current row, plus the constraint id;
        // a negative id turns this off.
        if ((getRICommand() != null) && m_RIConstraintId >= 0) {
            getRICommand().executeRI(m_Table, m_RIConstraintId);
        }
        m_HaveRow = false;
        return null;
    }

    /////////////////////////////////////////////////////////

    //Builds the btree key from the key values; returns true if a key value is null
    public static boolean setupKey(collxnVector keyVals, int likePredPos, btreeKey key, defIndex indexDef, boolean isSystemTable)
            throws dbexcpException {
        // Elements are added in key order and currPos follows the index column, so every path
        // through the loop must advance it exactly once.
        boolean hitNullAnswer = false;
        collxnIEnumerator ienumer = keyVals.elements();
        bufferRange brange;
        int currPos = 0;

        while (ienumer.hasMoreElements()) {
            expInterface exp = (expInterface) ienumer.nextElement();
            exp.evaluate();
            dtInterface data = exp.getData();

            // Stops at the first null value, leaving only the earlier elements in the key; callers
            // then do not open the scan.
            if (data.isNull()) {
                hitNullAnswer = true;
                break;
            }
            brange = data.getBufferRange();

            // Columnar conversion for system tables
            if (isSystemTable) {
                // On system tables, elements of types 4, 5 and 9 go in as int, short and long
                // values from the dtNumber and skip the string and complement handling below.
                if (indexDef.getSQLDataTypeForElement(currPos) == 4) {
                    key.addIntElement(((dtNumber) data).intValue());
                    currPos++;
                    continue;
                } else if (indexDef.getSQLDataTypeForElement(currPos) == 5) {
                    key.addShortElement(((dtNumber) data).shortValue());
                    currPos++;
                    continue;
                } else if (indexDef.getSQLDataTypeForElement(currPos) == 9) {
                    key.addLongElement(((dtNumber) data).longValue());
                    currPos++;
                    continue;
                }
            }

            boolean bInvert = false;
            boolean bCollator = false;
            int iType = indexDef.getSortType(currPos);
            // Sort type 0 gets collator handling for types 1, 12 and 40 when the index has a
            // locale, and otherwise gets inversion; other sort types get neither.
            if (iType == 0) {
                // Character keys use the collator when the index has a locale
                if (indexDef.getLocale() != null && Collator.getInstance(indexDef.getLocale()) != null)
                    switch (indexDef.getSQLDataTypeForElement(currPos)) {
                        case 1:
                        case 12:
                        case 40:
                            // Falls through to default, which only breaks.
                            bCollator = true;
                        default:
                            break;
                    }

                if (!bCollator)
                    bInvert = true;
            }

            //Check if the key is a string
            int sqlType = indexDef.getSQLDataTypeForElement(currPos);
            // Only types 1 and 12 are resized, and the LIKE prefix at likePredPos keeps its exact
            // length because padding would change the prefix.
            if ((sqlType == 1) || (sqlType == 12)) {
                //Skip the like predicate key
                if (currPos != likePredPos) {
                    //Determine actual length and fill length
                    int keyColID = indexDef.getKeyColumnId(currPos);
                    // fillLen is the declared column length from the table definition.
                    int fillLen = (indexDef.getTableDef().getColDefOf(keyColID)).getColumnLength();
                    String stringKey = brange.convertToString();
                    int actualLen = stringKey.length();

                    //Shorter keys of type 1 are padded to the column length,
                    //other keys have their trailing blanks removed
                    if ((sqlType == 12) || (actualLen != fillLen)) {
                        // Example: type 1 with column length 5 turns key ab into ab plus three
                        // blanks, and the new range replaces data's range too; type 12 is padded
                        // only when inverted.
                        if (actualLen < fillLen && (sqlType == 1 || bInvert && sqlType == 12)) {
                            stringKey = bufferRange.padStringWithWhiteSpace(stringKey, fillLen - actualLen);
                            brange = new bufferRange(stringKey);
                            data.setBufferRange(brange);
                        } else {
                            // Trailing blanks are removed down to the column length for type 1 and
                            // down to none for type 12: a type 12 key ab with two trailing blanks
                            // loses 2 from its range length.
                            if (sqlType == 12)
                                fillLen = 0;
                            StringBuffer sb = new StringBuffer(stringKey);
                            int spaceCount = 0;
                            while ((actualLen > fillLen) && (sb.charAt(actualLen - 1) == ' ')) {
                                actualLen--;
                                spaceCount++;
                            }
                            if (spaceCount > 0) {
                                // Only the range length shrinks; the StringBuffer is used just to
                                // count blanks.
                                brange.setLength(brange.getLength() - spaceCount);
                            }
                        }
                    }
                }
            }

            // makeCopyAndCompliment takes 1 only for type 12 keys on index version 43; collator
            // keys are copied and flagged with setComplimented instead.
            if (bInvert) {
                if (indexDef.getVersionNumber() == 43 && sqlType == 12) {
                    brange = brange.makeCopyAndCompliment(1);
                } else {
                    brange = brange.makeCopyAndCompliment(0);
                }
            } else if (bCollator) {
                brange = brange.makeCopy();
                brange.setComplimented(true);
            }
            key.addBufferElement(brange);

            currPos++;
        }

        // True means a null value cut the key short.
        return hitNullAnswer;
    }

    /////////////////////////////////////////////////////////


    public setIndexScanEnum(refTable table, commandWhere startingWhere,
                            commandWhere terminatingWhere,
                            collxnVector keyValues,
                            int likePredPos,
                            defIndex indexDef,
                            commandInterface ricommand,
                            int constraintId) throws dbexcpException {
        m_EndFound = false;
        m_HaveRow = false;
        m_TableEnum = null;
        m_TerminatingWhere = null;
        m_Table = null;
        m_RICommand = null;
        m_RIConstraintId = 0;
        m_KeyValues = null;
        m_BtreeKey = null;

        m_Table = table;
        m_TerminatingWhere = terminatingWhere;
        m_KeyValues = keyValues;
        m_LikePredPos = likePredPos;
        m_IndexDef = indexDef;
        // Table type 2 selects the system-table number handling in setupKey.
        m_IsSystemTable = (m_IndexDef.getTableDef().getTableType() == 2);

        m_RICommand = ricommand;
        m_RIConstraintId = constraintId;

        // Unlike reset, the key is installed here after setupKey fills it; either way it is on the
        // table before m_Table.rows() is called.
        if ((m_KeyValues == null) || (m_KeyValues.size() == 0)) {
            m_Table.setBtreeKey(null);
        } else {
            m_BtreeKey = new btreeKey();
            m_EndFound = setupKey(m_KeyValues, m_LikePredPos, m_BtreeKey, m_IndexDef, m_IsSystemTable);
            m_Table.setBtreeKey(m_BtreeKey);
        }

        if (!m_EndFound) {
            m_TableEnum = (tableScanIndexEnum) m_Table.rows();
        }
    }


}
