/*
 * Implements three-valued NOT on operand 0: NULL stays NULL, FALSE becomes TRUE and TRUE becomes
 * FALSE, and negating a NOT returns its operand rather than nesting another NOT.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;

public class bexpNot extends bexpUnaryBoolOp 
{
	protected void evaluateOperator() throws dbexcpException
	{
		dtBoolean dtB = (dtBoolean)getData();
		// Operand 0 must already hold a dtBoolean.
		dtBoolean dtO = (dtBoolean)getOperand(0).getData();

        if (dtO.isNull())
		{
			dtB.setNull(true);
		}
		else if (!dtO.getBooleanValue())
		{
			dtB.setBooleanValue(true);
		}
		else
		{
			dtB.setBooleanValue(false);
		}
	}

	/**
	 * @see bexpInterface#not
	 */
	public bexpInterface not() throws dbexcpException
	{
		// Return the single operand within the NOT expression
		return (bexpInterface)getOperand(0);
	}

	public String toString()
	{
		return "NOT" + super.toString();
	}
}
