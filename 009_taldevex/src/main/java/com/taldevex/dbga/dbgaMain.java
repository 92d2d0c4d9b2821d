package com.taldevex.dbga;

import com.taldevex.asert.asertObj;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpConstants;

/**
 * Holds the boot pass state of the database.
 */

public class dbgaMain implements dbexcpConstants {
    /**
     * Bootpass variable
     */
    private static int m_bootPass = 00000;   //00000=NO_pass ; 1=1st_pass

    static private asertObj m_AssertObj = null;

    //the assertion level
    static private int m_AssertLevel = -1;

    static {
        // a new database starts with the first boot pass
        if (cacheManager.getCacheManager().isNewDatabase()) {
            setBootPass(1);
        }
    }

    /**
     * returns what type of boot pass we are on
     *
     */
    public  static final int getBootPass() {
       return m_bootPass;
    }

    /**
     * clear the boot value
     *
     */
    public  static final void clrBootPass() {
        m_bootPass = 00000;
    }

    /**
     * set the boot pass
     *
     */
    public  static final void setBootPass(int bootPass) {
       m_bootPass = bootPass;
    }
}
