/*
 * Holds one table row in memory as a sparse vector of tableField objects, together with its page
 * id, row number, timestamp, lock key and status flags. Callers address fields by a public number
 * that is shifted by 2 to get the vector slot, and public number -1 (slot 1) holds the packed row
 * header that prepareForInsert builds. Values go in through the addField and setField methods and
 * come out through getFieldValue. prepareForInsert must run before the row is stored, since it
 * writes the header and takes the row number and page id from the header page.
 */
package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.lock.lockKey;

public class tableRow implements cacheConstants, tableConstants {

	private String m_ToPrintPrefix = "";
	private int m_RowNumber = 0;
	/**
	 * Slot i holds the field with public number i - 2, or null when that field is absent; slots
	 * are padded with nulls on demand, so the size can exceed the field count.
	 */
	private collxnVector m_FieldVector = new collxnVector();
	private int m_PageId = 0;
	private boolean m_RowOfInterest;
	private boolean m_RowDelUpdFlag;
	private int m_RowTS = 0;
	private boolean m_UC = false;
	private boolean m_WaitForLock = true;
	private lockKey m_LockKey;
	/**
	 * Count of non-null slots: it rises only when an empty slot is filled and falls only when a
	 * filled slot is cleared.
	 */
	protected short m_NumberOfFields = 0;

	int getNumberOfFields() {
		return m_NumberOfFields;
	}

	public int getPageId() {
		return m_PageId;
	}

	public int getRowNumber() {
		return m_RowNumber;
	}

	public int getRowTS() {
		return m_RowTS;
	}

	int getStorageSize() throws dbexcpException {
		int result = 0;
		tableField f;
		collxnIEnumerator fe = elements();
		while (fe.hasMoreElements()) {
			f = (tableField) fe.nextElement();
			if (f != null)
				result += f.getStorageSize();
		}
		return result;
	}

	private short getNumberOfNullFields() throws dbexcpException {
		short result = 0;
		tableField f;
		collxnIEnumerator fe = elements();
		while (fe.hasMoreElements()) {
			f = (tableField) fe.nextElement();
			if (f != null && f.fieldIsNull()) {
				result++;
			}
		}
		return result;
	}

	public void releaseResources() {
		for (int i = 0, limit = m_FieldVector.size(); i < limit; i++) {
			tableField tf = (tableField) m_FieldVector.elementAt(i);
			if (tf != null)
				tf.releaseResources();
		}
	}

	public void setUC() {
		m_UC = true;
	}

	public boolean getRowDelUpdFlag() {
		return m_RowDelUpdFlag;
	}

	public boolean getRowOfInterest() {
		return m_RowOfInterest;
	}

	public boolean getUC() {
		return m_UC;
	}

	public boolean getWaitFlag() {
		return m_WaitForLock;
	}

	/**
	 * Reverses the +2 slot offset used throughout; for example, slot 5 maps back to column id 3.
	 */
	public int convtFieldNumToColId(int fieldNumber) {
		return fieldNumber - 2;
	}

	public void addField(int fieldNumber) throws dbexcpException {
		addField(fieldNumber, (bufferRange) null);
	}

	/**
	 * Takes a slot index, not a public number; the slot is set to null rather than removed, so
	 * later slots keep their positions.
	 */
	void removeField(int fieldId) {
		Object o = m_FieldVector.elementAt(fieldId);
		if (o != null) {
			m_FieldVector.setElementAt(null, fieldId);
			m_NumberOfFields--;
		}
	}

	public void setPageId(int v) {
		m_PageId = v;
	}

	public void setRowNumber(int v) {
		m_RowNumber = v;
	}

	public void setRowTS(int v) {
		m_RowTS = v;
	}

	/**
	 * Reports whether the stored value's range is indirect; a negative number, an absent field or
	 * a null value all give false.
	 */
	public boolean getIndexToDataFlag(int fieldNumber) throws dbexcpException {
		if (fieldNumber < 0)
			return false;
		tableField tf = getField(fieldNumber + 2);
		if (tf == null)
			return false;
		bufferRange col = tf.getValue();
		if (col == null)
			return false;
		return col.isIndirect();
	}

	public void setRowDelUpdFlag(boolean v) {
		m_RowDelUpdFlag = v;
	}

	public void setRowOfInterest(boolean v) {
		m_RowOfInterest = v;
	}

	public void setWaitFlag(boolean NewWaitFlag) {

		m_WaitForLock = NewWaitFlag;
	}

	public bufferRange getRowPointer() throws dbexcpException {
		tableRowPointer trp = new tableRowPointer(m_PageId, m_RowNumber);
		return trp.getBuffer();
	}

