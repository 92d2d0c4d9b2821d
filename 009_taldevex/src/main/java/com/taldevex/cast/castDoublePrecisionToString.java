/*
 * Casts numeric source data to text through castNumericToString, with result type code 1.
 * getCastOperator returns a new instance bound to the given source and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castDoublePrecisionToString
///////////////////////////////////////////////////////////////////////////////

public
class castDoublePrecisionToString extends castNumericToString
	{

	public
	int
	getResultDataType()
		{
		return(1);
		}

	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castDoublePrecisionToString();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
