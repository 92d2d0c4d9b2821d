/*
 * Casts a date value to text with result type code 1. Truncation comes from castDateTimeToString,
 * and getCastOperator builds a new instance for the source and target type.
 */
package com.taldevex.cast;

import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castDateToString
///////////////////////////////////////////////////////////////////////////////

public 
class castDateToString extends castDateTimeToString
	{
	
	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getDisplaySize()
		{
		// A fixed width replaces the parent's size, which comes from the source value.
		return(10);	// YYYY-MM-DD
		}

	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getResultDataType()
		{
		return(1);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castDateToString();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
