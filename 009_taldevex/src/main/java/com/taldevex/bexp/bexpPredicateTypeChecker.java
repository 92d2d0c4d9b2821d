package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expUniformBinaryTypeChecker;

/**
 * Type checker of the predicates: both operands must be of compatible types (markers take the type
 * of the other operand); the result is BOOLEAN.
 */
public class bexpPredicateTypeChecker extends expUniformBinaryTypeChecker
{
	/**
	 * Any operand type, as long as both are compatible.
	 */
	protected int getMandatoryType()
	{
		return 0;
	}

	protected dtInterface generateResultData(dtInterface data1, dtInterface data2)
		throws dbexcpException
	{
		return new dtBoolean();
	}

	public void typeCheck(Object object) throws dbexcpException
	{
		super.typeCheck(object);
		((expBase)object).setDataType(16);
	}
}
