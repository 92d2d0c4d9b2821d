/*
 * Implements a SQL upper-case function on its single parameter. A null input yields a null string,
 * and any other value is converted to text first.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

public class expUpperCase extends expSQLFunction
	implements expISQLFunction
{
	public int getFunctionID()
	{
		return 221; 
	}

	public dtInterface generateResult(
		collxnVector params)
		throws dbexcpException
	{
		dtInterface rc = null;

		dtInterface param = (dtInterface) params.elementAt(0);

		if (param.isNull()) 
		{
			rc = new dtString();
			rc.setNull(true);
		}
		else 
		{
			String value = param.convertToString();
			
			// toUpperCase without a Locale argument uses the JVM default locale, so results can
			// depend on platform settings.
			rc = new dtString(value.toUpperCase());
		}

		return rc;
	}
}
