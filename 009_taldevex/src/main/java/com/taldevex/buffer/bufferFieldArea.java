package com.taldevex.buffer;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToIntHashtable;
import com.taldevex.collxn.collxnIntToIntHashtableEnum;
import com.taldevex.dbexcp.dbexcpException;

/**
 * The bufferFieldArea class is a view of a bufferRange as an area that is completely divided
 * into free and allocated fields.  The field set is thus a contiguous series of fields with
 * no free space between them.
 */
public class bufferFieldArea extends bufferRange implements bufferConstants
{
	/** Table of offset to free fields with the length to avoid reading each field */
	private collxnIntToIntHashtable m_BufFreeFieldTable = null;
	/**
	 * Sum of the lengths held in the free field table; every table change must move it by the same
	 * amount.
	 */
	private int         m_FreeBytes;
	/**
	 * Lazy scan position: fields before it have been checked for the table, fields from it on have
	 * not.
	 */
	private bufferFieldAreaEnum m_Enum = null;
	private boolean		m_ScannedAllFields = false;
	/**
	 * Enumeration handed out by elementsTable; the lazy scan never starts behind it.
	 */
	private bufferFieldAreaEnum	m_SaveEnum = null;
	
	protected int getFreeMapCapacity()
	{
		// -1 means no table has been built yet.
		return (m_BufFreeFieldTable == null ? -1 : m_BufFreeFieldTable.capacity());
	}	
	
	
	
	protected int getFreeMapSize()
	{
		return (m_BufFreeFieldTable == null ? -1 : m_BufFreeFieldTable.size());
	}	


	/**
	 * Get the number of bytes free in this field set.
	 */
	public int getFreeSpaceAvailable() throws dbexcpException
	{
		// A new table, or one left by a partial scan, is scanned to the end before counting.
		if (m_BufFreeFieldTable == null || (m_Enum != null && !m_ScannedAllFields))
		{
			/*
			 * Create the map and scan all the fields to count the free bytes.
			 */
			createBufFreeFieldTable();
			findAllFreeFields(-1);
		}
		return m_FreeBytes; 
	}
	
	public int getFreeSpaceAvailableBtree() throws dbexcpException
	{
		// A table built here is filled by a full scan at once.
		getBufFreeFieldTableBtree();
		return m_FreeBytes; 
	}


	public int getNumberOfFreeFields()
	{
		// The table must already exist.
		return m_BufFreeFieldTable.size(); 
	}

	/**
	 * Create the free field table if it does not exist yet.
	 */
	protected void createBufFreeFieldTable() throws dbexcpException
	{
		getBufFreeFieldTable();
	}
	
	
	/**
	 * Keys here are absolute offsets, unlike the relative offsets used by addFieldToFreeMap, so
	 * the two paths must not share one table.
	 */
	private void findAllFreeFieldsBtree() throws dbexcpException
	{
		bufferField prevField, freeField, sFreeField;
		prevField = freeField = sFreeField = null;

		collxnIEnumerator enumeration = elements();
		
		while (enumeration.hasMoreElements()) 
		{
			prevField = freeField;
			freeField = (bufferField)enumeration.nextElement();
			if (freeField.isFree() == true)
			{
				addFieldToFreeMapBtree(freeField.getAbsOffset(), freeField.getLength());
				
			}
		}


		
	}
	
	
	

	/**
	 * Set up this field area as a single free field.
	 */
	public void initialize() throws dbexcpException
	{
		// The duplicate spans the whole area, so free() writes one free field covering it.
		bufferField fld = (bufferField)duplicate(getFieldFactory());
		/* Initialize as free field */
		fld.free();
	}
	
	
	//
	// Discard the free field table and its state
	//
	public void removeFieldMap()
	{
		// The scan state goes with the table, so the next query rescans from the first field.
		m_BufFreeFieldTable = null;
		m_FreeBytes			= 0;
		m_Enum				= null;
		m_ScannedAllFields	= false;
		m_SaveEnum			= null;
	}


