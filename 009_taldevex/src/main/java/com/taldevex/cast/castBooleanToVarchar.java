/*
 * Casts boolean source data to text through castBooleanToString, with result type code 12.
 * getCastOperator returns a new instance bound to the source and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castBooleanToVarchar
///////////////////////////////////////////////////////////////////////////////

public
class castBooleanToVarchar extends castBooleanToString
	{

	public
	int
	getResultDataType()
		{
		return(12);
		}

	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castBooleanToVarchar();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
