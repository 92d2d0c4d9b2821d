/*
 * Unary minus: the constructor gives the node a number result that copies the operand's precision,
 * scale and exactness, and evaluateOperator writes the negated operand data into it.
 */
package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.tcheck.tcheckChecker;

/**
 * The expNegate class handles negation (-) 
 * expressions.
 */

public class expNegate extends expUnaryOperator
{
	protected void evaluateOperator() throws dbexcpException
	{
		((dtNumber)getData()).negate((dtNumber)getOperand(0).getData());
	}	
	
	public expNegate(expInterface leftOperand)
	{
		dtBase optype;
		optype  = new dtNumber(); 		
		setData(optype);
		setDataType(9);
		addOperand(leftOperand);
		
		dtBase operandData = (dtNumber) leftOperand.getData(); 
		
		// Precision, scale and exactness are copied only when the operand already carries data.
		if (operandData != null) 
		{
			optype.setPrecision(operandData.getPrecision());
			optype.setScale(operandData.getScale());
			optype.setExact(operandData.isExact());
		}
		
	}	
	
	public tcheckChecker getTypeChecker()
	{
		return new expNegateTypeChecker();
	}
}