	/**
	 * Go through the fields not yet scanned, adding free fields to the table and
	 * updating the number of free bytes available.
	 * minBytes is the minimum number of bytes wanted, the routine will return when
	 * that amount is found.  A -1 indicates all must be found.
	 */
	private void findAllFreeFields(int minBytes) throws dbexcpException
	{
		if (m_BufFreeFieldTable == null)
			createBufFreeFieldTable();
		
		
		/*
		 * Skip past the fields already visited by the enumeration
		 * handed out by elementsTable().
		 */
		
		m_Enum.adjustPosition(m_SaveEnum);
		

		while (m_Enum.hasMoreElements()) 
		{
			bufferField freefdl = (bufferField)m_Enum.nextElement();
			
			if (freefdl.isFree())
				addFieldToFreeMap(freefdl);
			
			// A minBytes of 0 or -1 never stops early, so the whole area is scanned.
			if (minBytes > 0 && m_FreeBytes >= minBytes)
				break;
		}
		// Only a scan that reaches the end marks the table complete; an early stop leaves the rest
		// to later calls.
		if (!m_Enum.hasMoreElements()) // if reached the end
			m_ScannedAllFields = true;
		
	}
	

	/**
	 * Remove this field from the free field table and decrement the number of bytes free.
	 */
	private void removeFieldFromFreeMap(int offset) throws dbexcpException
	{
		if (m_BufFreeFieldTable == null)
			createBufFreeFieldTable();
		/*
		 * If the field is not found in the table, then do not decrement the bytes free.
		 */
		int oldlen = m_BufFreeFieldTable.remove(offset);
		// A field absent from the table leaves the count unchanged.
		if (!notFound(oldlen)) {
			m_FreeBytes -= oldlen;
		}
	}
	
	
	
	/**
	 * Return true if the space available is >= to the length specified.
	 */
	public boolean isSpaceAvailable(int len) throws dbexcpException
	{
		/*
		 * If not all fields have been scanned yet, scan until enough space is found.
         */
		if (!m_ScannedAllFields) {
			// A len of 0 or less scans to the end.
			findAllFreeFields(len);
		}
		return (m_FreeBytes >= len);
	}

	
	

	/**
	 * Return true if the value returned from the table is the not found value.
	 */
	private boolean notFound(int value)
	{
		return (value == collxnIntToIntHashtable.NOT_FOUND);
	}
		

	/**
	 * Add this field to the free field table and increment the number of bytes free.
	 */
	protected void addFieldToFreeMapBtree(int offset, int newlen) throws dbexcpException
	{
		getBufFreeFieldTableBtree();
		int oldlen = m_BufFreeFieldTable.put(offset, newlen);
		// put returns the old length, so the count moves by the difference and stays equal to the
		// table's total.
		if (notFound(oldlen)) {
			m_FreeBytes += newlen;  // not already there
		}
		else if (oldlen != newlen)  {
			m_FreeBytes += newlen - oldlen;  //field may have grown
		}
	}
	
	
	//
	// Remove a field from the free field table, reporting a length mismatch
	//

	protected void removeFieldFromFreeMapBtree(int offset, int newlen) throws dbexcpException
	{
		getBufFreeFieldTableBtree();
		int oldlen = m_BufFreeFieldTable.remove(offset);
		if (!notFound(oldlen)) {			
			// The stored length is taken off, not the given one, so the count matches the table
			// even on a mismatch.
			m_FreeBytes -= oldlen;
			if (oldlen != newlen) System.out.println("removeFieldFromFreeMapBtree ; ERROR : oldLength "+ oldlen + " New "+ newlen) ;
		}
	}





	/**
	 * Construct a field that starts at the start of a buffer.
	 * Length includes any header bytes.
	 */
	public bufferFieldArea(byte[] s, int absOffset, int length) throws dbexcpException
	{
		super(s, absOffset, length);
	}

