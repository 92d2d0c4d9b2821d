package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;
import java.io.Reader;

/**
 * Bind parameter of character string types.
 */
public class apiBindParameterString extends apiBindParameter {

    /**
     * Get parameter type.
     */
    public int getBindParameterType() {
        return 1;
    }

    /**
     * Release resource.
     */
    public void releaseResources() {
    }

    /**
     * Construct an apiBindParameter.
     * @param position Position of this parameter.
     * @param datatype Sql datatype of this parameter.
     * @param length Length of the parameter.
     * @param rd Reader of the parameter.
     */
    public apiBindParameterString(int position, int datatype,
        Reader rd, int length) throws dbexcpException {
	super(position, datatype, null);
	if (rd != null) {
	    // Reads the whole Reader into a String. The length becomes the number of characters read,
	    // and a null Reader leaves the data null.
	    readReader(rd, length);
	}
    }

    /**
     * Get string data.
     */
    public String getStringData() {
        // Returns null when the parameter was built from a null stream or reader.
        return (String) getData();
    }

    public String toString() {
	// Gives the position and the text, e.g. "2: abc".
	return Integer.toString(getPosition()) + ": " +
	    getStringData();
    }
    
    /**
     * Construct an apiBindParameter reading the string from an inputstream.
     * @param position Parameter position.
     * @param datatype Sql datatype of the parameter.
     * @param in InputStream.
     * @param length Stream length.
     * @param encoding Encoding if the stream is a character stream.
     * <code>null</code> means default encoding.
     */
    public apiBindParameterString(int position, int datatype,
	InputStream in, int length, String encoding) 
	throws dbexcpException {
	super(position, datatype, null);
	if (in != null) {
	    // Decodes the bytes into a String. The length is the byte count read, not the character
	    // count.
	    readInputStream(in, length, true, encoding);
	} 
    }
    
    /**
     * Construct an apiBindParameter holding the string.
     * @param position Parameter position.
     * @param datatype Sql datatype of the parameter.
     * @param data String data.
     */
    public apiBindParameterString(int position, int datatype,
	String data) {
	// This constructor does not set the length, so getLength returns 0.
	super(position, datatype, data);
    }
}
