package com.taldevex.exp;

import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * Expression Default deals with the system's default constraint.
 *
 */
public class expDefault
    extends expBase
    implements tcheckElement {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public expDefault
     */
    public expDefault() {
    }

    /**
     * public expDefault
     * Sets the data to the default value and its datatype
     *
     * @param value - The value of the default
     */
    public expDefault(dtInterface value) {
        // value must not be null; its SQL type becomes this node's data type.
        setData(value);
        setDataType(value.getSQLType());
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE (PROTECTED) METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public void evaluateExpression()
     * Nothing to evaluate, the data is already set.
     *
     */
    public void evaluateExpression() {
        //m_Data is already set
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
        // The data is fixed at construction and evaluateExpression never changes it.
        return true;
    }

    public tcheckChecker getTypeChecker() {
        // expIdentity uses this same checker.
        return new expDefaultTypeChecker();
    }
}
