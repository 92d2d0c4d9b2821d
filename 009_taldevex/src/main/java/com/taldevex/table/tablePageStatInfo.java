/*
 * Builds a one-line text summary of a cached table page and passes map and free-space statistics
 * straight through to the row page or row header page given. The summary reads the page's type,
 * then its id, row-map and free-map sizes and capacities and free space, then row statistics for
 * type 10 pages only.
 */
package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;

/**
 * used to get the interesting stats on the table pages
 */
public class tablePageStatInfo {

	private cacheCorePage	m_RowPage;

	/**
	 * The page is kept as a cacheCorePage, but toString casts it to tableRowPage once its type is
	 * 10 or 11, so such pages must be row pages.
	 */
	public tablePageStatInfo(cacheCorePage rowPage) {
		m_RowPage = rowPage;	
	}
	
	public int getEstimateOfFieldsPerRow(tableRowHeaderPage rowHeaderPage) {
		return rowHeaderPage.getEstimateOfFieldsPerRow();
	}

	public int getFreeMapCapacity(tableRowPage rowPage) {
		return rowPage.getFreeMapCapacity();
	}

	public int getFreeMapSize(tableRowPage rowPage) {
		return rowPage.getFreeMapSize();
	}

	public int getRowMapCapacity(tableRowPage rowPage) {
		return rowPage.getRowMapCapacity();
	}

	public int getRowMapSize(tableRowPage rowPage) {
		return rowPage.getRowMapSize();
	}

   /**
    * the string rep for this page
    */
   public String toString() {

      try {
         StringBuffer strBuf = new StringBuffer();

         int pageType = m_RowPage.getInternalPageType();

         // Only page types 10 and 11 are summarized; any other type returns a single space with
         // nothing read from the page.
         switch (pageType) {
         case 10 :
                
                 strBuf.append("TableRowPage ");
                 break;
                   
         case 11 :

                strBuf.append("TableExtPage ");
                break;

        default:

                return " ";
         }

         tableRowPage   rp = (tableRowPage)m_RowPage;

         strBuf.append(m_RowPage.getPageId());
         strBuf.append(" Map Size ");
         strBuf.append(rp.getRowMapSize());
 
         strBuf.append(" Cap ");
         strBuf.append(rp.getRowMapCapacity());

         strBuf.append(" Free Map Size ");
         strBuf.append(rp.getFreeMapSize());

         strBuf.append(" Cap ");
         strBuf.append(rp.getFreeMapCapacity());

         strBuf.append(" Free Space ");
         strBuf.append(rp.getFreeSpaceAvailable());

         // A type 10 page is further cast to tableRowHeaderPage, so it must be one, and only it
         // adds row count, last row number and the fields-per-row estimate.
         if (pageType == 10) {

                 tableRowHeaderPage rpHdr
                                = (tableRowHeaderPage)rp;

                 strBuf.append(" Total Rows ");
                 strBuf.append(rpHdr.getNumberOfRows());

                 strBuf.append(" Last Row #");
                 strBuf.append(rpHdr.getLastRowNumber());

                 strBuf.append(" Est. Fields/Row ");
                 strBuf.append(getEstimateOfFieldsPerRow(rpHdr));
         }

         return strBuf.toString();
      }
      catch (dbexcpException ex) {}

      // Any dbexcpException raised while reading the page drops the partial text and yields this
      // single space.
      return " ";
   }

}
