package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

/**
 * String value held in a bufferRange; its display size equals its precision.
 */
public class dtString extends dtBase
{

	/**
	* This method returns the base type for this class.
	*/
	public int getBaseType()
	{
		return 2;
	}

	/**
	* This method returns the display size of dtString object.
	*/
	public int getDisplaySize()
	{
		return getPrecision();
	}

	/**
	* Default constructor.
	*/
	public dtString()
	{
	}

	/**
	* This method converts this datatype
	* to comparable date type.
	*/
	public dtDateTime toDate() throws dbexcpException
	{
		// Surrounding blanks are trimmed before parsing, so blank-padded values still parse as
		// dates.
		return dtDateTime.parseDate(getBufferRange().convertToString().trim().toCharArray(), 0);
	}

	/**
	* This method converts this datatype
	* to comparable time type.
	*/
	public dtDateTime toTime() throws dbexcpException
	{
		return dtDateTime.parseTime(getBufferRange().convertToString().trim().toCharArray(), 0);
	}

	/**
	* This method converts this datatype
	* to comparable timestamp type.
	*/
	public dtDateTime toTimestamp() throws dbexcpException
	{
		return dtDateTime.parseTimestamp(getBufferRange().convertToString().trim().toCharArray(), 0);
	}


	/**
	* This method adjusts self to specified type
	* This method is useful in comparision operation to adjust
	* two operands to same precision.
	*/
	public boolean
	adjustDataAndPrecisionTo(dtString sDT) throws dbexcpException
	{
		int diff;
		// The difference is the target precision minus the current length. For example, target 10
		// and "abc" give 7, so the value is padded to 10.
		diff = sDT.getPrecision() - toString().length();
		setPrecision(sDT.getPrecision());

		// Only a target of SQL type 1 gets blank padding. Other longer targets change only the
		// precision.
		if ((sDT.getSQLType() == 1) && (diff > 0))
		{
			String s = getBufferRange().convertToString();
			s = bufferRange.padStringWithWhiteSpace(s, diff);
			// The null flag is read before the buffer is replaced and set again afterwards, so
			// padding keeps the value's null state.
			boolean isNull = false;
			if (isNull())
				isNull = true;

			setBufferRange(new bufferRange(s));
			setNull(isNull);
		}
		else if (diff < 0)
		{
			int iPrecision = getPrecision();

			StringBuffer sb = new StringBuffer(getBufferRange().convertToString());

			int i = sb.length();

			// Drop trailing blanks that exceed the target precision; anything
			// else beyond the precision means the value does not fit.
			int iRemove = 0;
			// iPrecision is already the target. With precision 3, "ab   " loses 2 blanks, but
			// "abcd " still has length 4 > 3 and returns false.
			while(i > iPrecision && sb.charAt(i - 1) == ' ')
				{
				iRemove++;
				i--;
				}

			if (i > iPrecision)
			{
				return false;
			}

			if (iRemove > 0)
			{
				// Only the length shrinks; each removed blank is one UTF-8 byte.
				getBufferRange().setLength(getBufferRange().getLength() - iRemove);
			}
		}
		return true;
	}

	/**
	* This method compares self with the obj.
	* Some string comparison rules are followed.
	*/
	public final int compareTo(Object uObj) throws dbexcpException
	{
		// Without a collator, compare the blank-padded strings.
		if (getBufferRange().getCollator() == null)
		{
			// The shorter string is passed for blank padding, so trailing blanks do not decide the
			// order.
			String str1 = toString();
			String str2 = ((dtString)uObj).toString();
			int diff = str1.length() - str2.length();
			if (diff < 0) {
				str1 = bufferRange.padStringWithWhiteSpace(str1, diff);
			}
			else if (diff > 0) {
				str2 = bufferRange.padStringWithWhiteSpace(str2, diff);
			}

			return str1.compareTo(str2);
		}
		else
			 return getBufferRange().compareTo(((dtString)uObj).getBufferRange());
	}

	/**
	* This method returns the string representation
	* of dtString datatype.
	*/
	public String toString()
	{
		// Returns null if the buffer cannot be converted.
		String str = null;
		try {
			str = getBufferRange().convertToString();
		}
		catch (dbexcpException e) {
			//if there is an exception, return null
			e.printStackTrace();
		}
		return str;
	}

	/**
	* This method constructs a dtString instance
	* from given java string.
	*/
	public dtString(String str) throws dbexcpException
	{
		// A null Java string gives a NULL value, not an empty one.
		if (str == null)
			setNull(true);
		else
			fromString(str);
	}

	/**
	* This method sets the contents of this string instance
	* from given java.lang.String.
	*/
	public void fromString(String str)
	{
		try {
			// Bytes are stored as UTF-8, but precision counts chars. For example, "é" gives 2
			// bytes and precision 1. Exceptions are printed, not rethrown.
			setBufferRange(new bufferRange(str.getBytes("UTF8"),
				0));
			setPrecision(str.length());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
