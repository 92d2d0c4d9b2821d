/*
 * Names a log position as a file number plus a byte offset inside that file, and orders positions
 * by file first, then by offset. writeToDisk stores it as two ints, which is the 8 bytes getLength
 * reports.
 */
package com.taldevex.wal;

import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.dbexcp.dbexcpException;

public class walLSN
{
    public int getBytesOffset() {
        return m_BytesOffset;
    }

    public int getFileNumber() {
        return m_FileNumber;
    }

    public static int getLength() {
        return 8;
    }

    public int hashCode()
    {
        // The product is equal for equal LSNs, but distinct ones can share it: 2:6 and 3:4 both
        // give 12, and every offset-0 LSN gives 0.
        return m_FileNumber * m_BytesOffset;
    }

    public walLSN()
    {
        // Both fields start at -1 until the setters or the two-argument constructor fill them.
        this(-1, -1);
    }

    public void setBytesOffset(int bytesOffset) {
        m_BytesOffset = bytesOffset;
    }

    public void setFileNumber(int fileNumber) {
        m_FileNumber = fileNumber;
    }

    int m_FileNumber;
    int m_BytesOffset;

    public walLSN(int fileNumber, int bytesOffset) {
        m_FileNumber = fileNumber;
        m_BytesOffset = bytesOffset;
    }

    public void writeToDisk(bufferOutputStream logBufferStream)
        throws dbexcpException
    {
        logBufferStream.putInt(m_FileNumber);
        logBufferStream.putInt(m_BytesOffset);
    }

    // lsn1.compareTo(lsn2) also tells you whether lsn1 is earlier or later than lsn2!
    public int compareTo(walLSN otherLSN)
    {
        // The offset is compared only when the files match, so 2:9000 against 3:0 returns -1.
        if (this.m_FileNumber == otherLSN.m_FileNumber)
        {
            if (this.m_BytesOffset == otherLSN.m_BytesOffset)
                return 0;
            else
                if (this.m_BytesOffset < otherLSN.m_BytesOffset)
                    return -1;
                else
                    return 1;
        }
        else
            if (this.m_FileNumber < otherLSN.m_FileNumber)
                return -1;
            else
                return 1;
    }

    public boolean equals(Object otherObj) {
        // The null test is redundant with instanceof, which is already false for null.
        if ((otherObj == null) || !(otherObj instanceof walLSN))
            return false;
        walLSN otherLSN = (walLSN)otherObj;
        if ((this.m_FileNumber == otherLSN.m_FileNumber) &&
            (this.m_BytesOffset == otherLSN.m_BytesOffset)) {
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        // Gives "file:offset", for example "3:128".
        return (new StringBuffer().append(m_FileNumber).append(":").append(m_BytesOffset)).toString();
    }
}
