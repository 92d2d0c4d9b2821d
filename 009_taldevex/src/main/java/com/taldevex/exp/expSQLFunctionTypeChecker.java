package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

/**
 * expSQLFunctionTypeChecker includes all the routines used for type checking
 * SQL functions.
 *
 * @see expSQLFunction
 */
public class expSQLFunctionTypeChecker extends expOperatorTypeChecker implements dbexcpConstants {

    /**
     * commonTypeCheck generates the result data of the function from its
     * operands and sets the function's result SQL type on it.
     */
    public void commonTypeCheck(Object expressionObject) throws dbexcpException {
        expSQLFunctionOperator expression = null;

        expression = (expSQLFunctionOperator)expressionObject;

        // Prepare the data interfaces for all operands
        // and generate a data of the result type
        //
        int numberOfOperands = expression.getNumberOfOperands();
        // Operands are collected in index order because generateResultData reads its arguments by
        // position.
        collxnVector arguments = new collxnVector();
        for (int index = 0; index < numberOfOperands; index++) {
            arguments.addElement(expression.getOperand(index));
        }
        dtInterface resultData = expression.generateResultData(arguments);
        // The generated data takes the SQL type specified for the function.
        resultData.setSQLType(expression.getResultDataType());
        expression.setData(resultData);
    }

    /**
     * Only operand 0 is checked. A first operand that is not a dtNumber fails with 78002 before
     * the type exclusions in sameTypeCheck are applied.
     */
    protected void numericTypeCheck(Object expressionObject) throws dbexcpException {
        dtInterface operandData = null;
        operandData = ((expOperator)expressionObject).getOperand(0).getData();
        if (!(operandData instanceof dtNumber)) {
            // Function expects a numeric argument
            throw new dbexcpException(78002);
        }
        sameTypeCheck(expressionObject);
    }
    /**
     * sameTypeCheck rejects a first operand of one of the unsupported SQL
     * types, then performs the common type check.
     */
    protected void sameTypeCheck(Object expressionObject) throws dbexcpException {
        int firstOperandType;

        dtInterface firstOperand =
            ((expOperator)expressionObject).getOperand(0).getData();
        firstOperandType = firstOperand.getSQLType();

        // throw appropriate exception for an unsupported data type
        switch (firstOperandType) {
        // Each of these type codes raises 78002. Any other type falls through to the common check.
        case 17 :
        case 18 :
        case 30 :
        case 31 :
        case 40 :
	    case 41 :
            throw new dbexcpException(78002);
        }
        commonTypeCheck(expressionObject);
    }

    /*
     * typeCheck performs the common type check of the function.
     */
    public void typeCheck(Object expressionObject) throws dbexcpException {
        // No operand type restriction is applied here. Subclasses call numericTypeCheck or
        // sameTypeCheck when they need one.
        commonTypeCheck(expressionObject);
    }
}
