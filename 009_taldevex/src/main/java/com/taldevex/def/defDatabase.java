/*
 * Holds a database definition as a defDatabaseName plus a location path token. Both fields stay
 * null until the two-argument constructor or the setters supply them.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

 public class defDatabase {

    private defDatabaseName m_DatabaseName = null;
    private parseToken      m_LocationPath = null;
    
    public defDatabaseName getDatabaseName(){
        return m_DatabaseName;
    }
    
    public void setDatabaseName(defDatabaseName name){
        m_DatabaseName = name;
    }
    
    public parseToken getLocationPath(){
        return m_LocationPath;
    }
    
    public void setLocation(parseToken locationPath){
        m_LocationPath = locationPath;
    }
    
    public defDatabase(defDatabaseName name, parseToken locationPath){
        m_DatabaseName  = name;
        m_LocationPath  = locationPath;
    }

    /**
     * Both getters return null until values are set.
     */
    public defDatabase(){
        m_DatabaseName  = null;
        m_LocationPath  = null;
    }


}
