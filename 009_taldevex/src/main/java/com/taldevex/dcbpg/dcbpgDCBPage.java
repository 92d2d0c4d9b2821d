package com.taldevex.dcbpg;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.wal.walLSN;

/**
* dcbpgDCBPage implementation of Database ControlBlock Page. It holds
* the database control block information. The structure definition is as follows.
* +-----------------------------------+
* | Page header - dcbpgDCBPageHeader  |
* +-----------------------------------+
* | both FLH page id and SCB Page id
* +-----------------------------------+
* | TID | CkPTFileNumber | CkPTBytesOffset
* +-----------------------------------+
*/
public class dcbpgDCBPage extends dpageDataPage
{
   /** Holds the Database ControlBlock Page Header*/
   protected dcbpgDCBPageHeader m_DCBHeader =
       new dcbpgDCBPageHeader(super.getUsableRange());

    /**
     * Gets the current transaction id
     */
    public int getTID() {
        return m_DCBHeader.getTID();
    }

    /**
     * Increments the transaction id
     */
    public synchronized int incrementTID() {
        int tid = m_DCBHeader.getTID();
        m_DCBHeader.putTID(++tid);
        return tid;
    }

    /**
     * DCBPage constructor.
     */
    public dcbpgDCBPage(int pageId) throws dbexcpException
    {
        super(pageId);
        initialize(getPageId(), getPageId());
    }

    /**
     * Synchronizes content between page and buffer.
     */
    public void synchronizeDataBlock(int operation) throws dbexcpException
    {
        super.synchronizeDataBlock(operation);
        m_DCBHeader.synchronizeDataBlock(operation);
    }

    /**
     * Sets the check point lsn
     */
    public void incrementCheckPointLSN(int ckPointFileNumber, int ckPointBytesOffset)
    {
        m_DCBHeader.putCkPointFileNumber(ckPointFileNumber);
        m_DCBHeader.putCkPointBytesOffset(ckPointBytesOffset);
    }

    /**
     * Returns the usable range on the page.
     */
    protected bufferRange getUsableRange() throws dbexcpException
    {
        bufferRange range = super.getUsableRange();

        // Skip over the DCB header.
        range.seekRelative(dcbpgDCBPageHeader.sizeOf());

        return range;
    }

    /**
     * Return the Checkpoint LSN.
     *
     * @return LSN Checkpoint Log Sequence Number.
     */
    public walLSN getCheckPointLSN()
    {
        return new walLSN(m_DCBHeader.getCkPointFileNumber(),
            m_DCBHeader.getCkPointBytesOffset());
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\tPage Id:").append(getPageId());
        sb.append("\tPreviousPage Id:").append(getPreviousPageId());
        sb.append("\tNextPage Id:").append(getNextPageId());
        sb.append("\tFLPage Id:").append(2);
        sb.append("\tSCBPage Id:").append(3);
        sb.append("\tTID: ").append(getTID()).append("\n").append(m_DCBHeader);
        return sb.toString();
    }
}
