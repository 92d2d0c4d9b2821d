package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.util.utilByteBuffer;


/**
* Binary data type holding a byte array
**/

public class dtBinary extends dtBase {


	private int m_CharsConsumed = 0;

  /**
	* Obtain the number of characters consumed
	* during a parse
	* The method is not valid when there is an error while parsing
  **/
	public int getCharactersConsumedInParse() {
		return m_CharsConsumed;
	}

	public int getBaseType() {
		return 5;
	}

	public int getDisplaySize() {
		return getPrecision();
	}


	public dtBinary() {}


  /**
	*
	* Constructor taking the whole byte array
  *
	* @param buffer the value
	* 
  **/
	public dtBinary(byte[] buffer) throws dbexcpException {
		// A null array gives a NULL value whose precision is the null range's length.
		bufferRange range = (buffer == null) ? bufferRange.getNullBufferRange() : new bufferRange(buffer);
		setBufferRange(range);
		setPrecision(range.getLength());
	}

	public dtBinary(byte[] buffer, int length) throws dbexcpException {
		setBufferRange(new bufferRange(buffer, 0, length));
		setPrecision(length);
	}

  /**
	* This method is used while parsing. If it encounters
  * an invalid binary string, it throws an exception
	*
	* @param scannerValue the value
  *
	* @param checkBinaryStringLimit current limit that needs to
	*					be checked with value of scannerValue
	**/
	public static dtBinary parseBinary(char[] scannerValue, int checkBinaryStringLimit)
	  throws dbexcpException{
		dtBinary binary = null;
		int charsConsumed = 0;

		// Needs X or x, a quote, and at least one more character. The 3 counts the X, the opening
		// quote and the closing quote in advance.
		if (
			checkBinaryStringLimit + 2 < scannerValue.length
			&& (scannerValue[checkBinaryStringLimit] == 'X'
			|| scannerValue[checkBinaryStringLimit] == 'x')
			&& scannerValue[checkBinaryStringLimit+1]=='\'') {

			checkBinaryStringLimit += 2;
			charsConsumed += 3;
			utilByteBuffer b = new utilByteBuffer();
			StringBuffer hexVal = new StringBuffer();
			try {
				// Reads two hex digits per byte and stops when either of the pair is a quote. For
				// X'0aFF' this gives bytes 0x0A and 0xFF, with 7 characters consumed.
				for (; 
						checkBinaryStringLimit + 1 < scannerValue.length &&
						scannerValue[checkBinaryStringLimit] != '\'' &&
						scannerValue[checkBinaryStringLimit + 1] != '\'';
						checkBinaryStringLimit += 2, charsConsumed += 2) {
					hexVal.append(scannerValue[checkBinaryStringLimit]);
					hexVal.append(scannerValue[checkBinaryStringLimit+1]);
					b.append(Integer.parseInt(hexVal.toString(), 16));
					hexVal.setLength(0);
				}
			}
			catch(NumberFormatException nfe){
				throw new dbexcpException(10014,hexVal.toString());
			}
			// The position must now be on the closing quote. An odd digit count, as in X'0A1',
			// stops on the '1' and fails here.
			if (checkBinaryStringLimit >= scannerValue.length || scannerValue[checkBinaryStringLimit] != 39) {
				throw new dbexcpException(10014,hexVal.toString());
			}

			binary = new dtBinary(b.getBytes());
			binary.setSQLType(121);
			binary.m_CharsConsumed = charsConsumed;
		}
		// Null when the text does not start with the X' prefix.
		return binary;
	}


	/**
	* Get a String representation of the byte array
	**/
	public String toString() {
		return convertToString(getBufferRange().getDataBlock(),
			getBufferRange().getOffset(),
			getBufferRange().getLength());
	}


	/**
	* Get a String representation of the byte array
	* @param block the data to be converted
	* @param offset the start of the block
	* @param length the number of bytes after offset to use.
	**/
	public static String convertToString(byte[] block, int offset, int length) {
		StringBuffer sb = new StringBuffer();
		sb.append('X');
		sb.append('\'');
		int octet = 0x000000FF;
		// append the hexadecimal representation of each byte in the block to the string
		for(int i = offset; i < offset+length; i++ ) {
			// pad the 8 higher bits of the int to 0, so that the JVM does not
			//	extend the negative byte to 4 byte negative int
			int currentByte = block[i]&octet;
			// Pads to two digits, so 0x0A prints as "0a". Digits are lower case.
			if(currentByte < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(currentByte));
		}

		sb.append('\'');

		return new String(sb.toString());
	}


}
