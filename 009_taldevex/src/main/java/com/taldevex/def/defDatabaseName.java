/*
 * Wraps one parse token naming a database; addDatabaseName replaces that token, so only the last
 * name given is kept.
 */
package com.taldevex.def;

import com.taldevex.parse.parseToken;

 public class defDatabaseName {

    private parseToken m_DatabaseName = null;
    
    public parseToken getDatabaseName(){
        return m_DatabaseName;
    }
    
    public defDatabaseName(parseToken name){
        m_DatabaseName = name;
    }

    public defDatabaseName(){
        m_DatabaseName = null;
    }

    public void addDatabaseName(parseToken name){
        m_DatabaseName = name;
    }

}
