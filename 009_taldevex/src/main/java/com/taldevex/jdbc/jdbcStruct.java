package com.taldevex.jdbc;

import com.taldevex.dbexcp.dbexcpException;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

/**
 * @description This class is the implementation of the Struct interface (all
 * methods are not yet implemented)
 */
public class jdbcStruct implements Struct {
    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Object[] getAttributes() throws SQLException {
        // The exception is built and caught immediately, so the caller gets the SQLException from
        // getSQLException with code 86010 and argument "2.0".
        try {
            //Cant support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public String getSQLTypeName() throws SQLException {
        // Same conversion. No type name is ever returned.
        try {
            //Cant support 2.0 functionality
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }
    }

    /**
     * This method is intentionally not yet implemented
     *
     * @throws SQLException
     */
    public Object[] getAttributes(Map map) throws SQLException {
        try {
            // The map is never consulted. This overload ends in the same exception as the one
            // without it.
            throw new dbexcpException(86010, new Object[]{"2.0"});
        } catch (dbexcpException e) {
            throw e.getSQLException();
        }

    }

}
