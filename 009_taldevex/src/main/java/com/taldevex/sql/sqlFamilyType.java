package com.taldevex.sql;

/**
 * Groups the SQL types into families of mutually convertible types: 1 character, 2 numeric,
 * 3 date/time, 4 boolean, 5 binary. Other types have no family (-1).
 */
public class sqlFamilyType
{
	/**
	 * Returns the family of an SQL type.
	 * @param sqlType The SQL type code.
	 * @return The family, -1 for none.
	 */
	public static int getFamily(int sqlType)
	{
		switch (sqlType)
		{
			case 1:
			case 12:
			case 40:
				return 1;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return 2;
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
				return 3;
			case 16:
				return 4;
			case 30:
			case 121:
				return 5;
			default:
				return -1;
		}
	}

	/**
	 * Returns the name of the family of an SQL type, for messages.
	 * @param sqlType The SQL type code.
	 * @return The family name.
	 */
	public static String getFamilyName(int sqlType)
	{
		switch (getFamily(sqlType))
		{
			case 1:
				return "CHARACTER";
			case 2:
				return "NUMERIC";
			case 3:
				return "DATETIME";
			case 4:
				return "BOOLEAN";
			case 5:
				return "BINARY";
			default:
				return "UNKNOWN";
		}
	}
}
