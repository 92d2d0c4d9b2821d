/*
 * Shared evaluation for boolean-to-text casts: the source's dtBoolean value is turned into text
 * with toString and wrapped in a dtString. Each subclass supplies the result type code and its own
 * factory.
 */
package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expInterface;

///////////////////////////////////////////////////////////////////////////////
//  castBooleanToString
///////////////////////////////////////////////////////////////////////////////

public
abstract class castBooleanToString extends castBase
	{

	public
	int
	getDisplaySize()
		{
		// Should be large enough for FALSE and TRUE
		return(7);
		}

	public
	void
	evaluateOperator()
		throws dbexcpException
		{
		expInterface source = getSourceExpression();
		dtBase result;

		// The source must be a dtBoolean, or the cast fails. There is no separate null branch; the
		// text is whatever toString gives.
		String valueAsString = ((dtBoolean)source.getData()).toString();
		result = new dtString(valueAsString);

		// The code comes from the subclass, either 1 or 12.
		result.setSQLType(getResultDataType());
		setData(result);
		}
	}
