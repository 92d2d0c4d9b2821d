/*
 * Holds a SQL boolean in a one-byte buffer range: setBooleanValue writes 1 for true and 2 for
 * false, and getBooleanValue treats only 1 as true. The unknown state is a null buffer range
 * instead. parseBoolean reads from a char array at a given position and returns null when no
 * boolean word is there. On success it records the characters it read, so the caller can advance
 * past them.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseConstants;

/**
* Boolean data types can take values of true, false.
**/

public class dtBoolean extends dtBase implements parseConstants, dtConstants{

	private int m_CharsConsumed = 0;		// characters consumed by the parse
	private static String m_Unknown = "UNKNOWN";	// the unknown value

	public int getBaseType() {
		return 3;
	}

	/**
	* Obtain the number of characters consumed
	* during a parse
	* The method is not valid when there
	* is an error while parsing.
	**/
	public int getCharactersConsumedInParse() {
		return m_CharsConsumed;
	}


	public int getDisplaySize() {
		return 7;
	}

public dtBoolean() throws dbexcpException{
		setBufferRange(new bufferRange(new byte[1]));
	}


	public boolean getBooleanValue() {
		// A freshly allocated zero byte reads as false here, the same as the 2 that
		// setBooleanValue writes for false.
		return (getBufferRange().getByte(0) == (byte)1);
	}

	private static boolean isBooleanAlpha(char c) {
		return ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z');
	}

	/**
	 * Any state other than 1 or 3 keeps the zero byte, which getBooleanValue reads as false.
	 */
	public dtBoolean(int state) throws dbexcpException {
		// state 3 is unknown (NULL), state 1 is true, anything else false
		if(state == 3) {
			setBufferRange(bufferRange.getNullBufferRange());
		} else {
			setBufferRange(new bufferRange(new byte[1]));
			if (state == 1) {
				setBooleanValue(true);
			}
		}

	}

	public void setBooleanValue(boolean bool) {
		// Clearing the null flag makes a value written after setNull(true) visible through isNull.
		getBufferRange().putByte(0, bool ? (byte) 1 : (byte) 2);
		getBufferRange().setNull(false);
	}

	public static dtBoolean parseBoolean(char[] stringWithBoolean,
		int currentPositionInString)
		throws dbexcpException {

		StringBuffer searchedString = new StringBuffer();
		int charsConsumed = 0;		// chars consumed in the scan

		dtBoolean booly = null;
		// NULL matches case-insensitively only when the next character is not a letter or the text
		// ends, so "null)" consumes 4 while "NULLX" falls through to the word scan.
		if (
			// check for null
			stringWithBoolean.length - currentPositionInString >= 4&&
			new String(stringWithBoolean,currentPositionInString,4).toUpperCase().compareTo("NULL")==0&&
			(stringWithBoolean.length - currentPositionInString == 4 || !isBooleanAlpha(stringWithBoolean[currentPositionInString + 4]))) {
				booly = new dtBoolean();
				booly.setNull(true);
				booly.m_CharsConsumed = 4;
		} else {
			// seperate the boolean state from the string
			while (
				currentPositionInString < stringWithBoolean.length
				&& isBooleanAlpha(stringWithBoolean[currentPositionInString])) {
				searchedString.append(stringWithBoolean[currentPositionInString]);
				currentPositionInString++;
				charsConsumed++;
			}

			if (searchedString.length() > 0) {
				String trueAlpha = searchedString.toString().toUpperCase();
				// Any other word leaves booly null, so the method returns null rather than
				// throwing.
				if(trueAlpha.compareTo("TRUE") == 0 ||
					trueAlpha.compareTo("FALSE") == 0) {
					booly = new dtBoolean(trueAlpha);
					booly.setSQLType(16);
					booly.setPrecision(1);
					booly.m_CharsConsumed = charsConsumed;
				}
			}
		}

		return booly;
	}


	public Object getValue() throws dbexcpException {
		if(isNull()) {
			return null;
		}
		return new Boolean(getBooleanValue());
	}


 	public String toString() {
 		String bool = null;
 		if(isNull()) {
 			bool = "NULL";
 		}
 		else if(getBooleanValue()) {
 			bool = "TRUE";
 		} else {
 			bool = "FALSE";
 		}
 		return bool;
 	}


	public dtBoolean(String boolString) throws dbexcpException {
		boolean booly;
		// A null or "NULL" argument returns early through dtBase.setNull, which installs the null
		// buffer range because none is set yet.
		if(boolString == null || boolString.toUpperCase().compareTo("NULL") == 0 ) {
			setNull(true);
			return;
		} 
		
		if(boolString.toUpperCase().compareTo("TRUE") == 0) {
			booly = true;
		} else if(boolString.toUpperCase().compareTo("FALSE") == 0) {
			booly = false;
		} else {
			throw new dbexcpException(25005, boolString);
		}
		setBufferRange(new bufferRange(new byte[1]));
		setBooleanValue(booly);
	}


}
