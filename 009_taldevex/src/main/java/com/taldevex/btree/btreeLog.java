/*
 * Builds and replays write-ahead log records for B-tree changes: key inserts and deletes, page
 * splits, page flag and header updates, and control-page field changes. Writer methods lay out a
 * payload in the inherited buffer range and pass it to writeRedoLog, writeRedoUndoLog or
 * writeClrLog with a record type byte; redo and undo switch on getRecType() to routines that parse
 * the same layout back. Parsing fills the control page id, page links and flags fields, and
 * buildKey and verifyPageLinks read them, so parsing must run first. Recovery routines load m_Page
 * through getPage and release it when done. An insert record can be deferred: prepareInsLog parks
 * it on the current transaction, and writeDeferLog later writes it and clears that slot.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

import java.util.Locale;

public class btreeLog extends walLogRecord implements btreeLogConstants
{
	btreeKeyField m_Field;
	walManager m_wm = walManager.getWalManager();
	/**
	 * Page being recovered; loaded by getPage. If undo finds the page links changed, it is not
	 * loaded, and key recovery goes through btreeIndex instead.
	 */
	btreePage m_Page;
	/**
	 * Decoded by getPageInfo from a key record's header; during undo the previous and next ids are
	 * compared with the live page. recPageSplit also sets the control page id.
	 */
	private int m_ControlPageId;
	private int m_PreviousPageId;
	private int m_NextPageId;
	/**
	 * Filled by getPageFlags from bits 0 to 2 of one byte; buildKey uses the leaf and include-data
	 * flags to shape the key.
	 */
	private boolean m_LeafPageFlag;
	private boolean m_IncludeDataFlag;
	private boolean m_EndPageFlag;
	/**
	 * Keys moved by a page split: collected by computeStorageSizeForPageSplitNP when writing,
	 * rebuilt from the payload by recPageSplit when redoing.
	 */
	private collxnVector m_Vec;
	private static dpageDataPageFactory m_DataPageFactory= new dpageDataPageFactory();
	
	public byte getClassType()
	{
		return 3;
	}

	
	/**
	 * 13 = 4 + 4 + 4 for the three ints written by putPageInfo, plus 1 for the byte written by
	 * putPageFlags.
	 */
	private int computeStorageSizeWithoutKey()
	{
		// control page id, previous page id, next page id and flags
		return 13;
	}
	
	public btreeLog() 
	{
	}
	
	/**
	 * Page type 5 loads an ordinary page and type 6 a root page; any other type leaves m_Page as
	 * it was.
	 */
	private void getPage()
	   throws dbexcpException
	{
		switch (getPageType())
		{
			case 5:
				m_Page = btreeStatic.getPage(getPageId());
				break;
			case 6:
				m_Page = btreeStatic.getRootPage(getPageId());
				break;
		}
	}

	public void redo()
		throws dbexcpException
	{	
		// A record with a positive page id is skipped when verifyRedo returns false; a record
		// whose page id is zero or less always reaches the dispatch.
		if ((getPageId() > 0) && verifyRedo() == false)
		{
			return;
		}
	
		switch (getRecType())
		{
			case 1:
				rcvInsertKey(true);
				break;
			case 2:
				rcvDeleteKey(true);
				break;
			case 10:
				// A type 10 record is applied only when the next record of the same transaction is
				// type 11. If there is no next record, nothing is done; if a different type
				// follows, the error is printed and exception 25033 is thrown.
				walLogRecord nextLog = walManager.getWalManager().getNextLogRecOfSameTxn(this);
				
				if (nextLog != null)
				{
					if (nextLog.getRecType() == 11)
					{
						redoOldPageSplit();
					}
					else
					{
						String s = "Next log record of WAL_LOG_TYPE_PAGESPLIT is not "
						+ "WAL_LOG_TYPE_PAGESPLIT_NP. Exiting the process"
						+ "this log record "
						+ this + "next log record " + nextLog;
					
						System.out.println(s);
						sessionManager.getSessionManager();
						sessionManager.printErrorInfo(s);
						throw new dbexcpException(25033, s);
					}
				}
				break;
			case 11:
				recPageSplit(true);
				break;
			case 19:
				redoPageFlags();
				break;
			case 20:
				redoCPMod();
				break;
			case 25:
				redoBtreeHdr();
				break;
			default :
				// Unknown types are reported and otherwise ignored, so redo continues.
				System.out.println(" Btree redo: unknow type "+getRecType());
				break;
		}
	}	

	/**
	 * Reads the 5-byte payload from writeBtreeHdrLog: a control page id and a flags byte. It does
	 * no isRedoNeeded check of its own beyond the gate in redo.
	 */
	private void redoBtreeHdr()
		throws dbexcpException
	{	
		// get page first
		getPage();
		
		bufferRange ext = getBufferRange();
		bufferInputStream os = new bufferInputStream(ext);
		
		// restore control page id and flags
		m_Page.prepareForModify();
		m_Page.setControlPageId(os.getInt());		
		resetPageFlags(os);

		// done
		m_Page.modifyLSN(getLSN());
		m_Page.releasePage();
	} 

	/**
	 * The first payload byte selects the field: 4 carries two page-count deltas, 5 increments the
	 * index level, 1 carries a column and a delta, 6 and 7 carry length-prefixed auto-increment
	 * bytes, and 3 carries the full column description. The control page is released whether or
	 * not redo was needed.
	 */
	private void redoCPMod()
		throws dbexcpException
	{
		btreeControlPage cp = null;
		cp = getControlPage(); // get CP
		bufferRange o_bytes = null;

		// check if redo is needed
		if (isRedoNeeded(cp))
		{
			bufferInputStream os = new bufferInputStream(getBufferRange());
			cp.prepareForModify();
			
			int np = 0;
			
			switch (os.getByte())
			{
				case 4:
					cp.incUpdPageCount(os.getInt(), os.getInt());
					break;
				case 5:
					cp.incIndexLevel();
					break;
				case 1:
					cp.incUpdSF(os.getInt(), os.getInt());
					break;
				case 6:
					cp.putAutoIncrementDelta(os.getBufferWithLength());
					break;
				case 7:
					cp.putAutoIncrementValue(os.getBufferWithLength());
					break;
				// The layout matches writeCPRedoLog: count plus ints, count plus ints, a
				// length-prefixed locale, then count plus sort-type ints.
				case 3:
					np = os.getInt();
					cp.setSFColCount(np);
					for(int i=0; i<np; i++)
					{
						cp.setSF(os.getInt(), i);
					}
					np = os.getInt();
					cp.setTypeColCount(np);
					for(int i=0; i<np; i++)
					{
						cp.setType(os.getInt(), i);
					}
					// locale
					o_bytes = os.getBufferWithLength();
					// An empty buffer is what writeCPRedoLog stores for a null locale, so the
					// locale stays unchanged; "enUS" gives Locale("en","US") and "en" gives
					// Locale("en","").
					if(o_bytes.getLength() >0)
					{
						String sLoc = o_bytes.convertToString();
						// The locale string is expected as two language characters followed by two
						// country characters when a country is present.
						cp.setLocale(new Locale(sLoc.substring(0,2),
							sLoc.length() >= 4 ? sLoc.substring(2,4) : ""));
					}
					// The sort-type section is read only if bytes remain, so a payload that ends
					// after the locale still replays.
					if (os.getRemaining() > 0) 
					{
	 					np = os.getInt();
						cp.setSortTypeColCount(np);
						for(int i=0; i<np; i++) 
						{
							cp.setSortType(os.getInt(), i);
						}
					}
					break;
			}
			cp.modifyLSN(getLSN());
		 }
		 cp.releasePage();
	}
			
	 /**
	  * The payload holds two variable-length shorts, the key counts of the first and second page
	  * from buildLogDataForPageSplit. They are read in that order and passed to
	  * btreePage.redoOldPageSplit.
	  */
	 private void redoOldPageSplit()
		throws dbexcpException
	{
		// check if page split needed
		getPage();
		if(isRedoNeeded(m_Page) == false)
		{
			m_Page.releasePage();
			return;
		}
		 
  		bufferInputStream os = new bufferInputStream(getBufferRange());
		short cnt = os.getVariableShort();
		
		m_Page.redoOldPageSplit(cnt,
			os.getVariableShort(), this);
	}

	/**
	 * The payload is the single flags byte written by writeFlagsLog.
	 */
	private void redoPageFlags()
		throws dbexcpException
	{
		getPage();

		bufferInputStream os = new bufferInputStream(getBufferRange());
		m_Page.prepareForModify();
		resetPageFlags(os);

		// done
		m_Page.modifyLSN(getLSN());
		m_Page.releasePage();
	} 

	/**
	 * Each undo applies the opposite operation: an insert (1) is undone by deleting the key and a
	 * delete (2) by inserting it. Types 10, 19 and 25 are written as redo-only records, so they
	 * fall to the default branch here.
	 */
	public void undo()
		throws dbexcpException
	{
		switch (getRecType())
		{
			case 1:
				rcvDeleteKey(false);
				break;
			case 2:
				rcvInsertKey(false);
				break;
			case 11:
				recPageSplit(false);
				break;
			case 20:
				undoCPMod();
				break;
		
			default :
				System.out.println(" Btree undo: unknown type "+getRecType());
		}
	} 
	
	/**
	 * Reverses the logged change, then writes a type 20 compensation record whose payload already
	 * holds the reversed values. For example, page-count deltas 3 and 1 become incUpdPageCount(-3,
	 * -1), and the record carries -3 and -1, which redoCPMod case 4 applies as they are. For the
	 * SF case the column is kept and only the value is negated.
	 */
	private void undoCPMod() throws dbexcpException
	{
		btreeControlPage cp = null;
		cp = getControlPage(); // get CP
		int delta = 0; // delta of undo
		int delta1 = 0; // for pc undo
		bufferRange o_bytes = null;
		
		bufferInputStream os = new bufferInputStream(getBufferRange());
		byte bType = os.getByte();

		// hold page in EX
		cp.prepareForModify();
	 
		// prepare redo-only log
		walLogRecord log = new btreeLog();
		
		switch(bType)
		{
			case 4:
				// undo pc
				delta = os.getInt();
				delta1 = os.getInt();
				delta = delta * -1;
				delta1 = delta1 * -1;
				cp.incUpdPageCount(delta, delta1);
				break;
			case 1:
				// undo sf
				delta = os.getInt(); // column
				delta1 = os.getInt() * -1; // value
				cp.incUpdSF(delta, delta1);
				break;
			case 6:
				// clear delta
				o_bytes = bufferRange.getNullBufferRange();
				cp.putAutoIncrementDelta(o_bytes);
				break;
			case 7:
				// clear value
				o_bytes = bufferRange.getNullBufferRange();
				cp.putAutoIncrementValue(o_bytes);
				break;
			default:	
				System.out.println("Btree undoCPMod unknown CP field "+ bType);
				break;			
		}
		
		// prepare CLR
	    if(bType == 6 || bType == 7) {
	    	// Same sizing as putAutoIncrementLogData: the field byte and length prefix plus the
	    	// cleared value's bytes.
	    	int bufferLength = 3 + o_bytes.getLength();
		   	bufferRange ext = new bufferRange(new byte[bufferLength]);
			log.setBufferRange(ext);
	    	bufferOutputStream rec = new bufferOutputStream(ext);
		 	rec.putByte(bType);
	    	rec.putBufferWithLength(o_bytes);
	    } else {
	    	// 9 = 1 field byte + two 4-byte ints.
	    	int bufferLength = 9;
	   		bufferRange ext = new bufferRange(new byte[bufferLength]);
			log.setBufferRange(ext);
			bufferOutputStream rec = new bufferOutputStream(ext);
		 	rec.putByte(bType);
		 	rec.putInt(delta);
		 	rec.putInt(delta1); 
	    }
	    	 	
		// This record is passed as the one being compensated.
		log.writeClrLog(cp, (byte) 20, this);
		
		// release the page
		cp.releasePage();
	}

	private void allocateBuf(int bufSize)
		throws dbexcpException
	{
		setBufferRange(new bufferRange(new byte[bufSize]));
	}
	
	/**
	 * Serves both redo of a delete and undo of an insert; !isRedo tells the page or index that
	 * this is an undo. When verifyPageLinks leaves m_Page null, the key is handed to btreeIndex
	 * for the logged control page.
	 */
	private void rcvDeleteKey(boolean isRedo)
		throws dbexcpException
	{
		// Parsing the payload here also sets the link fields and flags that verifyPageLinks and
		// buildKey read.
		btreeKey key = prepareToApplyLog();
		verifyPageLinks(isRedo);

		if (m_Page == null)
			new btreeIndex(m_ControlPageId).recDeleteKey(key, !isRedo, this);
		else
		{
			m_Page.recDeleteKey(key, !isRedo, this);
			m_Page.releasePage();
		}
	}
	
	/**
	 * Mirror of rcvDeleteKey, serving redo of an insert and undo of a delete.
	 */
	private void rcvInsertKey(boolean isRedo)
		throws dbexcpException
	{
		btreeKey key = prepareToApplyLog();
		verifyPageLinks(isRedo);

		if (m_Page == null)
			new btreeIndex(m_ControlPageId).recInsertKey(key, !isRedo, this);
		else
		{
			m_Page.recInsertKey(key, !isRedo, this);
			m_Page.releasePage();
		}
	}
	
	/**
	 * Type 11 payload: the other split page's id, the control page id, a flags byte, a
	 * variable-short key count and the keys. Redo checks isRedoNeeded and rebuilds the keys. Undo
	 * skips that check and needs only the id and the flags.
	 */
	private void recPageSplit(boolean isRedo)
		throws dbexcpException
	{
		getPage();
		
		// check if redo is needed
		if ((isRedo == true) && (isRedoNeeded(m_Page) == false))
		{
			m_Page.releasePage();
			return;
		}
  		
  		bufferInputStream os = new bufferInputStream(getBufferRange());
		int pgId = os.getInt();
		m_ControlPageId = os.getInt();
		// The flags and control page id must be decoded before buildKey, which reads them.
		getPageFlags(os);
		
		if (isRedo == true)
		{
			short noKeys; 
			noKeys = os.getVariableShort();
			m_Vec = new collxnVector();
	  		bufferRange ext = os.getBuffer(os.getRemaining());	
	  		
	  		// Each key is viewed at the current position, then the position moves past it. With
	  		// keys of 10 and 14 bytes, the second starts at 10 and the loop ends at 24.
	  		while (noKeys > 0) {
	  		
	  			btreeKey w = buildKey(ext);
	  			m_Vec.addElement(w);
	  			ext.seekRelative(w.getStorageSize());
	  			noKeys--;
	  		}
	  		
	  		m_Page.redoNewPageSplit(m_ControlPageId,
		  		m_Vec, m_LeafPageFlag, m_IncludeDataFlag, m_EndPageFlag, this);
		}
		else
			m_Page.undoNewPageSplit(pgId,
				m_LeafPageFlag, m_IncludeDataFlag, m_EndPageFlag);
		
		m_Page.releasePage();
	}

	/**
	 * Redo always loads the page. Undo loads it only when the page id is positive and its live
	 * links still match the logged previous and next ids; otherwise m_Page is not loaded.
	 */
	private void verifyPageLinks(boolean isRedo)
		throws dbexcpException
	{
		if (isRedo == false)
		{
			if (getPageId() <= 0)
				return;
				
			dpageDataPage dPage = getdPage(getPageId());
			
			// links changed since logging: leave m_Page unset so the index is used
			if (isPageLinkModified(dPage))
			{
				dPage.releasePage();
				return;
			}
			
			dPage.releasePage();
		}
	
		getPage();
	}

	/**
	 * Type 20 records are written against the control page, so the record's page id is the control
	 * page id.
	 */
	private btreeControlPage getControlPage()
	   throws dbexcpException
	{	
		return btreeStatic.getControlPage(getPageId());
	}

	/**
	 * Writes a one-byte redo-only payload holding just the field code; for example code 5 needs no
	 * value, since redoCPMod applies incIndexLevel.
	 */
	void writeCPRedoLog(btreeControlPage cp, byte field)
						throws dbexcpException
   {
	   bufferRange ext = new bufferRange(new byte[1]);
	   setBufferRange(ext);
	   bufferOutputStream rec = new bufferOutputStream(ext);
	   rec.putByte(field);
   
	   writeRedoLog(cp, (byte) 20);
   } 
   
	/**		
	* Writes log for different cp fields changes
	*/
	void writeCPLog(btreeControlPage cp, byte field, 
					int NoFields, int NoFields1) throws dbexcpException
	{
		// Codes 1 and 4 need 1 + 4 + 4 = 9 bytes for two ints; codes 2 and 5 need 1 + 4 = 5 for
		// one int.
		int bufferLength = 0;
		bufferOutputStream rec;

		switch(field)
		{
			case 1:
			case 4:
				bufferLength = 9;
				break;
			case 2:
			case 5:
				bufferLength = 5;  
				break;
		}
		bufferRange ext = new bufferRange(new byte[bufferLength]);
		setBufferRange(ext);
 	
		rec = new bufferOutputStream(ext);
	
		rec.putByte(field);
		rec.putInt(NoFields);
	
		// Only codes 1 and 4 carry the second int, which redoCPMod and undoCPMod read for those
		// codes.
		switch(field)
		{
			case 1:
			case 4:
				rec.putInt(NoFields1);
		}
	
		writeRedoUndoLog(cp, (byte) 20);
	}
	
	/**
	 * getPageInfo must run first: it consumes the 13-byte header and sets the flags and control
	 * page id that buildKey uses on the remaining key bytes.
	 */
	private btreeKey extractLogData()
		throws dbexcpException
	{
		return buildKey(getPageInfo());
	}
	
	private btreeKey prepareToApplyLog()
		throws dbexcpException
	{
		return extractLogData();
	}

	private void putKeyInLog(btreeKey key)
		throws dbexcpException
	{
		key.putKey(m_Field);
	}

	/**
	 * The buffer holds the header plus the key, and m_Field covers only the key part. For a
	 * 20-byte key after a 13-byte header, the buffer is 33 bytes and putKey fills bytes 13 to 32.
	 */
	private void allocateBuf(btreeKey key, int extraBuf)
		throws dbexcpException
	{
		int bufSize = extraBuf + key.getStorageSize();
		byte[] buf = new byte[bufSize];
		setBufferRange(new bufferRange(buf));
		m_Field = new btreeKeyField(buf, extraBuf, key.getStorageSize());
	}

	
	/**
	 * Returns the insert record that prepareInsLog left on the current transaction.
	 */
	static btreeLog getDeferLog()
	{
		return (btreeLog) getCurrentTransaction().getDeferLog();
	}
	
	/**
	 * Writes the prepared insert as a redo-undo record, or as a compensation record for
	 * previousLog. It then clears the transaction's slot so the record is written once.
	 */
	protected void writeDeferLog(btreeLog previousLog)
		throws dbexcpException
	{
		cacheCorePage page = btreeStatic.getPage(getPageId());
		
		if (previousLog == null)
			writeRedoUndoLog(page, (byte) 1);
		else
			writeClrLog(page, (byte) 1, previousLog);
			
		page.releasePage();
		getCurrentTransaction().setDeferLog(null);    
	}
	
	private void buildLogDataForPageSplitNP(int pgId, 
			btreePage page, int noKeys,
			int startKey)
		throws dbexcpException
	{
		
		// Sizing must come first because computeStorageSizeForPageSplitNP also fills m_Vec, which
		// the key loop below reads.
		byte[] buf = new byte[computeStorageSizeForPageSplitNP(page,
				noKeys, startKey)];

		bufferRange ext = new bufferRange(buf);
		setBufferRange(ext);
		bufferOutputStream rec = new bufferOutputStream(ext);
		
		rec.putInt(pgId);
		rec.putInt(page.getControlPageId());
		putPageFlags(page, rec);
		rec.putVariableShort((short)noKeys);
		// The bytes already written (length minus remaining) give where the first key starts; each
		// key is then written straight into buf after the one before.
		int startIndex = getBufferRange().getLength() - rec.getRemaining();
		
		collxnIEnumerator enm = m_Vec.elements();
		while (enm.hasMoreElements())
		{
			btreeKey arrKey = (btreeKey)enm.nextElement();
			arrKey.putKey(new btreeKeyField(buf, startIndex, arrKey.getStorageSize()));
			startIndex = startIndex + arrKey.getStorageSize();
		}
	}
	
	
	/**
	 * Writes the 13-byte header at the start of the buffer; the key follows at offset 13 through
	 * m_Field.
	 */
	private void putPageInfo(btreePage page)
		throws dbexcpException
	{
		bufferOutputStream rec = new bufferOutputStream(getBufferRange());

		rec.putInt(page.getControlPageId());
		rec.putInt(page.getPreviousPageId());
		rec.putInt(page.getNextPageId());	
		putPageFlags(page, rec);
	}

  	/**
  	 * 5 bytes = 4-byte control page id + flags byte; replayed by redoBtreeHdr.
  	 */
  	void writeBtreeHdrLog(btreePage page)
						   throws dbexcpException
	{
		bufferRange ext = new bufferRange(new byte[5]);
		setBufferRange(ext);
		bufferOutputStream rec = new bufferOutputStream(ext);
		
		rec.putInt(page.getControlPageId());
		putPageFlags(page, rec);

		writeRedoLog(page, (byte) 25);
	}
	
	/**
	 * One flags byte; replayed by redoPageFlags.
	 */
	void writeFlagsLog(btreePage page)
						   throws dbexcpException
	{
		bufferRange ext = new bufferRange(new byte[1]);
		setBufferRange(ext);
		bufferOutputStream rec = new bufferOutputStream(ext);
		
		putPageFlags(page, rec);

		writeRedoLog(page, (byte) 19);
	}

	
	/**
	 * Resets m_Vec and collects keys startKey to startKey+noKeys-1; for example, noKeys 3 and
	 * startKey 5 take keys 5, 6 and 7. The 9 = 4-byte page id + 4-byte control page id + flags
	 * byte.
	 */
	private int computeStorageSizeForPageSplitNP(btreePage page, 
			int noKeys, int startKey)
			throws dbexcpException
	{
		m_Vec = new collxnVector();
		// page id, control page id and flags
		int storageSize = 9 +
				bufferRange.sizeofVariableShort(noKeys); // for noKeys
		btreeKey key = null;
		
		for (int i = 0; i < noKeys; i++)
		{
			key = page.getKey(startKey + i);
			m_Vec.addElement(key);
			storageSize += key.getStorageSize();
		}
		
		return storageSize;
	}

	/**
	 * Reads the same bit positions putPageFlags writes, then skips past that byte.
	 */
	private void getPageFlags(bufferInputStream rec)
	{
		m_LeafPageFlag = rec.getBit(0);
		m_IncludeDataFlag = rec.getBit(1);
		m_EndPageFlag = rec.getBit(2);
		rec.skipByte();
	}

	/**
	 * m_Page must already be loaded.
	 */
	private void resetPageFlags(bufferInputStream rec)
	{
		// get page flags
		getPageFlags(rec);
  		
  		// set page flags
  		m_Page.setLeafPageFlag(m_LeafPageFlag);
  		m_Page.setIncludeDataFlag(m_IncludeDataFlag);
  		m_Page.setEndPageFlag(m_EndPageFlag);
	}

	/**
	 * Consumes the header written by putPageInfo and returns the remaining bytes, which hold the
	 * key.
	 */
	private bufferRange getPageInfo()
		throws dbexcpException
	{
		bufferInputStream rec = new bufferInputStream(getBufferRange());

		m_ControlPageId = rec.getInt();
		m_PreviousPageId = rec.getInt();
		m_NextPageId = rec.getInt();
		getPageFlags(rec);

		return rec.getBuffer(rec.getRemaining());
	}

   /**
    * The payload is the field byte and a length-prefixed value, read back by redoCPMod codes 6 and
    * 7.
    */
   private void putAutoIncrementLogData(byte field, bufferRange value)
						throws dbexcpException
	{
		int bufferLength = 3 +
						value.getLength();    
		bufferRange ext = new bufferRange(new byte[bufferLength]);
		setBufferRange(ext);
		bufferOutputStream rec =
				new bufferOutputStream(getBufferRange());
		rec.putByte(field);
		rec.putBufferWithLength(value);					 
	}

	/**
	 * True if either neighbour link differs from the logged value.
	 */
	private boolean isPageLinkModified(dpageDataPage dPage)
	{
		if (dPage.getPreviousPageId() != m_PreviousPageId
				|| dPage.getNextPageId() != m_NextPageId)
			return true;
			
		return false;
	}
	
	private static transxnBase getCurrentTransaction()
	{
		return getTxnManager().getCurrentTransaction();
	}
	
	private static transxnManager getTxnManager()
	{
		return transxnManager.getTxnManager();
	}
	
	public btreeLog(walLogRecord walRecord)
		throws dbexcpException
	{
		this();
		duplicate(walRecord);
	}
	
	/**
	 * Views the input bytes as a key field, replacing m_Field. The include-data argument is true
	 * only on leaf pages that include data, and the third argument is true only on non-leaf pages.
	 * The key takes locale and descending order from the control page, which is released
	 * afterwards.
	 */
	private btreeKey buildKey(bufferRange inputBuffer)
		throws dbexcpException
	{
		m_Field = (btreeKeyField) inputBuffer.duplicate(new btreeKeyFieldFactory());
		btreeKey key = new btreeKey(m_Field, m_IncludeDataFlag && m_LeafPageFlag,
				!m_LeafPageFlag);
		btreeControlPage cp = btreeStatic.getControlPage(m_ControlPageId);
		key.localizeKey(cp);
		key.setDescending(cp);
		cp.releasePage();

		return key;
	}
	
	/**
	 * Payload of type 1 and 2 records: the 13-byte page header followed by the key.
	 */
	private void buildLogDataBR(btreeKey key, btreePage page)
		throws dbexcpException
	{
		allocateBuf(key, computeStorageSizeWithoutKey());
		putPageInfo(page);
		putKeyInLog(key);
	}
  
	/**
	 * Builds the payload without writing it; the record stays on the transaction until
	 * writeDeferLog.
	 */
	protected void prepareInsLog(btreeKey key, btreePage page)
		throws dbexcpException
	{
		buildLogDataBR(key, page);
		populateLogWithPageInfo(page);
		getCurrentTransaction().setDeferLog(this);
	}

	protected void writeInsLog(btreeKey key, btreePage page)
	   throws dbexcpException
	{
		writeInsLog(key, page, getCurrentTransaction());
	}

	/**
	 * Only the two key counts are stored, each as a variable-length short.
	 */
	private int computeStorageSizeForPageSplit(btreePage pg1, btreePage pg2)
	{
		return bufferRange.sizeofVariableShort(pg1.getNumberOfKeys())
			   + bufferRange.sizeofVariableShort(pg2.getNumberOfKeys());
	}

	private void buildLogDataForPageSplit(btreePage page1, btreePage page2)
		throws dbexcpException
	{
		int size = computeStorageSizeForPageSplit(page1, page2);
		setBufferRange(new bufferRange(new byte[size]));
		bufferOutputStream rec = new bufferOutputStream(getBufferRange());
		rec.putVariableShort((short)page1.getNumberOfKeys());
		rec.putVariableShort((short)page2.getNumberOfKeys());
	}

	 /**
	  * Redo-only type 10 record against pg1; redo applies it only if the next record of the same
	  * transaction is the type 11 record from writePageSplitNPLog.
	  */
	 void writePageSplitLog(btreePage pg1, btreePage pg2) 
			throws dbexcpException
	{
		buildLogDataForPageSplit(pg1, pg2);
		writeRedoLog(pg1, (byte) 10);
	}
	
	/**
	 * Logs every key of pg2 from index 0, with pg1's id, as a redo-undo type 11 record against
	 * pg2.
	 */
	void writePageSplitNPLog(btreePage pg1, btreePage pg2) 
			throws dbexcpException
	{		
		buildLogDataForPageSplitNP(pg1.getPageId(),
			pg2, pg2.getNumberOfKeys(), 0);
			
		writeRedoUndoLog(pg2, (byte) 11);
	}
	
	/**
	 * Compensation form of type 11, logged against pg1 with pg2's id and the key range noKeys from
	 * startKey of pg1.
	 */
	void writePageSplitNPClrLog(btreePage pg1, btreePage pg2, int noKeys, 
			int startKey) throws dbexcpException
	{
		buildLogDataForPageSplitNP(pg2.getPageId(),
				pg1, noKeys, startKey);
		writeClrLog(pg1, (byte) 11, this);
	}

	private void putPageFlags(btreePage page, bufferOutputStream rec)
	{
		rec.putBit(0, page.getLeafPageFlag());
		rec.putBit(1, page.getIncludeDataFlag());
		rec.putBit(2, page.getEndPageFlag());
		rec.skipByte();
	}

	/**
	 * Type 1 writes a redo-only record and type 3 a redo-undo record; for any other type the
	 * payload is built but nothing is written.
	 */
	public void writeAutoIncrementLog(btreeControlPage cp, byte type, 
			byte field, bufferRange value)
			throws dbexcpException
	{
		putAutoIncrementLogData(field, value);
		
		if (type == 1)
		{
			writeRedoLog(cp, (byte) 20);
		}
		else if (type == 3)
		{
			writeRedoUndoLog(cp, (byte) 20);
		}
	}
	
	
	void writeBtreeCreateInEndTopActionLog(transxnBase transaction, dpageDataPage dPage) 
		   throws dbexcpException
	{
		  transaction.endTopAction(this, dPage, (byte) 35);
	}

	/**
	 * Size: 1 type byte, three 4-byte counts, 4 bytes per array entry, plus the locale's stored
	 * size. For 2, 2 and 1 entries and a locale of size L, that is 13 + 20 + L = 33 + L bytes. The
	 * locale is stored as language followed by country, for example "enUS".
	 */
	public void writeCPRedoLog(btreeControlPage cp, int[] pc, int[] sf, Locale loc,
							   int[] sf_desc)
							   throws dbexcpException
	{
		bufferRange ostr = (loc == null ? new bufferRange() :
			new bufferRange(loc.getLanguage() + loc.getCountry()));
		int length = 4 + 1 + 4*(pc.length + sf.length) +
				4 + ostr.getVarLenStorageSize() + 4*sf_desc.length +
				4;
		byte [] buf = new byte[length];

		bufferRange ext = new bufferRange(buf);
		setBufferRange(ext);
		bufferOutputStream rec = new bufferOutputStream(ext);
		
		rec.putByte((byte) 3);
		rec.putInt(pc.length); // sf col count
		for(int i=0; i<pc.length; i++)
		{
			rec.putInt(pc[i]);
		}
		rec.putInt(sf.length); // type col count
		for(int i=0; i<sf.length; i++)
		{
			rec.putInt(sf[i]);
		}
		
		rec.putBufferWithLength(ostr); // locale
		
		rec.putInt(sf_desc.length); // sort type col count
		for(int i=0; i<sf_desc.length; i++)
		{
			rec.putInt(sf_desc[i]);
		}

		writeRedoLog(cp, (byte) 20);
	}	
	
	protected void writeDelClrLog(btreeKey key, btreePage page, btreeLog prevLog)
						  throws dbexcpException
   {
   	 buildLogDataBR(key, page);    
   	 writeClrLog(page, (byte) 2, prevLog);

   }
   
   /**
    * A given prevLog makes this a compensation record; otherwise it is a normal redo-undo record.
    */
   protected void writeDelLog(btreeKey key, btreePage page, btreeLog prevLog)
						  throws dbexcpException
   {
   	 buildLogDataBR(key, page);    
	 if (prevLog != null)
   	 	writeClrLog(page, (byte) 2, prevLog);
	 else
	   	 writeRedoUndoLog(page, (byte) 2);
   }
 
	protected void writeInsClrLog(btreeKey key, btreePage page, btreeLog prevLog)
						throws dbexcpException
    {
    	 buildLogDataBR(key, page);
		 writeClrLog(page, (byte) 1, prevLog);
    }

	protected void writeInsLog(btreeKey key, btreePage page, btreeLog previousLog)
		throws dbexcpException
	{
		writeInsLog(key, page, previousLog, getCurrentTransaction());
	}

	protected void writeInsLog(btreeKey key, btreePage page,
		transxnBase currentTransaction) throws dbexcpException
	{
		buildLogDataBR(key, page);
		writeRedoUndoLog(page, (byte) 1, currentTransaction);
	}

	/**
	 * With no previous record the insert is logged under currentTransaction; otherwise it is
	 * written as a compensation record for previousLog.
	 */
	protected void writeInsLog(btreeKey key, btreePage page,
		btreeLog previousLog, transxnBase currentTransaction)
	   throws dbexcpException
	{
		if (previousLog == null)
		{
			writeInsLog(key, page, currentTransaction);
		}
		else
		{
			writeInsClrLog(key, page, previousLog);
		}
	}
}
