/*
 * Rewrites each key of one system catalog B-tree so that its fifth buffer element moves to third
 * place. It reads header page 3 through the cache manager, looks up the internal page id of
 * catalog entry 16, and walks that index, deleting each key and placing a reordered copy in a
 * temporary B-tree. After the walk the copies are inserted back into the original index and the
 * temporary tree is dropped. main opens a JDBC connection and runs the conversion inside one
 * committed transaction.
 */
package com.taldevex.util;

import com.taldevex.btree.btreeCreate;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageFactory;

import java.sql.Connection;
import java.sql.DriverManager;

public class utilConvSyscatTo40
{

    public static void convSyscatTo40()
        throws dbexcpException
    {
        syscatHeaderPage headerPage = (syscatHeaderPage)cacheManager.getCacheManager().getPage(3, new syscatHeaderPageFactory());
        int catalogPageId = headerPage.getSystemCatalogInternalPageId(16);
        btreeIndex index = new btreeIndex(catalogPageId);
        btreeIndex tempIndex = null;
        btreeCreate tempCreate = null;
        collxnIEnumerator keys = index.elements(null);
        while(keys.hasMoreElements())
        {
            btreeKey oldKey = (btreeKey)keys.nextElement();
            index.deleteKey(oldKey);
            // Rebuild the key with buffer element 4 moved to the third position
            btreeKey newKey = new btreeKey();
            newKey.addData(oldKey.getData());
            newKey.addBufferElement(oldKey.getBufferElement(0));
            newKey.addBufferElement(oldKey.getBufferElement(1));
            newKey.addBufferElement(oldKey.getBufferElement(4));
            newKey.addBufferElement(oldKey.getBufferElement(2));
            newKey.addBufferElement(oldKey.getBufferElement(3));
            // Created lazily on the first key, so an empty index never allocates a temporary tree
            // and the method returns at the null check below.
            if(tempCreate == null)
            {
                tempCreate = new btreeCreate();
                tempCreate.create();
                tempIndex = new btreeIndex(tempCreate.getPageId());
            }
            tempIndex.insertKey(newKey);
        }

        if(tempCreate == null)
        {
            return;
        }
	// Copying back starts only after the original has been fully walked and its old keys deleted.
	for(collxnIEnumerator tempKeys = tempIndex.elements(null); tempKeys.hasMoreElements();)
        {
            btreeKey convertedKey = (btreeKey)tempKeys.nextElement();
            index.insertKey(convertedKey);
        }

        tempCreate.drop();
    }

    public static void main(String args[])
        throws Exception
    {
        if(args.length < 1)
        {
            System.out.println("Syntax: utilConvSyscatTo40 dbname");
            System.exit(1);
        }
        String dbName = args[0];
        String driver = "com.taldevex.jdbc.jdbcUniversalDriver";
        String url = "jdbc:pointbase:" + dbName;
        Class.forName(driver);
        Connection connection = DriverManager.getConnection(url, "public", "public");
        System.out.println("Connected");
        // Auto-commit is off and a transaction is started explicitly, so the conversion and the
        // commit below form one unit.
        connection.setAutoCommit(false);
        connection.createStatement().execute("start transaction");
        convSyscatTo40();
        connection.commit();
    }
}
