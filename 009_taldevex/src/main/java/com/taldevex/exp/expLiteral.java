package com.taldevex.exp;

import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

/**
 * Expression Literal deals with all expressions that outside (not referring
 * to a field/column some sort of Datatype.
 *
 */
public class expLiteral
    extends expBase
    implements tcheckElement {

    ////////////////////////////////////////////////////////////////////////////
    ///  CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * public expLiteral
     */
    public expLiteral() {
    }

    /**
     * public expLiteral.
     * Sets the expLiteral to its proper datatype
     *
     * @param literal - Value of the expLiteral.
     */
    public expLiteral(dtInterface literal) {
        // literal must not be null; its SQL type becomes this node's data type.
        setData(literal);
        setDataType(literal.getSQLType());
    }

    ////////////////////////////////////////////////////////////////////////////
    ///  PRIVATE (PROTECTED) METHODS
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Nothing is needed to set.
     */
    public void evaluateExpression() {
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
        return new expLiteralTypeChecker();
    }

    public String toString() {
        // Every literal prints as "CONSTANT", never as its value.
        return CONSTANT;
    }

    private static final String CONSTANT = "CONSTANT";
}