	public bufferRange getFieldUpdateValue(int fieldNumber) throws dbexcpException {
		tableField tf = getField(fieldNumber + 2);
		if (tf == null)
			return null;
		return tf.getUpdateValue();
	}

	public bufferRange getFieldValue(int fieldNumber) throws dbexcpException {
		bufferRange result = null;
		if (fieldNumber < 0) {
			switch (fieldNumber) {
				// For page 7 and row 3 this builds the text "7:3"; a failure while building it
				// leaves result null.
				case -256 : // row id pointer "pageId:rowNumber"
					try {
						StringBuffer sb = new StringBuffer();
						sb.append(getPageId());
						sb.append(":");
						sb.append(getRowNumber());
						result = new bufferRange(sb.toString());
					} catch (dbexcpException e) {
					}
					break;
				case -255 : // row timestamp
					try {
						result = new dtNumber(getRowTS()).getBufferRange();
					} catch (dbexcpException e) {
					}

					break;
			}

			// Any other negative number, or a pseudo-column that failed to build, returns the null
			// buffer range rather than null.
			if (result != null)
				return result;
			return bufferRange.getNullBufferRange();
		}

		tableField tf = getField(fieldNumber + 2);
		if (tf == null)
			return null;

		return tf.getValue();
	}

	public void addField(int fieldNumber, bufferRange value) throws dbexcpException {
		fieldNumber += 2;
		tableField f = getField(fieldNumber);
		if (f == null) {
			f = new tableField(fieldNumber);
			addField(fieldNumber, f);
		}
		f.setValue(value);
	}

	public void setFieldUpdateValue(int fieldNumber, bufferRange value) throws dbexcpException {
		tableField f = getField(fieldNumber + 2);
		if (f == null) {
			f = new tableField(fieldNumber + 2);
			addField(fieldNumber + 2, f);
		}
		// value must not be null, since duplicate() is called on it; the update value is kept
		// apart from the current value that setValue holds.
		f.setUpdateValue(value.duplicate());
	}

	/**
	 * The field must already exist: getField returns null for an empty slot, and calling setValue
	 * on that null would throw.
	 */
	public void setFieldValue(int fieldNumber, bufferRange value) throws dbexcpException {
		tableField f = getField(fieldNumber + 2);
		f.setValue(value);
	}

	public void addField(int fieldNumber, bufferRange value, boolean indexToDataFlag) throws dbexcpException {
		fieldNumber += 2;
		tableField f = getField(fieldNumber);
		if (f == null) {
			f = new tableField(fieldNumber);
			addField(fieldNumber, f);
		}
		f.setValue(value);
		f.setIndexToDataFlag(indexToDataFlag);
	}

	public collxnIEnumerator elements() {
		return m_FieldVector.elements();
	}

	/**
	 * The result lists only the non-null fields in slot order with no gaps, so its positions no
	 * longer match field numbers; the field objects are shared with this row, not copied.
	 */
	public collxnVector getFieldCollxnVectorCopyForUpdate() throws dbexcpException {
		collxnVector result = new collxnVector(12);
		collxnIEnumerator fe = elements();
		while (fe.hasMoreElements()) {
			tableField f = (tableField) fe.nextElement();
			if (f != null)
				result.addElement(f);
		}
		return result;
	}

	public lockKey getLockKey() {
		return m_LockKey;
	}

	public void setLockKey(lockKey LockKey) {
		m_LockKey = LockKey;
	}

	/**
	 * Takes a slot index that already includes the offset; a negative index raises error 15004,
	 * and an index past the end returns null rather than throwing.
	 */
	tableField getField(int fieldNumber) throws dbexcpException {
		if (fieldNumber < 0) {
			Object[] args = { "Column id " + new Integer(fieldNumber)};
			throw new dbexcpException(15004, args);
		}
		return fieldNumber >= m_FieldVector.size() ? null : (tableField) m_FieldVector.elementAt(fieldNumber);
	}

	/**
	 * Pads with nulls up to the slot, so slot 4 in a size-2 vector adds slots 2, 3 and 4; the
	 * count rises only if the slot was empty, so replacing a field leaves it unchanged.
	 */
	void addField(int fieldNumber, tableField newField) {
		while (fieldNumber >= m_FieldVector.size())
			m_FieldVector.addElement(null);

		Object o = m_FieldVector.elementAt(fieldNumber);
		if (o == null)
			m_NumberOfFields++;
		m_FieldVector.setElementAt(newField, fieldNumber);
	}

