package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * Expression Column deals with all expressions that deal with
 * columns defined either on the Column list for a view or on
 * the Column list for a table or as defined in the select list.
 *
 */
public class expColumn
    extends expBase
    implements tcheckElement {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public expColumn
     * not associated with any Column yet.
     */
    public expColumn() {
    }

    /**
     * public expColumn
     * sets pointer to ColumnName.
     *
     * @param columnName - pointer to the name of the column
     */
    public expColumn(defColumnName columnName) {
        // Only the name is set here; m_ColumnRef stays null until setDefAndTabRef binds it, and
        // the data-type getters below read through that reference.
        m_ColumnName = columnName;
    }

    /**
     * public expColumn
     * sets pointer to Column.
     *
     * @param column Pointer to the Column node
     */
    public expColumn(refColumn column) {
        // Only the reference is set here; getColumnName, getTableName, hashCode and toString all
        // read m_ColumnName, so they need a name to have been given as well.
        m_ColumnRef = column;
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  GETTER/SETTER METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Get Column Name.
     *
     * @return parseToken
     */
    public parseToken getColumnName() {
        return m_ColumnName.getColumnName();
    }

    /**
     * Get Table Name.
     *
     * @return parseToken
     */
    public parseToken getTableName() {
        return m_ColumnName.getTableName();
    }

    /**
     * Get Column Ref
     *
     * @return refColumn
     */
    public refColumn getColumnRef() {
        return m_ColumnRef;
    }

    public int getColumnId() {
	    // These getters read the column definition behind m_ColumnRef, so the column must be bound
	    // before any of them is called.
	    return m_ColumnRef.getRefDefColumn().getColumnId();
    }
    
    public int getColumnOrdinalPosition() {
        return m_ColumnRef.getRefDefColumn().getColumnPosition();
    }

    public int getPrecision() {
        return m_ColumnRef.getRefDefColumn().getColumnLength();
    }

    public int getSQLDataType() {
        return  m_ColumnRef.getRefDefColumn().getColumnType();
    }

    public int getScale() {
        return m_ColumnRef.getRefDefColumn().getColumnScale();
    }


    /**
     * Hashes the column name only; every branch of equals compares names, so columns that are
     * equal always share a hash.
     */
    public int hashCode() {
        return getColumnName().hashCode();
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE (PROTECTED) METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public void evaluateExpression()
     * Gets the proper data reference from the refColumn - TableReference
     * if requested - it uses the buffer range on the assignment list,
     * otherwise uses the one in the tableRow.
     *
     */
    public void evaluateExpression() throws dbexcpException {

        // if data was set directly on expColumn
        if (m_DataDirectlySetFlag) {
            // A directly set value stays fixed while the row changes, so the row's buffer is not
            // read at all.
            return;
        }

        bufferRange buf;
        // For an update the pending new value is read instead of the stored one.
        if (getUpdateValueFlag()) {
            buf = m_ColumnRef.getUpdateBufferRange();
        }
        else {
            buf = m_ColumnRef.getBufferRange();
        }

        if (buf != null) {
            // The data flag follows whether the chosen range is indirect.
            setDataFlag(buf.isIndirect());
        }
        else {

            // Without an update buffer, the update case falls back to the current row buffer.
            if (getUpdateValueFlag()) {
                buf = m_ColumnRef.getBufferRange();
            }
            // if index to data then m_Data points to bufferRange
            // in tableRow - so do not mark it as data type
            setDataFlag(!m_ColumnRef.getIndexToDataFlag());
    }
        // buf can still be null here when the reference has no plain buffer range; it is passed on
        // as is.
        setBufferRange(buf);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Gets CorrelatedRef flag.
     * @return Correlated Ref Flag.
     */
    public boolean getCorrelatedRefFlag() {
        return m_CorrelatedRefFlag;
    }

    /**
     * Gets flag which signals that the data of this column
     * occurence was set directly.
     * @return DataDirectlySetFlag.
     */
    public boolean getDataDirectlySetFlag() {
        return m_DataDirectlySetFlag;
    }

    /**
     * Gets flag which signals that occurence of this column
     * is on the order by clause.
     * @return OrderColumnExprFlag.
     */
    public boolean getOrderByColumnExprFlag() {
        return this.m_OrderByColumnExprFlag;
    }

    /**
     * public boolean getUpdateValueFlag
     * returns whether or not you are looking for the UPDATE value.
     *
     * @return Get the UpdateValueFlag value.
     */
    public boolean getUpdateValueFlag() {
        return m_UpdateValueFlag;
    }

    /**
     * is Constant flag - if evaluated correlatedRef is constant.
     * @return isConstant.
     */
    public boolean isConstant() {
	    // A column counts as constant only when it refers to an outer query; any other column
	    // varies with the row.
	    if (getCorrelatedRefFlag()) {
	        return true;
	    }
        return false;
    }
    
    /**
     * Sets Correlated Ref flag.
     * @param correlatedRefFlag Flag signalling if the ref is on an outer query.
     */
    public void setCorrelatedRefFlag(boolean correlatedRefFlag) {
        m_CorrelatedRefFlag = correlatedRefFlag;	    
    }

    /**
     * public void setDataDirectlySetFlag
     * Indicates that occurence in this column should be
     * constant while column in the row can change.
     *
     * @param DataDirectlySetFlag Flag indicates direct set of data value
     */
    public void setDataDirectlySetFlag(boolean DataDirectlySetFlag) {
        m_DataDirectlySetFlag = DataDirectlySetFlag;
    }

    /**
     * Sets Flag which signals that this occurence is on the order by clause.
     * @param OrderByColumnExprFlag
     */
    public void setOrderByColumnExprFlag(boolean OrderByColumnExprFlag) {
        m_OrderByColumnExprFlag = OrderByColumnExprFlag;
    }

    /**
     * public void setUpdateValueFlag
     *
     * @param UpdateValueFlag Indicates Updated data value
     */
    public void setUpdateValueFlag(boolean UpdateValueFlag) {
        m_UpdateValueFlag = UpdateValueFlag;
    }

    /**
     * boolean sameColumn
     * matches column and table references.
     *
     * @param column - Column to match against.
     * @return boolean
     */
    public boolean isSameColumn(expColumn column) {
        // References are compared by identity, not by name, so two separate refColumn objects for
        // the same column do not match. This column must already be bound.
        if (m_ColumnRef == column.getColumnRef() &&
            m_ColumnRef.getTableRef() == column.getColumnRef().getTableRef()) {
            return true;
        }
        return false;
    }

    /**
     * defColumnName getDefColumnName
     * get access to the column name (which contains the table name as well, fully qualified).
     *
     * @return Get the defColumnName stored in this object.
     */
    public defColumnName getDefColumnName() {
        return m_ColumnName;
    }

    /**
     * equals
     * compares object passed into this method with current object.
     * Table references are compared only when both columns have one.
     *
     * @return boolean
     */
    public boolean equals(Object object) {

        // "Outer" here means no table was resolved: there is no column reference, or it has no
        // table reference. The argument must be an expColumn, or the cast fails.
        boolean thisOneOuter = (m_ColumnRef == null || m_ColumnRef.getTableRef() == null) ? true : false;
        boolean thatOneOuter = (((expColumn)object).getColumnRef() == null ||
            ((expColumn)object).getColumnRef().getTableRef() == null) ? true : false;

        // Neither side has a table, so the names alone decide.
        if (thisOneOuter == true && thatOneOuter == true) {
            return this.getColumnName().equals(((expColumn)object).getColumnName());
        }

        // Both sides have a table, so the table references must be equal as well as the names.
        if (thisOneOuter == false && thatOneOuter == false) {
            return (m_ColumnRef.getTableRef().equals(((expColumn) object).getColumnRef().getTableRef()) &&
                    this.getColumnName().equals(((expColumn)object).getColumnName()));
        }

        // Only one side has a table; it is ignored and the names alone decide, so an unbound
        // column matches a bound one of the same name.
        return this.getColumnName().equals(((expColumn)object).getColumnName());
    }

    /**
     * Creates a copy of this column expression.
     */
    public expColumn copy() {
        // The copy shares the same refColumn and defColumnName objects with this one; only the
        // flags are copied by value.
        expColumn col = new expColumn(m_ColumnRef);
        col.m_ColumnName = m_ColumnName;
        col.m_UpdateValueFlag = m_UpdateValueFlag;
        col.m_DataDirectlySetFlag = m_DataDirectlySetFlag;
        col.m_OrderByColumnExprFlag = m_OrderByColumnExprFlag;
        col.m_CorrelatedRefFlag = m_CorrelatedRefFlag;
        return col;
    }


    public tcheckChecker getTypeChecker() {
        return new expColumnTypeChecker();
    }

    public String toString() {
        return m_ColumnName.toString();
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS - FOR INSERT STMT
    ////////////////////////////////////////////////////////////////////////////

    public void setDefAndTabRef(defColumn def, refTable ref) {
        // Replaces any earlier binding with the table's reference for this definition;
        // m_ColumnName is left as it was.
        m_ColumnRef = ref.getColumnRef(def);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  MEMBER VARIABLES
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Pointer to the column name.
     */
    protected defColumnName m_ColumnName           = null;

    /**
     * Pointer to the column reference that contains the actual data.
     */
    protected refColumn     m_ColumnRef            = null;

    /**
     * Makes evaluateExpression read the update buffer range first.
     */
    private boolean           m_UpdateValueFlag      = false;

    /**
     * While set, evaluateExpression leaves the current data untouched.
     */
    private boolean           m_DataDirectlySetFlag  = false;

    private boolean           m_OrderByColumnExprFlag = false;

    /**
     * While set, isConstant returns true.
     */
    private boolean           m_CorrelatedRefFlag = false;
}
