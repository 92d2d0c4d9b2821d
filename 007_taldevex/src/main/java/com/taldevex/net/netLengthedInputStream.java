package com.taldevex.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 *
 * LengthedInputStream wraps an input stream together with its length.
 *
 */

public class netLengthedInputStream extends FilterInputStream implements Serializable {

	/**
	 * Wraps a stream together with a length supplied by the caller. The length is never checked
	 * against the stream's contents.
	 */
	private InputStream 	m_Stream;
	private int				m_Length;

	/**
	 * getLength - returns the length of internal stream
	 * @return   int - length of internal stream
 	 */

	public int getLength() {
		return m_Length;
	}

	/**
	 * close - closes the filter and the internal stream object.
	 *
	 */
	public void close() throws IOException {
		// super.close closes the same wrapped stream, so it is closed twice. Closeable specifies
		// that a repeated close has no effect.
		if (m_Stream != null) {
			super.close();
			m_Stream.close();
		}

	}

	public InputStream getInputStream() {
		return	m_Stream;
	}

	public netLengthedInputStream( InputStream p_Stream, int p_iLength ) {
		super( p_Stream );
		m_Stream = p_Stream;
		m_Length = p_iLength;
	}
}
