package com.taldevex.net;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 *
 * LengthedReader wraps a reader together with its length.
 *
 */

public class netLengthedReader extends FilterReader implements Serializable {

	/**
	 * Wraps a reader together with a length supplied by the caller. The length is never checked
	 * against the reader's contents.
	 */
	private Reader 		m_Reader;
	private int			m_Length;

	/**
	 * getLength - returns the length of internal stream
	 * @return   int - length of internal stream
	 */

	public int getLength() {
		return m_Length;
	}

	/**
	 * close - closes the filter and the internal reader object.
	 *
	 */

	public void close() throws IOException {
		// super.close closes the same wrapped reader, so it is closed twice. Closeable specifies
		// that a repeated close has no effect.
		if (m_Reader != null) {
			super.close();
			m_Reader.close();
		}
	}

	public Reader getReader() {
		return	m_Reader;
	}

	public netLengthedReader( Reader p_Reader, int p_iLength ) {
		super( p_Reader );
		m_Reader = p_Reader;
		m_Length = p_iLength;
	}

}
