/*
 * Holds one B-tree key: an ordered vector of column buffers, followed by either a child page id or
 * a data buffer. The key's encoded size is cached in fields, and every mutator that changes
 * columns, data or page id clears that cache. Keys are written to and read from btreeKeyField page
 * storage, and compareTo orders them column by column, reporting the position of the first
 * difference. readSortable and writeSortable let the external sort spill keys to a stream and read
 * them back.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaIDefaults;
import com.taldevex.sort.sortIExternalSortable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Locale;


public class btreeKey implements sortIExternalSortable, dbgaIDefaults
	{

	/**
	 * Flags for the cached sizes; storageSizeChange clears both, so any code that changes the
	 * columns, data or page id must call it.
	 */
	boolean m_KeyStorageSizeComputed = false;
	boolean m_StorageSizeComputed = false;
	/**
	 * Set by the most recent compareTo; true when this key's columns equal the other key's leading
	 * columns or all of its columns.
	 */
	boolean m_Subkey = false;
	bufferRange m_Data = null;
	int m_KeyStorageSize = 0;
	/**
	 * Zero means no child page. A non-zero page id takes precedence over m_Data in both the size
	 * calculation and putKey.
	 */
	int m_PageId = 0;
	int m_StorageSize = 0;
	collxnVector m_Vector = null;
	/**
	 * Set by compareTo when all columns are equal but both page ids are non-zero and differ; only
	 * unsetDuplicateFlag clears it.
	 */
	boolean m_DuplicateFlag = false;

	public btreeKey ()
		{
		m_Vector = new collxnVector();
		m_Data = null;
		m_PageId = 0;
		}

	/**
	 * Sums the length-prefixed storage size of each column, then adds either the page id or the
	 * data buffer, never both.
	 */
	int getKeyStorageSize ()
		{
		if (m_KeyStorageSizeComputed == false)
			{
			int size = size();
			m_KeyStorageSize = 0;
			for (int i = 0; i < size; i++)
				{
				m_KeyStorageSize += ((bufferRange)m_Vector.elementAt(i)).getVarLenStorageSize();
				}
			if (m_PageId != 0)
				{
				// a page id is stored as a 4-byte int with its length prefix
				m_KeyStorageSize += 4 + bufferRange.sizeofVariableShort(4);
				}
			else if (m_Data != null)
				{
				m_KeyStorageSize += (m_Data.getVarLenStorageSize());
				}
			m_KeyStorageSizeComputed = true;
			}
		return m_KeyStorageSize;
		}

	public int getPageId()
		{
		return m_PageId;
		}

	/**
	 * Adds the length prefix that covers the whole key, so a key storage size S yields S +
	 * sizeofVariableShort(S).
	 */
	public int getStorageSize ()
		{
		if (m_StorageSizeComputed == false)
			{
			m_StorageSize = getKeyStorageSize();
			m_StorageSize += bufferRange.sizeofVariableShort(m_StorageSize);
			m_StorageSizeComputed = true;
			}
		return m_StorageSize;
		}

	public int size()
		{
		return m_Vector.size();
		}


	/**
	 * After this the key has no columns, and compareTo then places it after every key that has
	 * columns. The data and page id are kept.
	 */
	public void convertToHighestKey()
		{
		storageSizeChange();
		m_Vector.removeAllElements();
		}


	/**
	 * The cache is invalidated only when the id actually changes, so setting the same id again
	 * keeps the cached sizes.
	 */
	void setPageId (int pageId)
		{
		if (m_PageId != pageId)
			storageSizeChange();

		m_PageId = pageId;
		}

	
	/**
	 * Writes the columns in order, then the page id or the data as the last element.
	 * extractFromKeyField peels that last element back off.
	 */
	public void putKey(btreeKeyField keyField) throws dbexcpException
		{
		keyField.prepareForOutput();
		int size = size();
		for (int i = 0; i < size; i++)
			{
			keyField.putElementBuffer(((bufferRange)m_Vector.elementAt(i)));			
			}
		if (m_PageId != 0)
			keyField.putElementInt(m_PageId);
		else if (m_Data != null)
			keyField.putElementBuffer(m_Data);
		}


	public btreeKey(btreeKeyField keyField, boolean hasData, boolean hasPageId) throws dbexcpException
		{
		m_Vector = new collxnVector();
		extractFromKeyField(keyField, hasData, hasPageId);
		}


	/**
	 * When hasData is true, the last element becomes the data. When hasPageId is true, the next
	 * last element is read as an int at offset 0; if both flags are set, the page id comes from
	 * the element just before the data.
	 */
	private void extractFromKeyField(btreeKeyField keyField, boolean hasData, boolean hasPageId) throws dbexcpException
		{
		collxnIEnumerator e;
		e = keyField.elements();
		while (e.hasMoreElements())
			{
			m_Vector.addElement(e.nextElement());
			}
		if (hasData)
			m_Data = getAndRemoveLastElement();
		if (hasPageId)
			{
			bufferRange data = getAndRemoveLastElement();
			m_PageId = data.getInt(0);
			}
		}

	/**
	 * On new media, a length prefix at offset 0 gives the total byte count. The elements that
	 * follow are sliced one by one, each advancing the offset by its own length-prefixed size
	 * until the offset reaches the total; for example, a total of 10 with elements of storage size
	 * 4 and 6 yields two columns.
	 */
	public void reuse(btreeKeyField keyField, boolean hasData, boolean hasPageId) throws dbexcpException
		{
		reinitialize2();

		if (cacheManager.getCacheManager().isNewMedia())
			{
			short size = keyField.getVariableShort(0);
			bufferRange buf = keyField.getBuffer(bufferRange.sizeofVariableShort(size), size);
			int offset = 0;
 
			while ((int)size > offset)
				{
				bufferRange temp = buf.getBufferWithLength(offset);
				offset += (temp.getVarLenStorageSize());
				m_Vector.addElement(temp);
				}

			if (hasData)
				m_Data = getAndRemoveLastElement();
			if (hasPageId)
				{
				bufferRange data = getAndRemoveLastElement();
				m_PageId = data.getInt(0);
				}
			}
		else
			extractFromKeyField(keyField, hasData, hasPageId);

		}


	/**
	 * The vector must not be empty, because index -1 is not a valid position.
	 */
	bufferRange getAndRemoveLastElement()
		{
		storageSizeChange();

		int index = m_Vector.size() - 1;
		bufferRange retvalue = (bufferRange)m_Vector.elementAt(index);
		m_Vector.removeElementAt(index);
		return retvalue;
		}


	public bufferRange getData ()
		{
		return m_Data;
		}


	/**
	 * Each column and the data buffer are replaced by makeCopy results; the page id is left as is.
	 */
	public void extractKey() throws dbexcpException
		{
		int size = size();
		for (int i = 0; i < size; i++)
			{
			m_Vector.setElementAt(extractBuffer((bufferRange)m_Vector.elementAt(i)), i);
			}
		if (m_Data != null)
			m_Data = extractBuffer(m_Data);
		}


	bufferRange extractBuffer (bufferRange buf) throws dbexcpException
		{
		return buf.makeCopy();
		}


	/**
	 * Clears everything except m_DuplicateFlag; reinitialize2 differs only in calling setSizeZero
	 * instead of setSize(0).
	 */
	public void reinitialize()
		{
		m_Vector.setSize(0);
		m_Data = null;
		m_PageId = 0;
		m_KeyStorageSizeComputed = false;
		m_StorageSizeComputed = false;
		m_Subkey = false;
		m_KeyStorageSize = 0;
		m_StorageSize = 0;
		}
 
	private void reinitialize2()
		{
		m_Vector.setSizeZero();
		m_Data = null;
		m_PageId = 0;
		m_KeyStorageSizeComputed = false;
		m_StorageSizeComputed = false;
		m_Subkey = false;
		m_KeyStorageSize = 0;
		m_StorageSize = 0;
		}

	final void storageSizeChange()
		{
		m_StorageSizeComputed = false;
		m_KeyStorageSizeComputed = false;
		}

	void unsetDuplicateFlag()
		{
		m_DuplicateFlag = false;
		}

	boolean getDuplicateFlag()
		{
		return m_DuplicateFlag;
		}



	public bufferRange getBufferElement(int index)
		{
		return (bufferRange)(m_Vector.elementAt(index));
		}

	public byte getByteElement(int index)
		{
		return getBufferElement(index).getByte(0);
		}

	public int getIntElement(int index)
		{
		return getBufferElement(index).getInt(0);
		}

	public short getShortElement(short index)
		{
		return getBufferElement(index).getShort(0);
		}


	public String getStringElement(int index) throws dbexcpException
		{
	return getBufferElement(index).convertToString();
		}

	/**
	 * Checks the first (size - index) columns and stops at the first one that is not null. For
	 * example, with 3 columns and index 1, columns 0 and 1 are checked. It returns true when index
	 * is at least the size, because no column is checked.
	 */
	public boolean isNull(int index) 
		{
		boolean retValue = true;
		int checkCount = m_Vector.size() - index;

		for (int i = 0; i < checkCount; i++)
			{
			retValue = getBufferElement(i).isNull();
			if (retValue == false)		break;
			}
		return retValue;
		}

	/**
	 * These add* helpers build fixed-width buffers of 1, 2, 4 and 8 bytes, and each goes through
	 * addBufferElement so the cached sizes are cleared.
	 */
	public void addByteElement(byte element) throws dbexcpException
		{
		byte[] ele = new byte[1];
		bufferRange temp = new bufferRange (ele);
		temp.putByte(0, element);
		addBufferElement(temp);
		}


	public void addShortElement(short element) throws dbexcpException
		{
		byte[] ele = new byte[2];
		bufferRange temp = new bufferRange (ele);
		temp.putShort(0, element);
		addBufferElement(temp);
		}

	public void addIntElement(int element) throws dbexcpException
		{
		byte[] ele = new byte[4];
		bufferRange temp = new bufferRange (ele);
		temp.putInt(0, element);
		addBufferElement(temp);
		}

	public void addLongElement(long element) throws dbexcpException
		{
		byte[] ele = new byte[8];
		bufferRange temp = new bufferRange (ele);
		temp.putLong(0, element);
		addBufferElement(temp);
		}


	public void addStringElement(String strValue) throws dbexcpException
		{
		addBufferElement(new bufferRange(strValue));
		}

	public void addBufferElement(bufferRange element)
		{
		storageSizeChange();
		m_Vector.addElement(element);
		}

	public void addData(bufferRange data)
		{
		storageSizeChange();
		m_Data = data;
		}


	/**
	 * With one primary key column, the last column is the lock key. With zero, the data buffer is
	 * used, narrowed to its inner length-prefixed slice when that prefix plus its own size minus
	 * one equals the buffer length. Any other count concatenates the trailing columns.
	 */
	public bufferRange generateLockKeyBuffer(short noPkeyColsInIndexKey) throws dbexcpException
		{
		bufferRange bfrange;

		if (noPkeyColsInIndexKey == 1)
			{
			bfrange = getBufferElement(size() - 1);
			}
		else if (noPkeyColsInIndexKey == 0)
			{
			bfrange = getData();

			int offset = bfrange.getOffset();
			short size = bfrange.getVariableShort(offset);
			if ((size + bufferRange.sizeofVariableShort(size) - 1) == bfrange.getLength())
				bfrange =  bfrange.getBufferWithLength(offset);
			}
		else
			{
			bfrange =  generateMultiColLockKeyBuffer(noPkeyColsInIndexKey);
			}

		return bfrange;
		}

	
	/**
	 * Sizes the new buffer by summing each trailing column's length plus a prefix size, then
	 * writes each column with its length. For example, with 5 columns and n equal to 2, columns 3
	 * and 4 are written.
	 */
	public bufferRange generateMultiColLockKeyBuffer(short noPkeyColsInIndexKey) throws dbexcpException
		{
		int newBufLen = 0;
		int i = 0;
		int maxLoop = size();
		for (i = maxLoop - noPkeyColsInIndexKey; i < maxLoop ; i++ )
			{
			int tempLength = getBufferElement(i).getLength();
			newBufLen += (tempLength + bufferRange.sizeofVariableShort(tempLength+1));
			}

		byte[] byt = new byte[newBufLen];
		bufferRange buf = new bufferRange (byt);
		bufferOutputStream output = new bufferOutputStream(buf);
		for (i = size() - noPkeyColsInIndexKey; i < size(); i++)
			{
			output.putBtreeBufferWithLength(getBufferElement(i));
			}

		return buf;
		}

	public collxnIEnumerator elements()
		{
		return m_Vector.elements();
		}


	/**
	 * Returns the live vector; changes made through it do not clear the cached sizes, so the
	 * caller must call storageSizeChange after changing it.
	 */
	public collxnVector getKeyVector()
		{
		return m_Vector;
		}


	public void setKeyVector(collxnVector vector)
		{
		storageSizeChange();
		m_Vector = vector;
		}


	/**
	 * Dropping the sign leaves the 1-based column of the first difference, or 0 when the keys
	 * match.
	 */
	public int compareToAndIndex(btreeKey thi, boolean nullValListed) throws dbexcpException
		{
		return Math.abs(compareTo(thi, nullValListed));
		}


	public int compareToAndIndex(btreeKey thi) throws dbexcpException
		{
		return Math.abs(compareTo(thi));
		}


	public int compareTo(Object o) throws dbexcpException
		{
		return compareTo(o, false);
		}

	// Returns 0 when equal; otherwise the 1-based position of the first
	// differing column, negated when this key sorts before the other.
	public int compareTo(Object o, boolean nullValListed) throws dbexcpException
		{
		// Examples: a key (a,b) against (a,b,c) returns -3 and sets m_Subkey. A key (a,b,c)
		// against (a,b) returns 3. Two keys with equal 3 columns but different non-zero page ids
		// return -3 and set the duplicate flag.
		btreeKey other = (btreeKey)o;
		m_Subkey = false;
		int currsiz = this.size();
		int othersiz = other.size();

		// An empty key sorts after any non-empty key, and two empty keys compare equal.
		if (currsiz == 0 && othersiz == 0)
			{
			m_Subkey = true;
			return 0;
			}
		else if (currsiz == 0)
			{
			return 1;
			}
		else if (othersiz == 0)
			{
			return -1;
			}


		int minSize = Math.min(currsiz, othersiz);
		for (int i = 0; i < minSize; i++)
			{
			int val;
			if (nullValListed == false)
				val = this.getBufferElement(i).compareTo((other.getBufferElement(i)));
			else
				{

				// Null flags are cleared on both buffers so that their stored bytes are compared,
				// then restored afterwards, because the buffers belong to both keys.
				bufferRange currBfr = this.getBufferElement(i);
				bufferRange myBfr = other.getBufferElement(i);
				boolean isCurrNull = currBfr.isNull();
				boolean isOthNull = myBfr.isNull();

				if (isCurrNull)
					{
					currBfr.setNull(false);
					}
				if (isOthNull)
					{
					myBfr.setNull(false);
					}

				val = this.getBufferElement(i).compareTo((other.getBufferElement(i)));

				if (isCurrNull)
					{
					currBfr.setNull(true);
					}
				if (isOthNull)
					{
					myBfr.setNull(true);
					}

				}

			if (val != 0)
				return (val < 0) ? (-(i+1)) : (i+1);
			}
		if (currsiz < othersiz)
			{
			m_Subkey = true;
			return -(currsiz+1);
			}
		else if (currsiz > othersiz)
			{
			return (othersiz+1);
			}
		else
			{
			if (m_PageId != 0)
				{
				int otherPageId = other.getPageId();
				if (otherPageId != 0)
					{
					if (m_PageId == otherPageId)
						{
						m_Subkey = true;
						return 0;
						}
					else
						{
						m_DuplicateFlag = true;
						return -minSize;
						}
					}
				}
			}

		m_Subkey = true;
		return 0;
		}


	/**
	 * Relies on the side effect of compareTo; the comparison value itself is discarded.
	 */
	public boolean isSubkey(btreeKey other) throws dbexcpException
		{
		compareTo(other, true);
		return m_Subkey;
		}


	/**
	 * Pairs columns by position up to the shorter key and copies flags from big's buffers onto
	 * this key's buffers.
	 */
	public void copyComplimentedFlags(btreeKey big) throws dbexcpException
		{
		collxnIEnumerator smallElements = this.elements();
		collxnIEnumerator bigElements = big.elements();
		while (smallElements.hasMoreElements() && bigElements.hasMoreElements())
			{
			bufferRange newBfr = (bufferRange)smallElements.nextElement();
			bufferRange bfr = (bufferRange)bigElements.nextElement();
			newBfr.copyComplimentedFlags(bfr);
			}
		}


	public String toString()
		{
		String s = "";
		if(this.size() != 0)
			{
			for (int i = 0; i < this.size(); i++)
				{
				try {
				// A column that cannot be converted prints a stack trace and is left out of the
				// text.
				s += ((bufferRange)m_Vector.elementAt(i)).convertToStringWithLength();
				} catch (dbexcpException e) { e.printStackTrace(); }
				}
			}
		else
			s = "HIGHESTKEY ";

		if (m_Data != null)
			{
			try
				{
				s += " data=" + m_Data.convertToStringWithLength();
				}
			catch (dbexcpException e) { e.printStackTrace(); }
			}

		if (m_PageId != 0)
			s +=" pageid=" + m_PageId;

		s +=" size=" + getKeyStorageSize();

		return s;
		}


	/**
	 * Collators are set only when the control page has a locale, and columns beyond the length of
	 * the type list are left unchanged.
	 */
	public final void localizeKey (btreeControlPage cntrlPage) throws dbexcpException
		{
		int[] typeList = cntrlPage.getTypeList();

		Locale loc = cntrlPage.getLocale();
		Collator myLocale = null;
		if (loc != null)
			{
			myLocale = Collator.getInstance(loc);
			}

		if (myLocale != null)
			{
			int siz = m_Vector.size();
			if (siz > typeList.length)
				siz = typeList.length;

			for (int i = 0; i < siz; i++)
				{
				// character column types compare with the locale's collator
				switch (typeList[i])
					{
					case 1 :
					case 12 :
					case 40 :
						((bufferRange)m_Vector.elementAt(i)).setCollator(myLocale);
						break;
					}
				}
			}
		}


	/**
	 * A column whose sort type is 0 is marked complemented; columns beyond the sort list are left
	 * unchanged.
	 */
	public final void setDescending (btreeControlPage cntrlPage) throws dbexcpException
		{
		int[] sortList = cntrlPage.getSortTypeList();

		int siz = m_Vector.size();
		if (siz > sortList.length)
			siz = sortList.length;

		for (int i = 0; i < siz; i++)
			{
			if (sortList[i] == 0)
				((bufferRange)m_Vector.elementAt(i)).setComplimented(true);
			}
		}


	/**
	 * Must read in exactly the order writeSortable writes: four booleans, the data flag and
	 * optional data, three ints, a column count, then the columns. m_DuplicateFlag is not part of
	 * the stream.
	 */
	public void readSortable(DataInputStream dis) throws IOException
		{
		m_KeyStorageSizeComputed = dis.readBoolean();
		m_StorageSizeComputed = dis.readBoolean();
		m_Subkey = dis.readBoolean();
		m_KeyStorageSizeComputed = dis.readBoolean();
		boolean dataExists = dis.readBoolean();
		if (dataExists)
			{
			m_Data = new bufferRange();
			m_Data.readSortable(dis);
			}
		else
			m_Data = null;

		m_KeyStorageSize = dis.readInt();
		m_PageId = dis.readInt();
		m_StorageSize = dis.readInt();
		int size = dis.readInt();

		m_Vector = new collxnVector(size);
		for (int i = 0; i < size; i++)
			{
			bufferRange item = new bufferRange();
			item.readSortable(dis);
			m_Vector.addElement(item);
			}
		}


	/**
	 * Any change to this field order must be matched in readSortable, or sorted keys will read
	 * back misaligned.
	 */
	public void writeSortable(DataOutputStream dos) throws IOException
		{
		dos.writeBoolean(m_KeyStorageSizeComputed);
		dos.writeBoolean(m_StorageSizeComputed);
		dos.writeBoolean(m_Subkey);
		dos.writeBoolean(m_KeyStorageSizeComputed);
		if (m_Data != null)
			{
			dos.writeBoolean(true);
			m_Data.writeSortable(dos);
			}
		else
			dos.writeBoolean(false);

		dos.writeInt(m_KeyStorageSize);
		dos.writeInt(m_PageId);
		dos.writeInt(m_StorageSize);

		int i;
		dos.writeInt(m_Vector.size());
		for (i = 0; i < m_Vector.size(); i++)
			((bufferRange)m_Vector.elementAt(i)).writeSortable(dos);

		}


	}
