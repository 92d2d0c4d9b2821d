package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dt.dtInterface;
import com.taldevex.ref.refTable;
import com.taldevex.spmgr.spmgrSpaceManager;
import com.taldevex.table.tableStatic;
import com.taldevex.util.utilFileInputStream;
import com.taldevex.util.utilInputStreamFromReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class to provide methods to access lob
 */

public class lobAccess
{
	/**
	 * Stays null under lazy parsing. Callers that use it (deleteLob, getInputStream) need a parsed
	 * or created field.
	 */
	private	lobField		m_LobField			= null;
	private	bufferRange		m_LobFieldBufferRange= null;

    /**
     * Getter for the length of the lob
     */
	public int getLobLength()
	{
		// Without a parsed field, the length is that of the raw range, not the stored lob length.
		if (m_LobField != null)
			return m_LobField.getLength();
		else
			return m_LobFieldBufferRange.getLength();
	}

	public	lobAccess()
	{
	}

	public void setNullBufferRange()
	{
		this.m_LobFieldBufferRange = bufferRange.getNullBufferRange();
	}

	private void initLobField (
		int		firstPageId,
		int		lastPageId,
		int		length,
		int		indexPageId)
		throws	dbexcpException
	{
		// Fresh 16-byte range. Step 2 zeroes the fields, the puts set them, and step 1 writes them
		// into the range; without the last step the range stays unwritten.
		this.m_LobFieldBufferRange = new bufferRange(new byte[lobField.sizeOf()]);
		this.m_LobFieldBufferRange.setIndirect(true);
		this.m_LobField = new lobField(this.m_LobFieldBufferRange);
		// 2 = initialize, 1 = write to the data block
		this.m_LobField.synchronizeDataBlock(2);
		this.m_LobField.putFirstPageId(firstPageId);
		this.m_LobField.putLastPageId(lastPageId);
		this.m_LobField.putLength(length);
		this.m_LobField.putIndexPageId(indexPageId);
		this.m_LobField.synchronizeDataBlock(1);
	}


	public bufferRange getBufferRange()
	{
		return m_LobFieldBufferRange;
	}

    /**
     * Constructor for the access class over the buffer range holding the lobField
     * @param	range buffer range of the lobField
     * @param	lazyParsing if true, the lobField is not parsed now
     */
	public	lobAccess(bufferRange range, boolean lazyParsing) throws dbexcpException
	{
		this.m_LobFieldBufferRange = range;

		// If this is not lazy parsing, just create the lobField object now.
		if (!lazyParsing)
		{
			this.m_LobField = new lobField(this.m_LobFieldBufferRange);
			// Mode 0 parses the four stored ints out of the range.
			this.m_LobField.synchronizeDataBlock(0);
		}
	}

	private int getDtLobLength(dtInterface dataType)
	{
		int len = dataType.getBufferRange().getLength();
		// An empty or indirect buffer carries no inline bytes, so the declared precision stands in
		// for the length.
		if ((len == 0) || dataType.getBufferRange().isIndirect())
		{
			len = dataType.getPrecision();
		}
		return len;
	}

	public lobField getLobField()
	{
		return m_LobField;
	}

    /**
     * Function to delete the lob
     */
	public void deleteLob(refTable table) throws dbexcpException
	{
		dpageDataPage	dPage;
		// The first page's next-page link is rewritten before the chain from first to last page is
		// freed.
		dPage = dpageDataPage.getdPage(m_LobField.getFirstPageId());
		spmgrSpaceManager.getSpaceManager().rewriteNextPageId(dPage);
		dPage.releasePage();
		// Delete the long chain
		table.getTableAccess().freeLobPageChain(m_LobField.getFirstPageId(), m_LobField.getLastPageId());
	}

	//
	// Function to return an input stream
	//
	public InputStream getInputStream() throws dbexcpException
	{
		return new lobInputStream(m_LobField);
	}