	/**
	 * Look for a free field large enough to handle the requested amount of space,
	 * combining adjacent free fields as needed.
	 * Return null if no such field is found.
	 */
	public bufferField allocateSpace(int itemLength) throws dbexcpException
	{
		int absOffset = 0;
		int fsPos = 0;
		bufferField fld = null;
		bufferField sfld = null;
		bufferField newField = null;
		int offset = 0;
		// A new table is scanned only until itemLength free bytes are counted; the second pass
		// below scans the rest if needed.
		if (m_BufFreeFieldTable == null)
		{	
			createBufFreeFieldTable();
			findAllFreeFields(itemLength);
		}
		/*
		 * Look in the free field table for a large enough space.
		 * The fields are kept in the free table with a size to avoid seeking to each in turn.
		 * If none of the free fields are large enough, all the remaining fields are
		 * scanned into the table and the search is tried once more.
		 */
		for (int loop = 0; loop < 2; ++loop)
		{
			collxnIntToIntHashtableEnum enumeration = m_BufFreeFieldTable.keys();
			while (enumeration.hasMoreElements() && newField == null)
			{
				offset = enumeration.nextElement();
				int flen = m_BufFreeFieldTable.get(offset);
				// Keys are relative offsets here, as getField expects.
				fld  = getField(offset);
				/* Scan forward for a free field to combine with */
				for (;;)
				{
	        		if (fld.hasRoomFor(itemLength) == true)
					{
						newField = getField(fld.getOffset());
						break;
					}
	
					/* Not large enough - check if there is any free space that follows */
					int next = offset + flen;
					// Asks whether a free field starts right where this one ends, e.g. a free
					// field at 10 of length 6 is followed by one keyed at 16.
					int nlen = m_BufFreeFieldTable.get(next);
					if (notFound(nlen))
						break;

					/* There is a free field following that can be coalesced */
					sfld = getField(next);
					// The following field absorbs this one and takes over its offset, so the
					// search goes on from the merged field.
					combineFree(fld, sfld);
					fld = sfld;
					flen = sfld.getLength();
					offset = sfld.getOffset();
				}
			}
			if (newField != null)
				break;
			// Even a full scan found no field large enough.
			if (loop == 1)
				return null;
			/*
			 * No free field found yet - look at all the fields.
			 */
    		findAllFreeFields(-1);
		}

		/* Allocate the new field from the start of the fld */
		newField.allocateSpace(itemLength, 2);

		/* Remove the free field from the table to reflect the change */
		removeFieldFromFreeMap(fld.getOffset());
		/* Skip to the next possible free field */
		fld.seekRelative(newField.getLength());
		// newField and fld are separate objects at one offset; fld is moved past the allocated
		// bytes to cover the remainder, which is empty on an exact fit and then not re-added.
		if (fld.getLength() > 0) {
			/* Make this field available as free for following requests */
			addFieldToFreeMap(fld);
		}

		return newField;
	}

	/**
	 * Get the field at the specified offset from the top of the fieldset.
	 */
	protected bufferField getField(int offset) throws dbexcpException
	{
		// A new object on each call; setUp raises 25033 if the stored length runs past the area.
		bufferField fld = (bufferField)duplicate(getFieldFactory());
		fld.setUp(offset);
		return fld;
	}

	/**
	 * Look for a free field large enough to handle the requested amount of space,
	 * combining adjacent free fields as needed, and allocate from it.
	 * The table holds absolute offsets.  Return null if no such field is found.
	 */
	protected bufferField allocateSpaceBtree(int itemLength, int freeAlloc) throws dbexcpException
	{
		int absOffset = 0;
		int fsPos = 0;
		bufferField fld = null;
		bufferField sfld = null;
		bufferField bufferFld = null;
		int offset = 0;
		
		
		// Mode 2 (allocate from the start) is only reported here, and still carried out.
		if (freeAlloc == 2)
				System.out.println(" ERROR BUFFER FIRST");
		int large = 0;
		
		/*
		 * Look in the free field table for a large enough space.
		 * The fields are kept in the free table with a size to avoid seeking to each in turn.
		 */
		collxnIntToIntHashtableEnum enumeration = m_BufFreeFieldTable.keys();
		// The table must exist before this call.
		while (enumeration.hasMoreElements())
		{
			// remember the fitting free field with the highest offset
			bufferFld = fld;
			offset = enumeration.nextElement();
			int flen = m_BufFreeFieldTable.get(offset);
			// Keys are absolute offsets, so this area's offset is taken off for getField.
			fld  = getField(offset-this.getAbsOffset());
			/* Scan forward for a free field to combine with */
			for (;;)
			{
				/* Check if there is any free space that follows */
				int next = offset + flen;
				int nlen = m_BufFreeFieldTable.get(next);
				if (notFound(nlen))
				{
					// Keeps the fitting field with the highest offset; 0 means none found yet.
					if (fld.hasRoomFor(itemLength) && large < offset)
						large = offset;
					break;
				}
				/* There is a free field following that can be coalesced */
				sfld = getField(next-this.getAbsOffset());
				combineFreeBtree(fld, sfld);
				fld = sfld;
				flen = fld.getLength();
				offset = fld.getAbsOffset();
				// The absorbed field's offset no longer starts a field, so a choice there is
				// dropped; the merged field is checked when its run ends.
				if (large == next) large = 0;
			}
		}
		if (large == 0)
			return null;
	
		bufferFld = getField(large-this.getAbsOffset());
		// Removed with its current length, so the mismatch report stays silent.
		removeFieldFromFreeMapBtree(bufferFld.getAbsOffset(), bufferFld.getLength());
		bufferRange newField = bufferFld.allocateSpace(itemLength, freeAlloc);
		if (newField != null) 
			addFieldToFreeMapBtree(newField.getAbsOffset(), newField.getLength());
		// bufferFld now covers only the allocated itemLength bytes.
		return bufferFld;
	}

