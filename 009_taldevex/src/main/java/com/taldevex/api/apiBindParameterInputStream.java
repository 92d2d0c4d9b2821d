package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.file.fileTempFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bind parameter data holding an input stream.
 */
public class apiBindParameterInputStream extends apiBindParameter
    implements dbexcpConstants {

    /**
     * Get parameter data type.
     */
    public int getBindParameterType() {
        return 2;
    }

    /**
     * Release resource.
     */
    public void releaseResources() {
	// The data is a File only when the flag is set. In memory mode it is the caller's stream,
	// which is left unclosed here.
	if (getFileFlag()) {
	    File f = (File) getData();
	    if (f != null) {
	        f.delete();
	    }
	}
	setData(null);
    }

    /**
     * Constructor.
     * @param position Parameter position.
     * @param datatype Sql datatype.
     * @param inputStream InputStream.
     * @param length Stream data length.
     * @param mode Memory or disk mode.
     */
    public apiBindParameterInputStream(int position, int datatype,
	InputStream inputStream, int length, int mode)
	throws dbexcpException {
	super(position, datatype, null);
	if (inputStream != null) {
	    try {
	        // Mode 4 copies the stream to a temporary file now. Any other mode keeps a reference
	        // to the unread stream, so its length is never checked.
	        if (mode == 4) {
		    if (getFileFlag()) {
		        File f = (File) getData();
		        if (f != null) {
		    	    f.delete();
		        }
		    }
		    setData(createFileFromStream(inputStream, length));
		    // The flag is set only after the file exists, so releaseResources deletes exactly the
		    // files this object created.
		    setFileFlag(true);
		} else { // memory mode
		    setData(inputStream);
		}
	    } catch (IOException e) {
		throw new dbexcpException(82001, e.toString());
	    }
	    // In both modes the stored length is the declared length, not a measured one.
	    setLength(length);
	}
    }

    /**
     * Get input stream object.
     */
    public Object getInputStreamData() {
	return getData();
    }

    private File createFileFromStream(InputStream in, int streamlen)
	    throws IOException, dbexcpException {
	// The temporary file is deleted here when the copy or the length check fails. On success its lifetime
	// ends with releaseResources.
	File tfile = fileTempFile.constructFile("api");
	OutputStream out = new BufferedOutputStream(
	    new FileOutputStream(tfile));
	byte buf[] = new byte[STREAM_BUFSIZE];
	int count = 0;
	try {
	    for (int len; (len = in.read(buf, 0, buf.length)) != -1;) {
	        out.write(buf, 0, len);
	        count += len;
	    }
	    out.close();
	} catch (IOException e) {
	    try {
	        out.close();
	    } catch (IOException ce) {
	    }
	    tfile.delete();
	    throw e;
	}
	// The check runs after close so that all bytes are on disk. count is a byte count.
	if (dbgaProperties.getPropertiesStreamCheckEnabled()) {
	    if (count > streamlen) {
		tfile.delete();
		throw new dbexcpException(
        	        25231,
		    new Object[] { new Integer(count), " > ",
	    	        new Integer(streamlen) });
	    } else if (count < streamlen) {
		tfile.delete();
		throw new dbexcpException(
	            25231,
		    new Object[] { new Integer(count), " < ",
		        new Integer(streamlen) });
	    }
	}
	return tfile;
    }

    private static final int STREAM_BUFSIZE = 1024;
}
