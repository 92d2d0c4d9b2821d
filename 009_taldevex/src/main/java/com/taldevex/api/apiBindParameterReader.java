/*
 * Holds a character-stream bind parameter either as the caller's Reader (memory mode) or, when
 * mode is 4, as a temporary UTF-8 file copied from it. The constructor picks the mode and stores
 * the length. releaseResources deletes the file only when the file flag is set, so the disk copy
 * lives until that call.
 */
package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileTempFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Bind parameter data holding a reader streaming character data.
 */
public class apiBindParameterReader extends apiBindParameter
    implements dbexcpConstants {

    /**
     * Get bind parameter type.
     */
    public int getBindParameterType() {
	return 5;
    }

    /**
     * Release any resources.
     */
    public void releaseResources() {
	if (getFileFlag()) {
	    File f = (File) getData();
	    if (f != null) {
	        f.delete();
	    }
	}
	setData(null);
    }

    /**
     * Construct an apiBindParameter.
     * @param position Parameter position.
     * @param datatype Sql datatype of the parameter.
     * @param rd Reader.
     * @param length Stream data length.
     * @param mode Memory or disk mode.
     */
    public apiBindParameterReader(int position, int datatype,
	Reader rd, int length, int mode) throws dbexcpException {
	super(position, datatype, null);
	if (rd != null) {
	    try {
	        // Mode 4 reads the whole Reader during construction, so the caller's Reader is used up
	        // here; any other mode keeps the Reader unread.
	        if (mode == 4) {
		    if (getFileFlag()) {
		        File f = (File) getData();
		        if (f != null) {
		    	    f.delete();
		        }
		    }
		    setData(createFileFromReader(rd, length));
		    setFileFlag(true);
		} else { // memory mode
		    setData(rd);
		}
	    } catch (IOException e) {
		throw new dbexcpException(82001, e.toString());
	    }
	    // The stored length is the caller's value, not a count of what was read, so in memory mode
	    // it is never checked against the data.
	    setLength(length);
	}
    }

    /**
     * Get reader data.
     */
    public Object getReaderData() {
    	return getData();
    }

    /**
     * The count is in characters, not encoded bytes: reads of 1024 and 476 give 1500, and with
     * checking enabled a streamlen of 1600 deletes the file and throws 25232 with " < ".
     */
    private File createFileFromReader(Reader rd, int streamlen)
	    throws IOException, dbexcpException {
	File tfile = fileTempFile.constructFile("api");
	FileOutputStream fos = new FileOutputStream(tfile);
	Writer wr = new BufferedWriter(new
	    OutputStreamWriter(fos, "UTF8"));
	char buf[] = new char[STREAM_BUFSIZE];
	int count = 0;
	try {
	    for (int len; (len = rd.read(buf, 0, buf.length)) != -1;) {
		wr.write(buf, 0, len);
		count += len;
	    }
	} catch (IOException e) {
	    try {
		wr.close();
	    } catch (IOException ce) {
	    }
	    try {
		fos.close();
	    } catch (IOException ce) {
	    }
	    tfile.delete();
	    throw e;
	}
	// Closing the writer flushes the buffered characters to the file before the length check and
	// before the file is returned.
	wr.close();
	fos.close();
	if (dbgaProperties.getPropertiesStreamCheckEnabled()) {
	    if (count > streamlen) {
		tfile.delete();
		throw new dbexcpException(
		    25232,
		    new Object[] { new Integer(count), " > ",
	    	        new Integer(streamlen) });
	    } else if (count < streamlen) {
		tfile.delete();
		throw new dbexcpException(
	            25232,
		    new Object[] { new Integer(count), " < ",
		        new Integer(streamlen) });
	    }
	}
	return tfile;
    }

    private static final int STREAM_BUFSIZE = 1024;
}
