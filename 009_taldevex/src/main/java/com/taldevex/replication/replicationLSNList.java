/*
 * Buffers LSNs in memory, spills them to a temporary file in fixed-size chunks, and hands them
 * back newest first. add puts each LSN at the front of the vector, and once it holds m_CacheSize
 * entries swapOut writes the whole vector as one chunk. stopAddStartEnumerate ends adding, and
 * nextLSN drains the vector, then swapIn reloads chunks from the last written back to the first.
 */
package com.taldevex.replication;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class replicationLSNList
{
	private int	m_CacheSize = 512;
	private collxnVector m_LSNVec = null;
	private File m_TmpFile = null;
	private boolean m_IsStoreStopped = false;
	private collxnIEnumerator m_Enum = null;
	private RandomAccessFile m_RandFile = null;
	/**
	 * Start of the latest chunk not yet read back; it goes negative after chunk 0 is read.
	 */
	private long m_SeekPos = -1L;
	/**
	 * Set by the first swapOut: each LSN is two ints, so a cache of 5 gives 40 bytes.
	 */
	private long m_ChunkLength = -1L;

	public void close() throws dbexcpException
	{
		try
		{
			if (m_RandFile != null)
			{
				m_RandFile.close();
				m_RandFile = null;
				m_TmpFile.delete();
				m_TmpFile = null;
				
			}
		}catch (IOException e)
		{
			throw new dbexcpException(75000, e.toString());
		}
	}

	/**
	 * Must be called before nextLSN, which needs the enumerator set here; later adds are ignored.
	 */
	public void stopAddStartEnumerate() throws dbexcpException
	{
		m_IsStoreStopped = true;
		m_Enum = m_LSNVec.elements();
	}

	// reads back the most recently swapped-out chunk and steps back one chunk
	private void swapIn() throws dbexcpException
	{
		try
		{
			if (m_RandFile != null && m_SeekPos >= 0L)
			{
				m_RandFile.seek(m_SeekPos);
				m_LSNVec.removeAllElements();
				for (int i = 0; i < m_CacheSize; i++)
				{
					int fileNumber = m_RandFile.readInt();
					int bytesOffset = m_RandFile.readInt();
					walLSN lsn = new walLSN(fileNumber, bytesOffset);
					m_LSNVec.addElement(lsn);
				}
				// Stepping back past chunk 0 makes m_SeekPos negative, so the next call does
				// nothing and nextLSN returns null.
				m_SeekPos -= m_ChunkLength;
				m_Enum = m_LSNVec.elements();
			}
		}catch (IOException e)
		{
			throw new dbexcpException(75000, e.toString());
		}
	}

	// writes the full cache to the temp file as one chunk
	private void swapOut() throws dbexcpException
	{
		try
		{
			if (m_RandFile == null)
			{
				m_RandFile = new RandomAccessFile(m_TmpFile, "rw");
				m_SeekPos = 0;
			}
			for (int i = 0; i < m_CacheSize; i++)
			{
				walLSN lsn = (walLSN) m_LSNVec.elementAt(i);
				m_RandFile.writeInt(lsn.getFileNumber());
				m_RandFile.writeInt(lsn.getBytesOffset());
			}
			m_LSNVec.removeAllElements();
			// The first chunk fixes the chunk length and leaves m_SeekPos at 0; later chunks are
			// appended, so m_SeekPos moves to the one just written.
			if (m_ChunkLength == -1L)
			{
				m_ChunkLength = m_RandFile.getFilePointer() - m_SeekPos;
			}
			else
			{
				m_SeekPos += m_ChunkLength;
			}
		}catch (IOException e)
		{
			throw new dbexcpException(75000, e.toString());
		}
	}

	public walLSN nextLSN() throws dbexcpException
	{
		if (m_Enum.hasMoreElements())
			return (walLSN) m_Enum.nextElement();
		swapIn();
		if (m_Enum.hasMoreElements())
			return (walLSN) m_Enum.nextElement();
		else
			return null;
	}

	public void add(walLSN lsn) throws dbexcpException
	{
		if (!m_IsStoreStopped)
		{
			if (m_LSNVec.size() < m_CacheSize)
				m_LSNVec.insertElementAt(lsn, 0);
			else
			{
				swapOut();
				m_LSNVec.insertElementAt(lsn, 0);
			}
		}
	}

	public replicationLSNList(int cacheSize, File tmpFile)
	{
		m_CacheSize = cacheSize;
		m_LSNVec = new collxnVector(m_CacheSize);
		m_TmpFile = tmpFile;
		m_TmpFile.delete();
	}

	/**
	 * With a cache of 5, adds 6 and 11 each spill a chunk (5 to 1, then 10 to 6), leaving 13, 12,
	 * 11 in memory; the loop prints 13 down to 1.
	 */
	public static void main(String[] args) throws Exception
	{
		replicationLSNList list = new replicationLSNList(5, new File("test.tmp"));
		list.add(new walLSN(1, 1000));
		list.add(new walLSN(2, 2000));
		list.add(new walLSN(3, 3000));
		list.add(new walLSN(4, 4000));
		list.add(new walLSN(5, 5000));
		list.add(new walLSN(6, 6000));
		list.add(new walLSN(7, 7000));
		list.add(new walLSN(8, 8000));
		list.add(new walLSN(9, 9000));
		list.add(new walLSN(10, 10000));
		list.add(new walLSN(11, 11000));
		list.add(new walLSN(12, 12000));
		list.add(new walLSN(13, 13000));
		System.out.println("Stopping add...");
		list.stopAddStartEnumerate();
		walLSN lsn = null;
		while ((lsn = list.nextLSN()) != null)
		{
			System.out.println("NextLSN = " + lsn);
		}
	}
}
