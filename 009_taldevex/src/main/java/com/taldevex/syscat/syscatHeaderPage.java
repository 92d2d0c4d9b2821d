/*
 * Represents the system catalog header page, a cached data page whose first 132 bytes hold 33
 * ints. Slot 0 is the next object id to hand out, and slots 1 to 32 hold page ids of the B-trees
 * that store the system catalogs. synchronizeDataBlock moves this array between the page block and
 * memory. On page creation it seeds slot 0 and builds B-trees for slots 1 to 32. getUsableRange is
 * overridden so callers see only the space after this block, and syscatHeaderPageStatic loads the
 * page through the cache and calls the methods here.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeCreate;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

public class syscatHeaderPage extends dpageDataPage 
    implements syscatConstants, cacheConstants 
{
    private int[]  m_syscatTables ;
    /**
     * Taken from the superclass version, not the override below, so this range starts at the
     * header block itself.
     */
    private bufferRange m_range    = super.getUsableRange();
    /**
     * 33 ints of 4 bytes each: 33 × 4 = 132.
     */
    private static final int syscatpage_block_size = 132;


    // As its name suggests this is the id of the next object to
    //  be created in the system catalogs. It is offset 0
    //
    synchronized int incrementNextSystemCatalogId() throws dbexcpException
    {
        prepareForModify();
        // Pre-increments slot 0 and returns the new value. After creation seeds 1000, the first
        // call returns 1001.
        m_syscatTables[0]++;
        return m_syscatTables[0];
    }

    private int createSystemCatalogBtreePage(int cIndex) throws dbexcpException {
        int pageId = 0;

        try {
            btreeCreate btc;
            btc = new btreeCreate();

            // The new B-tree gets the key column count that syscatStatic reports for this catalog
            // index. Failures reach the caller unchanged.
            btc.create(syscatStatic.getSystemTableNumKeyCols(cIndex),
                    0);

            pageId = btc.getPageId();
        }
        catch (dbexcpException e) {
            // On failure the error goes to the caller
            throw e;
        }   

        return pageId;
    }

    public   int getSystemCatalogInternalPageId(int cIndex) {
        // Indexes outside 0 to 32 throw ArrayIndexOutOfBoundsException. syscatHeaderPageStatic
        // treats a value of 0 as a catalog not yet created.
        return m_syscatTables[cIndex];
    }

    public syscatHeaderPage(int pageId) throws dbexcpException {

        super(pageId);
        // Limits m_range to the header block and allocates all 33 slots before initialize, since
        // synchronizeDataBlock reads or writes every one of them.
        m_range.setLength(syscatpage_block_size);
        m_syscatTables = new int[33];

        initialize(getPageId(), getPageId());
    }

    void createSystemInternalCatalog(int cIndex) throws dbexcpException {
        // Overwrites the slot with a new B-tree page id without looking at its old value. The
        // shown callers call prepareForModify first.
        m_syscatTables[cIndex] = createSystemCatalogBtreePage(cIndex);
    }


    public void synchronizeDataBlock(int operation) throws dbexcpException{

        // The superclass syncs first. Then operation 0 loads the 33 slots from the block, 1 stores
        // them, 2 seeds a new page, and any other value adds nothing.
        super.synchronizeDataBlock(operation);
        bufferInputStream inputStream; 
        bufferOutputStream outputStream;

        switch (operation)  {
            case 0:

                inputStream = new bufferInputStream(m_range);
                for ( int i =0; i < 33; i++ ) {
                    m_syscatTables[i] = inputStream.getInt();
                }

                break;

            case 1:

                outputStream = new bufferOutputStream(m_range);
                for ( int i =0; i < 33; i++ ) 
                {
                    outputStream.putInt(m_syscatTables[i]);
                }

                break;

            case 2:

                try {
                    // No need to initialise the pageId and nextPage
                    // Values as they are initialised at
                    // page initialise stage
                    m_syscatTables[0]  = 
                            1000;
                    // If a B-tree creation fails, the exception is only printed, so that slot and
                    // the later ones keep their previous values.
                    for (int j=1; j < 33; j++) 
                    { 
                        m_syscatTables[j] = createSystemCatalogBtreePage(j);
                    }
                }      
                catch (dbexcpException e) {
                    System.out.println("dbexcpException when " + 
                            "force writing System Catalog Header page on creation:" + e);
                }
                break;

            default:
        }
    }
    // Skip the header block so callers only see the space after it.
    protected bufferRange getUsableRange() throws dbexcpException {
        bufferRange tmp = super.getUsableRange();

        tmp.seekRelative(syscatHeaderPage.syscatpage_block_size);

        return tmp;
    }

    public String toString() {
        return new StringBuffer("\tPage id:").append(this.getPageId()).append("\n" ).
                append("\tnext object id:").append(m_syscatTables[0] ) .
                append("\n").append("\tSys_Users page id:").append(m_syscatTables[7]).
                append("\n").append("\tSys_Schemata page id:").append(m_syscatTables[1]).
                append("\n"). append("\tSys_Tables page id:" ).append(m_syscatTables[2]).
                append("\n"). append("\tSys_TablePrivileges page id:"). append(m_syscatTables[8]).
                append("\n"). append("\tSys_TableStatistics page id:"). append(m_syscatTables[23]).
                append("\n"). append("\tSys_Indexes page id:"). append(m_syscatTables[4]).
                append("\n"). append("\tSys_IndexStatistics page id:"). append(m_syscatTables[5]).
                append("\n"). append("\tSys_IndexKeys page id:"). append(m_syscatTables[6]).
                append("\n"). append("\tSys_Columns page id:"). append(m_syscatTables[3]).
                append("\n"). append("\tSys_ColumnPrivileges page id:"). append(m_syscatTables[13]).
                        toString();
    }

    /**
     * Loads the header at page 3 through the cache, bumps the next object id once and prints the
     * page.
     */
    public static void main (String[] szArgs) {
        try {
            syscatHeaderPage pInternalPage;
            cacheManager manager;

            manager = cacheManager.getCacheManager();
            pInternalPage = (syscatHeaderPage) 
                    manager.getPage(3, new syscatHeaderPageFactory() );
            pInternalPage.incrementNextSystemCatalogId();
            System.out.println("System Catalog Header page after increment of " +
                    "next id values is: " + pInternalPage.toString() );
        }
        catch (dbexcpException e) {
            System.err.println("dbexcpException raised in main of syscatHeaderPage." +
                    "Raised:" + e);
        }

    }


}