    /**
     * Function to read from the mem long data into the internal mem pointer
     */
	private void readLob(dtInterface dataType, dtInterface instance) throws dbexcpException
	{
		try
		{
			InputStream in = null;
			int totlen = 0, size;
			byte[] readlob = null;
			int dType = dataType.getSQLType();

			// SQL type 40 is character data, stored 4 bytes per char
			boolean isCharTypeData = (dType == 40);
			// Upper bound in bytes. For example, a precision of 100 allows 100 bytes, or 400 for
			// type 40. The 4L keeps the product from overflowing int.
			long size1 = isCharTypeData ? dataType.getPrecision() * 4L : dataType.getPrecision();
			// Instances whose base type is not 7 already hold their bytes, so the range is taken
			// as is. Type 7 is drained from a stream.
			if (instance.getBaseType() != 7)
			{
				// Use the instance's buffer range directly.
				this.m_LobFieldBufferRange = instance.getBufferRange();
				totlen = this.m_LobFieldBufferRange.getLength();
				readlob = m_LobFieldBufferRange.getDataBlock();
			}
			else
			{
				size = isCharTypeData ? (getDtLobLength(instance) * 4) : getDtLobLength(instance);
				readlob = new byte [ 1024 ];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				in = instance.getInputStream();
				try
				{
					// A zero size ends the loop at once and leaves an empty range. Otherwise
					// 1024-byte chunks are copied until read returns 0 or -1.
					while((len = ((size == 0) ? 0 : in.read(readlob, 0, readlob.length))) > 0)
					{
						baos.write(readlob, 0, len);
						totlen += len;
					}

					this.m_LobFieldBufferRange = new bufferRange(baos.toByteArray(), 0, totlen);
				}
				finally
				{
					// Only close file-based input streams; internal lob
					// streams stay open.
					if (in != null && in instanceof utilFileInputStream)
						in.close();
					if (baos != null)
						baos.close();
				}
			}

			// if the bytes read  is more than the declared size of the lob,
			// throw an exception
			if (totlen > size1)
			{
				throw new dbexcpException(
					                     isCharTypeData ? 25201 : 25230,
										 isCharTypeData ? ("" + totlen + " > " + size1) : ("" + " > " + size1));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Stream failures surface as dbexcpException 82001.
			throw new dbexcpException(82001, e.toString());
		}
	}


	public void createLob(
		refTable		table,
		dtInterface		fieldExpr,
		dtInterface		dataExpr)
		throws	dbexcpException
	{
		lobPage		lobPageCurrent;
		lobPage		lobPageNext;
		lobPage		lobPageFirst = null;
		lobPage		lobPageLast;
		int			spaceUsed;
		int			bytesRead;
		int			bytesReadSum = 0;
		bufferRange	lobArea;
		int			firstPageId = 0;
		int			lastPageId = 0;
		int			indexPageId = 0;
		InputStream	in = null;
		// check to see if fit in the page or not! If not allocate long chain
		// otherwise store the data in the page

		// A stream can be a binary stream or a char stream
		in = dataExpr.getInputStream();

		// Largest field size, in bytes, that still fits in one page of this table's page size.
		spaceUsed = tableStatic.findFieldSizeToFitPage(table.getTableDef().getTablePageSizeInK());

		boolean	canFitInPage = false;
		if (in instanceof utilInputStreamFromReader)
		{
			// Reader streams are sized at 3 bytes per char. For example, a precision of 1000 needs
			// 3000 bytes of page space to stay inline.
			canFitInPage = (spaceUsed >= dataExpr.getPrecision() * 3);
		}
		else
		{
			canFitInPage = (spaceUsed >= getDtLobLength(dataExpr));
		}
		// The inline-or-chain decision is recorded on the field expression before any data is
		// stored.
		fieldExpr.setDataFitInPage(canFitInPage);

		if (canFitInPage)
		{
			readLob(fieldExpr, dataExpr);
		}
		else
		{
			// store in the long chain
			lobPageFirst = table.getTableAccess().allocateLobPage();
			firstPageId = lobPageFirst.getPageId();
			lobPageLast = lobPageFirst;

			bytesReadSum = 0;

			try
			{
				while (true)
				{
					lobPageCurrent = lobPageLast;
					try
					{
						lobPageCurrent.prepareForModify();
						int	read = 0;
						bytesRead = 0;
						lobArea = lobPageCurrent.getLobArea();
						// read may return fewer bytes than asked, so reading repeats until the
						// area is full or the stream ends.
						while (bytesRead < lobArea.getLength())
						{
							read = in.read(
								lobArea.getDataBlock(),
								lobArea.getOffset() + bytesRead,
								lobArea.getLength() - bytesRead);
							if (read == -1)
							{
								break;
							}
							bytesRead += read;
						}
						bytesReadSum += bytesRead;
						// The check runs once per page, so up to a page of excess data is read
						// before the error.
						if (bytesReadSum > dataExpr.getPrecision())
						{
							throw new dbexcpException(25233,
							    new Object[] { new Integer(bytesReadSum), new Integer(dataExpr.getPrecision()) });
						}

						// The page where -1 appears is the last one. If data ends exactly on a
						// page boundary, -1 is seen only on the following page, which then holds
						// zero bytes.
						if (read == -1)
						{
							break;
						}

						// get a handle to next consequtive page in
						// dataSP
						lobPageNext = (lobPage) lobPageCurrent.allocatePage();
						// release the current page
						lobPageCurrent.releasePage();
					}
					catch (IOException e)
					{
						throw new dbexcpException(82001, e.toString());
					}

					// make this the current Page.
					lobPageLast = lobPageNext;

				}

				// we need a pointer back to the last page.
				lastPageId = lobPageCurrent.getPageId();
			}
			finally
			{
				try
				{
					if (in != null)
					{
						// Only close file-based input streams; internal lob
						// streams stay open.
						if (in != null && in instanceof utilFileInputStream)
						{
							in.close();
						}
					}
				}
				catch (IOException e)
				{
				}
				// Releases the page held when the loop exits, whether normally or through an
				// exception.
				lobPageLast.releasePage();
			}


			// see if the data requested is the data obtained
			if (dbgaProperties.getPropertiesStreamCheckEnabled())
			{
				// Expected size depends on the source: the lob stream's length, the reader's
				// length against precision, or precision alone.
				int lobDataSize = bytesReadSum;
				int dataSize = 0;
				if (in instanceof lobInputStream)
				{
					dataSize = ((lobInputStream) in).getLength();
				}
				else if(in instanceof utilInputStreamFromReader)
				{
					lobDataSize = dataExpr.getPrecision();
					dataSize = ((utilInputStreamFromReader) in).getLength();
				}
				else
				{
					dataSize = dataExpr.getPrecision();
				}

				if (lobDataSize != dataSize)
				{
					throw new dbexcpException(25234);
				}
			}

			// No index is built on this path, so the stored index page id is 0.
			initLobField(firstPageId, lastPageId, bytesReadSum, indexPageId);

		}

	}
}
