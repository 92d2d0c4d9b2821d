package com.taldevex.def;

import com.taldevex.exp.expColumn;
import com.taldevex.ref.refTable;

/**
 * <B>This class creates a key from a column and a table.</B>
 */

public class defColTabKey {

    private expColumn		m_Column;
    private refTable		m_Table;

	//======================
	// Constructors
	//======================

    /**
     * Constructor for defColTabKey.
     *
     */
	public defColTabKey(expColumn column, refTable table) {
		m_Column = column;
		m_Table = table;
	}

	//======================
	// Getter Methods
	//======================

    /**
     * Gets the hash code.
     *
     */
    public int hashCode() {
		// Equal column and table give equal sums, which keeps hashCode consistent with equals.
		// Column and table must both be non-null.
		return m_Column.hashCode()+m_Table.hashCode();
	}

    /**
     * Gets the column.
     *
     */
	public expColumn getColumn() {
		return m_Column;
	}

    /**
     * Gets the table.
     *
     */
	public refTable getTable() {
		return m_Table;
	}

    /**
     * Returns true if the key for the object passed in and this object match.
     *
     */
	public boolean equals(Object obj) {
		// Two keys are equal when both column and table are equal by their own equals.
		defColTabKey key = (defColTabKey) obj;
		return m_Column.equals(key.getColumn()) && m_Table.equals(key.getTable());
	}

}
