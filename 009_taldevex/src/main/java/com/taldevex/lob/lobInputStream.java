package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheStatic;
import com.taldevex.dbexcp.dbexcpException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream class that reads from Disk based LOBs.  This Stream
 * can be used for either Byte- or Char-Streams
 */

public class lobInputStream extends InputStream
{
	public static final int		EOF = -1;			// mimic InputStream.read()


	//-------------------------------------------------------- Instance Vars
	private lobField			m_LobField = null;	// LobField pointing to our LOB
	private int					m_LobLength = 0;
	/**
	 * Absolute byte position within the lob. m_CurPageLobOffset is the lob offset of the current
	 * page's first area byte.
	 */
	private int					m_CurPosition = 0;

	// Lob-specific fields
	private lobPage				m_CurPage = null;
	private int					m_CurPageLobOffset = 0;
	private bufferRange			m_CurPageData = null;

	// Misc
	private byte[]				m_OneByteBuf = new byte[1];
	private cacheIPageFactory	m_LobPageFactory = new lobPageFactory();


    /**
     * Always reports that no bytes are available without blocking.
     */
    public int available() throws IOException
    {
		// Returns 0 always, regardless of buffered data.
		return 0;
    }


	public int getLength()
	{
		return this.m_LobLength;
	}

    /**
     * Reads the next byte of data from the input stream. The value byte is
     * returned as an int in the range 0 to 255. If no byte is available
     * because the end of the stream has been reached, the value -1 is returned.
     */
    public int read() throws IOException
    {
		// Masking keeps byte 0xFF as 255, distinct from EOF.
		return (read(m_OneByteBuf, 0, 1) == EOF) ? EOF : (m_OneByteBuf[0] & 0xFF);
    }



    /**
     * Closes the stream and releases the current page.
     */
    public void close() throws IOException
    {
		try
		{
			releaseResources();
		}
		catch (dbexcpException e)
		{
			throw new IOException("DBException: " + e.toString());
		}
    }



	/**
	 * Stays on the current page when possible, steps to the next page at a boundary, and starts
	 * over from the first page when the position is 0.
	 */
	private void moveIntoPosition() throws dbexcpException
	{
		if (m_CurPage != null)
		{
			// If this position is within the current page, great
			if ((m_CurPosition >= m_CurPageLobOffset)
				&&
				(m_CurPosition < (m_CurPageLobOffset + m_CurPageData.getLength())))
			{
				return;
			}
			else if (m_CurPosition == (m_CurPageLobOffset + m_CurPageData.getLength()))
			{
				moveToPage(m_CurPage.getNextPageId(),
						m_CurPageLobOffset + m_CurPageData.getLength(),
						true);
				return;
			}
		}

		// If we get here, we don't have a current page OR the current position
		// isn't on the current page, so move
		if (m_CurPosition == 0)
		{
			moveToPage(m_LobField.getFirstPageId(), 0, true);
		}
		else {
			if (m_CurPage == null) {
			  // We don't have a starting page, so use the first one
			  this.moveToPage(this.m_LobField.getFirstPageId(), 0, true);
			}

			// We have a current position/page, so try to scoot forward
			while (m_CurPosition >=
			 (this.m_CurPageLobOffset + this.m_CurPageData.getLength()))
			{
			  // Move to the next page, at the known offset
			  this.moveToPage(this.m_CurPage.getNextPageId(),
				this.m_CurPageLobOffset + this.m_CurPageData.getLength(),
				true);
			}
		}
	}


	private void releaseCurrentPage()
	throws dbexcpException
	{
		if (m_CurPage != null)
		{
			m_CurPage.releasePage();
			m_CurPage = null;
			m_CurPageData = null;
			m_CurPageLobOffset = 0;
		}
	}

	private void releaseResources()
	throws dbexcpException
	{
		releaseCurrentPage();
	}


	private void moveToPageUsingIndex(int offset)
	throws dbexcpException
	{
		lobIndex indexUtil = new lobIndex(m_LobField.getIndexPageId());
		lobIndexEntry entry;

		entry = indexUtil.getEntry(offset);
		indexUtil.releaseResources();

		// No index entry covers the offset; the message reports the largest valid offset, length -
		// 1.
		if (entry == null)
		{
			throw new dbexcpException(82000,
					  new Object[] { new Integer(offset), new Integer(m_LobLength - 1) });
		}

		moveToPage(entry.getLobPageId(), entry.getOffsetOfLastByteInPage(), false);
	}



