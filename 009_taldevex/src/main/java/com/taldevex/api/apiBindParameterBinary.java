package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

import java.io.InputStream;

/**
 * Bind parameter of binary types.
 */
public class apiBindParameterBinary extends apiBindParameter {

    /**
     * Get parameter type.
     */
    public int getBindParameterType() {
        // Each bind parameter subclass returns its own type code.
        return 3;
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
     * @param data Bytes of the parameter.
     */
    public apiBindParameterBinary(int position, int datatype, byte data[]) {
        super(position, datatype, data);
	// data must not be null; the length is its byte count.
	setLength(data.length);
    }
    
    /**
     * Construct an apiBindParameter using inputstream.
     * @param position Position of this parameter.
     * @param datatype Sql datatype of this parameter.
     * @param in InputStream.
     * @param length Stream length.
     */
    public apiBindParameterBinary(int position, int datatype,
	InputStream in, int length) throws dbexcpException {
	super(position, datatype, null);
	// With a null stream, the data stays null and the length stays 0. Otherwise the stream is read
	// fully into a byte array.
	if (in != null) {
	    readInputStream(in, length, false, null);
	}
    }
}
