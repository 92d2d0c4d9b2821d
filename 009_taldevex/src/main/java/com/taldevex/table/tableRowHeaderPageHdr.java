/*
 * Holds a 12-byte page header with two int extent page ids and two short row counters, bound to a
 * buffer range by either constructor. The getters and setters change only the in-memory fields.
 * synchronizeDataBlock moves those fields between memory and the range, so a caller reads with
 * operation 0 after construction and writes with operation 1 after changing a value.
 */
package com.taldevex.table;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

class tableRowHeaderPageHdr implements bufferIStructure, cacheConstants {
    /**
     * Four bytes for each int plus two for each short, in the order synchronizeDataBlock reads and
     * writes them.
     */
    private static final int m_sizeofStruct = 12;
    private int m_FirstExtentPageId;
    private int m_LastExtentPageId;
    private short m_NumberOfRows;
    private short m_LastRowNumber;

    public int getFirstExtentPageId() {
        return m_FirstExtentPageId;
    }
    public int getLastExtentPageId() {
        return m_LastExtentPageId;
    }
    public static int sizeOf() {
        return m_sizeofStruct;
    }
    public short getLastRowNumber() {
        return m_LastRowNumber;
    }
    public short getNumberOfRows() {
        return m_NumberOfRows;
    }

    public tableRowHeaderPageHdr(byte[] baBuffer, int iOffset) throws dbexcpException {
        m_range = new bufferRange(baBuffer, iOffset, m_sizeofStruct);
    }
    public tableRowHeaderPageHdr(bufferRange _range) throws dbexcpException {
        m_range = _range.duplicate();
        // Caps the range at the header size so the streams opened over it span just these four
        // fields.
        m_range.setLength(m_sizeofStruct);
    }
    public void initialize() throws dbexcpException {

        // Zeroes only the in-memory copy; the buffer keeps its old bytes until operation 1 writes
        // them.
        m_FirstExtentPageId = 0; m_LastExtentPageId = 0;
        m_NumberOfRows = 0;
        m_LastRowNumber = 0;
    }
    public void putFirstExtentPageId(int _FirstExtentPageId) {
        m_FirstExtentPageId = _FirstExtentPageId;
    }
    public void putLastExtentPageId(int _LastExtentPageId) {
        m_LastExtentPageId = _LastExtentPageId;
    }
    /**
     * Operation 0 reads, 1 writes and 2 clears the fields; any other value does nothing. For
     * example, calling 2 then 1 leaves twelve zero bytes in the range.
     */
    public void synchronizeDataBlock(int Operation) throws dbexcpException {
        switch(Operation) {
            case 0: {
                // read the structure from the buffer
                bufferInputStream in = new bufferInputStream(m_range);

                // The read order and widths must match the writes in case 1, or values land on the
                // wrong bytes.
                m_FirstExtentPageId = in.getInt();
                m_LastExtentPageId = in.getInt();
                m_NumberOfRows = in.getShort();
                m_LastRowNumber = in.getShort();
                break;
            }
            case 1: {
                // write the structure to the buffer
                bufferOutputStream out = new bufferOutputStream(m_range);

                out.putInt(m_FirstExtentPageId);
                out.putInt(m_LastExtentPageId);
                out.putShort(m_NumberOfRows);
                out.putShort(m_LastRowNumber);
                break;
            }
            case 2: {
                initialize();
                break;
            }
        }
    }
    public void putLastRowNumber(short _LastRowNumber) {
        m_LastRowNumber = _LastRowNumber;
    }
    public void putNumberOfRows(short _NumberOfRows) {
        m_NumberOfRows = _NumberOfRows;
    }
    /**
     * Set only by the constructors; every stream in synchronizeDataBlock is opened over it.
     */
    private bufferRange m_range;

    public String toString() {
        String msText = "";
        msText = msText + "tableRowHeaderPageHdr(";
        msText = msText + "FirstExtentPageId=" + m_FirstExtentPageId;
        msText = msText + ", LastExtentPageId=" + m_LastExtentPageId;
        msText = msText + ", NumberOfRows=" + m_NumberOfRows;
        msText = msText + ", LastRowNumber=" + m_LastRowNumber;
        msText = msText + ")";
        return msText;
    }
}