	private void moveToPage(int pageId, int startOffset, boolean startOffsetProvided)
	throws dbexcpException
	{
		// Only one page is held at a time; the old one is released before fetching.
		releaseCurrentPage();

		m_CurPage = (lobPage) cacheStatic.getPage(pageId, m_LobPageFactory);
		m_CurPageData = m_CurPage.getLobArea();

		if (startOffsetProvided)
		{
			m_CurPageLobOffset = startOffset;
		}
		else
		{
			// startOffset is the offset of the last byte in the page
			m_CurPageLobOffset = startOffset - (m_CurPageData.getLength() - 1);
		}

	}


	//-------------------------------------------------- InputStream Methods

	/**
	 * Moves the current position by <code>n</code> bytes, stopping at the
	 * end of the lob.  The actual number of bytes skipped is returned.
	 */
	public long skip(long skipByteNum)
	throws IOException
	{
		long		newPosition;
		int			bytesSkipped;

		// Clamped at the lob length. For example, length 100, position 90 and skip 50 move to 100
		// and return 10.
		newPosition = m_CurPosition + skipByteNum;
		if (newPosition > m_LobLength)
		{
			newPosition = m_LobLength;
		}
		bytesSkipped = ((int) newPosition) - m_CurPosition;
		m_CurPosition = (int) newPosition;

		return bytesSkipped;
	}


    /**
     * Reads up to <code>len</code> bytes of data from the input stream into
     * an array of bytes.  An attempt is made to read as many as
     * <code>len</code> bytes, but a smaller number may be read.
     * The number of bytes actually read is returned as an integer.  The number
     * of bytes read is, at most, equal to len.
     *
     * If the stream is at end of file, the stream is closed and the value
     * -1 is returned.
     *
     * @param buf byte array into which the data is read
     * @param off starting offset into <code>buf</code> at which to place the first
     * byte of data
     * @param len maximum number of bytes to read
     * @return the number of bytes actually read or EOF if the end of the stream
     * is reached.
     * @exception IOException if any I/O error occurs
     */
    public int read(byte[] buf, int off, int len) throws IOException
    {
		int			totalRead = 0;
		int			toRead = 0;

		// At EOF yet?
		if (m_CurPosition >= m_LobLength)
		{
			close();
			return EOF;
		}

		// Try to read up to len bytes
		toRead = len;
		while ((toRead > 0) && (m_CurPosition < m_LobLength))
		{
			// Grab the next page into memory if necessary
			try
			{
				moveIntoPosition();
			}
			catch (dbexcpException e)
			{
				throw new IOException("Unexpected DBException: " + e.toString());
			}

			// How much to read from this page?
			int		offsetOnPage = m_CurPosition - m_CurPageLobOffset;
			// Limited by the request, the area size and the lob's remaining bytes. Example: page
			// start 4000, area 4000, length 5000, position 4500 gives 1000 - 500 = 500.
			int		numToReadFromThisPage = Math.min(
						toRead,
						Math.min(
							m_CurPageData.getLength(),
							m_LobLength - m_CurPageLobOffset)
						- offsetOnPage);

			// Read whatever we want from this page
			System.arraycopy(
				m_CurPageData.getDataBlock(),
				m_CurPageData.getOffset() + offsetOnPage,
				buf,
				totalRead + off,
				numToReadFromThisPage);
			totalRead += numToReadFromThisPage;
			toRead -= numToReadFromThisPage;
			m_CurPosition += numToReadFromThisPage;
		}

		// A len of 0 returns 0 without touching any page.
		return totalRead;
    }


    /**
     * Creates a <code>LobInputStream</code>
     * by using the specified <code>LobField</code> as the LOB stream source.
     */
    public lobInputStream(lobField lobField) throws dbexcpException
    {
		m_LobField = lobField;
		// Fields are re-read from the range, so the stream reflects what is stored there.
		m_LobField.synchronizeDataBlock(0);
		m_LobLength = m_LobField.getLength();
    }



} // end of class LobInputStream
