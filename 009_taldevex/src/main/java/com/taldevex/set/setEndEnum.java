/*
 * hasMoreElements stays true until nextElement has been called once, which returns null and ends
 * the set; releaseResources does nothing.
 */
package com.taldevex.set;

import com.taldevex.collxn.collxnIEnumerator;

public class setEndEnum implements collxnIEnumerator {

    private boolean m_FirstTime = true;

    public void releaseResources() {
    }

    // This set has one logical row.
    public boolean hasMoreElements() {
        return m_FirstTime;
    }
    
    public Object nextElement() {
        m_FirstTime = false;
        return null;
    }

}
