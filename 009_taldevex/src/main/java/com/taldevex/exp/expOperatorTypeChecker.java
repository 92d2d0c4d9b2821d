package com.taldevex.exp;

import com.taldevex.cast.castBase;
import com.taldevex.cast.castOperatorType;
import com.taldevex.cast.castResultType;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.tcheck.tcheckChecker;

/**
 * Defines a general base type checker
 * for operators.
 */

public abstract class expOperatorTypeChecker implements tcheckChecker
{
	/**
	 * Type checks an object.
	 * @param object The object to type check.
	 * @exception dbexcpException Thrown if an error occurs.
	 */
	public abstract void typeCheck(Object object)
		throws dbexcpException;
	
	/**
	 * Helper method that returns a cast operator given the 
	 * expression type to cast from and the target expression.
	 * @param expr The source expression to cast.
	 * @param castFromDataType The source expression data type.
	 * @param castToExpr The target cast expression.
	 * @return The generated cast operator.
	 * @exception dbexcpException Thrown if an error occurs.
	 */
	protected expInterface getCastOperator(expInterface expr, 
		int castFromDataType, expInterface castToExpr)
		throws dbexcpException
	{
		// The target type is the SQL type of castToExpr's current data, so that data must already
		// be set.
		return getCastOperator(expr, castFromDataType, castToExpr.getData().getSQLType());
	}
	
	/**
	 * Helper method that returns a cast operator given the 
	 * expression type to cast from and the result data type.
	 * @param expr The source expression to cast.
	 * @param castFromDataType The source expression data type.
	 * @param castToType The target data type to cast to.
	 * @return The generated cast operator.
	 * @exception dbexcpException Thrown if an error occurs.
	 */
	protected expInterface getCastOperator(expInterface expr, 
		int castFromDataType, int castToType)
		throws dbexcpException
	{
			// The cast operator gets its result type, its source expression and a fresh data
			// buffer of the target type before it is returned.
			castBase castOpr = castOperatorType.getCastOperator(castFromDataType, castToType);
			defDataType resultType = new defDataType();
			resultType.setType(castToType);
			castOpr.setResultDataType(resultType);
			castOpr.setSourceExpression(expr);
			castOpr.setData(dtBase.generateDataForSQLDataType(castToType));
			
			return castOpr;
	}
	
	protected int getResultDataType(expInterface leftExpr, expInterface rightExpr)
		throws dbexcpException
	{
		castResultType crt = new castResultType();
		// Both expressions must be expBase instances, otherwise this cast throws
		// ClassCastException.
		int resultType =  crt.getResultDataType((expBase) leftExpr, (expBase) rightExpr);
		return resultType;
	}		
}
