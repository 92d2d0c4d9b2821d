/*
 * Static entry points to the system catalog header page, fetched from page 3 through the cache.
 * Each method gets the page, works on it and releases it. The synchronized methods lock this
 * class, so id allocation and catalog creation through them do not interleave.
 */
package com.taldevex.syscat;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sprel.sprelManager;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

public class syscatHeaderPageStatic {
static syscatHeaderPageFactory SCBFactory;

  static {
    SCBFactory = new syscatHeaderPageFactory();
  }


public static synchronized int incrementNextSystemCatalogId() 
    throws dbexcpException {
      int id;
      syscatHeaderPage h = getSyscatHeaderPage();
      id = h.incrementNextSystemCatalogId();
      // forceWrite pushes the incremented header out before the page is released.
      cacheManager.getCacheManager().forceWrite(h);
      h.releasePage();
      return id;
}


public static synchronized void checkAndCreateSpaceRelInternalCatalog() 
    throws dbexcpException {

      syscatHeaderPage h = getSyscatHeaderPage();
      int intpageid = h.getSystemCatalogInternalPageId(29);
      // Slot 29 holding 0 means its B-tree was never made. It is then created inside a
      // transaction, which is committed before the page is released and sprelManager is told the
      // catalog exists.
      if (intpageid == 0) {
        // Start a transxn as we are going to autocommit this
        transxnManager.getTxnManager().startTransaction();
        // Now create space catalog internal page and structure.
        h.prepareForModify();
        h.createSystemInternalCatalog(29);
        cacheManager.getCacheManager().forceWrite(h);
        transxnCommit t = new transxnCommit();
        t.execute();
        h.releasePage();
        // Tell the sprel manager that the catalog now exists
        sprelManager mgr = sprelManager.getSprelManager();
        mgr.setSpaceRelInternalCatalogExists(true);
        
      } else {
        h.releasePage();
      }

}

  /**
   * Creates B-trees for slots 30 and 31, replacing whatever ids those slots held.
   */
  public static synchronized void createRolesCatalogTables()
	throws dbexcpException
  {
    syscatHeaderPage h = getSyscatHeaderPage();
    h.prepareForModify();
    h.createSystemInternalCatalog(30);
    h.createSystemInternalCatalog(31);
    h.releasePage();
  }
  public static synchronized void createTempTablesCatalogTables()
	throws dbexcpException
  {
    syscatHeaderPage h = getSyscatHeaderPage();
    h.prepareForModify();
    h.createSystemInternalCatalog(32);
    h.releasePage();
  }



/**
 * Every call goes through the cache and releases the page before returning the slot value.
 */
public static int getSystemCatalogInternalPageId(int cIndex) throws dbexcpException {
  int id;
  syscatHeaderPage h = getSyscatHeaderPage();
  id = h.getSystemCatalogInternalPageId(cIndex);
  h.releasePage();
  return id;

}

public static syscatHeaderPage getSyscatHeaderPage() throws dbexcpException {
  return (syscatHeaderPage) cacheManager.getCacheManager().getPage(3, SCBFactory);
}

}
