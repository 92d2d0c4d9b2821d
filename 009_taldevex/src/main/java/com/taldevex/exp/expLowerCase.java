/*
 * Implements a one-argument SQL function that returns the argument's string form in lower case, or
 * a null string when the argument is null.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

public class expLowerCase extends expSQLFunction implements expISQLFunction
{
	public expLowerCase()
	{
	}

	public int getFunctionID()
	{
		return 222;
	}

	public dtInterface generateResult(collxnVector params) throws dbexcpException
	{
		dtInterface p = (dtInterface)params.elementAt(0);

		dtInterface result = null;
		if(p.isNull())
		{
			result = new dtString();
			result.setNull(true);
		}
		else
		{
			String str = p.convertToString();
			// String.toLowerCase() follows the JVM default locale, so 'ABC' becomes 'abc'.
			result = new dtString(str.toLowerCase());
		}
		return result;
	}
}
