package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.sort.sortISortable;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Bind parameter structure.
 */
public abstract class apiBindParameter implements sortISortable, apiConstants {

    private int m_Position;
    private int m_DataType;
    private Object m_Data;
    private int m_Length;
    private boolean m_FileFlag = false;

    /**
     * Get the parameter type.
     */
    public abstract int getBindParameterType();

    public int getDataType() {
	return m_DataType;
    }

    public int getLength() {
	return m_Length;
    }

    public int getPosition() {
	return m_Position;
    }

    /**
     * Release resources.
     */
    public abstract void releaseResources();

    /**
     * Get file flag.
     * @return <code>true</code> if backing up the data to file.
     */
    public boolean getFileFlag() {
	return m_FileFlag;
    }

    public void setDataType(int datatype) {
	m_DataType = datatype;
    }

    public void setLength(int length) {
	m_Length = length;
    }

    public void setPosition(int position) {
	m_Position = position;
    }

    /**
     * Set file flag.
     * @param flag True if backing up data to file, otherwise false.
     */
    protected void setFileFlag(boolean flag) {
	m_FileFlag = flag;
    }

    /**
     * Read the streaming parameter from reader.
     * @param rd Reader.
     * @param streamlen Stream length.
     */
    protected void readReader(Reader rd, int streamlen)
	    throws dbexcpException {
	// Reads the whole reader into memory in 1024-char chunks; count is the total number of
	// characters read.
	char buf[] = new char[STREAM_BUFSIZE];
	int count = 0;
	CharArrayWriter wr = null;
	try {
	    wr = new CharArrayWriter(buf.length);
	    for (int len; (len = rd.read(buf, 0, buf.length)) != -1;) {
		wr.write(buf, 0, len);
		count += len;
	    }
	    // The declared length is checked only when the stream check property is on. Otherwise any
	    // amount of data is accepted and streamlen is ignored.
	    if (dbgaProperties.getPropertiesStreamCheckEnabled()) {
		if (count < streamlen) {
		    // Error 25232 is used for character streams. Its arguments give the actual count, the
		    // comparison and the declared length, e.g. 10 " < " 12.
		    throw new dbexcpException(
			    25232,
			    new Object[] { new Integer(count), " < ",
				    new Integer(streamlen) });
		} else if (count > streamlen) {
		    throw new dbexcpException(
			    25232,
			    new Object[] { new Integer(count), " > ",
				    new Integer(streamlen) });
		}
	    }
	    // The stored length is the number of characters actually read, not the declared streamlen.
	    setLength(count);
	    setData(wr.toString());
	} catch (IOException e) {
	    // An I/O failure is rethrown as error 82001, carrying only the exception text.
	    throw new dbexcpException(82001, e.toString());
	} finally {
	    if (wr != null) {
		wr.close();
	    }
	}
    }

    /**
     * Get bind parameter data.
     */
    public Object getData() {
	return m_Data;
    }

    /**
     * Construct an apiBindParameter.
     * @param position Position of the parameter.
     * @param dataType Sql datatype of the parameter.
     * @param data Parameter data.
     */
    public apiBindParameter(int position, int datatype, Object data) {
	m_Position = position;
	m_DataType = datatype;
	m_Data = data;
    }

    /**
     * Compare the values.
     * @param object Object to compare.
     * @return Positive integer if this object is greater than the
     * object in parameter, zero if this object is equal to the object,
     * negative integer if this object is smaller than the object in
     * parameter.
     */
    public int compareTo(Object object) throws dbexcpException {
	// Orders parameters by ascending position, e.g. position 2 against 5 gives -3. A
	// non-apiBindParameter argument throws ClassCastException.
	return (this.getPosition() -
	    ((apiBindParameter) object).getPosition());
    }

    private static final int STREAM_BUFSIZE = 1024;

    /**
     * Set the parameter data.
     * @param data Parameter data.
     */
    public void setData(Object data) {
	m_Data = data;
    }

    /**
     * Read the streaming parameter from inputstream.
     * @param in InputStream.
     * @param streamlen Stream length.
     * @param isString Whether the stream is a string type.
     * @param encoding Encoding in case of string stream.
     */
    protected void readInputStream(InputStream in, int streamlen,
        boolean isString, String encoding) throws dbexcpException {
	byte buf[] = new byte[STREAM_BUFSIZE];
	int count = 0;
	ByteArrayOutputStream wr = null;
	try {
	    wr = new ByteArrayOutputStream(buf.length);
	    // Reads the whole stream into memory; count is the number of bytes read.
	    for (int len; (len = in.read(buf, 0, buf.length)) != -1;) {
		wr.write(buf, 0, len);
		count += len;
	    }
	    if (dbgaProperties.getPropertiesStreamCheckEnabled()) {
		if (count > streamlen) {
		    // Error 25231 is used for byte streams, where readReader uses 25232.
		    throw new dbexcpException(
			    25231,
			new Object[] { new Integer(count), " > ",
			    new Integer(streamlen) });
		} else if (count < streamlen) {
		    throw new dbexcpException(
			    25231,
			new Object[] { new Integer(count), " < ",
			    new Integer(streamlen) });
		}
	    }
	    setLength(count);
	    // String streams are decoded; a null encoding uses the platform default charset. Other
	    // streams keep the raw bytes.
	    if (isString) {
		if (encoding != null) {
		    setData(new String(wr.toByteArray(), 0, count, encoding));
		} else {
		    setData(new String(wr.toByteArray(), 0, count));
		}
	    } else {
		setData(wr.toByteArray());
	    }
	} catch (IOException e) {
	    throw new dbexcpException(82001, e.toString());
	} finally {
	    if (wr != null) {
	        // A failure while closing is ignored, so it cannot replace the result or an earlier
	        // exception.
	        try {
		    wr.close();
	        } catch (IOException e) { }
	    }
	}
    }
}
