package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dt.dtNumber;

import java.util.Locale;

/**
 * This is the default Control Page for B-Tree.
 */
public class btreeControlPage extends dpageDataPage
{
	/**
	 * All header fields of this page are read and written through this object, which wraps the
	 * page's usable range.
	 */
	private btreeControlPageHdrX m_ControlPageHeader = null;

	// temporary variable used for auto increment operations
	private dtNumber m_AutoIncrementDelta = null;

    /**
     * The level starts at 0 after initialize; creating a tree raises it to 1 once the root page
     * exists.
     */
    public int getIndexLevel()
    {
        return m_ControlPageHeader.getIndexlevel();
    }
    public int getLeafPages()
    {
        return m_ControlPageHeader.getLeafPages();
    }
    public int getPages()
    {
        return m_ControlPageHeader.getPages();
    }
    public int getSFSize()
    {
        return m_ControlPageHeader.getSFSize();
    }
    public int getVersionNumber()
    {
        return m_ControlPageHeader.getVersionNumber();
    }
	/**
	 * Raises the stored level by exactly one. Callers are expected to call it after a new root
	 * page is in place.
	 */
	void incIndexLevel()
	{
		m_ControlPageHeader.putIndexlevel(m_ControlPageHeader.getIndexlevel() + 1);
	}
    public void initialize() throws dbexcpException
	{
		m_ControlPageHeader.initialize();
	}
	// Prepares the page for modification and reinitializes the hdr data
	// for a redo operation.
	public void redoInitialize() throws dbexcpException {
		// The page is prepared for modification before its header fields are reset.
		prepareForModify();
		initialize();
	}
    public int[] getSFList()
    {
        return m_ControlPageHeader.getSFList();
    }
    public int[] getSortTypeList()
    {
        return m_ControlPageHeader.getSortTypeList();
    }
    public int[] getTypeList()
    {
        return m_ControlPageHeader.getTypeList();
    }
	public btreeControlPage(int pageId) throws dbexcpException
	{
		super(pageId); // initializes Dpage with usable range
		// The header can only be built after the super constructor, because it needs the usable
		// range set up there.
		m_ControlPageHeader = new btreeControlPageHdrX(getUsableRange());
	}
    void setIndexlevel(int indexlevel)
    {
        m_ControlPageHeader.putIndexlevel(indexlevel);
    }
    void setLeafPage(int leafPages)
    {
        m_ControlPageHeader.putLeafPages(leafPages);
    }
    void setPage(int pages)
    {
        m_ControlPageHeader.putPages(pages);
    }
    public void setSFColCount(int size)
    {
        m_ControlPageHeader.setSFColCount(size);
    }
    public void setSortTypeColCount(int size)
    {
        m_ControlPageHeader.setSortTypeColCount(size);
    }
    public void setTypeColCount(int size)
    {
        m_ControlPageHeader.setTypeColCount(size);
    }
    public void synchronizeDataBlock(int operation) throws dbexcpException
    {
		// The page data is synchronized first and the header second. On a read (operation 0), the
		// cached delta below can only be rebuilt after the header has loaded it.
		super.synchronizeDataBlock(operation);
		m_ControlPageHeader.synchronizeDataBlock(operation);
		// if the auto increment delta was read in from the page,
		// initialize it before we start issuing another auto increment range operation
		if ((operation == 0) &&
			(!m_ControlPageHeader.getAutoIncrementDelta().isNull()) &&
			(0 != m_ControlPageHeader.getAutoIncrementDelta().getLength()))
		{
			initAutoIncrementDelta(m_ControlPageHeader.getAutoIncrementDelta());
		}
    }
    /**
     * Both arguments are deltas added to the stored counts. For example, (1, 1) on a freshly
     * initialized page gives pages=1 and leafPages=1.
     */
    void incUpdPageCount(int page, int leafPage)
    {
        m_ControlPageHeader.putPages(m_ControlPageHeader.getPages() + page);
        m_ControlPageHeader.putLeafPages(m_ControlPageHeader.getLeafPages() + leafPage);
    }
    /**
     * Adds inc to column colNumber and to every later column. For example, SF {1,1,1} with
     * incUpdSF(1, 2) becomes {1,3,3}.
     */
    public void incUpdSF(int colNumber, int inc)
	{
        m_ControlPageHeader.incUpdSF(colNumber, inc);
	}
	/**
	 * Column numbers at or beyond the current count are ignored without error, so call
	 * setSFColCount first.
	 */
	public void setSF(int value, int colNumber)
	{
		m_ControlPageHeader.setSF(value, colNumber);
	}
	public void setSortType(int value, int colNumber)
	{
		m_ControlPageHeader.setSortType(value, colNumber);
	}
	public void setType(int value, int colNumber)
	{
		m_ControlPageHeader.setType(value, colNumber);
	}
    public bufferRange getHeaderRange()
	{
		return null;
	}
	private void initAutoIncrementDelta (bufferRange AutoIncrementDelta) throws dbexcpException
	{
		// Caches the delta as an exact number over the given range; getNextAutoIncrementValue adds
		// it to the stored value.
		m_AutoIncrementDelta = new dtNumber();
		m_AutoIncrementDelta.setBufferRange(AutoIncrementDelta);
		m_AutoIncrementDelta.setExact(true);
	}
	public void putAutoIncrementDelta (bufferRange AutoIncrementDelta) throws dbexcpException
	{
		// The page is prepared for modification before the header's delta is replaced.
		prepareForModify();
		m_ControlPageHeader.putAutoIncrementDelta(AutoIncrementDelta);
		// put it in the temporary data structure so that a call can be made
		// to get the range of values
		initAutoIncrementDelta(AutoIncrementDelta);
	}
	public void putAutoIncrementValue (bufferRange AutoIncrementValue) throws dbexcpException
	{
		prepareForModify();
		m_ControlPageHeader.putAutoIncrementValue(AutoIncrementValue);
	}
	/**
	 * Each call builds a new exact number over the range currently stored in the header.
	 */
	private dtNumber getAutoIncrementValue() throws dbexcpException
	{
		dtNumber AutoIncrementValue = new dtNumber();
		AutoIncrementValue.setBufferRange(m_ControlPageHeader.getAutoIncrementValue());
		AutoIncrementValue.setExact(true);
		return AutoIncrementValue;
	}
	// advances the stored auto increment value by the delta and
	// returns the new value.
	public dtNumber getNextAutoIncrementValue(int SQLType) throws dbexcpException
	{
		// Needs the cached delta from putAutoIncrementDelta or from a read that found a non-empty
		// delta; until then it is null. This method does not call prepareForModify itself.
		m_AutoIncrementDelta.setSQLType(SQLType);
		dtNumber rangeStartValue = getAutoIncrementValue();
		rangeStartValue.setSQLType(SQLType);
		// move up the next start value to point to the beginning of next range
		dtNumber nextRangeStartValue = new dtNumber();
		nextRangeStartValue.setExact(true);
		// For example, a stored value of 10 and a delta of 5 store and return 15. The caller gets
		// the start of the next range, not the old value.
		nextRangeStartValue.add(rangeStartValue, m_AutoIncrementDelta);
		m_ControlPageHeader.putAutoIncrementValue(nextRangeStartValue.getBufferRange());

		return nextRangeStartValue;
	}
	// an entry call to set the current auto increment value
	// if the second argument is true, then it updates it only
	// if the new value is not less than the existing.
	public boolean setAutoIncrementValue(dtNumber newValue, boolean checkLowerBound) throws dbexcpException
	{
		// With the check on, an equal value is accepted. If the old value is 10, then 10 returns
		// true and 9 returns false with nothing stored.
		if (checkLowerBound)
		{
		dtNumber oldValue = getAutoIncrementValue();
		// if the new value is lesser, then return false
		if(oldValue.compareTo(newValue) > 0) return false;
	    }
		// Goes through putAutoIncrementValue, so the page is prepared for modification before the
		// store.
		putAutoIncrementValue(newValue.getBufferRange());
		return true;
	}
	// the toString() method is defined for debugging purposes.
	public String toString()
	{
		String bstr = "";
		bstr = bstr + "\n\tBtree CONTROL PAGE: " + "PageId=" + getPageId() + "\n\t\t"
				+ m_ControlPageHeader;
		return bstr;
	}
	
	/**
	 * Null unless a locale was set or read back from the page.
	 */
	public Locale getLocale()
	{
		return m_ControlPageHeader.getLocale();
	}
	public void setLocale(Locale l)
	{
		m_ControlPageHeader.setLocale(l);
	}
}
