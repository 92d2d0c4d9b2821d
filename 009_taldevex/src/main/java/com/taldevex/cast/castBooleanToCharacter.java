/*
 * Casts boolean source data to text through castBooleanToString, with result type code 1.
 * getCastOperator returns a new instance bound to the source and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castBooleanToCharacter
///////////////////////////////////////////////////////////////////////////////

public
class castBooleanToCharacter extends castBooleanToString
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
		castBase result = new castBooleanToCharacter();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
