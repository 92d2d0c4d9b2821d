package com.taldevex.table;

import com.taldevex.buffer.bufferFieldArea;
import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.cache.cacheConstants;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToIntHashtable;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Holds info about the fields on a table page.
 * <p>The page is scanned on demand. The offsets of the fields and
 * per-row counters are kept in the row map, keyed by row number and
 * field number. The rows are identified by their row number within
 * the page, the fields by their field number within the row; field
 * number 1 is the row header.
 * <p>Free fields found while scanning are handed to the free map of
 * the underlying field area.
 */
class tablePageFieldArea extends bufferFieldArea 
	implements tableConstants, cacheConstants 
{

	/**
	 * the field factory
	 */
	private static bufferIRangeFactory	m_Factory	= new tableFieldFactory();

	/**
	 * the field enumerator
	 */
	private collxnIEnumerator			m_FieldEnum	= null;


	/**
	 * the rowmap
	 */
	private collxnIntToIntHashtable			m_RowMap	= null;


	/**
	 * Set through setRowPage; reorganize, the scan and the row bitmap calls all use it, so it must
	 * be set before any of them run.
	 */
	private tableRowPage	m_RowPage = null;

	@Override
	public int getFreeMapCapacity() {
		return super.getFreeMapCapacity();
	}

	@Override
	public int getFreeMapSize() {
		return super.getFreeMapSize();
	}

	/**
	 * Capacity and size of the row map, reported by tablePageStatInfo.
	 */
	int getRowMapCapacity() {
		return m_RowMap.capacity();
	}

	int getRowMapSize() {
		return m_RowMap.size();
	}

	/**
	 *  kinds of per-row values kept in the row map
	 */

	private static final int ROW_NUMBER_OF_FIELDS_SCANNED_IN_PAGE	= 1;
	private static final int ROW_NUMBER_OF_FIELDS_STORED_IN_ROW	= 2;

	/**
	 * intialize the row map and field enumerator
	 */
	private void initializeMaps() {
		m_RowMap			= new collxnIntToIntHashtable(359);
		m_FieldEnum		    = elementsTable();
	}

	/**
	 * Throws away everything learned by scanning, so later lookups rescan the page from its start.
	 */
	public void removeFieldMap() {
		super.removeFieldMap();
		initializeMaps();

		/*
		 * the row page may have a row bitmap that should
		 * also be reinitialized.
		 */
		if (m_RowPage != null) {
			m_RowPage.clearRowBitmap();
		}
	}

	/**
	 * compacts the page: the fields found after free space are moved
	 * forward and the maps are rebuilt
	 */
	void reorganize() throws dbexcpException {
		boolean scannedAll;

		int freeLength = this.getLength();

		/*
		 * if we can't get the latch just return.
	        */
		if (!m_RowPage.getReorgLatchObj().tryUpgradeLatch()) {
			return;
		}
		boolean DowngradeLatch = true;

		try {

		/*
		 * a pointer to the first free field we see.
		 */
		tableField 		firstFreeField = null;

		// the maps are rebuilt while the fields are read
		removeFieldMap();

		scannedAll = true;

		bufferOutputStream		outFieldStream = new bufferOutputStream(this);

		int scannedFieldSize = 0;
		collxnIEnumerator		enumeration;
		for (enumeration = elements(); 
			enumeration.hasMoreElements(); )
		{
			tableField field  = (tableField)enumeration.nextElement();

			
			if (field.isFree()) {

				// remember that free space was seen
				if (firstFreeField == null) {

					firstFreeField = field;
				}
				continue;
			} 

			if (firstFreeField != null) {

				/*
				 * write past free space to buffer field
				 */
				outFieldStream.putBuffer(field);
			}
			else {
		
				/*
				 * skip field
				 */
				outFieldStream.skipBytes(field.getLength());
			}

			processScannedField(field, scannedFieldSize);
			scannedFieldSize += field.getLength();
		}			

		int freeAreaRemaining = outFieldStream.getRemaining();

		/*
		 * the space left at the end of the page becomes one free field
		 */
		tableField newFreeField = (tableField)duplicate(getFieldFactory());
		newFreeField.seekRelative(getLength() - freeAreaRemaining);
		newFreeField.setLength(freeAreaRemaining);

		/*
		 * free space can be fairly small
		 */
		if (freeAreaRemaining >= 2) {

			newFreeField.free();
			addFieldToFreeMap(newFreeField);

		}
		else {

			createBufFreeFieldTable();
		}

		}
		finally {
			if (DowngradeLatch ) {
				m_RowPage.getReorgLatchObj().downgradeLatch();
			}
		}

		return;
	}


	/**
	 * scan thru the page and process each field
	 *
	 * @exception dbexcpException
	 * @return boolean - true if a field was processed
	 */
	private synchronized boolean processNextField() 
		throws dbexcpException 
	{
		// sequentially get the fields from parent
		if (!m_FieldEnum.hasMoreElements()) {
			m_RowPage.setIndexDone(true);
			return false;
		}

		tableField	field = (tableField)m_FieldEnum.nextElement();

		// the empty fields are put in the freemap
		if (field.isFree()) {
			addFieldToFreeMap(field);

		} else {

			// now process the field
			field.getFieldInformationFromBuffer(false);
			processScannedField(field, field.getOffset());
		}

		return true;
	}

	/**
	 * delete the fields for the row
	 *
	 * @exception dbexcpException - thrown on error
	 * @return int - number of fields deleted
	 */
	int deleteRow(int rowNumber) throws dbexcpException {

		int totalFieldsInRow = getNumberOfFieldsStoredInPage(rowNumber);

		int cntFieldsDelete = 0;
		for (int columnNo = 0; cntFieldsDelete < totalFieldsInRow; ++columnNo) {
			tableField field = getTableField(rowNumber, columnNo);

			// field numbers with no field are skipped
			if (field != null) {

				deleteField(field);
				++cntFieldsDelete;
			}
		}

		return cntFieldsDelete;
	}

	/**
	 * gets the number of fields stored in the row, as read
	 * from the row header
	 *
	 * @return int indicates the number of fields, 0 if not known yet
	 */
	private int getCurrentNumberOfFieldsStoredInRow(int rowNumber) {

		int lastField = getRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_STORED_IN_ROW);

		return notFound(lastField) ? 0 : lastField;
	}

	/**
	 * the guess of estimate of fields per row
	 */
	int getEsitmateOfFieldsPerRow(int startRowNumber) {

		for (int rowNo = 0; rowNo <= startRowNumber; ++rowNo) {

			int lastField = getRowValue(rowNo, ROW_NUMBER_OF_FIELDS_STORED_IN_ROW);

			if (!notFound(lastField)) {
				return lastField;
			}

		}

		return -1;
	}

	/**
	 * get the number of fields scanned in the page for the row
	 *
	 * @return int indicates the number of fields scanned for the row
	 */
	private int getNumberOfFieldsScannedInPage(int rowNumber) {
		return getRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_SCANNED_IN_PAGE);
	}

	/**
	 * gathers information and reads ahead till it has
	 * information about the row. It returns the number
	 * of fields of the row found in the page.
	 *
	 * @return int indicating the number of fields in row, -1 if none
	 */
	synchronized int	getNumberOfFieldsStoredInPage(int rowNumber) 
		throws dbexcpException 
	{
		scanInRow(rowNumber);

		int lastColumn = getNumberOfFieldsScannedInPage(rowNumber);

		lastColumn = notFound(lastColumn) ? -1 : lastColumn;

		return lastColumn;
	}



	/**
	 * Scans only until the row header is seen; returns 0 if the page ends first.
	 */
	int getNumberOfFieldsStoredInRow(int rowNumber) throws dbexcpException {

		scanInRowHeader(rowNumber);

		return getCurrentNumberOfFieldsStoredInRow(rowNumber);
	}

	/**
	 * scan in the fields for the row page scan until
	 * we get info about row fields. The rowNumber is
	 * the page row number. This is uniq for each row
	 * in the page. 
	 *
	 * @param		rowNumber is the uniq page row number
	 * @exception	dbexcpException is thrown on error
	 */
	synchronized void scanInRow(int rowNumber) throws dbexcpException {

		while (!allFieldsFound(rowNumber)) {

			if (!processNextField()) {
				break;
			}
		}
	}

   /**
    * scan in the row header 
    *
    * @param		rowNumber is the page row
    * @exception	dbexcpException is thrown on error
    */
   private void scanInRowHeader(int rowNumber) throws dbexcpException {

	while (getTableField(rowNumber, 1) == null) {

		if (!processNextField()) {

			break;
		}
	}

	return;
   }

	/**
	 * checks whether all fields of the row have been scanned
	 *
	 * @return boolean - TRUE if all fields found or the page is done
	 */
	synchronized boolean allFieldsFound(int rowNumber) throws dbexcpException {

		// if the parent is finished
		// the row is complete now
		if (!m_FieldEnum.hasMoreElements()) {
			m_RowPage.setIndexDone(true);
			return true;
		}

		int lastExpectedField = getCurrentNumberOfFieldsStoredInRow(rowNumber);

		return (lastExpectedField != 0 && lastExpectedField <= getNumberOfFieldsScannedInPage(rowNumber));

	}

	private final boolean notFound(int value) {

		return value == collxnIntToIntHashtable.NOT_FOUND;

	}

	/**
	 * Each row owns a block of 1024 keys: row 3 uses 3072 to 4095. Field numbers count up from the
	 * block start, and the per-row values take the top keys of the block (see getRowValueKey).
	 * Field numbers must therefore stay below 1022.
	 */
	private final int generateRowFieldKey(int rowNumber, int fieldNo) {

		return (rowNumber << 10) + fieldNo;
	}

	private static final int ROW_SHIFT = 10;
	private static final int ROW_SHIFT_VALUE = 1 << ROW_SHIFT;
   /**
    *
    * get the offset for the row and column
    */
   private int getFieldOffset(int rowNumber, int columnNumber) {

	return m_RowMap.get(generateRowFieldKey(rowNumber, columnNumber));
   }

   /**
    * get the row value
    */
   private int getRowValue(int rowNumber, int type) {

   	return this.m_RowMap.get(getRowValueKey(rowNumber, type));
   }

   /**
    * keys go in BACKWARDS direction from the start of the next row's keys
    */
   private final int getRowValueKey(int rowNumber, int type) {

	return (rowNumber << ROW_SHIFT ) + ROW_SHIFT_VALUE - type;
   }

   private void removeRowValue(int rowNumber, int type) {

   	   this.m_RowMap.remove(getRowValueKey(rowNumber, type));
   }

	void updateNumberOfFieldsStoredInRow(int rowNumber, int fieldNo) {

		updateRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_STORED_IN_ROW, fieldNo);
	}

	/**
	 *
	 * keep track of offset for the row and column
	 */
	private void putOffset(int rowNumber, int columnNumber, int offset) {

		m_RowMap.put(generateRowFieldKey(rowNumber, columnNumber), offset);

                // Registering the row header marks the row in the row page's bitmap; deleteField
                // clears the mark again.
                if (columnNumber == 1) {
                        m_RowPage.addToRowBitmap(rowNumber);
                }
	}

   /**
    * put the row value
    */
   private void putRowValue(int rowNumber, int type, int value) {

   	this.m_RowMap.put(getRowValueKey(rowNumber, type), value);
   }

	/**
	 * update value
	 */
	private void updateRowValue(int rowNumber, int type, int value) {

		int lastFieldNo = 0;
		int key = getRowValueKey(rowNumber, type);

		if ((lastFieldNo = m_RowMap.get(key)) == collxnIntToIntHashtable.NOT_FOUND) {
			lastFieldNo = 0;
		}
		lastFieldNo += value;
		m_RowMap.put(key, lastFieldNo);
	}

	/*
	 * construct the field scanner
	 */
	public tablePageFieldArea(byte[] buffer, int offset, int length) 
		throws dbexcpException 
	{
		super(buffer, offset, length);

		/*
		 * init the maps
		 */
		initializeMaps();

	}

	/**
	 * The fields are records that
	 * can be pumped into this object.
	 */
	protected bufferIRangeFactory getFieldFactory(){
		return m_Factory;
	}

	/**
	 * gets the enumeration of fields as applicable to a row
	 *
	 * @exception dbexcpException
	 * @return collxnIEnumerator an enumeration of the fields of the row
	 */
	collxnIEnumerator	fieldsInRow(int rowNumber)
			throws dbexcpException
	{
		return new tableFieldsInRowEnum(this, rowNumber);
	}

	/**
	 * gets the field from the field area
	 */
	private tableField 		getTableField(int rowNumber, int columnNumber)
			throws dbexcpException
	{
		int fieldOffset = getFieldOffset(rowNumber, columnNumber);

		if (notFound(fieldOffset)) {

			return null;
		}
		
		tableField field = new tableField();

		field.setFieldNumber(columnNumber);

		return getTableField(rowNumber, field, fieldOffset)
				? field
				: null;
	}

	/**
	 * gets the field from the field area
	 *
	 * @return boolean - this is returned as true
	 *		if field already cached or was found
	 */
	synchronized boolean 		getField(int rowNumber, tableField field)
			throws dbexcpException
	{
		do {
			if (getTableField(rowNumber, field)) {

				return true;
			}


		}
		while (!allFieldsFound(rowNumber) && processNextField());

		return false;
	}

	private boolean getTableField(int rowNumber, tableField field) throws dbexcpException {

		int fieldOffset = getFieldOffset(rowNumber, field.getFieldNumber());


		if (notFound(fieldOffset)) {

			return false;
		}

		return getTableField(rowNumber, field, fieldOffset);

	}

	/**
	 * the common routine to gets the field from the field area
	 *
	 * @return boolean - this is returned as true
	 *		if field already cached or was found
	 */
	private boolean getTableField(int rowNumber, tableField field, int fieldOffset) throws dbexcpException {

		getField(field, fieldOffset);

		field.setRowPage(m_RowPage);
		
		field.getFieldInformationFromBuffer(true);


		return true;
	}

	/**
	 * deletes the field from the field area
	 */
	void 		deleteField(tableField field)
			throws dbexcpException
	{
		int rowNumber = field.getRowNumber();
                if (field.getFieldNumber() == 1) {
                        m_RowPage.removeFromRowBitmap(rowNumber);
                }

		m_RowMap.remove(generateRowFieldKey(field.getRowNumber(), 
							field.getFieldNumber())
		);

		if (field.getFieldNumber() == 1) {

			removeRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_STORED_IN_ROW);
		}

		updateRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_SCANNED_IN_PAGE, -1);

		field.deleteField();
		addFieldToFreeMap(field);
	}

	/**
	 * inserts field into the page area
	 *  the destination of the field can be identified and set
	 */
	boolean insertField(tableField field) 
			throws dbexcpException
	{
		tableField newField;

		// try to look it up in our freemap
		int fieldSpaceRequired = field.getStorageSize();

		boolean reorganized = false;

		while (true) {

			// get space from the freespace vector
			if ((newField = (tableField)allocateSpace(fieldSpaceRequired)) != null){

				// initialize the new field and insert 
				// in the hash table
				newField.setRowPage(this.m_RowPage);
				newField.putField(field);

				// do bookeeping for the fields in this row
				// which is kept upto date as the fields are
				// being added
				processScannedField(newField, newField.getOffset());

				return true;
			}

			getNumberOfFreeFields();

			// the page is reorganized at most once
			if (reorganized) {

				return false;
			}

			if (!isSpaceAvailable(fieldSpaceRequired)) {

				return false;
			}

			// compress first
			reorganize();

			reorganized = true;
		}
	} 

	/**
 	 *
	 * process the field from the scanner and maps all the
	 *   relevant keys for the info.
	 */
	private void processScannedField(tableField field, int position) 
		throws dbexcpException 
	{
		int rowNumber 		= field.getRowNumber();
		int columnNumber	= field.getFieldNumber();

		// check to see if the field information has already been copied
		// in to the map of hashtables. If the field hashtable doesnot have
		// this field as key then only do the gathering of info
		boolean 		notMapped = notFound(getFieldOffset(rowNumber, columnNumber));

		if (notMapped) {
			putOffset(rowNumber, columnNumber, position);

			// update the # of fields scanned in this row
			updateRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_SCANNED_IN_PAGE, 1);

			if (columnNumber == 1) {

				// its the row header, get the 'count' that tells where we're going to stop
				tableRowHeader rowHeader = getRowHeader(field);
				putRowValue(rowNumber, ROW_NUMBER_OF_FIELDS_STORED_IN_ROW, rowHeader.getNumberOfFields());
			}
		} 
	}

	tableRowHeader	getRowHeader(int rowNumber) throws dbexcpException {


		tableField	rowHeaderField = new tableField(1);

		if (getField(rowNumber, rowHeaderField)) {

			tableRowHeader rowHeader	= new tableRowHeader(rowHeaderField.getValue());
	
			rowHeader.synchronizeDataBlock(0);

			return rowHeader;
		}

		return null;
	}

	void	setRowPage(tableRowPage rowPage) {

		m_RowPage = rowPage;

	}

	public String toString() {

		try {
			String buf = "\n\t\tFIELDS:";

			for (collxnIEnumerator fe = elements(); fe.hasMoreElements(); ) {
		
				tableField field = (tableField)fe.nextElement();
	
				if (!field.isFree())
				field.getFieldInformationFromBuffer(true);
	
				buf += "\n\t\t" + field;
			}

			return buf;

		}
		catch (Exception ex) {}

		return "ERROR";
	}

	/**
	 * Reads the field's value from the buffer first if it is not loaded yet.
	 */
	tableRowHeader	getRowHeader(tableField headerField) throws dbexcpException {


		if (headerField.getValue() == null) headerField.getFieldInformationFromBuffer(true);

		tableRowHeader rowHeader	= new tableRowHeader(headerField.getValue());

		rowHeader.synchronizeDataBlock(0);

		return rowHeader;

	}

}
