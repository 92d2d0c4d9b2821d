package com.taldevex.util;

import com.taldevex.def.defDataType;
import com.taldevex.select.selectItemDescriptor;

/**
 * Result metadata helpers for parameters and return values of routines.
 */
public class utilSQL
{
	/**
	 * Returns the number of characters needed to display a value of the type.
	 * @param dataType The declared type.
	 * @param value The value, unused when null.
	 */
	public static int columnDisplaySize(defDataType dataType, Object value)
	{
		if (value != null)
			return value.toString().length();

		switch (dataType.getType())
		{
			case 2:
			case 3:
				// digits, sign and decimal point
				return dataType.getLength() + 2;
			case 4:
				return 11;
			case 5:
				return 6;
			case 9:
				return 20;
			case 6:
			case 8:
				return 22;
			case 7:
				return 13;
			case 16:
				return 5;
			case 91:
				return "yyyy-mm-dd".length();
			case 92:
				return "hh:mm:ss".length();
			case 93:
				return "yyyy-mm-dd hh:mm:ss.fffffffff".length();
			default:
				return dataType.getLength();
		}
	}

	/**
	 * Returns the SQL name of a type.
	 */
	public static String columnTypeName(int sqlType)
	{
		return selectItemDescriptor.columnTypeName(sqlType);
	}
}
