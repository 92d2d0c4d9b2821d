/*
 * Wraps a large object whose content comes either from an object supplied at construction
 * (InputStream, File or Reader) or from the inherited buffer range. getInputStream chooses the
 * source, and getBytes, convertToString, getValue and toString all read through it. Only streams
 * this class opens from a File are closed after reading; a caller's InputStream is returned and
 * consumed as it is.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lob.lobAccess;
import com.taldevex.util.utilFileInputStream;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class dtLob extends dtBase implements dbexcpConstants {
	private Object m_Object;

	public int getBaseType			() 			{ return 7;				   }
	public int getDisplaySize		()			{ return 0;				   }

	/**
	 * m_Object stays null, so getInputStream skips the object branches and reads from the buffer
	 * range.
	 */
	public dtLob() {
	}
	
	public byte[] getBytes() throws dbexcpException
	{
		if (isNull() == true)
            return null;
            
		InputStream is = getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads in 2048-byte chunks; running out of memory maps to error 82003 and an I/O failure
		// to 82001.
		byte b[] = new byte[2048];
		int l, lob_len = 0;

		try
		{
			while ((l = is.read(b)) != -1)
			{
				baos.write(b, 0, l);
				lob_len += l;

			}
		}

		catch (OutOfMemoryError err)
		{
			throw new dbexcpException(82003);
		}
		catch (IOException e)
		{
			throw new dbexcpException(82001, e.toString());
		}
		finally
		{
			// The stream is closed only when it was opened here from a File; a caller-supplied
			// InputStream is left open.
			closeIfFile(is);
		}
		return baos.toByteArray();
	}
	
	public void setPrecision		(int precision) {
		super.setPrecision( precision );
	}

	private bufferRange getNullBufferRange() {
		return bufferRange.getNullBufferRange();
	}

	private void closeIfFile(InputStream is) {
		if (m_Object instanceof File && is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}


	/**
	 * A null value yields a fresh lobAccess marked null instead of one built from the buffer.
	 */
	public lobAccess getLobAccess() throws dbexcpException {
		if (!isNull()) {
			return new lobAccess(getBufferRange(), isDataFitInPage());
		} else {
			lobAccess la = new lobAccess();
			la.setNullBufferRange();
			return la;
		}
	}

	public InputStream getExistingInputStream() throws dbexcpException {
		return((InputStream)m_Object);
	}

	/**
	 * Checks run in order: the supplied object's type first, then data that does not fit in the
	 * page (read through lobAccess), and otherwise the inherited buffer stream.
	 */
	public InputStream getInputStream() throws dbexcpException {
		InputStream inputStream = null;
		if (m_Object instanceof InputStream) {
				inputStream = (InputStream)m_Object;

		} else if (m_Object instanceof File) {
				try {
					inputStream = new utilFileInputStream((File)m_Object);
					// set the precision of the dt to the length of the file
					setPrecision((int)((File)m_Object).length());
				} catch (FileNotFoundException e) {
					throw new dbexcpException(82001, e.toString());
				}
		} else if (m_Object instanceof Reader) {
				try {
					// Reader characters are encoded as UTF8 bytes, the same encoding
					// convertToString decodes with.
					inputStream = new utilInputStreamFromReader(
						(Reader)m_Object,
						"UTF8");
				} catch (UnsupportedEncodingException e) {
					throw new dbexcpException(75001,
						new Object[] { "UTF8" });
				}
		} else if ( isDataFitInPage()==false) {
				inputStream = new lobAccess( getBufferRange(), false)
					.getInputStream();
		} else {
				inputStream = super.getInputStream();
		}
		return inputStream;
	}


	public Object getValue() throws dbexcpException {
		if( isNull()==true ) return null;
		return getInputStream();
	}

	/**
	 * The given precision holds unless getInputStream later replaces it with a File's length.
	 */
	public dtLob(Object object, int precision) throws dbexcpException
	{
		m_Object = object;
		// a lob is given its precision here rather than through
		// the buffer range
		setPrecision(precision);

		// An empty buffer range is set because the content lives in m_Object.
		setBufferRange( new bufferRange() );
	}

	public String convertToString() throws dbexcpException
	{
		CharArrayWriter caw = new CharArrayWriter(1024);
		BufferedReader reader = null;
		InputStream is = getInputStream();
		try {
			// Decodes every source as UTF8, whatever produced the bytes.
			reader =
				new BufferedReader(new InputStreamReader(is,
					"UTF8"));
		} catch (UnsupportedEncodingException e) {
			closeIfFile(is);
			throw new dbexcpException(75001,
				new Object[] { "UTF8" });
		}
		char cbuf[] = new char[1024];
		int l;
		int lob_len = 0;
	
		try
		{
			while ((l = reader.read(cbuf, 0, cbuf.length)) != -1)
			{
				caw.write(cbuf, 0, l);
				lob_len += l;
			}
        }

        catch (OutOfMemoryError err)
        {
            throw new dbexcpException(82003);
        }
        catch (IOException e)
        {
            throw new dbexcpException(82001, e.toString());
        }
        finally
        {
            closeIfFile(is);
        }
	
		return caw.toString();
	}
	
	/**
	 * Any read or decode failure returns null rather than throwing.
	 */
	public String toString() {
		try {
			return( convertToString() );
		} catch( dbexcpException dbE ) {
			return null;
		}
	}
	

}
