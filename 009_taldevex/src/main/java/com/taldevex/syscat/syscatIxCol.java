/*
 * Holds one column of an index and encodes it as a variable short column id, one sort-type byte
 * and a variable short position. extractIxCol reads the same three fields back in that order, and
 * the SQL type is kept only in memory.
 */
package com.taldevex.syscat;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;

public class syscatIxCol {

    private short m_ColId;
    private byte m_SortType;
    private short m_Position;
    private int m_SQLType;

    public byte getSortType() {
	return m_SortType;
    }

    /**
     * Must match the bytes constructIxCol writes: the two variable shorts, plus the single sort
     * byte counted by the increment.
     */
    public int getColStorageSize() {
	int tot_len = 0;

        tot_len += bufferRange.sizeofVariableShort(m_ColId);
        ++tot_len;
        tot_len += bufferRange.sizeofVariableShort(m_Position);

	return tot_len;
    }

    public int getSQLType() {
	return m_SQLType;
    }

    public short getColId() {
	return m_ColId;
    }
    public short getPosition() {
	return m_Position;
    }

    public syscatIxCol() {
    }
    public void setSQLType (int pSQLType) {
        m_SQLType = pSQLType;
    }

    public syscatIxCol(
		       short pColId, 
		       byte pSortType, 
		       short pPosition ){

	m_ColId = pColId;
	m_SortType = pSortType;
	m_Position = pPosition;
    }
  public void extractIxCol (bufferInputStream dis )
    {  
        m_ColId = dis.getVariableShort();
        m_SortType = (byte) (int) dis.getByte();
        m_Position = dis.getVariableShort();
    }
    
    public void constructIxCol (bufferOutputStream dos) {
    
 	dos.putVariableShort(m_ColId);
	dos.putByte(m_SortType);
	dos.putVariableShort(m_Position);
    }
    
}