	void addField(int fieldNumber, tableField newField, boolean indexToDataFlag) {
		while (fieldNumber >= m_FieldVector.size())
			m_FieldVector.addElement(null);

		Object o = m_FieldVector.elementAt(fieldNumber);
		if (o == null)
			m_NumberOfFields++;
		m_FieldVector.setElementAt(newField, fieldNumber);
	}

	/**
	 * Each non-null field is copied through duplicateField and null slots are kept, so slot
	 * indexes and the field count match the source; the lock key, wait flag and UC flag keep their
	 * defaults.
	 */
	public tableRow duplicateRow() throws dbexcpException {
		tableRow cloneRow = new tableRow();

		cloneRow.m_ToPrintPrefix = this.m_ToPrintPrefix;
		cloneRow.m_RowNumber = this.m_RowNumber;
		cloneRow.m_PageId = this.m_PageId;
		cloneRow.m_RowOfInterest = this.m_RowOfInterest;
		cloneRow.m_RowDelUpdFlag = this.m_RowDelUpdFlag;
		cloneRow.m_RowTS = this.m_RowTS;
		cloneRow.m_NumberOfFields = this.m_NumberOfFields;

		tableField temp_tableField = null;
		for (int i = 0; i < this.m_FieldVector.size(); i++) {
			if (this.m_FieldVector.elementAt(i) != null) {
				temp_tableField = (((tableField) this.m_FieldVector.elementAt(i)).duplicateField());
				cloneRow.m_FieldVector.addElement(temp_tableField);
			} else
				cloneRow.m_FieldVector.addElement(null);
		}

		return cloneRow;
	}

	/**
	 * The field vector is taken by reference, so afterwards both rows share one vector and a
	 * change made through either row shows in the other.
	 */
	public void restoreRow(tableRow restoreRow) {
		this.m_ToPrintPrefix = restoreRow.m_ToPrintPrefix;
		this.m_RowNumber = restoreRow.m_RowNumber;
		this.m_FieldVector = restoreRow.m_FieldVector;
		this.m_PageId = restoreRow.m_PageId;
		this.m_RowOfInterest = restoreRow.m_RowOfInterest;
		this.m_RowDelUpdFlag = restoreRow.m_RowDelUpdFlag;
		this.m_RowTS = restoreRow.m_RowTS;
		this.m_NumberOfFields = restoreRow.m_NumberOfFields;
	}

	/**
	 * Returns true unless a field present in both rows has a differing value; fields missing from
	 * the other row are skipped, so an empty row matches any row.
	 */
	public boolean compareTo(tableRow other) throws dbexcpException {
		tableField f, fo;
		collxnIEnumerator fe = elements();
		while (fe.hasMoreElements()) {
			f = (tableField) fe.nextElement();
			if (f != null) {
				fo = other.getField(f.getFieldNumber());
				if (fo != null)
					if (f.getValue().compareTo(fo.getValue()) != 0)
						return false;
			}
		}
		return true;
	}

	boolean prepareForInsert(tableRowHeaderPage header) throws dbexcpException {
		// prepare row header
		byte[] r = new byte[tableRowHeader.sizeOf()];
		bufferRange rh = new bufferRange(r);
		tableRowHeader trhb = new tableRowHeader(rh);

		// Public number -1 puts the header range in slot 1, and this counts toward
		// m_NumberOfFields.
		addField(-1, rh);

		// put row header in data block
		short nullFields = getNumberOfNullFields();
		trhb.putNumberOfFields((short) (m_NumberOfFields - nullFields));
		trhb.synchronizeDataBlock(1);

		// row number
		m_RowNumber = header.getNextRowNumber();
		// getNextRowNumber returns 0x7fff once the header page's row numbers are used up; the
		// header field added above stays in the row.
		if (m_RowNumber == 0x7fff)
			return false;
		tableField tf;
		collxnIEnumerator fe = elements();
		// Every field is stamped with the new row number before the page id is set.
		while (fe.hasMoreElements()) {
			tf = (tableField) fe.nextElement();
			if (tf != null)
				tf.setRowNumber(m_RowNumber);
		}

		// page
		m_PageId = header.getPageId();

		return true;
	}

	public String toString() {
		String result;
		try {
			result = "\n" + m_ToPrintPrefix + "TABLE ROW:";
			tableField f;
			collxnIEnumerator fe = elements();
			while (fe.hasMoreElements()) {
				f = (tableField) fe.nextElement();
				if (f != null)
					result += "\n\t" + m_ToPrintPrefix + f;
			}
		} catch (Exception e) {
			result = "ERROR";
		}
		return result;
	}

	public void setToPrintPrefix(String newToPrintPrefix) {
		m_ToPrintPrefix = newToPrintPrefix;
	}
}
