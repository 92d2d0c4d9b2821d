package com.taldevex.table;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class tableLog extends walLogRecord
				implements tableLogConstants, walConstants {
	// table control page id
	int m_controlPageId;

	// control page
	tableControlPage m_ControlPage;

	// collection of fields
	// 	index is unit number
	collxnVector m_fieldToPageVector = new collxnVector();

	// index of field
	int m_index;

	// row pointer
	tableRowPointer m_rowPointer;

	// wal manager
	walManager m_wm = walManager.getWalManager();

	// Overridden from com.taldevex.wal.walLogRecord
	public byte getClassType() {
		return 2;
	}

	/** compute header log data size
	 * @return size of first part plus short number of fields
	 *	and int next vertical field
	 */
	private int computeHdrLogDataSize() {
		// Adds the 2-byte field count and the 4-byte next vertical field that follow the first
		// part. If the first part is 12 bytes, the record is 18.
		return computeLogDataFirstPartSize() + 2 + 4;
	}

	/** compute size of control page id and row pointer
	 * @return size
	 */
	private int computeLogDataFirstPartSize() {
		// Layout shared by every row record: a 4-byte control page id, then the row pointer with
		// its length prefix. The prefix size comes from storage size plus one. putLogDataFirstPart
		// writes exactly these bytes, and getLogDataFirstPart reads them back in this order.
		return getControlPageIdSize()
			+ m_rowPointer.getStorageSize()
			+ bufferRange.sizeofVariableShort(
				m_rowPointer.getStorageSize() + 1);
	}

	/** size of control page id
	 * @return size
	 */
	private int getControlPageIdSize() {
		return 4;
	}

	public int getCurrentControlPageId() throws dbexcpException {
		// A control page id of 0 means not yet read. The id is then taken from the first int of
		// the log data, which every record built with putLogControlPageId starts with.
		if (m_controlPageId == 0) {
			bufferInputStream bin = new bufferInputStream(getBufferRange());
			m_controlPageId = bin.getInt();
		}
		return m_controlPageId;
	}

	public tableLog() {
		m_row = null;
		m_rowPageGroup = null;
	}

	/************************
	 * private methods
	 ***********************/

	/** get control page */
	private void getControlPage()
		throws dbexcpException {

		// Latched at most once per use. releaseControlPage clears the reference so the next call
		// fetches and latches again.
		if (m_ControlPage == null) {
			m_ControlPage = tableStatic.getControlPage(m_controlPageId);
			m_ControlPage.getLatch((byte) 2);
		}
	}

	/** redo table log
	 * @exception if error
	 */
	public void redo()
		throws dbexcpException {

		// verify log and get row page
		if ((getPageId() > 0)
			&& (verifyRedo() == false))
			// redo complete
			return;

		// switch record type
		switch (getRecType()) {

			// insert field
			case 1 :
				// Types 33 and 34 carry table create and drop data only, so redo leaves pages
				// alone for them.
				insertFields(null);
				break;

			// delete field
			case 2 :
				deleteFields(null);
				break;

			// update header page
			case 14 :
				updateHdrPage(null);
				break;

			// allocate page
			case 12 :
				redoPageAllocate(null);
				break;

			// update control page
			case 20 :
				updateCP(null);
				break;

			// update header
			case 13 :
				updateHdr(null);
				break;

			case 33 :
                case 34 :
                        // nothing to do here
                        break;

			// not table
			default :
				break;
		}
	}

	/** release control page */
	private void releaseControlPage()
		throws dbexcpException {

		// release control page
		if (m_ControlPage != null) {
			m_ControlPage.releaseLatchAndPage();
			m_ControlPage = null;
		}
	}

	// row
	tableRow m_row;

	// row page group
	tableRowPageGroup m_rowPageGroup;

	private void setRowPointer()
		throws dbexcpException
	{
		// initialize row pointer
		m_rowPointer =
			new tableRowPointer(
				m_row.getPageId(),
				m_row.getRowNumber());
	}

	/** set row pointer from buffer
	 * @param bufferRange row pointer buffer
	 */
	private void setRowPointer(bufferRange buf)
		throws dbexcpException
	{
		m_rowPointer = new tableRowPointer(buf);
	}

	/** row log
	 * @param tableRow row
	 * @param tableRowPageGroup row page group
	 */
	public tableLog(
		tableRow row,
		tableRowPageGroup rowPageGroup)
	{
		// row
		m_row = row;

		// row page group
		m_rowPageGroup = rowPageGroup;
	}

	/** log on buffer range
	 * @param bufferRange log data
	 */
	public tableLog(bufferRange br) {
		this();
		setBufferRange(br);
	}

	public tableLog(walLogRecord log)
		throws dbexcpException {
		this();
		duplicate(log);
	}

	/** undo table log
	 * @exception if error
	 */
	public void undo()
		throws dbexcpException {

		// Each undo runs the inverse operation and writes a CLR. Insert is undone by delete and
		// delete by insert. Types with no case here, page allocate among them, only print a
		// message.
		tableLog clrLog = new tableLog();

		// switch record type
		switch (getRecType()) {

			// insert field
			case 1 :
				deleteFields(clrLog);
				break;

			// delete field
			case 2 :
				insertFields(clrLog);
				break;

			// update header page
			case 14 :
				updateHdrPage(clrLog);
				break;

			// update control page
			case 20 :
				updateCP(clrLog);
				break;

			// update header
			case 13 :
				updateHdr(clrLog);
				break;

			// default
			default :
				System.out.println(
					"table undo: unrecognized type"
					+ getRecType());
				break;
		}
	}

	/******************
	 * private methods
	 ******************/

	/** write delete CLR for table
	 * @exception if error
	 */
	private void writeDelClrLog()
		throws dbexcpException {

		// loop through log record collection
		for (int i = 0; i < m_fieldToPageVector.size(); i++) {

			// check if fields for current unit
			if (m_fieldToPageVector.elementAt(i) != null) {

				// write log
				writeLog(
					i,
					(byte) 4,
					(byte) 2,
					true);
			}
		}
	}

	/** write insert CLR log */
	private void writeInsClrLog()
		throws dbexcpException {

		// loop through log record collection
		for (int i = 0; i < m_fieldToPageVector.size(); i++) {

			// check if fields for current unit
			if (m_fieldToPageVector.elementAt(i) != null) {

				// write log
				writeLog(
					i,
					(byte) 4,
					(byte) 1,
					true);
			}
		}
	}

	/** is row log
	 * @return is row log
	 */
	public boolean isRowLog() {

		// Types 1, 2 and 3 carry a row pointer and field list, the same set getRow accepts.
		return (getRecType() == 1
			|| getRecType() == 2
			|| getRecType() == 3);
	}

	/**************
	 * log
	 **************/

	/** put control page log data
	 * @param byte help
	 * @param int value
	 * @exception if error
	 */
	private void putCPLogData(
		byte help,
		int value)
		throws dbexcpException {

		// log buffer: help byte and int value
		setBufferRange(
			new bufferRange(
			new byte[5]));

		// Buffer is exactly 5 bytes: a help byte and a 4-byte value. updateCP reads them back in
		// this order.
		bufferOutputStream bout =
			new bufferOutputStream(getBufferRange());

		// table control logs
		// add help
		bout.putByte(help);
		// add value
		bout.putInt(value);
	}

	/** write CLR for control page log
	 * @param byte help
	 * @param int value
	 * @exception if error
	 */
	private void writeCPClrLog(
		byte help,
		int value)
		throws dbexcpException {

		// write control page log data
		putCPLogData(
			help,
			value);

		// write log
		new tableLog(getBufferRange()).writeClrLog(
			m_ControlPage,
			(byte) 20,
			this);
	}

	/** put log data for header page
	 * @param byte header mask
	 * @param int first extent page id
	 * @param int last extent page id
	 * @exception if error
	 */
	private void putLogDataForHdrPage(
		byte hdrsta,
		int first,
		int last)
		throws dbexcpException {

		// initialize buffer range: status byte and two ints
		setBufferRange(
			new bufferRange(
			new byte[9]));

		// initialize to output stream
		bufferOutputStream bout =
			new bufferOutputStream(getBufferRange());

		// add put header status
		bout.putByte(hdrsta);

		// add first and last  extent page id
		// position is important
		bout.putInt(first);
		bout.putInt(last);

	}

	/** set control page id
	 * @param int control page id
	 */
	void setControlPageId(int controlPageId) {
		m_controlPageId = controlPageId;
	}

	/** set new lsn
	 * @param index index
	 */
	private void setNewLSN(int index)
		throws dbexcpException {

		// Only pages the group already has are stamped. A null page is skipped.
		cacheCorePage pg = m_rowPageGroup.getRowPage(index, false);
		if (pg != null)
			pg.modifyLSN(getLSN());
	}
	/** write CLR header log
	 * @param int num fields
	 * @exception if error
	 */
	private void writeHdrClrLog(int num)
		throws dbexcpException {

		// write log data
		bufferOutputStream bout =
			putLogDataFirstPart(computeHdrLogDataSize());

		// short number of fields
		bout.putShort((short) num);

		// int extra
		bout.putInt(0);

		// write CLR
		new tableLog(getBufferRange()).writeClrLog(
			m_rowPageGroup.getRowPage(0, false),
			(byte) 13,
			this);
	}

	/** write log
	 * @param index index
	 * @param int logType
	 * @param byte fieldOp
	 * @param boolean is write with space
	 * @exception if error
	 */
	private void writeLog(
		int index,
		byte logType,
		byte fieldOp,
		boolean writeWithSpace)
		throws dbexcpException {

		// log fields
		putLogData(
			(collxnVector)
				m_fieldToPageVector.elementAt(index),
			writeWithSpace);

		// write log
		walLogRecord wl =
			new tableLog(getBufferRange());

		// switch log type
		switch (logType) {

			// redo undo log
			case 3:

				wl.writeRedoUndoLog(
					m_rowPageGroup.getRowPage(index, false),
					fieldOp);
				break;

			// CLR
			case 4:

				wl.writeClrLog(
					m_rowPageGroup.getRowPage(index, false),
					fieldOp,
					this);
				break;

			default:
				break;
		}

	}

	/*************************
	 * get log
	 *************************/

	/** get log data
	 * @return bufferInputStream
	 * @exception if error
	 */
	private bufferInputStream getLogData()
		throws dbexcpException {

		// log data first part
		bufferInputStream bin = getLogDataFirstPart();

		// initialize index and get page
		m_index = 0;

		// Index 0 is the row header page. A record logged against a row extent page (type 11) that
		// is not the row pointer's page is applied at index 1, with that extent page added to the
		// group.
		if (getPageId() != m_rowPointer.getPageId()) {
			// row extent page
			if (getPageType() == 11) {
				m_index = 1;
				m_rowPageGroup.addPage(
				m_index,
				tableStatic.getRowExtentPage(getPageId()));
			}
		}

		return bin;
	}
	/** get log data first part
	 * @return bufferInputStream
	 * @exception if error
	 */
	private bufferInputStream getLogDataFirstPart()
		throws dbexcpException {

		// get buffer input stream
		bufferInputStream bin =
			new bufferInputStream(getBufferRange());

		// control page id
		m_controlPageId = bin.getInt();

		// construct row pointer
		m_rowPointer =
			new tableRowPointer(bin.getBufferWithLength());
		// Each read builds a new row page group for the row pointer's page and loads its header
		// page at index 0. Callers must release it with releaseResources.
		m_rowPageGroup =
			new tableRowPageGroup(m_rowPointer.getPageId());

		// add header page
		m_rowPageGroup.getRowPage(0, false);

		return bin;
	}
	/*********************
	 * put log
	 *********************/

	/** create log buffer and put control page id
	 * @param int recType size of log buffer
	 * @return bufferOutputStream
	 * @exception if error
	 */
	private bufferOutputStream putLogControlPageId(int recType)
		throws dbexcpException {

		// set buffer stream
		setBufferRange(
			new bufferRange(new byte[recType]));

		// initialize buffered output stream
		bufferOutputStream bri =
			new bufferOutputStream(getBufferRange());

		// The parameter is the total buffer size, not a record type. With no control page id set,
		// it is taken from the row page group's control page.
		if (m_controlPageId == 0) {
			bri.putInt(m_rowPageGroup.getControlPage().getPageId());
		} else {
			// put control page id
			bri.putInt(m_controlPageId);
		}

		return bri;
	}

	/** put log data first part
	 * @param int size of log buffer
	 * @return bufferOutputSteam
	 * @exception if error
	 */
	private bufferOutputStream putLogDataFirstPart(int recType)
		throws dbexcpException {

		// put control page id
		bufferOutputStream bri =
			putLogControlPageId(recType);

		// put row pointer
		bufferRange buf = m_rowPointer.getBuffer();
		bri.putBufferWithLength(buf);

		return bri;
	}

	/** put auto increment log data
	 * @param help help
	 * @param bi buffer input range
	 * @exception if error
	 */
	private void putAutoIncrementLogData(
		byte help,
		bufferRange bi)
		throws dbexcpException {

		// help byte, length short and value
		int len =
			3
			+ bi.getLength();

		// log buffer
		setBufferRange(new bufferRange(new byte[len]));

		bufferOutputStream bout =
			new bufferOutputStream(getBufferRange());

		// table control logs
		// add help
		bout.putByte(help);

		// add input range
		bout.putBufferWithLength(bi);

	}

	// write auto increment CLR log 
	private void writeAutoIncClrLog(
		byte help,
		bufferRange bi)
		throws dbexcpException {
		putAutoIncrementLogData(
			help,
			bi);

		// write log
		new tableLog(getBufferRange()).writeClrLog(
			m_ControlPage,
			(byte) 20,
			this);

	}

	/** merge fields of all unit pages into one collection
	 * @return collxnVector fields
	 * @exception if error
	 */
	private collxnVector mergeFieldVector()
		throws dbexcpException {

		collxnVector merged = new collxnVector();

		// Keeps unit order and skips null slots, so one record can hold the fields of every unit.
		for (int i = 0; i < m_fieldToPageVector.size(); i++) {

			collxnVector fields =
				(collxnVector) m_fieldToPageVector.elementAt(i);

			if (fields != null) {
				collxnIEnumerator e = fields.elements();
				while (e.hasMoreElements())
					merged.addElement(e.nextElement());
			}
		}

		return merged;
	}

	/** compute log data storage size
	 * @param collxnVector fields
	 * @param boolean is write with space
	 * @return size
	 * @exception if error
	 */
	private int computeLogDataStorageSize(
		collxnVector fields,
		boolean writeWithSpace)
		throws dbexcpException {

		// Must total the bytes putLogData writes, because the log buffer is allocated at exactly
		// this size.
		int size = computeLogDataFirstPartSize();

		collxnIEnumerator e = fields.elements();
		while (e.hasMoreElements())
			size +=
				((tableField) e.nextElement()).getLogStorageSize(
					writeWithSpace);

		return size;
	}

	/** put log data
	 * @param collxnVector fields
	 * @param boolean is write with space
	 * @exception if error
	 */
	private void putLogData(
		collxnVector fields,
		boolean writeWithSpace)
		throws dbexcpException {

		// Fields are written in collection order after the shared first part. Readers stop when
		// the stream has nothing left.
		bufferOutputStream bout =
			putLogDataFirstPart(
				computeLogDataStorageSize(fields, writeWithSpace));

		collxnIEnumerator e = fields.elements();
		while (e.hasMoreElements())
			((tableField) e.nextElement()).putLogField(
				bout,
				writeWithSpace);
	}

	/*************************
	 * add field to unit page
	 *************************/

	/** add field to unit adge
	 * @param int index
	 * @param tableField field
	 */
	void addFieldToPage(
		int index,
		tableField field) {

		// add new fields if not exist
		if (m_fieldToPageVector.size() <= index)
			m_fieldToPageVector.setSize(index + 1);

		// get unit page fields
		collxnVector fields =
			(collxnVector) m_fieldToPageVector.
				elementAt(index);

		// create new field collection
		if (fields == null) {
			fields = new collxnVector();
			m_fieldToPageVector.setElementAt(fields, index);
		}

		// add field
		fields.addElement(field);
	}

	/** writedelete fields
	 * @param tableLog parent row filed log
	 * @exception if error
	 */
	void deleteFields(tableLog parentRowLog)
		throws dbexcpException {

		// The finally block releases the row page group's latches and pages even if a field fails.
		try {

			// get log data
			bufferInputStream bin = getLogData();

			// if writing CLR
			if (parentRowLog != null)
				initClr(parentRowLog);

			// row page
			tableRowPage rowPage =
				m_rowPageGroup.getRowPage(m_index, false);

			m_rowPageGroup.getLatch(
				m_index,
				(byte) 2);

			// get row number
			int rowno = m_rowPointer.getRowNumber();

			// if row number = 93 deleting
			if (rowno == 0x5d) {
				int dfs = 0;
			}

			// get size and initialize field
			while (bin.getRemaining() > 0) {

				// get field number
				short fieldNumber = bin.getVariableShort();

				// indirect field
				boolean indirect = (fieldNumber == 0);

				// A field number of 0 flags an indirect field. The next variable short is the real
				// number.
				if (indirect)
					fieldNumber = bin.getVariableShort();

				// get field
				tableField field = new tableField(fieldNumber);

				// The current value is read from the page, which lets a CLR record what is
				// removed. The logged value bytes are skipped below.
				rowPage.getField(rowno, field);

				if (parentRowLog != null)
					addFieldToPage(m_index, field);

				// get buffer with length
				bin.getBufferWithLength();

				// delete field to unit page
				rowPage.deleteField(field);

				// Field 1 stands for the row itself, so deleting it also removes the row entry
				// from the header page.
				if (field.getFieldNumber() == 1)
					// delete row from header page
					((tableRowHeaderPage)
						m_rowPageGroup.getRowPage(0, false)).deleteRow();
			}

			if (parentRowLog != null)
				// write CLR log
				writeDelClrLog();
			else
				// set LSN to modified pages
				setNewLSN(m_index);
		} finally {
			m_rowPageGroup.releaseResources();
		}
	}

	/** init child CLR log
	 * @param tableLog child log
	 */
	private void initClr(tableLog clr) {
		clr.m_controlPageId = m_controlPageId;
		clr.m_rowPointer = m_rowPointer;
	}

	/** insert fields on unit page
	 * @param tableLog parent row filed log
	 * @exception if error
	 */
	void insertFields(tableLog parentRowLog)
		throws dbexcpException {

		// Same field encoding as deleteFields. Here the logged value is inserted.
		try {

			// get log data
			bufferInputStream bin = getLogData();

			// if writing CLR
			if (parentRowLog != null)
				// initialize CLR
				initClr(parentRowLog);

			// loop through input strea and get fields
			while (bin.getRemaining() > 0) {

				// create new field
				tableField field = new tableField();

				// get field number
				short fieldNumber = bin.getVariableShort();

				// indirect field
				boolean indirect = (fieldNumber == 0);

				// get indirect buffer range and field number
				if (indirect)
					fieldNumber = bin.getVariableShort();

				field.setFieldNumber(fieldNumber);

				// get field value
				field.setValue(bin.getBufferWithLength());

				// set indiretion flag
				field.getValue().setIndirect(indirect);

				// insertField may place the field on another page of the group. The returned index
				// decides which page gets the LSN or the CLR entry.
				field.setRowNumber(m_rowPointer.getRowNumber());

				// insert field accross multiple pages
				int pageIndex =
				m_rowPageGroup.insertField(field,
                                                m_index,
                                                m_controlPageId);

				// Inserting field 1 registers the row number on the header page.
				if (field.getFieldNumber() == 1)
					// add entry to header page
					((tableRowHeaderPage)
						m_rowPageGroup.getRowPage(0, false)).addRow(m_rowPointer.getRowNumber());

				if (parentRowLog != null)
					// add field to page
					addFieldToPage(pageIndex, field);
				else
					// set LSN
					setNewLSN(pageIndex);

			}

			if (parentRowLog != null) {

				// write inser CLR log
				writeInsClrLog();
			}
		} finally {
			m_rowPageGroup.releaseResources();
		}
	}
	/** pageAllocate redo
	 * @param parentLog parent row filed log
	 * @exception if error
	 */
	private void redoPageAllocate(tableLog parentLog)
		throws dbexcpException {

		// factory
		cacheIPageFactory factory = null;

		// switch row stacl page type
		switch (getPageType()) {
			// control page
			case 8 :
				// The page type picks the factory that rebuilds the recycled page. The page is
				// reset, stamped with this record's LSN and released.
				factory = new tableControlPageFactory();
				break;
			// row header page
			case 10 :
				factory = new tableRowHeaderPageFactory();
				break;
			// row extent page
			case 11 :
				factory = new tableRowExtentPageFactory();
				break;
		}

		cacheCorePage pg =
			cacheManager.getCacheManager().getRecycledPage(
				getPageId(),
				factory);

		pg.redoInitialize();
		pg.modifyLSN(getLSN());
		pg.releasePage();
	}
	/** update control page
	 * @param parentRowLog parent row filed log
	 * @exception if error
	 */
	private void updateCP(tableLog parentRowLog)
		throws dbexcpException {

		try {

			// get page id
			m_controlPageId = getPageId();
			// For control page records the record's page id is the control page id.
			getControlPage();

			// buffer for updating auto increment value and delta
			bufferRange bi = null;

			// get buffer stream
			bufferInputStream bin =
				new bufferInputStream(getBufferRange());

			// get help
			byte help = bin.getByte();
			int value = 0;

			// auto increment value or delta
			if (help == 7
				|| help == 6) {

				// if insert log
				if (parentRowLog == null)
					bi = bin.getBufferWithLength();
				else
					bi = bufferRange.getNullBufferRange();

			} else {

				// value
				value = bin.getInt();

				// Undo negates the delta, so a row count adjusted by +1 is adjusted by −1. The CLR
				// then logs the negated value, so redoing the CLR repeats the undo.
				if (parentRowLog != null)
					value = value * -1;
			}

			// switch help
			switch (help) {

				case 1:

					// number of rows
					m_ControlPage.adjustNumberOfRows(value);
					break;

				case 2:

					// number of pages
					m_ControlPage.adjustNumberOfPages(value);
					break;

				case 3:
					// Undo resets the extent chain to 0 instead of negating the page id.
					if (parentRowLog != null)
						value = 0;
					// first row extent
					m_ControlPage.putExtentPageChain(value);
					break;

				case 4:
					// Undo resets the lob chain to 0 as well.
					if (parentRowLog != null)
						value = 0;
					// updtate lob page chain
					m_ControlPage.putLobPageChain(value);
					break;

				case 7:
					// update auto increment value
					m_ControlPage.putAutoIncrementValue(bi);
					break;

				case 6:
					// update auto increment delta
					m_ControlPage.putAutoIncrementDelta(bi);
					break;

				default:
					break;

			}

			// Undo writes a CLR. Redo only stamps the control page with this record's LSN.
			if (parentRowLog != null) {

				// write log
				if (help == 7
					|| help == 6)
					writeAutoIncClrLog(help, bi);
				else
					writeCPClrLog(
						help,
						value);
			} else
				// set new LSN
				m_ControlPage.modifyLSN(getLSN());

		} finally {

			// release control page
			releaseControlPage();
		}
	}
	/** update table header
	 * @param parentRowLog parent row filed log
	 * @exception if error
	 */
	private void updateHdr(tableLog parentRowLog)
		throws dbexcpException {

		try {

			// get log data
			bufferInputStream bin = getLogDataFirstPart();

			// get number of fields
			int nv = bin.getShort();
			int fv = 0;

			// The next vertical field is optional. If the record ends after the field count, fv
			// stays 0.
			try {
				// if next vertical page
				fv = bin.getInt();

			} catch (Exception e) {
				// no vertical page id
			}

			// if writing a log insert
			if (parentRowLog != null) {

				// set number of fields * -1
				nv = nv * -1;

				// decrement first vertical page id
				fv--;

			}

			// update header
			m_rowPageGroup.updateNumberOfFieldsStoredInRow(
				m_rowPointer.getRowNumber(),
				nv,
				fv);

			if (parentRowLog != null)
				// write CLR log
				writeHdrClrLog(nv);
			else
				// set LSN
				setNewLSN(0);

		} finally {
			m_rowPageGroup.releaseResources();
		}
	}

	// update table header page
	private void updateHdrPage(tableLog parentRowLog)
		throws dbexcpException {

		// table header page
		tableRowHeaderPage hdrPg = null;

		// is latched
		boolean latched = false;

		try {

			// get buffer input stream
			bufferInputStream bin =
				new bufferInputStream(getBufferRange());

			// get header status
			byte hdrsta = bin.getByte();

			// first vertical page
			int fvpg = bin.getInt();

			// last vertical page
			int lvpg = bin.getInt();

			// get header page
			hdrPg =
				tableStatic.getRowHeaderPage(getPageId());
			hdrPg.getLatch((byte) 2);

			// set latched
			latched = true;

			// prepare for modify
			hdrPg.prepareForModify();

			// set first and last extent page ids
			if (fvpg != -1)
				hdrPg.m_Header.putFirstExtentPageId(fvpg);

			if (lvpg != (-1))
				hdrPg.m_Header.putLastExtentPageId(lvpg);

			if (parentRowLog != null)

				// write CLR log
				writeHdrPageClr(
					hdrPg,
					hdrsta,
					fvpg,
					lvpg);
			else
				// set lsn
				hdrPg.modifyLSN(getLSN());

		} finally {

			// The latched flag ensures only a latch actually taken is released. The page is
			// released whether or not it was latched.
			if (hdrPg != null) {
				if (latched)
					hdrPg.releaseLatch();
				hdrPg.releasePage();
			}
		}
	}

	/** is table matcg
	 * @param tlog log
	 * @return true if same contol page id
	 * @exception if error
	 */
	public boolean isTableMatch(tableLog log)
		throws dbexcpException {
		// Two records belong to the same table when their control page ids are equal.
		return
			(log.getCurrentControlPageId()
				== getCurrentControlPageId());
	}

	/** initialize row with log data
	 * @param tableRow row
	 * @param boolean do we want update
	 * @return boolean if can read row
	 * @exception dbexcpException
	 */
	public boolean getRow(
		tableRow inRow,
		boolean forUpdate)
		throws dbexcpException {

		// undo fields
		boolean undelete = false;

		// switch row type
		switch (getRecType()) {

			// insert
			case 1 :
				// Only row records (types 1–3) can fill a row. Other types return false without
				// reading the buffer.
				break;

			// delete
			case 2 :
				undelete = true;
				break;

			// replace
			case 3 :
				break;

			default :
				return false;
		}

		// create buffer input stream
		bufferInputStream bin =
			new bufferInputStream(getBufferRange());

		// get control page id
		m_controlPageId = bin.getInt();

		// set row pointer
		m_rowPointer = new tableRowPointer(
					bin.getBufferWithLength());

		// if row page id not set yet
		if (inRow.getNumberOfFields() == 0) {
			// An empty row takes its page and row number from the first record it is given. Later
			// records must match that pointer, or false is returned.
			inRow.setPageId(m_rowPointer.getPageId());
			inRow.setRowNumber(m_rowPointer.getRowNumber());
		}

		// if not the right row
		if (m_rowPointer.getPageId() !=
				inRow.getPageId()
			|| m_rowPointer.getRowNumber() != inRow.getRowNumber())
			return false;

		// get fields
		while (bin.getRemaining() > 0) {

			// get field number
			short fieldNumber = bin.getVariableShort();
			boolean indirect = false;
			if (fieldNumber == 0) {
				indirect = true;
				fieldNumber = bin.getVariableShort();
			}
			// field buffer
			bufferRange buf =
				bin.getBufferWithLength();

			// indirect
			buf.setIndirect(indirect);

			// A row read fresh, or a replace record read for update, collects fields. For update,
			// insert and delete records only set update values, and a delete sets each one to
			// null.
			if (forUpdate == false
				|| (forUpdate == true
					&& getRecType() == 3)) {

				// create new field
				tableField field = new tableField();

				// set new field number
				field.setFieldNumber(fieldNumber);

				// check for primary key = first field
				if (field.getFieldNumber() == 1) {
					// Field 1 must come first. Seeing it in a row that already has fields means
					// the record belongs to another row version.
					if (inRow.getNumberOfFields() != 0)
						return false;
				}

				// put value in
				field.setValue(buf);

				// put row pointer in for
				// disconnecting field from row
				field.setRowNumber(
					m_rowPointer.getRowNumber());

				// add field to current fields
				inRow.addField(
					field.getFieldNumber(),
					field);
			} else {

				// reset field value
				inRow.setFieldUpdateValue(
					inRow.convtFieldNumToColId(fieldNumber),
					(undelete == true)
						? (bufferRange.getNullBufferRange())
						: buf);

			}

		}

		return true;
	}

	/** get row
	 * if table row came from doesnt match
	 * return null
	 *
	 *@param boolean do we want to update
	 *	if row will be retrieved for update
	 */
	public tableRow getRow(boolean forUpdate)
		throws dbexcpException {

		// create new row
		tableRow returnRow =
			new tableRow();

		// get row and return it if read
		return getRow(returnRow, forUpdate) == true
			? returnRow : null;

	}
	/** write table header page CLR log
	 * @param header page
	 * @param byte header status
	 * @param int first extent page id
	 * @param int last extent page id
	 */
	private void writeHdrPageClr(
		tableRowHeaderPage hdrPg,
		byte hdrsta,
		int fvpg,
		int lvpg)
		throws dbexcpException {

		// prepare log 
		putLogDataForHdrPage(
			hdrsta,
			fvpg,
			lvpg);

		// write CLR log
		new tableLog(getBufferRange()).writeClrLog(
			hdrPg,
			(byte) 14,
			this);
	}

	/** write log for table header page
	 * @param tableRowHeaderPage hdr padge
	 * @byte hdrsta
	 * @param int first vertical page id
	 * @param int last vertical page id
	 * @exception if error
	 */
	void writeHdrPageLog(
		tableRowHeaderPage hdrPg,
		byte hdrsta,
		int fvpg,
		int lvpg)
		throws dbexcpException {

		// put log data for header page
		putLogDataForHdrPage(
			hdrsta,
			fvpg,
			lvpg);

		// write log
		writeRedoUndoLog(
			hdrPg,
			(byte) 14);
	}

	/** get table row pointer
	 * @return tableRowPointer
	 */
	public tableRowPointer getRowPointer() {
		return m_rowPointer;
	}

	/** get current transaction
	 */
	private transxnBase getCurrentTransaction() {
		return transxnManager.getTxnManager().getCurrentTransaction();
	}

	/** write log
	 * @param index index
	 * @param int logType
	 * @param byte fieldOp
	 * @param boolean is write with space
	 * @param transxnBase transaction
	 * @exception if error
	 */
	private void writeLog(
		int index,
		byte logType,
		byte fieldOp,
		boolean writeWithSpace,
		transxnBase transaction)
		throws dbexcpException {

		// log fields
		putLogData(
			(collxnVector)
				m_fieldToPageVector.elementAt(index),
			writeWithSpace);

		// write log
		walLogRecord wl =
			new tableLog(getBufferRange());

		// switch log type
		switch (logType) {

			// redo undo log
			case 3:

				wl.writeRedoUndoLog(
					m_rowPageGroup.getRowPage(index, false),
					fieldOp,
					transaction);

				break;

			// CLR
			case 4:

				wl.writeClrLog(
					m_rowPageGroup.getRowPage(index, false),
					fieldOp,
					this,
					transaction);

				break;

			default:
				break;

		}

	}
	/** write header log
	 * @param nf number of fields
	 * @param nvf next vertical field
	 */
	void writeHdrLog(
		int nf,
		int nvf,
		transxnBase transaction)
		throws dbexcpException {

		// set row pointer
		setRowPointer();

		// write log data
		bufferOutputStream bout =
			putLogDataFirstPart(computeHdrLogDataSize());

		// short number of fields
		bout.putShort((short) nf);

		// int next vertical field
		bout.putInt(nvf);

		// write log
		new tableLog(getBufferRange()).
			writeRedoUndoLog(
				m_rowPageGroup.getRowPage(0, false),
				(byte) 13);
	}

	/** write data log off log
	 * @param transaction transaction
	 * @exception if error
	 */
	void writeDataLogOffLog(transxnBase transaction)
		throws dbexcpException {
		// The buffer holds only the 4-byte control page id. The record is written as type 26 with
		// no page.
		putLogControlPageId(getControlPageIdSize());
		writeLog(
			(byte) 7,
			(byte) 26,
			null,
			transaction);
	}

	/** write rep table log
	 * @param transaction transaction
	 * @exception if error
	 */
	void writeRepTblLog(transxnBase transaction)
		throws dbexcpException {
		// set row pointer
		setRowPointer();

		// merge fields vector
		// into one first page
		putLogData(
			mergeFieldVector(),
			true);

		// write log
		writeLog(
			(byte) 7,
			(byte) 3,
			m_rowPageGroup.getRowPage(0, false),
			transaction);

	}

	/** Write Delete table log
	 * @param writeWithSpace is write with space
	 * @param transxnBase transaction
	 * @exception if error
	 */
	void writeDelTblLog(
		boolean writeWithSpace,
		transxnBase transaction)
		throws dbexcpException {

		// set row pointer
		setRowPointer();

		// loop through log record collection
		for (int i = 0; i < m_fieldToPageVector.size(); i++) {

			// check if fields for current unit
			if (m_fieldToPageVector.elementAt(i) != null) {

				// write log
				writeLog(
					i,
					(byte) 3,
					(byte) 2,
					true,
					transaction);
			}
		}
	}

	// write auto increment log 
	void writeAutoIncrementLog(
		tableControlPage CP,
		byte logOp,
		byte help,
		bufferRange bi)
		throws dbexcpException {

		// put auto increment log data
		putAutoIncrementLogData(
			help,
			bi);

		// logOp 1 writes a redo-only record and 3 a redo-undo record. Any other value writes
		// nothing.
		if (logOp == 1)
			// write redo log
			writeRedoLog(
				CP,
				(byte) 20,
				getCurrentTransaction());

		else if (logOp == 3)
			// write redo undo log
			writeRedoUndoLog(
				CP,
				(byte) 20,
				getCurrentTransaction());
	}

	/** Write Insert table log
	 * @param writeWithSpace is write with space
	 * @param transxnBase transaction
	 * @exception if error
	 */
	void writeInsTblLog(
		boolean writeWithSpace,
		transxnBase transaction)
		throws dbexcpException {

		// set row pointer
		setRowPointer();

		// loop through log record collection
		for (int i = 0; i < m_fieldToPageVector.size(); i++) {

			// check if fields for current unit
			if (m_fieldToPageVector.elementAt(i) != null) {

				// write log
				writeLog(
					i,
					(byte) 3,
					(byte) 1,
					true,
					transaction);
			}
		}
	}

	// write end top action table create log
	void writeTableCreateInEndTopActionLog(
		transxnBase transaction,
		cacheCorePage pg)
		throws dbexcpException {
		// Type 33 ends the top action. redo treats 33 as needing no page change.
		transaction.endTopAction(
			this,
			pg,
			(byte) 33);
	}

	/** write control page log
	 * @param cpBr control page
	 * @param help help type of control page log
	 * @exception dbexcpException
	 */
	void writeCPLog(
		tableControlPage cpBr,
		byte help,
		int value)
		throws dbexcpException {

		// write Control Page log
		writeCPLog(cpBr, help, value, getCurrentTransaction());

	}

	/** write control page log
	 * @param cpBr control page
	 * @param help help type of control page log
	 * @param transaction
	 * @exception dbexcpException
	 */
	void writeCPLog(
		tableControlPage cpBr,
		byte help,
		int value,
		transxnBase transaction)
		throws dbexcpException {

		// write control page log
		putCPLogData(
			help,
			value);

		writeRedoUndoLog(
			cpBr,
			(byte) 20,
			transaction);
	}

        // put a Create Table and Drop Table Log record
	private void putCreateTableLogData(
		String tableName,
		String schemaName,
                int controlPageId)
		throws dbexcpException {

		// two name lengths, control page id and names
		int len = 8 + tableName.length() + schemaName.length();
		setBufferRange(new bufferRange(new byte[len]));

		bufferOutputStream bout =
			new bufferOutputStream(getBufferRange());

		// Table Name Length
		bout.putShort((short) tableName.length());

		// Tablename
		bout.putBuffer(new bufferRange(tableName));

		// Schema Name Length
		bout.putShort((short) schemaName.length());

		// Schemaname
		bout.putBuffer(new bufferRange(schemaName));

		// Control page id
		bout.putInt(controlPageId);

	}

	// write Create table Log
	public void writeCreateTableLogForUnisync(
                String tableName,
		String schemaName,
		int controlPageId)
                throws dbexcpException {

		putCreateTableLogData(
			tableName, schemaName, controlPageId);

		// Type 33 with the shared create/drop layout. redo does nothing for it.
		writeLog(
			(byte) 1,
			(byte) 33);
	}

	// write Drop table Log
	public void writeDropTableLogForUnisync(
                String tableName,
		String schemaName,
		int controlPageId)
                throws dbexcpException {

		putCreateTableLogData(
			tableName, schemaName, controlPageId);

		// Drop uses the same layout as create, told apart only by type 34.
		writeLog(
			(byte) 1,
			(byte) 34);
	}
}
