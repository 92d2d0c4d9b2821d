package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.dt.dtBase;
import com.taldevex.ref.refRoutine;

/**
 * Type checker of a routine call: parameter markers among the arguments are cast to the declared
 * parameter types (a marker for an OUT parameter needs no value), and a function's value gets its
 * declared return type.
 */
public class expRoutineTypeChecker extends expOperatorTypeChecker
{
	public void typeCheck(Object object) throws dbexcpException
	{
		expRoutine routine = (expRoutine)object;
		refRoutine ref = routine.getRefRoutine();

		// Not bound to a catalog routine (yet): nothing to check.
		if (ref == null)
			return;

		collxnIEnumerator parameters = ref.getParameterList();
		int position = 0;
		while (parameters.hasMoreElements() && position < routine.getNumberOfOperands())
		{
			defParameter parameter = (defParameter)parameters.nextElement();
			defDataType type = parameter.getParameterDataType();
			expInterface operand = routine.getOperand(position);
			// 236: OUT parameter; its marker is given no value, it receives the result.
			if (operand instanceof expMarker && parameter.getParameterMode() == 236)
			{
				operand.setData(dtBase.generateDataForSQLDataType(type.getType(),
					type.getLength(), type.getScale()));
				((expMarker)operand).setBindValueInitFlag(true);
			}
			else if (operand instanceof expMarker)
				routine.replaceOperand(position, getCastOperator(operand, 120, type.getType()));
			position++;
		}

		// 86: function; its value has the declared return type.
		if (ref.getRoutine().getRoutineType() == 86)
		{
			defDataType returnType = ref.getReturnDataType();
			routine.setData(dtBase.generateDataForSQLDataType(returnType.getType(),
				returnType.getLength(), returnType.getScale()));
		}
	}
}
