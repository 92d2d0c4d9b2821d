package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Expression Identity produces the next auto increment value
 * of a table.
 *
 */
public class expIdentity
    extends expBase {

    /**
     * public int getDataType
     * Returns DataType of this column in case the column data is set to null
     * so the column's datatype can be retrieved.
     *
     * @return int
     */
    public int getDataType() {
        // This returns the type given at construction, so it is available even when the data is
        // null.
        return m_ColumnType;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE (PROTECTED) METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public void evaluateExpression()
     * Sets the value for this identity node at runtime into
     * specified data type.
     */
    public void evaluateExpression()
        throws dbexcpException {

        // Each evaluation asks the table access for its next value in the column's type; m_Ref
        // must have a table access by then.
        setData(m_Ref.getTableAccess().getNextAutoIncrementValue(getDataType()));

    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PUBLIC METHODS
    ////////////////////////////////////////////////////////////////////////////
    

    /**
     * public boolean isConstant
     * Constants are considered immutable.
     *
     * @return boolean - yes, they are a constant.
     */
    public boolean isConstant() {
        return true;
    }
    
    /**
     * ref is the table whose counter is used; columnType is the type of the generated value.
     */
    public expIdentity(refTable ref, int columnType) {
        m_Ref = ref;
        m_ColumnType = columnType;
    }

    public tcheckChecker getTypeChecker() {
        // This uses the same checker as expDefault.
        return new expDefaultTypeChecker();
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  MEMBER VARIABLES
    ////////////////////////////////////////////////////////////////////////////
    
    private refTable m_Ref;
    private int m_ColumnType;


}