	/**
	 * Add this field to the free field table and increment the bytes free.
	 */
	public void addFieldToFreeMap(bufferField fld) throws dbexcpException
	{
		if (m_BufFreeFieldTable == null)
			createBufFreeFieldTable();
		// Keys are offsets relative to the area; an existing key moves the count by the length
		// difference.
		int oldlen = m_BufFreeFieldTable.put(fld.getOffset(), fld.getLength());
		if (notFound(oldlen)) {
			m_FreeBytes += (fld.getLength());  //not there before
		}
		else if (oldlen != fld.getLength()) {
			m_FreeBytes += (fld.getLength() - oldlen);  //field may have grown
		}
	}

	/**
	 * Reuse the given field object to set up the field at the specified offset
	 * in this area's storage, without allocating a new object.
	 */
	protected void getField(bufferField fld, int offset) throws dbexcpException
	{
		// Resets the object to the whole area first, because setUp seeks relative to the current
		// position.
		fld.setBuffer(m_buffer, m_offset, m_length);
		fld.setUp(offset);
	}

	/**
	 * Return a field factory appropriate to this bufferFieldArea object.
	 * The default returns null; subclasses may return their own factory.
	 */
	protected bufferIRangeFactory getFieldFactory()
	{
		return null;
	}

	/**
	 * Return an enumeration of bufferField objects in the fieldset.
	 */
	public collxnIEnumerator elements()
	{
		return new bufferFieldAreaEnum(this);
	}
	
	/**
	 * Return an enumeration of bufferField objects in the fieldset,
	 * keeping it so that the free field scan can skip past the fields it has visited.
	 */
	public collxnIEnumerator elementsTable()
	{
		// Kept so that findAllFreeFields starts no earlier than this enumeration has reached.
		m_SaveEnum = new bufferFieldAreaEnum(this);
		return m_SaveEnum;
	}

	/**
	 * Return the free field table object.
     * If not created then create an empty one and a new enumeration for scanning the fields.
	 */
	private collxnIntToIntHashtable getBufFreeFieldTable() throws dbexcpException
	{
		if (m_BufFreeFieldTable == null)
		{
			// Table, count and scan enumeration are created together so the count matches what the
			// scan has added.
			m_BufFreeFieldTable = new collxnIntToIntHashtable();
			m_FreeBytes = 0;
			m_Enum = new bufferFieldAreaEnum(this);
		}
		return m_BufFreeFieldTable;
	}
	
	private collxnIntToIntHashtable getBufFreeFieldTableBtree() throws dbexcpException
	{
		if (m_BufFreeFieldTable == null)
		{
			m_BufFreeFieldTable = new collxnIntToIntHashtable();
			m_FreeBytes = 0;
			// Unlike the lazy path, this scans every field at once and keys them by absolute
			// offset.
			findAllFreeFieldsBtree();
		}
		return m_BufFreeFieldTable;
	}

	/**
	 * Return the fields in this field set as a string separated by spaces.
	 */
    public String toString()
    {
        // The enumeration's toString walks every field of the area.
        return "field area: len=" + getLength() + " " + this.elements();
    }
    
    private void combineFree(bufferField fld, bufferField fld2)
    	throws dbexcpException
    {
    	int fld2offset = fld2.getOffset();
        int fld2len = fld2.getLength();
        
        // An enumeration about to read the absorbed field is moved past it, so it is not read
        // again as a separate free field.
        if (m_SaveEnum != null)
				m_SaveEnum.adjustPosition(fld2offset, fld2len);
        if (m_Enum != null)
        		m_Enum.adjustPosition(fld2offset, fld2len);
        fld2.combineFree(fld);
        
        // The absorbed field's key is dropped and the merged field replaces the earlier entry;
        // e.g. 10→6 and 16→4 become one entry at 10, with the count unchanged overall.
        removeFieldFromFreeMap(fld2offset);
    	addFieldToFreeMap(fld2);        
    }
    
    private void combineFreeBtree(bufferField fld, bufferField fld2) throws dbexcpException
    {
        // Offset and length are taken before the merge, so the remove finds the old entry with a
        // matching length.
        int fld2offset = fld2.getAbsOffset();
        int fld2len = fld2.getLength();
        fld2.combineFree(fld);
        removeFieldFromFreeMapBtree(fld2offset, fld2len);
	    addFieldToFreeMapBtree(fld2.getAbsOffset(), fld2.getLength());
	      
    }
}
