/*
 * Keeps an ordered list of index columns and turns it into one buffer and back. constructBuf sizes
 * the array from the summed per-column sizes and writes each column in list order, while
 * extractData empties the list and reads columns until the buffer is used up. The second
 * extractData also copies each column's SQL type from the table column with the same id.
 */
package com.taldevex.syscat;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;

public class syscatIxColList {
   
    private collxnVector m_ixColList;
    
    /**
     * Sums each column's encoded size so constructBuf can allocate exactly the bytes it will
     * write.
     */
    private int getStorageSize() {
	int totLen = 0;
	syscatIxCol col = null;
	
	for (int i=0;i<m_ixColList.size();i++) {
	    col = (syscatIxCol) m_ixColList.elementAt(i);
	    totLen += col.getColStorageSize();
	}
	return totLen;
    }
    
    public int size() {
	return m_ixColList.size();
    }
    
    public void addIxCol(
			 short pColId, 
		         byte pSortType, 
			 short pPosition){ 
        m_ixColList.addElement(new syscatIxCol(pColId,
						pSortType,
						pPosition));
    }
    
    public bufferRange constructBuf() throws dbexcpException {
	byte[] b = new byte[getStorageSize()];	
	bufferRange newrang = new bufferRange(b);
	bufferOutputStream dos = new bufferOutputStream(newrang);
	syscatIxCol col = null;
	
	for (int i=0; i<m_ixColList.size();i++) {
	    col = (syscatIxCol) m_ixColList.elementAt(i);
	    col.constructIxCol(dos);
	}
	return newrang;
        
    }
    
    public void extractData(bufferRange pBuf) throws dbexcpException {
	bufferInputStream dis = new bufferInputStream(pBuf);
	syscatIxCol col = null;
	// Clearing first means a reused list holds only the columns from this buffer; the loop relies
	// on the buffer holding whole entries only.
	m_ixColList.removeAllElements();
	while(dis.getRemaining()>0){
	    col = new syscatIxCol();
	    col.extractIxCol(dis);
	    m_ixColList.addElement(col);
	}
    }
    
    public collxnIEnumerator getColList() {
	return m_ixColList.elements();
    }

    public syscatIxCol getIndexColumn(int i) {
	return (syscatIxCol) m_ixColList.elementAt(i);
    }
    
    /**
     * Only column id and sort type are compared, position by position, so lists that differ only
     * in stored position or SQL type count as equal.
     */
    public boolean equals(syscatIxColList pList) {
	// list is considered equal if it has same cols in same order
	if (m_ixColList.size()!=pList.size())
	    return false;
	
	syscatIxCol indCol = null;
	syscatIxCol userCol = null;

	for (short i=0; i<m_ixColList.size();i++) {
	    indCol = (syscatIxCol) m_ixColList.elementAt(i);
	    userCol = pList.getIndexColumn(i);
	    if ((indCol.getColId()!=userCol.getColId()) ||
                (indCol.getSortType()!=userCol.getSortType()))
		return false;
	}
	return true;
    }


    public void extractData(collxnVector pTabColList, bufferRange pBuf) throws dbexcpException
    {
	bufferInputStream dis = new bufferInputStream(pBuf);
	syscatIxCol col = null;
	defColumn colObj = null;
	m_ixColList.removeAllElements();
	while(dis.getRemaining()>0){
	    col = new syscatIxCol();
	    col.extractIxCol(dis);
	    // If no table column matches, the SQL type stays at its default of zero; if several match,
	    // the last one wins.
	    for (int i = 0; i < pTabColList.size(); i++)
	    {
		colObj = (defColumn) pTabColList.elementAt(i);
		if (colObj.getColumnId() == col.getColId())
		    col.setSQLType(colObj.getColumnType());
	    }
	    m_ixColList.addElement(col);
	}
	    
    }

    public syscatIxColList() {
	m_ixColList = new collxnVector();
    }

}
