package com.taldevex.file;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.crypto.cryptoBlockCipher;
import com.taldevex.crypto.cryptoUtils;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.exclude.excludeList;
import com.taldevex.session.sessionManager;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public class fileDatabaseFile extends fileGenericFile
	implements cacheConstants
{
	// Block Cipher used to encrypt the database blocks

	cryptoBlockCipher m_BlockCipher = null;

	// Blocks per database page

	int m_blockIterations = 0;

	public void sync()
		throws dbexcpException
	{
		try {
			getFD().sync();
		} catch (Exception e) {
			throw new dbexcpException(60000, e.toString());
		}
	}

	public void readPage(cacheCorePage page)
		throws IOException, EOFException, dbexcpException
	{
		seekPage(page);

		// read the page... if necessary, decrypt it

		if (m_BlockCipher != null)
		{
			// Ciphertext is read into a separate buffer and decrypted block by block into the
			// page's own bytes. m_blockIterations blocks cover pageSizeInK * 1024 bytes.
			byte[] buffer = page.getBytes();
			byte[] buffer2 = new byte[buffer.length];

			readFully(buffer2);

			int blockCount = m_blockIterations;
			int blocksize = m_BlockCipher.getBlockSize();

			for (int i = 0; i < blockCount; i++) 
			{
				m_BlockCipher.decrypt(buffer2, i * blocksize, buffer, i * blocksize);
			}
		}
		else readFully(page.getBytes());

		// Called after the bytes are in place, including after decryption.
		page.synchronizeDataBlock(0);
	}

	protected void seekPage(
		cacheCorePage page)
		throws IOException
	{
		// Only the low 20 bits of the page id set the offset. For example, page number 3 with
		// 4096-byte pages starts at byte 12288.
		long buffOff = (page.getPageId() & 0xFFFFFL) * page.m_pageSize;

		if (getFilePointer() == buffOff) return;

		seek(buffOff);
	}

	/**
	 * Writes the page, zero-filling any gap between the
	 * current end of file and the start of the page.
	 *
	 */
	public void writePage(cacheCorePage page)
		throws IOException, dbexcpException
	{
		// Called before the page bytes are encrypted or written.
		page.synchronizeDataBlock(1);

		long fileSize = length();

		long pageStart = page.getPageSize() * (page.getPageId() & 0xFFFFFL);

		// A page that starts past end of file is preceded by zero fill. For example, a file of
		// 8192 bytes and a page at 16384 get 8192 zero bytes, with the last chunk cut to fit.
		long fillerAmount = pageStart - fileSize;

		if (fillerAmount > 0)
		{
			// perform gap check

			seek(fileSize);

			gapCount++;

			// write out zeroed pages

			while (fillerAmount > 0)
			{
				byte[] buffer = bufferRange.getZeroBlock();

				int amountToWrite = buffer.length;

				if (fillerAmount < amountToWrite) amountToWrite = (int) fillerAmount;

				write(buffer, 0, amountToWrite);

				fillerAmount -= amountToWrite;

				// Counts one per zero block written.
				pagesInGap++;
			}
		}

		// After zero fill the file pointer is already at pageStart, so no seek is done.
		seekPage(page);

		// Write the page... if needed, encrypt it

		boolean doCipher = (m_BlockCipher != null);

		if (doCipher)
		{
			byte[] buffer = page.getBytes();
			// Encryption goes into a separate buffer, so the page's own bytes stay unencrypted.
			byte[] buffer2 = new byte[buffer.length];

			int blockCount = m_blockIterations;
			int blocksize = m_BlockCipher.getBlockSize();

			for (int i = 0; i < blockCount; i++) 
			{
				m_BlockCipher.encrypt(buffer, i * blocksize, buffer2, i * blocksize);
			}

			write(buffer2);
		} 
		else write(page.getBytes());
	}

	/**
	 * These counters are static and shared by every instance.
	 */
	static int gapCount = 0;
	static int pagesInGap = 0;

	// enabling flag so i don't have to load encryption,
	// which is in the exclude list in a constrained profile

	private boolean m_encAvailable = true;

	/**
	 * Returns the database home directory.
	 *
	 */

	public static File getHomeDir()
	{
		return fileGenericFile.getHomeDir();
	}

	/**
	 * Used to construct the name of the page file.
	 *
	 */

	public static File constructDatabaseFile(
		String straw)
	{
		return fileGenericFile.constructFile(straw, ".dbn");
	}

	public static File constructDatabaseLockFile(String straw)
	{
		return fileGenericFile.constructFile(straw, ".lck");
	}

	/**
	 * Create a file for a specific page size.
	 *
	 */

	public static File constructDatabaseFile(
		String straw,
		int PageSizeId)
	{
		// The page size id follows a "$". For example, "db" and 2 become "db$2".
		return constructDatabaseFile(straw + "$" +
			Integer.toString(PageSizeId));
	}

	/**
	 * Constructor
	 *
	 */

	public fileDatabaseFile(
		File fileObject,
		int pageSizeInK,
		String referenceDir)
		throws IOException, dbexcpException
	{
		super(fileObject, referenceDir);

		// Do we need to encrypt the database?
		// load up the encryption info for this page size

		m_encAvailable = ! (excludeList.getExcludeList().isClassExcluded("encryption"));

		if (m_encAvailable)
		{
			String cryptoKey = dbgaProperties.getPropertiesKeyDatabaseEncryption();
			String cryptoAlgorithm = dbgaProperties.getPropertiesDatabaseCryptoAlgorithm();

			if (! cryptoAlgorithm.equalsIgnoreCase("<none>"))
			{
				m_BlockCipher = cryptoUtils.getCipherFromName(cryptoAlgorithm, cryptoKey);
			}

			if (m_BlockCipher != null) //encryption turned on
			{
				/* the page size has to be an even multiple of the block size */
				if (((pageSizeInK * 1024) % m_BlockCipher.getBlockSize()) != 0)
				{
					String err = "the page size is not an even multiple of the cipher block size";
					System.out.println(err);
					sessionManager.getSessionManager();
					sessionManager.printErrorInfo(err);
					throw new dbexcpException(25033, err);
				}
				m_blockIterations = (pageSizeInK * 1024) / m_BlockCipher.getBlockSize();
			}
		}
	}
}
