/*
 * Holds one index column, pairing a column expression with its sort type.
 */
package com.taldevex.cindex;

import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;

public class cindexColumn {
    private expColumn m_Column;
    private int m_SortType;

    public final int getSortType() { return m_SortType; }
    public void setSortType(int st) { m_SortType = st; }

    public expColumn getIndexColExp() { return m_Column; }

    public cindexColumn(expInterface e) {
	// The argument is cast to expColumn, so any other expression type throws ClassCastException.
	m_Column  = (expColumn) e;
    }
}
