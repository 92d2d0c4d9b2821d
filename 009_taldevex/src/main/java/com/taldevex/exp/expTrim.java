/*
 * Implements a SQL trim function that strips one repeated character from a string value. The first
 * parameter supplies the character to strip and the second supplies the value. m_Mode selects
 * leading, trailing or both-end trimming. A null in either parameter gives a null string result.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

public class expTrim extends expSQLFunction implements
	expISQLFunction
{
	/**
	 * Initial value 21 matches no case label, so unless setMode picks 112 or 195 the switch falls
	 * to the default and trims both ends.
	 */
	private int m_Mode = 21;

	public int getFunctionID()
	{
		return 198;
	}

	public void setMode(int mode)
	{
		m_Mode = mode;
	}

	public dtInterface generateResult(
		collxnVector params)
		throws dbexcpException
	{
		dtInterface rc = null;

		dtInterface dtTrimChars = (dtInterface) params.elementAt(0);
		dtInterface dtValue = (dtInterface) params.elementAt(1);

		if (dtTrimChars.isNull() || dtValue.isNull())
		{
			rc = new dtString();
			rc.setNull(true);
		}
		else
		{
			String trimChars = dtTrimChars.convertToString();
			String value = dtValue.convertToString();

			String trimmedValue = "";

			// An empty trim-character argument falls back to a space. Only the first character is
			// used, so "xy" strips 'x' but never 'y'.
			if (trimChars.length() == 0) { trimChars = " "; }

			char trimChar = trimChars.charAt(0);

			switch (m_Mode)
			{
				default:
					// trim both ends
					trimmedValue = trimTrailing(value, trimChar);
					trimmedValue = trimLeading(trimmedValue, trimChar);
					break;
				case 112:
					trimmedValue = trimLeading(value, trimChar);
					break;
				case 195:
					trimmedValue = trimTrailing(value, trimChar);
					break;
			}

			rc = new dtString(trimmedValue);
		}

		return rc;
	}

	public String trimLeading(
		String s,
		char trimChar)
	{
		int i = 0;
		int n = s.length();
		while (i < n) {
			if (s.charAt(i) != trimChar)
			{ break; }
			i++;
		}

		// The index stops at the first non-matching character or at n, so "xxab" with 'x' gives
		// "ab" and "xxx" gives "".
		return s.substring(i);
	}

	public String trimTrailing(
		String s,
		char trimChar)
	{
		int i = s.length()-1;
		while (i >= 0) {
			if (s.charAt(i) != trimChar)
			{ break; }
			i--;
		}

		// For "abxx" with 'x' the index ends at 1, giving "ab"; an all-'x' string ends at -1,
		// giving "".
		return s.substring(0, i+1);
	}
}
