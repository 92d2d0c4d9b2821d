/*
 * Shared date-time-to-text cast. The source value's toString text is cut to the target length, and
 * a statement warning is added when it does not fit. Subclasses supply the result type code and
 * the factory, and may override the display size.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtString;
import com.taldevex.session.sessionManager;

///////////////////////////////////////////////////////////////////////////////
//  castDateTimeToString
///////////////////////////////////////////////////////////////////////////////

public 
abstract class castDateTimeToString extends castBase
	{
	
	////////////////////////////////////////////////////////////////////////////////
	public 	
	int
	getDisplaySize()
		{
		// The size is taken from the source's dtDateTime value, so the source must hold one.
		dtDateTime source = (dtDateTime)getSourceExpression().getData();
		return(source.getDisplaySize());
		}

	////////////////////////////////////////////////////////////////////////////////
	public 
	void
	evaluateOperator()
		throws dbexcpException
		{
		String valueAsString = getSourceExpression().getData().toString();

		int size = getTargetLength();		
		
		// If the destination is too small, add a warning and truncate.
		if(size < valueAsString.length())
			{
			// A 19-character value cast to a target length of 10 keeps its first 10 characters.
			// Warning 1009 is then added to the current session's statement.
			valueAsString = valueAsString.substring(0, size);
	           sessionManager.getSessionManager().getCurrentSession().addSQLStatementWarning(new dbexcpException(1009));			
			}
	
		dtBase result = new dtString(valueAsString);
		
		result.setSQLType(getResultDataType());
		setData(result);
		}
	}
