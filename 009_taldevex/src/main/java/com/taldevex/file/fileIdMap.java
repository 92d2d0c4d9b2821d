package com.taldevex.file;

/**
 * This class is a descriminator class. It extracts the PageSizeId and the RelativeFileId
 * from a FileId and vice versa. It also gives a startup point to relate a file to PageSizeGroup
 * Typical processing is 
 * Construct an object from a pageId
 * Then process
 *
 */
public class fileIdMap {

	private static int m_PageTableIndex = 0;

	/**
	 * A page id keeps the page number in its low 20 bits and the file id above them. The file id
	 * keeps the relative file id in its low 7 bits and the page size id above those.
	 */
	private int m_PageSizeId;
	private int m_RelativeFileId;
	private int m_FileId;

	/**
	 * 127 is the largest relative file id that 7 bits hold.
	 */
	private final static int MAXFILEID = 0x7f;

	/**
	 * This function builds the pageid for any pagesize group
	 */
	private int buildPageZeroIdForPSGroup() {
		//shift FileId by 20 (the number of bits used for the page number)
		return m_FileId << 20;
	}

	/**
	 * FileId for a given object
	 */
	public int getFileId() {
		return m_FileId;
	}

	/**
	 * PageSizeId for a given object
	 */
	public final int getPageSizeId() {
		return m_PageSizeId;
	}

	/**
	 * RelateiveFileId for a given object
	 */
	public int getRelativeFileId() {
		return m_RelativeFileId;
	}
	
	/**
	 * Construts the unique fileid from the given pagesizeid and relative fileid
	 */
	private void buildFileId() {
		//shift pagesize by 7 (the number of bits used for relative fileid)
		m_FileId = m_PageSizeId << 7;
		//place relative file id in the vacant all zero bits
		m_FileId += m_RelativeFileId;
	}

	/**
	 * Decodes the fileid into two parts
	 */
	private void decodeFileId() {
		//drop the lowest 7 bits used for the relative fileid
		m_PageSizeId = m_FileId >> 7;
		//keep only the lowest 7 relative fileid bits
		m_RelativeFileId = m_FileId & 127;
	}
	
	//public method to be used by fileIdMapManager
	public int constructPSGroupPageIdFor(int offset)
	{
		return buildPageZeroIdForPSGroup() + offset;
	}

	/**
	 * This method is solelt responsible for telling the fileid from pageid
	 */
	private static int findFileId(int pageId)
	{
		// This is an arithmetic shift, so the sign bit of a negative page id is kept.
		return pageId >> 20;
	}

	/**
	 * Find out the file id from any given pageid.
	 */
	public static int getFileId(int pageId)
	{
		return findFileId(pageId);
	}

	public static int getFileZeroPageZeroId(int pageId)
	{
		// Clearing the low 27 bits keeps only the page size id. For example, page size id 2 gives
		// 2 << 27 = 268435456.
		int fileId = (pageId >> 27) << 27;
		return fileId;
	}

	public static int getPageZeroId(int pageId)
	{
		return findFileId(pageId)<<20;
	}

	/**
	 * Constructor
	 * From any given pageid, an fileid object is constructed
	 */
	public fileIdMap(int pageId) {
		m_FileId = findFileId(pageId);
		decodeFileId();
	}

	public static boolean checkForMaxFileId(int pageId)
	{
		pageId >>= 20;
		pageId &= 0x7f;
		return (pageId == MAXFILEID);
	}

	public static boolean checkForMaxPageNumber(int pageId)
	{
		pageId &= 0xFFFFF;
		// Page number 0xFFFFF is the largest that 20 bits hold.
		if (pageId >= ((1<<20) - 1) )
			return true;
		return false;
	}
	
	/**
	 * Constructor
	 * for a PageSizeId and relativefileId 
	 * a unique file id constructed
	 */
	fileIdMap(int PageSizeId, int relativeId) {
		m_PageSizeId = PageSizeId;
		m_RelativeFileId = relativeId;
		// For example, page size id 2 and relative id 3 give file id (2 << 7) + 3 = 259.
		buildFileId();
	}

	public final String getFileExtName()
	{
		// A zero id adds no part. For example, ids 2 and 3 give "$2$$3", and 0 and 0 give "".
		String s = (m_PageSizeId == 0 ? "" : "$" + m_PageSizeId);
		String fileIdStr = (m_RelativeFileId == 0 ? "" : "$$" + m_RelativeFileId);
		return s + fileIdStr;
	}
}
