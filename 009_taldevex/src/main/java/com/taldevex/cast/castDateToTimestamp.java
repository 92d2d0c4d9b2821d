/*
 * Turns a date value into a timestamp with result type code 93. The date's text is parsed again by
 * dtDateTime.parseDate, and the result is retyped. getCastOperator builds a new instance for the
 * source and target type.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castDateToTimestamp
///////////////////////////////////////////////////////////////////////////////

public 
class castDateToTimestamp extends castBase 
	{
	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getDisplaySize()
		{
		return(29);	// YYYY-MM-DD HH24:MI:SS.SSSSSSSSS
		}

	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getResultDataType()
		{
		return(93);
		}

	////////////////////////////////////////////////////////////////////////////////
	public 
	void
	evaluateOperator()
		throws dbexcpException
		{
		expInterface source = getSourceExpression();
		
		// The date's own text is the parser's input, so the parser must accept that text format.
		String valueAsString = ((dtDateTime)source.getData()).toString();
		// Parsing starts at offset 0 of the whole text. The result is then typed 93 instead of
		// keeping the date's type.
		dtBase result = dtDateTime.parseDate(valueAsString.toCharArray(), 0);
		
		result.setSQLType(getResultDataType());
		setData(result);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	public
	expInterface
	getCastOperator(expInterface source, defDataType target)
		{
		castBase result = new castDateToTimestamp();
		result.setSourceExpression(source);
		result.setResultDataType(target);
		return(result);
		}
	}
