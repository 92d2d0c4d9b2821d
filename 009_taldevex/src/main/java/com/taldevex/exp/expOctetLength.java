/*
 * Length function for LOB and string arguments: a null argument, or a LOB with a null buffer
 * range, gives a null number; otherwise the length is returned as a number.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtLob;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;

public class expOctetLength extends expSQLFunction implements expISQLFunction
{
	public expOctetLength()
	{
	}

	public int getFunctionID()
	{
		return 130;
	}

	public dtInterface generateResult(collxnVector params) throws dbexcpException
	{
		dtInterface p1 = (dtInterface)params.elementAt(0);

		dtInterface result = null;
		if(p1.isNull())
		{
			result = new dtNumber();
			result.setNull(true);
		}
		else
		{
			int len = 0;
			if(p1 instanceof dtLob)
			{
				if(((dtLob)p1).getLobAccess().getBufferRange().isNull() == true)
				{
					result = new dtNumber();
					result.setNullBufferRange();
				}
				else
				{
					// The LOB length is read through the LOB access object with getLobLength.
					len = ((dtLob)p1).getLobAccess().getLobLength();
					result = new dtNumber((new Integer(len)).toString());
				}
			}
			else if(p1 instanceof dtString)
			{
				// For strings the chars of toString() are counted, so 'abc' gives 3.
				String str = p1.toString();
				len = str.length();
				result = new dtNumber((new Integer(len)).toString());
			}
			else
			{
				// Any other argument type is rejected with error 78006, naming the first argument.
				Object args[] = {"first"};
				throw new dbexcpException(78006, args);
			}
		}
		return result;
	}
}
