package com.taldevex.util;

/**
 * Pattern matching of LIKE.
 */
public class utilPatternMatching
{
	/**
	 * Matches a value against a LIKE pattern.
	 * @param value The value.
	 * @param pattern The pattern.
	 * @param anyMany The wildcard for any sequence of characters ('%').
	 * @param anyOne The wildcard for exactly one character ('_').
	 * @param escape The character that makes the next pattern character literal.
	 * @return true when the whole value matches the pattern.
	 */
	public static boolean patternMatch(String value, String pattern,
		char anyMany, char anyOne, char escape)
	{
		// Decode the pattern: each position is a literal character, ONE or MANY.
		int length = pattern.length();
		char[] chars = new char[length];
		int[] kinds = new int[length];
		int count = 0;
		for (int i = 0; i < length; i++)
		{
			char c = pattern.charAt(i);
			if (c == escape && i + 1 < length)
			{
				chars[count] = pattern.charAt(++i);
				kinds[count++] = LITERAL;
			}
			else
			{
				chars[count] = c;
				kinds[count++] = (c == anyMany) ? MANY : (c == anyOne) ? ONE : LITERAL;
			}
		}

		// Greedy match that returns to the last MANY on a mismatch.
		int v = 0, p = 0;
		int starP = -1, starV = 0;
		int valueLength = value.length();
		while (v < valueLength)
		{
			if (p < count && (kinds[p] == ONE ||
				(kinds[p] == LITERAL && chars[p] == value.charAt(v))))
			{
				v++;
				p++;
			}
			else if (p < count && kinds[p] == MANY)
			{
				starP = p++;
				starV = v;
			}
			else if (starP >= 0)
			{
				p = starP + 1;
				v = ++starV;
			}
			else
				return false;
		}
		while (p < count && kinds[p] == MANY)
			p++;
		return p == count;
	}

	private static final int LITERAL = 0;
	private static final int ONE = 1;
	private static final int MANY = 2;
}
