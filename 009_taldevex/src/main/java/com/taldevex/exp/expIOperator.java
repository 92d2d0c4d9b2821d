package com.taldevex.exp;

/**
 * Expression interface which allows a component with this
 * interface to have branches.
 *
 */
public interface expIOperator
    extends expInterface {

    /**
     * Get number of operands for this element.
     * @return Number of operands.
     */
    int getNumberOfOperands();

    /**
     * Get operand at position.
     * @param position Operand position.
     * @return Operand at position specified.
     */
    expInterface getOperand(int position);

    /**
     * Sets an operand at the position specified, replaces the old operand.
     * @param position The position to set the operand into.
     * @param operand The operand to set.
     */
    void setOperand(int position, expInterface operand);

    /**
     * Adds another operand this expressionBase.
     * @param operand Operand to add.
     */
    void addOperand(expInterface operand);
}
