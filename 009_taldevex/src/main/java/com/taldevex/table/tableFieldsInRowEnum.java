package com.taldevex.table;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

/**
 * This class is used to traverse the fields stored in a slot.
 */

public class tableFieldsInRowEnum  implements collxnIEnumerator {
	
	// Number of fields available in the slot. This number comes from 
	// page field area
	private int m_AvailableFields = 0;
	
	// Current field.
	private tableField m_Field = null;
	
	// Is field found?
	private boolean m_FieldFound = false;
	
	// Current field number. 
	private int m_FieldNumber = 0;
	
	// Pointer to page field area instance.
	private tablePageFieldArea m_PageFieldArea = null;
	
	// Slot number.
	private int m_RowNumber = 0;
	
	/**
	 * Scans field numbers upward from the last one, skipping numbers the page does not hold, until
	 * a field is found or no stored fields remain. A new tableField is made on each call, so an
	 * element already handed out by nextElement is not overwritten.
	 */
	private void getNextField() throws dbexcpException {
		m_Field = new tableField();
		m_FieldFound = false;
		while (m_AvailableFields > 0) {
			m_Field.setFieldNumber(++m_FieldNumber);
			m_FieldFound = m_PageFieldArea.getField(m_RowNumber, m_Field);
			if (m_FieldFound) {
				m_AvailableFields--;
				break;
			}			
		}
	}
	
	public void releaseResources(){
		m_Field = null;
		m_PageFieldArea = null;
		
	}
	/* (non-Javadoc)
	 * @see com.taldevex.collxn.collxnIEnumerator#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		// True only if the last look-ahead found a field; a row with zero stored fields yields no
		// elements.
		return m_FieldFound;
	}

	/**
	 * Constructor.
	 * 
	 * @param fieldArea
	 *            Pointer to page field area.
	 * @param rowNumber
	 *            Slot number.
	 * @throws dbexcpException
	 */

	public tableFieldsInRowEnum(tablePageFieldArea fieldArea, int rowNumber)
		throws dbexcpException {
		m_PageFieldArea = fieldArea;
		m_RowNumber = rowNumber;
		m_AvailableFields = m_PageFieldArea.getNumberOfFieldsStoredInPage(m_RowNumber);
		// Reads the first field ahead so that hasMoreElements is correct before the first
		// nextElement call.
		getNextField();
	}

	/* (non-Javadoc)
	 * @see com.taldevex.collxn.collxnIEnumerator#nextElement()
	 */
	public Object nextElement() throws dbexcpException {
		tableField ret = m_Field;
		// Advance to the following field before returning the current one.
		getNextField();
		return ret;
	}
}
