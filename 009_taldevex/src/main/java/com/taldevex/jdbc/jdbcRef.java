/*
 * A Ref whose methods give no data. Both getObject forms and setObject hand off to
 * jdbcDatabaseMetaData.functionUnsupported, and the getters return null if that call returns.
 */
package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.Ref;
import java.sql.SQLException;
import java.util.Map;

public class jdbcRef implements Ref{
    public jdbcRef() throws SQLException {
    }

    public Object getObject() throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("getObject");
        return null;
    }

    public void setObject(Object o) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("setObject");
    }

    public String getBaseTypeName() throws SQLException {
        // Raises dbexcpException 86010 with argument "2.0" and rethrows it as the SQLException it
        // wraps.
        try {
            throw new dbexcpException (86010, new Object[] {"2.0"});
        } catch (dbexcpException exception) {
            throw exception.getSQLException();
        }
    }

    public Object getObject(Map map) throws SQLException {
        jdbcDatabaseMetaData.functionUnsupported("getObject");
        return null;
    }
}
