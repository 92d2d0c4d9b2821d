/*
 * Integer remainder function: both arguments are turned into numbers, must have no fractional
 * scale and must fit in an int, and the result takes the sign of the dividend, as Java's
 * truncating division does.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;

public class expMod extends expSQLFunction implements expISQLFunction
{
	public expMod()
	{
		setData(new dtNumber());
		setDataType(2);
	}

	public int getFunctionID()
	{
		return 120;
	}

	public dtInterface generateResult(collxnVector params) throws dbexcpException
	{
		dtInterface str = (dtInterface)params.elementAt(0);
		dtInterface ptrn = (dtInterface)params.elementAt(1);

		dtInterface result = null;
		// If either argument is null, the result is a null number.
		if(str.isNull() || ptrn.isNull())
		{
			result = new dtNumber();
			result.setNull(true);
		}
		else
		{
			dtNumber leftop = null;
			dtNumber rightop = null;

			// Arguments that are not numbers are parsed from their string form before the checks.
			if (str instanceof dtNumber)
				leftop = (dtNumber)str;
			else
			{
				String h = str.convertToString();
				leftop = new dtNumber(h);
			}

			// A scale above zero means a fractional value, which is rejected with error 25203
			// carrying the offending number.
			if(leftop.getScale()>0){
			{
				Object[] temp = new Object[1];
				temp[0] = leftop.toString();
				throw new dbexcpException(25203, temp);
			}

			}

			if (ptrn instanceof dtNumber)
				rightop = (dtNumber)ptrn;
			else
			{
				String h = ptrn.convertToString();
				rightop = new dtNumber(h);
			}

			if(rightop.getScale() > 0)
			{
				Object[] temp = new Object[1];
				temp[0] = rightop.toString();
				throw new dbexcpException(25203, temp);
			}

			long lah = leftop.toLong();
			// Keeping both operands within int range makes the final int cast lossless, since the
			// remainder is smaller in magnitude than the divisor.
			if (lah > Integer.MAX_VALUE || lah < Integer.MIN_VALUE)
			{
				Object[] temp = new Object[1];
				temp[0] = new Long(lah);
				throw new dbexcpException(25203, temp);
			}

			long rah = rightop.toLong();
	 		if (rah > Integer.MAX_VALUE || rah < Integer.MIN_VALUE)
	 		{
	 			Object[] temp = new Object[1];
	 			temp[0] = new Long(rah);
				throw new dbexcpException(25203, temp);
			}
	 		// Remainder via truncating division: -7 and 3 give div -2, then mod = -7 - (-6) = -1.
	 		long div = lah / rah;
	 		long mod = lah - (div * rah);
			result = new dtNumber((int)mod);
		}
		return result;
	}
}
