package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

/**
 * <B>This abstract class represents a constraint.</B>
 *
 * <P>This abstract class represents a constraint, which consists of several
 * columns.</P>
 *
 * @see		defCheckConstraint
 */

public abstract class defConstraint {

    private parseToken	    m_ConstraintName;
    private collxnVector    m_ColumnList;
	private boolean			m_Deferrable;
    private boolean			m_DeferCheckTime;
	/**
	 * No constructor default, so the index id is 0 until setIndexId is called.
	 */
	private int m_IndexId;
	private int m_IndexPageSize;


    //======================
    // Getter Methods
    //======================

	public abstract int getConstraintType();

	public int getIndexId() {

		return m_IndexId;
	}

	public final int getIndexPageSize()
	{
		return m_IndexPageSize;
	}

	public int getNumberOfConstraintColumns() {

		return m_ColumnList.size();
	}

	public defConstraint() {
		// Starts as an empty token, not null.
		m_ConstraintName = new parseToken();
		m_ColumnList = new collxnVector();
		m_Deferrable = false;
		// The two flags are independent. By default a constraint is not deferrable, yet its check
		// time flag is set to deferred.
		m_DeferCheckTime = true;
		m_IndexPageSize = 0;
	}

    /**
     * Returns if this constraint is deferrable or not.
     *
     * @return  true if deferrable
     */
    public boolean getDeferrable(){
		return m_Deferrable;
	}

    /**
     * Returns if this constraint should be checked immediately or deferred to
     * the end of the transaction.
     *
     * @return  true if check should be deferred to the end of the transaction
     */
    public boolean getDeferrableCheckTime(){
		return m_DeferCheckTime;
	}

	// Constraint types 2, 3 and 1 are backed by an index.
	public final boolean isIndexConstraint() {

        return  ((getConstraintType() == 2)    ||
                 (getConstraintType() == 3)     ||
                 (getConstraintType() == 1)    );
	}

    //======================
    // Setter Methods
    //======================

	public void setIndexId(int indexId) {

		m_IndexId = indexId;
	}

	public final void setIndexPageSize(int pageSize)
	{
		m_IndexPageSize = pageSize;
	}

    /**
     * Sets this constraint to be deferrable or not
     *
     * @param   deferrable true if constraint is to be deferrable
     */
    public void setDeferrable(boolean deferrable){
		m_Deferrable = deferrable;
	}

    /**
     * Sets this constraint to be checked immediately or deferred to the end
     * of the transaction.
     *
     * @param   checkTime true if constraint check is to be deferred to the end of
     *          the transaction
     */
    public void setDeferrableCheckTime(boolean checkTime){
		m_DeferCheckTime = checkTime;
	}

    //======================
    // Other Methods
    //======================

	public collxnIEnumerator getConstraintColumnNames() throws dbexcpException {
		// Returns the names of the columns making up the constraint.
		collxnVector nameVec = new collxnVector();
		// Every element must be a defColumnName. The names come back as strings, in list order, in
		// a new vector on each call.
		collxnIEnumerator eleColumns = m_ColumnList.elements();
		while (eleColumns.hasMoreElements()) {
			defColumnName colName = (defColumnName)eleColumns.nextElement();
            nameVec.addElement(colName.getColumnName().getStringValue());
		}

		return nameVec.elements();
	}

	/**
	 * Returns the live list, not a copy; changes to it change the constraint.
	 */
	public collxnVector getConstraintColumnList() {
		return m_ColumnList;
	}

	public void setConstraintColumnList(collxnVector collist) throws
							dbexcpException {

		// Appends to the existing list without replacing it. Duplicates are kept and collist
		// itself is not changed.
		collxnIEnumerator eleColumns = collist.elements();
		while (eleColumns.hasMoreElements()) {
			m_ColumnList.addElement(eleColumns.nextElement());
		}
		return;
	}

	public void setConstraintColumn(defColumnName colName) {
		m_ColumnList.addElement(colName);
		return;
	}

	public parseToken getConstraintName() {
		return m_ConstraintName;
	}

	/**
	 * Sets the constraint name.
	 */
	public void setConstraintName(parseToken constraintName) {
		m_ConstraintName = constraintName;
	}
}
