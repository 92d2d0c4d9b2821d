package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.exp.expRoutine;
import com.taldevex.ref.refTable;

/**
 * Predicate. predicate is of the type "column op (scalar)" where
 * scalar is anything other than a column-ref..
 */


public class optmzrPredicate {

    private optmzrExpression m_BaseExpression = null;
    private expColumn m_Column = null;
    private expInterface m_ComparisonExpression = null;
    private int m_Type = 0;
    private boolean m_AlreadyUsedAsCompPredFlag = false;

    /**
     * gets the column id
     * @return the column id for this predicate
     */
    public int getColumnId() {
	// setColumn must have been called first, or this throws NullPointerException.
	return m_Column.getColumnId();
    }

    /**
     * gets the number of dependent tables of the base expression
     * @return the number of dependent tables
     */
    int getNumDepTables() {
	return m_BaseExpression.getNumDepTables();
    }

    /**
     * Get the predicate type
     * @return the predicate type
     */
    int getType() {
	return m_Type;
    }

    /**
     * Get the flag determining whether this predicate
     * has already been matched to a comparison expression.
     *
     * @return true, if it has been matched.
     */
    boolean getAlreadyUsedAsCompPredFlag() {
	return m_AlreadyUsedAsCompPredFlag;
    }

    /**
     * Indicate the predicate type
     * @param type the predicate type
     */
    void setType(int type) {
	m_Type = type;
    }

    /**
     * Mark this predicate as being used as the basis for
     * a comparison to a specified table's column.
     *
     * @param alreadyUsedAsCompPredFlag true, if this predicate
     *                                  has been used as the basis for
     *                                  a comparison predicate.
     */
    void setAlreadyUsedAsCompPredFlag(boolean alreadyUsedAsCompPredFlag) {
	m_AlreadyUsedAsCompPredFlag = alreadyUsedAsCompPredFlag;
    }

    /**
     * get the table dependency information for the predicate.
     * this is useful to figure out if you need to evaluate
     * the expression for each input row or if you can evaluate it
     * once for all the input rows. Gets the dependencies from
     * the base expression
     * @return an enumerator for the dependent tables
     */
    collxnIEnumerator getDepTablesEnum() {
	// setBaseExpression must have been called first, or this throws NullPointerException.
	return m_BaseExpression.getDepTablesEnum();
    }

    /**
     * Sets the lineup expression
     * @param column the lineup expression.  It is a column expression
     */
    void setColumn(expColumn column) {
	m_Column = column;
    }

    /**
     * Gets the base expression
     * @return the base expression
     */
    public expInterface getBaseExpression() {
	// Returns the expression wrapped by the optmzrExpression, not the wrapper itself.
	return m_BaseExpression.getBaseExpression();
    }

    /**
     * Gets the comparison operand
     * @return the comparison operand
     * @see optmzrConstants#PRED_TYPE_JOIN_TABLE_PRED
     * @see optmzrConstants#PRED_TYPE_RANGE_PRED
     * @see optmzrConstants#PRED_TYPE_COLUMN_ONLY_RANGE_PRED
     */
    public expInterface getComparisonExpression() {
	return m_ComparisonExpression;
    }

    /**
     * Sets the comparison expression
     * @param expression the comparison expression
     * @see optmzrConstants#PRED_TYPE_JOIN_TABLE_PRED
     * @see optmzrConstants#PRED_TYPE_RANGE_PRED
     * @see optmzrConstants#PRED_TYPE_COLUMN_ONLY_RANGE_PRED
     */
    void setComparisonExpression(expInterface expression) {
	m_ComparisonExpression = expression;
    }

    /**
     * expression comes in for a "compare to" column value.
     * That value can come from any column, expression, or variable
     * other than the base column.
     * @param ei expression representing the "compare to" value
     * @return true if it is a valid expression to compare to
     */
    boolean validateComparisonExp(expInterface ei) {

	// Recursive check over the whole expression. A column from the base column's table anywhere
	// inside makes it invalid, even when nested in operator or routine operands. For example, a.x
	// = a.y + 1 fails and a.x = b.y + 1 passes. Any other leaf is accepted.
	if (ei instanceof expColumn) {

	    expColumn lineup = (expColumn) ei;
	    refTable columnTable = lineup.getColumnRef().getTableRef();
	    refTable baseTable = m_Column.getColumnRef().getTableRef();

	    if (columnTable.equals(baseTable)) return false;

	}  else if (ei instanceof expOperator) {
	
	    int numOperands = ((expOperator)ei).getNumberOfOperands();

	    for(int j = 0; j < numOperands; j++) {

		if (!validateComparisonExp(((expOperator)ei).getOperand(j)))
		    return false;
	    }

	} else if (ei instanceof expRoutine) {
	    
	    int numOperands = ((expRoutine)ei).getNumberOfOperands();
	    for (int j = 0; j < numOperands; j++) {

		if (!validateComparisonExp(((expRoutine)ei).getOperand(j)))
		    return false;
	    }
	}

	return true;
    }

    /**
     * Set the base expression for this predicate
     * @param baseExpression base expression
     */
    void setBaseExpression(optmzrExpression baseExpression) {
	m_BaseExpression = baseExpression;
    }
}
