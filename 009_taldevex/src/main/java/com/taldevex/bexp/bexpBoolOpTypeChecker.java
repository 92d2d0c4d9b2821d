/*
 * Type-checks boolean operator expressions by attaching a fresh dtBoolean data holder and a fixed
 * data type code to each checked expression, which evaluation later fills in.
 */
package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtConstants;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expBase;

public class bexpBoolOpTypeChecker extends bexpPredicateTypeChecker
							implements dtConstants
{
	/**
	 * Gets the mandatory operand type.
	 */
	protected int getMandatoryType()
	{
		return 3;
	} 

	/**
	 * @see tcheckChecker#typeCheck
	 */
	public void typeCheck(Object object) throws dbexcpException
	{
		// Any object that is not an expBase fails this cast.
		expBase expP = (expBase)object;
		dtInterface dt = new dtBoolean();
		expP.setData(dt);
		expP.setDataType(16);
	}
}
